/*
 * Picks a sheet writer by the sheet's report style, "card" or "list" in any letter case, and
 * builds a new writer on each call. Any other style yields null, which Report turns into an
 * exception. getWriterFactory creates one shared factory on first use.
 */
package com.smart.excel.report;

import com.smart.excel.report.base.IReportWriter;
import com.smart.excel.report.config.ReportConfig;
import com.smart.excel.report.impl.CardStyleReportWriterImpl;
import com.smart.excel.report.impl.ListStyleReportWriterImpl;

public class WriterFactory {
    public IReportWriter getReportWriter(ReportConfig.SheetConfig config)
    {
        if (config.getReportStyle().equalsIgnoreCase("card")){
            return new CardStyleReportWriterImpl();
        }
        else if (config.getReportStyle().equalsIgnoreCase("list")){
            return new ListStyleReportWriterImpl();
        }
        else {
            return null;
        }
    }

    public static WriterFactory getWriterFactory()
    {
        if(factory == null) {
            factory = new WriterFactory();
        }
        return factory;
    }
    
    private static WriterFactory factory = null ;
}
