package com.smart.excel.report;

import com.smart.excel.report.config.ReportConfig;

import java.util.Map;

/**
 * Runs a report with its configuration, request parameters and system parameters. It may throw any
 * exception.
 */
public interface IReportEntry {
  /**
   * @param config
   *          reportConfig
   * @param parameterMap
   *          which contains parameter map.
   * @param sysParMap
   *          which contains system parameter map.
   * @return true if all run well,otherwise false.
   * @throws Exception
   */
  public boolean execute(ReportConfig config, Map<?, ?> parameterMap, Map<?, ?> sysParMap)
      throws Exception;
}
