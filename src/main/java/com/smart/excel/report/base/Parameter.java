/*
 * Carries the state of one write step: the target sheet, the data sources and parameters, the
 * template cell in wc, and the destination column and row.
 */
package com.smart.excel.report.base;

import java.util.Map;

import jxl.write.WritableCell;
import jxl.write.WritableSheet;

/**
 * @description 传递参数对象
 */
public class Parameter {
	/**
	 * Sheet对象
	 */
	public WritableSheet sheet = null;

	/**
	 * 数据源对象
	 */
	public Map dataSources = null;
	public WritableCell wc = null;
	public Map params = null;

	public int curRow = 0;
	public int destRow = 0;
	public int destCol = 0;

	/**
	 * This is a shallow copy: the sheet, the cell and both maps are shared with the original, and
	 * only the three int fields are independent.
	 */
	public Object clone() {
		Parameter newParam = new Parameter();
		newParam.curRow = this.curRow;
		newParam.destCol = this.destCol;
		newParam.destRow = this.destRow;
		newParam.sheet = this.sheet;
		newParam.wc = this.wc;
		newParam.dataSources = this.dataSources;
		newParam.params = this.params;
		return newParam;
	}
}
