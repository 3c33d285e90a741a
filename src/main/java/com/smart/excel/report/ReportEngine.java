/*
 * Acts as a process-wide engine that turns a named report from a configuration file into an Excel
 * stream. It keeps the report configuration manager, custom data source implementations registered
 * by type, and a database connection provider. getReportAsExcel finds the report named by the
 * "report" parameter, runs a new Report through initialize and write, and releases it even on
 * failure. Data sources are created from a registered implementation's class when one exists for
 * the type. Otherwise the built-in "database" or "static" implementation is used.
 */
package com.smart.excel.report;

import com.smart.excel.report.config.DataSourceConfig;
import com.smart.excel.report.config.ReportConfig;
import com.smart.excel.report.config.ReportConfigManager;
import com.smart.excel.report.datasource.CommonDBDataSource;
import com.smart.excel.report.datasource.DBConnection;
import com.smart.excel.report.datasource.IDataSource;
import com.smart.excel.report.datasource.StaticDataSource;

import java.io.OutputStream;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

public class ReportEngine {
    private static Logger log = Logger.getLogger(ReportEngine.class);

    private ReportEngine() {  
        dsImplMap = new HashMap();
    }

    /**
     *Specify a instance of data source implement.
     * @param dsType
     * @param dsImpl
     */
    public boolean setDataSourceImplement(String dsType, IDataSource dsImpl){
        // Types rejected by DataSourceConfig are not stored. Registering the same type again
        // replaces the earlier implementation.
        if (DataSourceConfig.isSupportedType(dsType)) {
            dsImplMap.put(dsType, dsImpl);
            return true;
        } else {
            return false;
        }
    }

    /**
     * set a database connection instance 
     * @param con
     */
    public void setDBConnection(DBConnection con) {
        dbConnection = con;
    }

    /**
     * @return the instance of the ReportEngine
     */
    public synchronized static ReportEngine getReportEngine(String fileName) {
        if (reportEngine != null) {
            return reportEngine;
        }

        if (reportEngine == null){
            reportEngine = new ReportEngine();
            reportEngine.setConfigFile(fileName);
        }

        return reportEngine;
    }

    /**
     * @return the instance of the ReportEngine
     */
    public synchronized static ReportEngine getReportEngine(String fileName, boolean reloadConfig) {
        // With reloadConfig true, a new engine is built on every call and reads fileName again,
        // even when one already exists.
        if (reportEngine == null || reloadConfig == true){
            if (reloadConfig && log.isInfoEnable()) {
                log.info("Reloading excel report config file.");
            }
            ReportEngine old = reportEngine;
            reportEngine = new ReportEngine();
            reportEngine.setConfigFile(fileName);
            // A reload keeps the registered data source implementations and database connection.
            if (old != null) {
                reportEngine.dsImplMap = old.dsImplMap;
                reportEngine.dbConnection = old.dbConnection;
            }
        }

        return reportEngine;
    }

    public void setTempletFilePath(String path){
        reportConfigManager.setTempletFilePath(path);
    }

    public static void setLogger(String className){
        logClassName = className;
    }
 
    static String getLogger(){
        return logClassName;
    }

    /**
     * @param os The OutputStream for output report
     * @param params the params for get sql statement or get value from other data source.
     */
    public boolean getReportAsExcel(OutputStream os, Map params) throws Exception {
        // params must hold the report name as a non-empty String under "report".
        if (os == null || params == null) {
            throw new Exception("One or more null paramaters were passed into the ReportManager.getReportAsExcel function!");
        }

        String reportName = (String)params.get("report");
        
        if (reportName == null || "".equals(reportName)) {
            throw new Exception("Couldn't find any report name. Please pass the correct report name which do you want!");
        }

        if (log.isDebugEnable()){
            log.debug("Report name = " + reportName);
        }

        ReportConfig reportConfig = null;
        
        reportConfig = reportConfigManager.getReport(reportName);
        if (reportConfig == null) {
            throw new Exception("Unknown report name :" + reportName);
        }
        
        Report report = new Report(this);
        try{
            report.initializeReport(reportConfig, params);
            if (log.isDebugEnable()) {
                log.debug("Writing report data.....");
            }    
            report.writeData(os);            
        } finally {
            report.release();
        }

        // true is returned whenever no exception was thrown.
        return true;
    }

