/*
 * Its query always succeeds without loading anything, so records come only from addRecord or
 * setRecordList. queryData still refreshes params and calls the query listener. Its type is
 * reported as static.
 */
package com.smart.excel.report.datasource;

import com.smart.excel.report.config.DataSourceConfig;

import java.util.Map;

/**
 * 该类数据源用在变量作为参数向后台数据源安排参数，等待数据源赋值回来。上述说法不是很详细，
 * 举例：一个cell的内容取得一个变量$1（或者$ZhiBiao$）的内容，这里就使用了StaticDataSource。<br>
 */

public  class StaticDataSource extends BaseDataSource {

	/**
	 * 构造函数
	 */
	public StaticDataSource(){
		super();
	}
	
	/**
	 * 构造函数
	 * @param config
	 * @param name
	 */
	public StaticDataSource(DataSourceConfig config,String name){
	super(config,name);
	}

	public int query(Map param) throws Exception {
		return IDataSource.QUERY_SUCCESS;
	}
	
	public String getType(){
		return "static";
	}
}
