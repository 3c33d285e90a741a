package com.smart.excel.report.base;

import com.smart.excel.report.config.ReportConfig;

import java.util.Map;

import jxl.write.WritableSheet;

/**
 *  Band Group Field都需要实现的接口，输出功能
 */
public interface IReportWriter {
    /**
     * sheet
     * @param sheet WritableSheet
     */
    public void analysisTemplet(WritableSheet sheet) throws Exception;

    /**
     * 输出数据
     * @param param Parameter
     */
    public void writeData(Parameter param) throws Exception;

    /**
     * Takes the configuration of one sheet; in BaseBand a method with this signature only stores
     * the reference.
     */
    public void setReportConfig(ReportConfig.SheetConfig sheetConfig);

    /**
     * 设置数据源
     * @param dataSources Map
     */
    public void setDataSources(Map dataSources);


    /**
     * 设置参数
     * @param param Map
     */
    public void setParameters(Map param);
}
