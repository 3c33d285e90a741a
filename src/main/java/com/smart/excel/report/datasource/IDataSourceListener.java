package com.smart.excel.report.datasource;

import com.smart.excel.report.IQueryDataListener;

public interface IDataSourceListener {
	
	/**
	 * 设置查询时监听器
	 * 
	 * @param listener 将给DataSource设置的监听器这不能为null
	 * @return 该监听器后加值添加带该动态数据源，否则返回false
	 */
	public boolean setQueryDataListener(IQueryDataListener listener);
	
	/**
	 * 设置字段的监听器，主要用计算字段对应的值，也可以是业务逻辑混入，便于处理一些动态指标
	 * 
	 * @param listener
	 * @return
	 */
	public boolean setFieldListener(IFieldListener listener);
}
