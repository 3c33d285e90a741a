/*
 * Builds one Excel report from a report configuration and a caller's parameter map.
 * initializeReport creates a data source for each one a sheet names, fills in their parameters,
 * turns their param-init values into variables and runs any embedded IReportEntry class. writeData
 * then copies the template workbook into the output stream and lets a style-specific writer fill
 * each configured sheet. release destroys every data source. initializeReport must run before
 * writeData, because writeData reads the configuration, data sources and parameters it stores.
 */
package com.smart.excel.report;

import com.smart.excel.report.base.IReportWriter;
import com.smart.excel.report.base.Parameter;
import com.smart.excel.report.config.DataSourceConfig;
import com.smart.excel.report.config.ReportConfig;
import com.smart.excel.report.datasource.BaseDataSource;
import com.smart.excel.report.datasource.IDataSource;
import com.smart.excel.report.element.ElementFactory;
import com.smart.excel.report.element.FieldVariable;
import com.smart.excel.report.element.ParameterVariable;
import com.smart.excel.report.element.Variable;
import com.smart.utils.FileUtils;

import java.io.File;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class Report {
    public Report(ReportEngine engine) {
        reportEngine = engine;
    }

    /**
     * Steps run in this order because param-init variables can point at other data sources, so all
     * data sources must exist before any param-init is resolved. The embedded object then receives
     * the fully prepared map.
     */
    public void initializeReport(ReportConfig config, Map params)
            throws Exception {
        reportConfig = config;
        this.params = params;
        
        if (log.isDebugEnable()) {
            log.debug("Getting data source.....");
        }

        dataSources = getAllDataSource(reportConfig, params);
        if (dataSources == null) {
            throw new Exception("System couldn't get any datasource!");            
        }        

        initAllDataSourceParams(params);

        invokeEmbeddedObjects(reportConfig, dataSources, params);
    }
    
    /**
     * Keeps going when one destroy fails: the error is logged and the remaining data sources are
     * still destroyed. Nothing happens if initializeReport never got as far as creating the map.
     */
    public void release() {
        if (dataSources != null) {
            Collection values = dataSources.values();
            Iterator itr = values.iterator();
            while (itr.hasNext()) {
                IDataSource ds = (IDataSource)itr.next();
                try {
                    // Errors here are logged rather than rethrown, so release cannot hide an
                    // exception already thrown by initializeReport or writeData.
                    ds.destroy();
                } catch (Exception e) {
                    log.error("While release report." + e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Returns a map from data source name to its initialized instance. The map covers every sheet.
     */
    private Map getAllDataSource(ReportConfig report, Map params) throws Exception{
        Map dataSource = new HashMap();
        ReportConfig.SheetConfig sheet = null;
        DataSourceConfig dsConfig = null;
        BaseDataSource ds = null;

        String[] sheets = report.getSheetName();
        Object[] dsNames = null;

        for (int i=0; i<sheets.length; i++) {
            sheet = report.getSheet(sheets[i]);
            dsNames = sheet.getDataSourceNames();
            for (int j=0; j<dsNames.length; j++) {
                String dsName = (String)dsNames[j];
                dsConfig = sheet.getDataSource(dsName);
                
                // The engine creates and initializes a new instance for each name, so two sheets
                // never share one instance.
                ds = (BaseDataSource)reportEngine.getDataSourceInstance(dsConfig, dsName);
                ds.setParamInit(sheet.getDataSourceParamInit(dsName));
                // Copies caller values into the data source, keyed as
                // dataSourceName.parameterName. Missing values are only logged.
                getParamsValue(ds, params);
                
                // If two sheets use the same data source name, the later sheet's instance replaces
                // the earlier one in this map.
                dataSource.put((String)dsNames[j], ds);
            }
        }

        return dataSource;
    }
 
    private void initAllDataSourceParams(Map params) {
        Iterator itr = dataSources.entrySet().iterator();
        Map.Entry entry = null;
        BaseDataSource ds = null;

        while (itr.hasNext()) {
            entry = (Map.Entry)itr.next();
            ds = (BaseDataSource)entry.getValue();
            initDataSourceParam(ds, params);
        }
    }
 
    /**
     * Replaces each raw param-init entry with a Variable that can later resolve its value. Field
     * variables can read from the data source map, and parameter variables from the caller's map.
     * Nothing happens when the data source has no param-init map or no configured parameter list.
     */
    private void initDataSourceParam(BaseDataSource ds, Map params) {
        Map paramInit = ds.getParamInit();
        List dsParams = null;
        Variable var = null;

        if (paramInit == null) {
            return ;
        }

        dsParams = ds.getConfig().getParams();
        List paramTypes = ds.getConfig().getParamTypes();
        if (dsParams == null) {
            return ;
        }
        
        // A size mismatch is only logged. The loop still walks the configured parameter names.
        if (dsParams.size() != paramInit.size()) {
            log.warn("The initialial parameters are not equal the datasource config parameters!");
        }
        
        for (int i=0; i<dsParams.size(); i++) {
            if (log.isDebugEnable()) {
                log.debug("param-init name=" + dsParams.get(i) + "  value=" + paramInit.get(dsParams.get(i)) + " type=" + paramTypes.get(i));
            }

            // The param-init value is looked up by the configured parameter name. If the factory
            // returns null, the raw entry is left as it is.
            var = ElementFactory.getVariableInstances(paramInit.get((String)dsParams.get(i)).toString());
            if (var == null) {
                continue;
            }
            // paramTypes is read with the same index as dsParams, so the two configured lists are
            // parallel.
            var.setValueType((String)paramTypes.get(i));
            
            if (var.getType() == Variable.VARIABLE_TYPE_FIELD) {
                ((FieldVariable)var).setDataSource(dataSources);
            } else if (var.getType() == Variable.VARIABLE_TYPE_PARAMETER) {
                ((ParameterVariable)var).setParam(params);
            }
            
            // Overwrites the raw entry under the same key in the map returned by getParamInit.
            paramInit.put((String)dsParams.get(i), var);
        }
    }

    /**
     * Does nothing when no embedded class name is configured. Otherwise the class is loaded and
     * built with its no-arg constructor. If it implements IReportEntry, its execute gets the
     * configuration, data sources and parameters, and its return value is ignored.
     */
    private void invokeEmbeddedObjects(ReportConfig reportConfig, Map dataSources, Map params) throws Exception {
        String objectName = reportConfig.getEmbeddedObject();
        if (objectName == null || "".equals(objectName)) return ;

        try {
            if (log.isDebugEnable()) {
                log.debug("Load embedded object for class "+ objectName);
            }
            // Prefers the thread's context class loader, so classes visible to the calling code
            // can be found. Falls back to the loader of the engine class.
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            if( classLoader == null ){
                classLoader = ReportEngine.class.getClassLoader();
            }
            Object obj = classLoader.loadClass(objectName).newInstance();
            if (obj instanceof IReportEntry) {
                IReportEntry reportEntry = (IReportEntry)obj;
                reportEntry.execute(reportConfig, dataSources, params);
            } else {
                // A class of the wrong type is only logged, and report generation continues.
                log.error("Embedded objects must be instance of IReportEntry");
            }
        } catch (Exception e) {
            log.error("Catched an Exception when process user embedded object " + objectName, e);
            throw e;
        }
    }

    /**
     * Streams the filled workbook to os. The stream is written only by wb.write and closed along
     * with the workbook in the finally block.
     */
    public void writeData(OutputStream os) throws Exception {
        WritableWorkbook wb = null;

        try {
            if (log.isDebugEnable()) {
                log.debug("Begin create workbook.");
            }
            Workbook wbTemplet = reportConfig.getTempletWorkbook();
            WorkbookSettings ws = new WorkbookSettings();
            ws.setInitialFileSize(reportConfig.getInitialFileSize());
            ws.setArrayGrowSize(reportConfig.getGrowSize());
            // Cells are buffered in a temporary file while writing, not in memory. The directory
            // is a reportTemp folder that FileUtils resolves relative to this class.
            ws.setUseTemporaryFileDuringWrite(true);
            ws.setTemporaryFileDuringWriteDirectory(new File(FileUtils.getFileDirPath(Report.class, "reportTemp")));
            
            // Creates a writable copy of the template, so every template sheet, format and cell is
            // kept and the writers only add data.
            wb = Workbook.createWorkbook(os, wbTemplet, ws);
            if (log.isDebugEnable()) {
                log.debug("create workbook success! [" + ws.getInitialFileSize() + "]");
            }
            
            String[] sheetNames = reportConfig.getSheetName();
            WritableSheet sheet = null;
            
            if (log.isDebugEnable()) {
                log.debug("Writing data...");
            }
            
            for (int i=0; i<sheetNames.length; i++) {
                sheet = wb.getSheet(sheetNames[i]);
                // A sheet named in the configuration but absent from the template is logged and
                // skipped. The other sheets are still written.
                if (sheet == null) {
                    log.error("Can't get the sheet with the specified name(:" + sheetNames[i] + ") from templet file");
                    continue;
                } else {
                    writeSheet(sheet, reportConfig.getSheet(sheetNames[i]));
                }
            }

            // Must come after every sheet is filled, since the workbook is written to the stream
            // in one pass.
            wb.write();
            if (log.isDebugEnable()) {
                log.debug("Writing data success!");
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw e;
        } finally {
            // Closing is needed in jxl to finish the output and free the temporary file. It also
            // runs when a sheet writer fails.
            if (wb != null) {
                wb.close();
            }
        }
    }

    /**
     * Gets a writer for the sheet's style and gives it the configuration, data sources and
     * parameters. It must scan the template sheet before writing. The same objects are passed
     * again in a Parameter bundle.
     */
    private void writeSheet(WritableSheet sheet, ReportConfig.SheetConfig sheetConfig) throws Exception {
        IReportWriter writer = WriterFactory.getWriterFactory().getReportWriter(sheetConfig);
        if (writer == null) {
            throw new Exception("System couldn't get report writer! Please confirm you have defined a correct report style!");        
        }
        writer.setReportConfig(sheetConfig);
        writer.setDataSources(dataSources);
        writer.setParameters(params);
        writer.analysisTemplet(sheet);

        Parameter param = new Parameter();
        param.dataSources = dataSources;
        param.sheet = sheet;
        param.params = params;

        writer.writeData(param);
    }

    /**
     * Returns false when any configured parameter has no non-empty value, yet still sets every
     * parameter that was found. For example, data source "orders" with parameter "startDate" reads
     * key "orders.startDate".
     */
    private boolean getParamsValue(IDataSource ds, Map params) {
        String key = null;
        String value = null;
        boolean bRet = true;

        DataSourceConfig dsConfig = ds.getConfig();
       
        String dsName = ds.getName();
        List cfgParams = dsConfig.getParams();
        for (int i=0; i<cfgParams.size(); i++) {
            key = dsName + "." + cfgParams.get(i);
            value = (String)params.get(key);
            if (value == null || "".equals(value)) {
                log.warn("Fail to get the parameter's value. datasource name=" + dsName + "parameter name=" + cfgParams.get(i));
                bRet = false;
            } else {
                ds.setParameter((String)cfgParams.get(i), value);
            }
        }
        return bRet;
    }

    private static Logger log = Logger.getLogger(Report.class);

    private ReportConfig reportConfig = null;
    /**
     * Maps data source name to instance. It is shared with the param-init variables, the embedded
     * object and every sheet writer.
     */
    private Map dataSources = null;
    private ReportEngine reportEngine = null;
    private Map params = null;
 }
