package com.smart.excel.report.datasource;

import com.smart.excel.report.config.DataSourceConfig;
import com.smart.excel.report.util.HelpTools;

import java.util.List;
import java.util.Map;

/**
 * <p>Title: DBDataSource</p>
 * <p>Description: 
 * DBDataSource是所有从数据库取数据的数据源的基类。</p>
 */

public abstract class DBDataSource extends BaseDataSource {

	
	private IDBDataSourceQueryListener dbQueryListener;
	
	/**
	 * 构造函数
	 */
	public DBDataSource(){
		super();
	}

	 
	/**
	 * 构造函数
	 * @param config
	 * @param id
	 */
	public DBDataSource(DataSourceConfig config,String id){
		super(config,id);	
	}
				
	/**
	 * 提供给子类的查询回调函数，默认返回查询失败。
	 * 
	 * @param param 参数表
	 * @return 查询结果
	 */
	public int  query(Map param) throws Exception {
		return IDataSource.QUERY_FAILURE;
	}
	
	protected String getSql(){
		List pms=getConfig().getParams();
		String templetSql=getConfig().getSQL();
		String value=null;
		String sql=null;
		Map param=getParams();
		if(dbQueryListener!=null){
			sql=dbQueryListener.getSql(pms,param);
		}
		if(sql==null || sql.trim().length()<=0){
			sql=templetSql;
			String key=null;
			for(int i=0;i<pms.size();i++){
				key=(String)pms.get(i);
				value=param.get(key).toString();		
				sql=HelpTools.replace(sql,key,value);
			}
			return sql;
		}

		return sql;
	}
	
	
	
	public void setDBDataSourceQueryListener(IDBDataSourceQueryListener listener){
		this.dbQueryListener =listener;
	}
}