    /**
     * @param reportName report name
     * @param params the params for get sql statement or get value from other data source.
     */
    public boolean getReportAsExcel(OutputStream os, String reportName, Map params) throws Exception {
        if (reportName == null || "".equals(reportName)) {
            throw new Exception("Couldn't find any report name. Please pass the correct report name which do you want!");
        }

        if (params == null) {
            params = new HashMap();
        }

        // Writes the name into the caller's map, overwriting any existing "report" entry, and then
        // takes the map-based path.
        params.put("report", reportName);

        return getReportAsExcel(os, params);
    }

    private void setConfigFile(String fileName){
        this.fileName = fileName;
        
        // A newly built engine has no manager yet, so each new engine reads its own configuration
        // from fileName.
        if (reportConfigManager == null) {
            reportConfigManager = new ReportConfigManager(fileName);
        }
    }

    /**
     * Get the instance of a datasource
     * @param ds
     * @param name
     * @return
     * @throws Exception
     */
    public IDataSource getDataSourceInstance(DataSourceConfig ds, String name) throws Exception {
        String dsType = ds.getDataSourceType();
        if (log.isDebugEnable()) {
            log.debug("Getting datasource instances. Data source type is [" + dsType + "] and data source name is " + name);
        }

        //now only support programers define the data-source type when the programer
        // use this interface, but the system implements the data-source type "database" 
        //and "static"
        IDataSource dsInstance = (IDataSource)dsImplMap.get(dsType);

        // A registered implementation takes priority over the built-in one for the same type,
        // including "database" and "static".
        if (dsInstance != null) {
            //use user implement to get datasource instance    
            dsInstance = dsInstance.getClass().newInstance();
            dsInstance.setConfigInfo(ds, name);
        }

        //use system defined data-source 
        if (dsInstance == null) {
            log.debug("Getting datasource instance from default implement.");
            dsInstance = getDefaultDSInstance(ds, name);
        }

        if (dsInstance == null) {
            String errMsg = "Could not find any datasource object!Data source name is " + name;
            log.error(errMsg);
            throw new Exception(errMsg);
        }

        //initialize data-source
        dsInstance.initialize();
        return dsInstance;
    }

    private IDataSource getDefaultDSInstance(DataSourceConfig ds, String name) throws Exception {
        String dsType = ds.getDataSourceType();
        // Each database data source gets its own connection from the DBConnection provider.
        // setDBConnection must have been called first, or getConnection throws.
        if (dsType.equals("database")) {
            CommonDBDataSource commds = new CommonDBDataSource(ds, name);
            commds.setConnection(getConnection());
            return commds;
        } else if (dsType.equals("static")) {
            return new StaticDataSource(ds, name);
        } else {
            log.warn("System could not find any datasource object implements! data source name is " + name);
            return null;
        }
    }
 
    private Connection getConnection() throws Exception {
        if (dbConnection != null) {
            return dbConnection.getConnection();
        } else {
            throw new Exception("Can't find the instance of the DBConnection.");
        }
    }

    private void closeConnection() throws Exception {
    }
 

    /**
     * Returns null when params has no usable report name, otherwise whatever the manager holds for
     * that name.
     */
    private ReportConfig getReportConfig(Map params) {
        String reportName = (String)params.get("report");
        if (reportName == null || "".equals(reportName)) {
            return null;
        }

        ReportConfig report = reportConfigManager.getReport(reportName);
        
        return report;
    }

    private static String logClassName = null;
    private Map dsImplMap = null;
    private String fileName = null;
    /**
     * Holds the single shared engine. It is replaced on each reload, while callers holding the old
     * instance keep using it.
     */
    private static ReportEngine reportEngine = null;
    private ReportConfigManager reportConfigManager = null;

    private DBConnection dbConnection = null; 
}
