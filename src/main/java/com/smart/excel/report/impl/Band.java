/*
 * Writes one master-detail band into the output sheet. write records the start row from
 * param.curRow, then writes the head, one body per data-source record and the foot. It then stores
 * how many rows were used in realRowCount. The band name and data-source key come from the templet
 * cell text.
 */
package com.smart.excel.report.impl;

import com.smart.excel.report.base.BaseBand;
import com.smart.excel.report.base.ITempletContainer;
import com.smart.excel.report.base.Parameter;
import com.smart.excel.report.datasource.IDataSource;
import com.smart.excel.report.util.AnalyseTempletTool;

import jxl.CellView;
import jxl.write.WritableSheet;
import jxl.write.biff.RowsExceededException;

/**
 * <p>Title: 支持Master-Detail样式的报表</p>
 */
public class Band extends BaseBand {
	public Band(ITempletContainer container) {
		super(container);
	}


	/**
	 * Property 1 of the templet text is the band name and property 3 is the data-source key used
	 * later by writeDetail.
	 */
	public void setElementTempletValue(String templet) {
		String bandName = AnalyseTempletTool.getPorperty(templet,
				(byte) 1);
		setName(bandName);
		dsName = AnalyseTempletTool.getPorperty(templet,
				(byte) 3);
		setHearder();
	}

	public void writeDetail(Parameter param) throws Exception {
		int bodyBegin = -1;
		// An unknown key throws instead of writing an empty band.
		IDataSource ds = (IDataSource) param.dataSources.get(dsName);
		if (ds == null) {
			throw new Exception("Couldn't find datasource instance, ds="
					+ dsName);
		}
		ds.queryData();
		int rows = ds.size();
		if (rows > 0) {
			bodyBegin = param.curRow;
			// The do-while writes the first record's body before hasNext is tested. The body's
			// last row is taken as the row before param.curRow, so a body that starts at row 5 and
			// leaves curRow at 8 covers rows 5 to 7.
			do {
				writeBody(param);
				ds.next();
			} while (ds.hasNext());
			int bodyEnd = param.curRow - 1;
			// Columns are merged only when the body spans at least two rows and getProperty() is
			// non-null.
			if (bodyBegin < bodyEnd && (getProperty() != null)) {
				mergeColumn(bodyBegin, bodyEnd, param);
			}
		}
	}

	/**
	 * 在指定的位置产生一个空行,新行的高度与指定行高度相同
	 *
	 * @param sheet
	 * @param base int
	 * @param destRow int
	 * @throws RowsExceededException
	 */
	public void copyEmptyRow(WritableSheet sheet, int base, int destRow) throws RowsExceededException {
		// The base row's view is read before insertRow, which shifts rows at and below destRow
		// down by one.
		CellView rowV = sheet.getRowView(base);
		sheet.insertRow(destRow);
		sheet.setRowView(destRow, rowV.getSize());
	}

	private String dsName = null;

	public boolean write(Parameter param) throws Exception {

		realBeginRow = param.curRow;
		writeHead(param);
		writeDetail(param);
		writeFoot(param);
		// A band that starts at row 10 and leaves curRow at 15 records 5 rows.
		realRowCount = param.curRow - realBeginRow;
		return true;
	}

	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("head{");
		buf.append(headTemplet.toString()).append("\n}\n");
		buf.append("   detail{");
		buf.append(detailTemplet.toString()).append("\n}\n");
		buf.append("   bottom{");
		buf.append(bottomTemplet.toString()).append("}\n");
		return buf.toString();
	}
}
