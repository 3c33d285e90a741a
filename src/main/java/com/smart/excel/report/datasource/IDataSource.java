package com.smart.excel.report.datasource;

import com.smart.excel.report.DataSource;
import com.smart.excel.report.config.DataSourceConfig;

import java.util.Map;

/**
 * 数据源类<br>
 * 针对每一种数据类型都要有相应的数据源接口，根据不同的数据源实现这些接口，DataSource的类型不同，
 * 实现的完全可定制性就不同。最好是同一类型的DataSource从一个接口继承，这样便于操作。
 * 
 */
public interface IDataSource extends DataSource {
	
	/**
	 * 查询失败
	 */
	public static final int QUERY_FAILURE=-1;
	/**
	 * 查询成功
	 */
	public static final int QUERY_SUCCESS=1;
	
	/**
	 * 设置数据源的配置信息设置数据源的配置信息设置
	 * 
	 * @param config
	 * @param name
	 */
	public void setConfigInfo(DataSourceConfig config,String name) ;
	/**
	 * 返回数据源的名称
	 * @return 数据源的名称
	 */
	public String getName();
	
	/**
	 * 获取数据源配置
	 * @return 数据源的配置信息
	 */
	public DataSourceConfig getConfig();
	
	/**
	 * 设置参数
	 * @param param
	 * @param value
	 */
	public void setParameter(String param,Object value);
	
	/**
	 * 取得参数表
	 * @return Map
	 */
	public Map getParams();
	
	/**
	 * 取得字段的类型
	 * @param fieldName
	 * @return
	 */
	public String getFieldType(String fieldName);

	/**
	 * 如果是静态数据源调用此方法将直接被移交给query(Map params)处理，动态数据
	 * 源（数据是动态连接的，是否返回是有条件约束的）除了后者扩展query(Map params)外，
	 * 动态数据源类还应该继承query(Map param)。
	 * 
	 * @return
	 * @throws Exception 
	 */
	public int queryData() throws Exception;
	
	/**
	 * 返回数据源的类型。<br>
	 * <li>数据库数据源，如db,javabean,webservice数据源，返回database</li>
	 * <li>其它数据源，返回set,如集合等等</li>
	 * @return
	 */
	public String getType();
	 
	 /**
	  * 初始化数据源
	  * 
	  * @return
	 * @throws Exception 
	  */
	 public boolean initialize() throws Exception;
	 
	 /**
	  * 摧毁数据源
	  * 
	 * @throws Exception 
	  */
	 public void destroy() throws Exception ;
}
