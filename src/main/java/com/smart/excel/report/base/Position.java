/*
 * Holds a zero-based column and row in a sheet, tests whether another position comes next along
 * one axis, and formats the position in A1 notation.
 */
package com.smart.excel.report.base;

/**
 * @description excel中的定位信息
 */
public class Position {
	public Position(int col, int row) {
		this.col = col;
		this.row = row;
	}

	/**
	 * 是否为紧邻的下一个位置,ishorizon为true时比较列,否则比较行
	 * @param pos Position
	 * @param ishorizon boolean
	 * @return boolean
	 */
	public boolean isNextPos(Position pos, boolean ishorizon) {
		// Only one axis is compared, so (1, 7) counts as next after (0, 0) horizontally.
		if (ishorizon) {
			if (pos.col == col + 1) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			if (pos.row == row + 1) {
				return true;
			}
			else {
				return false;
			}
		}
	}

	/**
	 * 返回A1以这种格式显示的EXECL的位置
	 * @return String
	 */
	public String getPositionExcelDec() {
		// Column letters are built from the last letter backwards and then reversed, and the row
		// is shown one-based. For col 27, row 4: v=1 and r=1 give B, then r=0 gives A, which
		// reverses to AB, so the result is AB5.
		int v = col / 26;
		int r = col % 26;
		StringBuffer tmp = new StringBuffer();
		char col;
		while (v != 0) {
			col = (char) (65 + r);
			tmp.append(col);
			r = ( (v % 26) - 1);
			v /= 26;
		}
		col = (char) (65 + r);
		tmp.append(col);
		StringBuffer buf = new StringBuffer();
		for (int i = tmp.length() - 1; i >= 0; i--) {
			buf.append(tmp.charAt(i));
		}
		return buf.toString() + (row + 1);

	}

	public String toString() {
		return getPositionExcelDec();
	}

	private int col = 0;
	private int row = 0;
}
