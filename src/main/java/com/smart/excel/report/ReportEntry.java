package com.smart.excel.report;

import com.smart.excel.report.config.ReportConfig;

import java.util.Map;

/**
 * Does nothing: execute ignores the report configuration, data sources and parameters and returns
 * false.
 */
public class ReportEntry implements IReportEntry {
    /* (non-Javadoc)
     * @see com.smart.excel.report.IReportEntry#execute(com.smart.excel.report.config.ReportConfig, java.util.Map, java.util.Map)
     */
    public boolean execute(ReportConfig reportConfig, Map dataSources,
            Map params) throws Exception {
        return false;
    }
}
