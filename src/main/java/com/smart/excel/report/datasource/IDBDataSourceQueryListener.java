/*
 * Lets a caller supply the SQL; null or blank falls back to the template.
 */
package com.smart.excel.report.datasource;

import java.util.List;
import java.util.Map;

public interface IDBDataSourceQueryListener {
	public String getSql(List pms,Map param);
}
