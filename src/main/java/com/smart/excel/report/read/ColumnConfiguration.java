/*
 * Plain bean describing how one spreadsheet column maps onto a property of an entity: index or
 * title picks the column, attribute names the property, and type and format guide conversion. No
 * checks are applied; index defaults to 0 and the strings to null.
 */
package com.smart.excel.report.read;

/**
 * 一列的配置：列号或标题对应实体的属性，以及类型和日期格式
 */
public class ColumnConfiguration {

	private int index;

	private String attribute;

	private String type;

	private String format;

	private String title;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
