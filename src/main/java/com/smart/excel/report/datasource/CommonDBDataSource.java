/*
 * Runs the configured SQL on a JDBC connection and loads each row as a map keyed by the
 * upper-cased column labels. queryData calls query(Map), which checks the connection and parameter
 * count. It then takes SQL and bound values from getSql, executes them, replaces the previous
 * records and rewinds the cursor. setConnection must be called before querying, and destroy closes
 * that connection.
 */
package com.smart.excel.report.datasource;

import com.smart.excel.report.Logger;
import com.smart.excel.report.config.DataSourceConfig;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 该数据源是能够处理一般性的SQL语句的数据源，可以返回多条记录 <br>
 */

public class CommonDBDataSource extends DBDataSource{

	private static Logger log=Logger.getLogger(CommonDBDataSource.class);
	public CommonDBDataSource(){
		super();
	}
	
	public CommonDBDataSource(DataSourceConfig config,String name) {
		super(config,name);
	}
	

	public void setConnection(Connection con) throws Exception {
		// A null connection is refused with an exception rather than ignored.
		if(con != null){
			this.connection=con;
		}else{
			throw new Exception("Error: Invalid DBConnection. (CommonDBDataSource.setDBConnection(DBConnection))");
		}
	}

	/**
	 * 根据IDataSource参数表查询数据<br>
	 * 
	 * @return 总是返回1
	 */
	public int query(Map param) throws Exception  {
		if(connection == null ){
			throw new Exception("Error: System couldn't find any database connection resource.");
		}
		//finish checking paramters
		List pms=getConfig().getParams();
		String sql=null;
		// Every configured parameter must have a value in params, or the query fails with an
		// exception.
		if (pms.size() != getParams().size() ) {
			throw new Exception(new StringBuilder().append("Absence paramaters! Datasource:")
					.append(getName()).toString());
		}
		sql=getSql();
		// Missing SQL still counts as success and leaves the existing records untouched.
		if(sql==null || "".equals(sql)){
			log.warn(new StringBuilder().append("Couldn't get sql from datasource ")
					.append(getName()).toString());
			return IDataSource.QUERY_SUCCESS;
		}
		query(sql);
		moveToFirst();
		return IDataSource.QUERY_SUCCESS;
	}

	public void destroy() throws SQLException{
		if(connection!=null){
			connection.close();     
		}
	}
	
	public String getType(){
		return "database";
	}


	/**
	 * 运行sql语句，sqlValues依次绑定到它的?上；先清掉上次查询的记录
	 * @param sql
	 * @throws SQLException
	 */
	private void query(String sql) throws SQLException{
		PreparedStatement stmt=null;
		log.debug(sql);	      		
		try{
			// 语句对象
			stmt=connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			for(int i=0;i<sqlValues.size();i++){
				// JDBC parameter indexes start at 1, so value i binds to the (i+1)th placeholder.
				stmt.setObject(i+1,sqlValues.get(i));
			}
			ResultSet rs=stmt.executeQuery();
			// Clears the records of any earlier query before loading new ones.
			initializeDataSourceCapacity(0);
			getData(rs);
		}finally {	
			if(stmt!=null){
				stmt.close();
			}
		}
	}
	
	/**
	 * 得到字段名称（不区分大小写，名称默认改为大写）
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	protected static String[] getFieldsName(ResultSet rs) throws SQLException {
		ResultSetMetaData metaData=null;
			metaData = rs.getMetaData();
			int i=metaData.getColumnCount();
			String[] field = new String[i];
			for(int j=0;j<i;j++){
				// Labels are stored upper-cased, so getValue must be called with upper-case field
				// names.
				field[j]=metaData.getColumnLabel((j+1)).toUpperCase();
			}
			return field;
	}
	
	/**
	 * 取得结果集的行数
	 * @param rs 结果集
	 * @return 返回结果集的行数
	 * @throws SQLException
	 */
	protected static int getRow(ResultSet rs) throws SQLException{
		//only scroll-insensitive result sets are accepted
		if(rs.getType()!=ResultSet.TYPE_SCROLL_INSENSITIVE){		
			throw new SQLException("ResultSet is not removable!");
		}
		// The current position is saved and restored after jumping to the last row. For example,
		// at row 0 (before first) the count is read and the cursor returns to before the first
		// row.
		int row = rs.getRow();
		int nrow=0;
		// 得到此ResultSet共有多少行
		rs.last();
		nrow=rs.getRow();
		if(row==0){
			rs.beforeFirst();
		}else if(row==1){
			rs.first();
		}else{
			rs.absolute(row);
		}
		return nrow;
	}
	
	/**
	 * 抽取数据放入数据源
	 * @param rs
	 * @throws SQLException
	 */
	protected void getData(ResultSet rs) throws SQLException{
		String[] fields=getFieldsName(rs);
		int  totalRow = getRow(rs);		
		int from=0;
		if(totalRow==0 || from >= totalRow){
			return;
		}
		if(from==0){
			rs.beforeFirst();
		}
		Object value=null;
		int i = 0;
		while (rs.next()) {
			for (int j = 0; j < fields.length; j++) {
				value = rs.getObject(j+1);
				// addField drops null column values, so those columns are absent from that
				// record's map.
				addField(fields[j],value);
			}
			addRecord();
			i++;
		}
		
	}
	
	
	protected Connection connection=null;
}
