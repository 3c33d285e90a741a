/*
 * Holds one datasource element from the report configuration file: its name, its type, the SQL
 * text for database sources, its ordered parameters with their Java type names, and its declared
 * field types. bindDataSource fills these from the element's children after setType has fixed the
 * type, so the sql child is read only for database sources. The getters hand out the live
 * collections.
 */
package com.smart.excel.report.config;

import com.smart.excel.report.Logger;
import com.smart.excel.report.util.HelpTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * 配置文件里的数据源的数据,从配置文件的datasource节点读取
 */
public class DataSourceConfig {
	
	public static void main(String args[]){
		
	}
	
	private static Logger log = Logger.getLogger(DataSourceConfig.class);
	/**
	 * Collections start empty and sql starts as an empty string, so the getters return non-null
	 * values even before binding; dsType stays null until bindDataSource runs.
	 */
	public DataSourceConfig(String name) {
		this.params = new ArrayList<String>();
		this.paramTypes = new ArrayList<String>();
		this.fields = new HashMap<String,String>();	
		this.sql = "";
		this.name = name;
	}
	
	public String getName(){
		return this.name;
	}
	
	/**
	 * Children are read in document order, so params and paramTypes keep the order of the
	 * parameter elements and grow together, one entry each, which toString relies on when it
	 * indexes both by the same i. Other child names are skipped. Always returns true; failure
	 * shows only as the exception for an empty sql value.
	 */
	public boolean bindDataSource(Element node) throws Exception {
		 Iterator<?> notes = node.elementIterator();
		 setType(node.attributeValue("type")); 
		 Element subNode = null;
		 String nodeName = null;
		 while(notes.hasNext()){
			 subNode = (Element) notes.next();
			 nodeName = subNode.getName();
			 
			 if(nodeName.equals(DataSourceConfig.DATASOURCE_NOTE_ARGUMENT)){
				 String param = subNode.attributeValue("name");
				 this.params.add(param);
				 String type = subNode.attributeValue("type");
				 if(HelpTools.notEmpty(type))
					 this.paramTypes.add(type);
				 else
					 this.paramTypes.add("java.lang.String");//默认是字符串
				 continue;
			 }
			 
			 if(nodeName.equals(DataSourceConfig.DATASOURCE_NOTE_FIELD)){
				 String name = subNode.attributeValue("name");
				 String type = subNode.attributeValue("type");
				 // A field needs both attributes; one with only a name is dropped, and a repeated
				 // name replaces the earlier type.
				 if(HelpTools.notEmpty(type) && HelpTools.notEmpty(name))
					 this.fields.put(name, type);
				 continue;
			 }
			 
			 // For a static source the sql element is ignored; for a database source a missing or
			 // blank value such as "  " aborts binding.
			 if(this.dsType.equals(DS_TYPE_DATABASE) && nodeName.equals(DataSourceConfig.DATASOURCE_NOTE_SQL)){
				this.sql = subNode.attributeValue("value");
				if(this.sql == null || this.sql.trim().length() < 1)
					throw new Exception(" Sql element cann't be null!");
			 }
		     
		 }
		
		return true;
	}
	
	/**
	 * A missing or empty type becomes static silently; an unsupported one such as "stream" also
	 * becomes static but logs a warning.
	 */
	private void setType(String type) {
		if((type != null) && !"".equals(type)) {
			if(DataSourceConfig.isSupportedType(type))
			    this.dsType = type;
			else {
			    DataSourceConfig.log.warn(type + " is not a valid datasource type.");
			    this.dsType = DS_TYPE_STATIC;
			}
		} else
			this.dsType = DS_TYPE_STATIC;
	}
	
	public List<String> getParams(){
		return this.params;
	}
	
	public List<String> getParamTypes(){
		return this.paramTypes;
	}
	
	public Map<String,String> getFields() {
		return this.fields;
	}
	
	public String getSQL() {
		return this.sql;
	}
	
	public String getDataSourceType() {
		return this.dsType;
	}
	
	public String toString() {
		StringBuffer ret = new StringBuffer();
		ret.append("type:" + dsType);
        if (this.dsType.equals(DS_TYPE_DATABASE))
		   ret.append(" SQL: " + this.sql);
		ret.append("\n paramaters : \n");
		for(int i=0; i<this.params.size(); i++){
			ret.append(" ---param("+i+"):"+this.params.get(i));
			ret.append("  type:"+this.paramTypes.get(i));
			ret.append("---\n");
		}
		return ret.toString();
	}
	
	/*
	 * 判断传人的数据源类型是否正确
	 */
	public static boolean isSupportedType(String dsType) {
        if( !dsType.equals(DS_TYPE_DATABASE) && !dsType.equals(DS_TYPE_STATIC) )
	         return false;
		else
	         return true;
	}
	
	private List<String> params = null;
	private List<String> paramTypes = null;
	private Map<String,String> fields = null;
	private String sql = null;
	private String name = null;
	private String dsType = null;
	
	public static final String DS_TYPE_DATABASE = "database";
	public static final String DS_TYPE_STATIC = "static";
	public static final String DS_TYPE_STREAM = "stream";
	

	public static final String DATASOURCE = "datasource";
	private static final String DATASOURCE_NOTE_SQL = "sql";
	private static final String DATASOURCE_NOTE_ARGUMENT = "parameter";
	private static final String DATASOURCE_NOTE_FIELD = "field";
	
}
