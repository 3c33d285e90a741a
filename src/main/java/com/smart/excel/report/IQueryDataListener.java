/*
 * Query hooks that take an IDataSource: beforeQuery returns a boolean, and afterQuery returns
 * nothing.
 */
package com.smart.excel.report;

import com.smart.excel.report.datasource.IDataSource;

public interface IQueryDataListener {
	public boolean beforeQuery(IDataSource ds);
	
	public void afterQuery(IDataSource ds);
}
