package com.smart.excel.report.datasource;

import com.smart.excel.report.config.DataSourceConfig;
import com.smart.excel.report.util.HelpTools;

import java.util.ArrayList;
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
	 * The values bound to the ? of the SQL from getSql, in order
	 */
	protected List sqlValues=new ArrayList();
	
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
		String sql=null;
		Map param=getParams();
		sqlValues.clear();
		if(dbQueryListener!=null){
			sql=dbQueryListener.getSql(pms,param);
		}
		if(sql==null || sql.trim().length()<=0){
			sql=templetSql;
			String key=null;
			// Each parameter name in the SQL becomes a ? and its value goes to sqlValues in the order
			// of the SQL; an unset parameter binds SQL NULL. A name inside a quoted literal turns the
			// whole literal into the ?, bound to the literal's text with the names replaced: '%name%'
			// binds "%" + value + "%", 'name' binds the value.
			for(int from=0;;){
				key=null;
				int at=-1;
				for(int i=0;i<pms.size();i++){
					String name=(String)pms.get(i);
					int found=sql.indexOf(name,from);
					if(found>=0 && (at<0 || found<at || found==at && name.length()>key.length())){
						at=found;
						key=name;
					}
				}
				if(key==null){
					return sql;
				}
				int quote=-1;
				for(int i=0;i<at;i++){
					if(sql.charAt(i)=='\''){
						quote=quote<0?i:-1;
					}
				}
				int end=at+key.length();
				Object value=param.get(key);
				if(quote>=0 && sql.indexOf('\'',end)>=0){
					at=quote;
					end=sql.indexOf('\'',end)+1;
					String text=sql.substring(at+1,end-1);
					if(!text.equals(key)){
						for(int i=0;i<pms.size();i++){
							Object v=param.get(pms.get(i));
							text=HelpTools.replace(text,(String)pms.get(i),v==null?null:v.toString());
						}
						value=text;
					}
				}
				sql=sql.substring(0,at)+"?"+sql.substring(end);
				sqlValues.add(value);
				from=at+1;
			}
		}

		return sql;
	}
	
	
	
	public void setDBDataSourceQueryListener(IDBDataSourceQueryListener listener){
		this.dbQueryListener =listener;
	}
}
