/*
 * Opens database connections either from a JNDI name or from driver, URL, user and password.
 * getConnection tries JNDI first and falls back to JDBC. The looked-up DataSource and the driver
 * class load are both kept after first use.
 */
package com.smart.excel.report.datasource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class DBConnection {

	public DBConnection(String jndiName){
		this.jndiName=jndiName;
	}

	/**
	 * 使用JDBC参数创建数据库连接信息
	 * 
	 * @param driverClassName
	 * @param url
	 * @param userName
	 * @param psw
	 */
	public DBConnection(String driverClassName,String url,String userName,String psw) {
		this.driverClassName = driverClassName;
		this.url = url;
		this.userName = userName;
		this.psw = psw;
	}

	// the following variables are for JNDI server
	private String jndiName=null;

	// the following variables are for general database
	private String driverClassName=null;
	private String url = null; //Example:"jdbc:odbc:" + dataSource;
	private String userName = null;
	private String psw = null;

	private DataSource ds=null;
	private boolean initializedDriverClass=false;

	/**
	 * 检查JNDI的参数设置
	 * 
	 * @return boolean
	 */
	private boolean validJNDI=false;
	private boolean checkJNDI(){
		// Once valid, the result is cached and the name is not checked again.
		if(this.validJNDI){
			return true;
		}
		if(jndiName==null || "".equals(jndiName)){
			validJNDI=false;
			return false;
		}else{
			validJNDI=true;
			return true;
		}
	}

	/**
	 * 检查JDBC的参数设置
	 * 
	 * @return
	 */
	private boolean validJDBC=false;
	private boolean checkJDBC() {
		if(this.validJDBC){
			return true;
		}
		// All four settings must be non-empty; an empty password counts as missing.
		if (this.driverClassName == null || "".equals(this.driverClassName)) {
			validJDBC=false;
			return false;
		}
		if (this.url == null || "".equals(this.url)) {
			validJDBC=false;
			return false;
		}
		if (this.userName == null || "".equals(this.userName)) {
			validJDBC=false;
			return false;
		}
		if (this.psw == null || "".equals(this.psw)) {
			validJDBC=false;
			return false;
		}
		validJDBC=true;
		return true;
	}

	/**
	 * 测试数据库连接是否正常，目前总是返回true
	 * 
	 * @return 数据库连接是否正常
	 */
	public boolean testConnection() {
		return true;
	}

	/**
	 * 得到一个正常状态的数据库连接
	 * @return 一个有效的数据库连接
	 * @throws Exception 如果找不到数据库连接信息
	 */
	public Connection getConnection() throws Exception {
		// When both a JNDI name and JDBC settings exist, JNDI is used.
		if(checkJNDI()){
			return getDataSourceFromJNDI();
		}
		if(checkJDBC()){
			return getDataSourceFromJDBC();
		}

		throw new Exception(
		"You must define the database connection paramaters first before you invok the function getConnection().");
	}

	/**
	 * 得到一个由JNDI服务器提供的数据库连接
	 * 
	 * @return Connection
	 */
	public Connection getDataSourceFromJNDI() throws NamingException,SQLException {
		// The lookup happens once, and each call then gets a new connection from the cached
		// DataSource.
		if(ds==null){
			InitialContext ctx = new InitialContext();
			ds = (DataSource) ctx.lookup(jndiName);
		}
		return ds.getConnection();
	}

	/**
	 * 
	 * 得到一个由JDBC直接提供的数据库连接
	 * 
	 * @return Connection
	 */
	public Connection getDataSourceFromJDBC() throws ClassNotFoundException,SQLException {
		// The driver class is loaded once; every call opens a new connection, which the caller
		// must close.
		if(initializedDriverClass==false){
			Class.forName(this.driverClassName);
			initializedDriverClass=true;
		}
		return DriverManager.getConnection(this.url,this.userName,this.psw);
	}
}
