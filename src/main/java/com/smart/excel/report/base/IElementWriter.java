package com.smart.excel.report.base;

/**
 * BaseElement's default write writes nothing and returns false.
 */
public interface IElementWriter {
	/**
	 * 输出元素到excel表中
	 * @param param Parameter
	 * @return boolean
	 */
	public boolean write(Parameter param) throws Exception;

	/**
	 * 设置基础的信息对象,供分析用
	 * @param templetStr String
	 */
	public void setElementTempletValue(String templetStr);
}
