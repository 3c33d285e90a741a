/*
 * Models one report element: its template file, buffer sizes, optional embedded object and its
 * sheets, each sheet holding shared data sources, bands and groups. ReportConfigManager creates it
 * and calls bindReport, which builds a SheetConfig for each sheet child; SheetConfig resolves data
 * sources through the owning manager and builds BandConfig and GroupConfig entries.
 * getTempletWorkbook later opens the template under the manager's template path, keeping the file
 * buffered between calls unless caching is turned off.
 */
package com.smart.excel.report.config;

import com.smart.excel.report.Logger;
import com.smart.excel.report.util.HelpTools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jxl.Workbook;

import org.dom4j.Element;

/**
 * 对应配置文件里的report节点
 */
public class ReportConfig {
	private static Logger log = Logger.getLogger(ReportConfig.class);
	/**
	 * Value of the cachefile attribute; only "false", in any case, stops the template stream from
	 * being kept, and any other value, including empty, keeps it.
	 */
	private String cacheTempletFile;
	
	public ReportConfig(ReportConfigManager config) {
		this.config = config;
		this.sheets = new HashMap();
	}
	
	/**
	 * 将配置中的report节点里的各个子节点进行绑定
	 */
	public boolean bindReport(Element node) {
		// The buffer size attributes override the 1MB and 512KB field defaults only when present
		// and non-empty.
		this.reportName = node.attributeValue("name");
		this.templetfile = node.attributeValue("templetfile");
		this.cacheTempletFile = node.attributeValue("cachefile");
		if(!HelpTools.notEmpty(this.cacheTempletFile))
			this.cacheTempletFile = "";
		String size = node.attributeValue("initReportBufSize");
		if(HelpTools.notEmpty(size))
			this.initialFileSize = HelpTools.parseInt(size, 1024*1024);
		size = node.attributeValue("bufGrowSize");
		if(HelpTools.notEmpty(size))
			this.growSize = HelpTools.parseInt(size, 512*1024);
		
		Iterator notes = node.elementIterator();
		Element subNode = null;
		SheetConfig sheet = null;
		String sheetName = "";
		while(notes.hasNext()) {
			subNode = (Element) notes.next();
			// Sheets are keyed by their name attribute, so a second sheet with the same name
			// replaces the first; getSheetName returns the keys in HashMap order, not document
			// order.
			if(subNode.getName().equals(NOTE_SHEET)) {
				sheetName = subNode.attributeValue("name");
				sheet = new SheetConfig();
				sheet.bindSheet(subNode);
				this.sheets.put(sheetName, sheet);
				
			}  else if (subNode.getName().equals(NOTE_EMBEDDEDOBJECT)) {
				this.embeddedObjectClass = subNode.attributeValue("class");
				this.embeddedObjectName = subNode.attributeValue("name");
			}
		}
		return true;
	}
	
	/*
	 * 按名称获取该报表的sheet
	 */
	public SheetConfig getSheet(String sheetName) {
		return (SheetConfig) this.sheets.get(sheetName);
	}
	
	public String[] getSheetName() {
		return (String[]) this.sheets.keySet().toArray(new String[this.sheets.size()]);
	}
	
	public String getEmbeddedObject() {
		return this.embeddedObjectClass;
	}
	
	public int getInitialFileSize() {
		return this.initialFileSize;
	}
	
	public int getGrowSize() {
		return this.growSize;
	}
	

	public String toString() {
		StringBuffer ret = new StringBuffer();
		ret.append(" report:" + this.reportName + " templet file:"
				+ this.templetfile);
		ret.append("\n");
        ret.append(this.sheets.toString());
	    return ret.toString();
	}

