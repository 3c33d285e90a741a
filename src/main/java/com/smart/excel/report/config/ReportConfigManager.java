/*
 * Loads the report configuration XML file once in the constructor and keeps every datasource and
 * report element under the root, keyed by its name attribute, for lookup by name. Top-level
 * children are bound in document order, and ReportConfig resolves sheet data sources through
 * getDataSource while it binds, so a datasource must appear before any report that uses it. The
 * template path is set separately and read by ReportConfig when a template workbook is opened.
 */
package com.smart.excel.report.config;

import com.smart.excel.report.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 报表配置文件管理类
 */
public class ReportConfigManager {
	private static Logger log = Logger.getLogger(ReportConfigManager.class);

	public ReportConfigManager(String configFileName) {
		this.dataSources = new HashMap();
		this.reports = new HashMap();

		// Parse problems are collected into errors; if the list is non-empty after reading, both
		// maps stay empty and the constructor returns without throwing.
		List errors = new ArrayList();
		try {

			Document doc = XMLHelper.createSAXReader(configFileName, errors).read(new File(configFileName));

			if (errors.size() > 0) {
				log.error("Couldn't load xml file!" + errors.toString()
						+ " ReportConfigManager");
				return;
			}

			Element hmNode = doc.getRootElement();
			Iterator root = hmNode.elementIterator();

			Element node = null;
			String name = "";
			while (root.hasNext()) {
				node = (Element) root.next();
				name = node.attributeValue("name");

				if (node.getName().equals(DataSourceConfig.DATASOURCE)) {
					DataSourceConfig source = new DataSourceConfig(name);
					source.bindDataSource(node);
					dataSources.put(name, source);
				} else if (node.getName().equals(ReportConfig.REPORT)) {
					ReportConfig report = new ReportConfig(this);
					report.bindReport(node);
					reports.put(name, report);
				}
			}

		} catch (Exception e) {
			log.error(e.getMessage());
		}
	}

	/*
	 * 获得数据源
	 */
	public DataSourceConfig getDataSource(String dataSourceName) {
		return (DataSourceConfig) this.dataSources.get(dataSourceName);
	}
	
	public ReportConfig getReport(String reportName){
		return (ReportConfig)this.reports.get(reportName);
	}
	
	/*
	 * 设置报表模板文件路径 
	 */
	public void setTempletFilePath(String path){
		log.info("Templete file path: " + path);
		this.templetFilePath = path;
	}
	
	/*
	 * 获取报表模板文件路径
	 */
	public String getTempletFilePath(){
		return this.templetFilePath;
	}
	
	public String toString(){
		StringBuffer ret = new StringBuffer();
		ret.append(" -----------Report system ----------------\n");
		ret.append(" dataSource: \n");
		ret.append(this.dataSources.toString());
		ret.append(" \n report: \n");
		ret.append(this.reports.toString());
		ret.append(" -------------end---------------------------");
		return ret.toString();
	}

	private Map dataSources = null;//数据源集合
	private Map reports = null;//报表集合
	private String templetFilePath = "";//模板文件路径

}
