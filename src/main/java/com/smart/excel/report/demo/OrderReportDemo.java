/*
 * Runs a report by passing its config, data sources and parameters unchanged to the inherited
 * execute.
 */
package com.smart.excel.report.demo;

import com.smart.excel.report.ReportEntry;
import com.smart.excel.report.config.ReportConfig;

import java.util.Map;

public class OrderReportDemo extends ReportEntry{

	public boolean execute(ReportConfig reportConfig,Map dataSources,Map params )throws Exception{
		return super.execute(reportConfig,dataSources,params);
	}
}
