package com.smart.excel.report.datasource;

/**
 * 字段监听器
 * 
 */
public interface IFieldListener {

	/**
	 * 取得某个字段的值
	 * 
	 * @param datasource 该数据源
	 * @param key 字段名称
	 * @param obj 该字段的之前的值
	 * @return 返回过滤后的数据
	 */
	public Object getValue(IDataSource datasource,String key,Object obj);
	
	/**
	 * 这返回接要获取值的字段名称。如果需要获取此数据源所有字段的值，直接返回null就可以了.
	 * 
	 * @return 返回接要获取值的字段名称，null表示对应该数据源的全部字段
	 */
	public String[] getFields();
}