	/**
	 * Synchronized because every call shares one buffered stream and moves its position. On first
	 * use the file is marked with a limit one byte past its available length, so reset can rewind
	 * to the start after the workbook has read it all, and later calls reuse the buffered bytes
	 * without reopening the file. With templetFilePath left at "" the path becomes the separator
	 * followed by the file name, e.g. "/a.xls" on Unix.
	 */
	public  synchronized Workbook getTempletWorkbook() throws Exception {
			 
	    if(templetFileBuffer == null){
	    	String path = this.config.getTempletFilePath() + File.separator
			+ this.templetfile;
		    templetFileBuffer = new BufferedInputStream(new FileInputStream(
				new File(path)));
		    int size = templetFileBuffer.available();
		    templetFileBuffer.mark(size + 1);	    	
	    }	
	    
	    templetFileBuffer.reset();
	    Workbook wb = Workbook.getWorkbook(templetFileBuffer);
	    // With caching off the stream is closed after each read, and the null field makes the next
	    // call reopen the file.
	    if(cacheTempletFile.equalsIgnoreCase(NOT_CACHE_TEMPLET_FILE)){
	    	templetFileBuffer.close();
	        templetFileBuffer = null;
	    }
        return  wb;
	}
	
	
	/**
	 * 一个sheet的配置,对应配置配件中的sheet元素
	 */
	public class SheetConfig {
		public int index = 0;
		public String name = "";

		public SheetConfig() {
			sources = new HashMap();
			bandGroups = new HashMap();
		}

		/*
		 * 获得数据源
		 */
		public DataSourceConfig getDataSource(String sourceName) {
			return (DataSourceConfig) this.sources.get(sourceName);
		}

		/*
		 * 获得分组
		 */
		public GroupConfig getGroupConfig(String groupName) {
			// Groups and bands share the bandGroups map; the G and B prefixes keep a group and a
			// band of the same name apart, e.g. group "total" is stored as "Gtotal" and band
			// "total" as "Btotal".
			return (GroupConfig) this.bandGroups.get("G" + groupName);
		}

		/*
		 * 获得bandconfig
		 */
		public BandConfig getBandConfig(String bandName) {
			return (BandConfig) this.bandGroups.get("B" + bandName);
		}

		/*
		 * 将配置中的sheet 节点进行绑定
		 */
		public boolean bindSheet(Element node) {
			this.name = node.attributeValue("name");
			
			// A missing or non-numeric index attribute makes Integer.parseInt throw
			// NumberFormatException, which passes out of bindSheet and bindReport.
			this.index = Integer.parseInt(node.attributeValue("index"));
			this.reportStyle = node.attributeValue("reportstyle");//获得报表输出风格
			Iterator notes = node.elementIterator();
			Element subNode = null;
			DataSourceConfig source = null;
			String dataSource = "";
			String sourceName = "";
			
			while (notes.hasNext()) {
				subNode = (Element) notes.next();
				if (subNode.getName().equals(NOTE_DATASOURCE)) {
					dataSource = subNode.attributeValue("source");
					sourceName= subNode.attributeValue("name");
					// The source is looked up in the manager by its source attribute and stored
					// under the sheet-local name attribute, so one configured source can appear
					// under different names; if the manager has not bound that source yet, null is
					// stored.
					source = ReportConfig.this.config.getDataSource(dataSource);
					this.sources.put(sourceName, source);
					// Initial parameter values are recorded only when the element has children,
					// which leaves sourceIniParam null for sheets without any.
					if(subNode.elementIterator().hasNext())
					   bindIniParams(subNode,sourceName);
				} else if (subNode.getName().equals(NOTE_BAND)) {
					String name = subNode.attributeValue("name");
					BandConfig band = new BandConfig();
					band.bind(subNode);
					this.bandGroups.put("B" + name, band);
				} else if (subNode.getName().equals(NOTE_GROUP)) {
					String name = subNode.attributeValue("name");
					GroupConfig group = new GroupConfig();
					group.bind(subNode);
					this.bandGroups.put("G" + name, group);
				}
			}
			return true;
		}
		
