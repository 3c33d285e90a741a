package com.smart.excel.report.base;

/**
 * @description 如果Input中有需要监听设置的Field值，可以调用
 *
 */
public interface IFieldValueListener {
	/**
	 * @param name String 监听的字段名
	 * @param value Object 该字段的值
	 * @param col int 该字段的列
	 * @param row  int 该字段的行
	 */
	public void setValue(String name, Object value, int col, int row);

	/**
	 * 重新设置
	 * 每次全部写完之后的走数
	 */
	public void reset() throws Exception;
}
