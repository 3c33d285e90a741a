/*
 * Bean holding one read job: the workbook path, the entity class name, the zero-based sheet index
 * and the list of column mappings. Nothing is validated, so unset fields come back as null, or 0
 * for sheetIndex.
 */
package com.smart.excel.report.read;

import java.util.List;

/**
 * Excel文件、实体类和各列的读取配置
 */
public class ExcelConfiguration {

	// Excel文件路径
	private String excelPath;

	// 实体类完整路径（包名+类名）
	private String objectPath;

	// 第几个sheet，从0开始
	private int sheetIndex;

	// 各列配置
	private List<ColumnConfiguration> column;

	public String getExcelPath() {
		return excelPath;
	}

	public void setExcelPath(String excelPath) {
		this.excelPath = excelPath;
	}

	public String getObjectPath() {
		return objectPath;
	}

	public void setObjectPath(String objectPath) {
		this.objectPath = objectPath;
	}

	public int getSheetIndex() {
		return sheetIndex;
	}

	public void setSheetIndex(int sheetIndex) {
		this.sheetIndex = sheetIndex;
	}

	/**
	 * Returns the stored list itself, so changes made through it show in this object.
	 */
	public List<ColumnConfiguration> getColumn() {
		return column;
	}

	public void setColumn(List<ColumnConfiguration> column) {
		this.column = column;
	}
}