	    /*
	     * 绑定参数值 
	     */
		public void bindIniParams(Element node,String sourceName){
			if(this.sourceIniParam == null){
				this.sourceIniParam = new HashMap();
			}
			
			Iterator nodes = node.elementIterator();
			Element subNode = null;
		    Map params = new HashMap();
		    String name = null;
		    String value = null;
		    
		    while(nodes.hasNext()){
		    	subNode = (Element)nodes.next();
		    	if(subNode.getName().equals(NOTE_PARAMETER_INIT)) {
		    		name = subNode.attributeValue("name");
		    		value = subNode.attributeValue("value");
		    		params.put(name,value);
		    	}
		    }
		    this.sourceIniParam.put(sourceName,params);
		}

		public String toString() {
			StringBuffer ret = new StringBuffer();
			ret.append(" sheetname=" + this.name + " index=" + this.index+" reportStyle="+this.reportStyle);
			ret.append("\n");
			ret.append(this.sources.toString());
			ret.append("\n");
			return ret.toString();
		}
		
		public Object[] getDataSourceNames(){
			return this.sources.keySet().toArray();
		}
		
		/**
		 * Returns null both when no data source in the sheet had children and when dsName itself
		 * has no entry.
		 */
		public Map getDataSourceParamInit(String dsName){
			if(this.sourceIniParam != null)
			    return (Map)this.sourceIniParam.get(dsName);
			else
			    return null;
		}
		
		public String getReportStyle(){
			return this.reportStyle;
		}
		
		private Map sources = null;
		private Map sourceIniParam = null;
		private Map bandGroups = null;
		private String reportStyle = "";//报表风格

	}

	/**
	 * band配置,对应配置文件里的band元素
	 */
	public class BandConfig {
		public boolean bind(Element node) {
			this.name = node.attributeValue("name");
			return true;
		}

		public String getName() {
			return (this.name == null ? "" : this.name);
		}

		private String name = null;
	}

	/*
	 * 对应配置文件里的group元素
	 */
	public class GroupConfig {
		/**
		 * The groupby list is split on commas without trimming, so "a, b" yields "a" and " b";
		 * without the attribute getGroupByFields returns null.
		 */
		public boolean bind(Element node) {
			this.name = node.attributeValue("name");
			String groupBy = node.attributeValue("groupby");
			if ((groupBy != null) && (!"".equals(groupBy)))
				iniGroupByFields(groupBy);
			this.dsName = node.attributeValue("dataSource");
			return true;
		}

		public String getName() {
			return (this.name == null ? "" : this.name);
		}

		public String getDsName() {
			return (this.dsName == null ? "" : this.dsName);
		}

		public String[] getGroupByFields() {
			return this.groupby;
		}

		private void iniGroupByFields(String groupby) {
			this.groupby = groupby.split(",");
		}

		private String dsName = null;
		private String name = null;
		private String[] groupby = null;
	}

	private String reportName = "";

	private String templetfile = ""; // 模板文件名

	private Map sheets = null; // 报表要打印的sheet集

	private ReportConfigManager config = null;

	private BufferedInputStream templetFileBuffer = null;

	private String embeddedObjectClass = null;

	private String embeddedObjectName = null;

	private int initialFileSize = 1024 * 1024; // 报表缓冲区初始容量 默认 1MB

	private int growSize = 512 * 1024; // 报表缓冲区每次扩展容量 默认 512KB

	private static final String NOTE_TEMPLET_FILE = "templetfile";

	private static final String NOTE_DATA_SOURCE = "datasource";

	private static final String NOTE_SHEET = "sheet";

	private static final String NOTE_EMBEDDEDOBJECT = "embeddedObject";
	
    public static final String REPORT_STYLE_NORMAL="normal";//普通报表
	
	public static final String REPORT_STYLE_CARD = "card";//卡式报表
	
	public static final String REPORT_STYLE_LIST = "list";//行式报表
	
	private static final String NOTE_DATASOURCE = "datasource";
	private static final String NOTE_BAND = "band";
	private static final String NOTE_GROUP = "group";

	private static final String NOTE_PARAMETER_INIT = "param-init";
	public static final String REPORT = "report";
	
	private static final String NOT_CACHE_TEMPLET_FILE = "false";//不缓存模板文件
}
