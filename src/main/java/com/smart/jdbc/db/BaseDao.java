/*
 * Runs SQL inserts, updates, deletes, queries and batches over one JDBC Connection. It binds each
 * parameter by its runtime class and maps result rows either onto objects through reflection or
 * into maps from column name to string. initDao has to be called first, because it stores the
 * connection, the auto-commit flag and the SQL buffer that the other methods read. A typical call
 * applies the stored auto-commit flag, prepares a statement, binds values in order from index 1,
 * executes it, and passes the statement and any result set to the inherited closeSearchObjcet in a
 * finally block. Commit is left to the caller; only the literal-insert overload rolls back on
 * failure.
 */
package com.smart.jdbc.db;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * <p>Title:Dao组件</p>
 */

public class BaseDao extends DBPool {
	/**
	 * The only connection this instance uses, assigned solely by initDao. Before initDao runs it
	 * is null, so any statement method then fails at its first call on conn.
	 */
	private Connection conn = null;
    /**
     * One logger shared by all instances: print writes at debug level, while executeUpdate,
     * executeSql and convertResultSetToArrayList log their SQL or progress at info level.
     */
    private static final Logger log = Logger.getLogger(BaseDao.class);
    /**
     * Static, so one value governs every instance at once. Only print reads it; the info-level log
     * calls elsewhere ignore it.
     */
    private static boolean printFlag = true;//打印SQL信息总开关
    /**
     * Holds the text built through appendSQL and read through getSQL. It is created in initDao, so
     * these helpers throw NullPointerException if called before initDao.
     */
    private StringBuffer stringBuffer;
    /**
     * Passed to setAutoCommit just before each statement is prepared. Any auto-commit change made
     * on the connection elsewhere is therefore overwritten on the next call through this class.
     */
    private boolean trans = false;
    public BaseDao() {
        super();
    }
    
    /**
     * Must run before any other method: it binds the connection, fixes the commit mode used by
     * every later statement and starts a fresh SQL buffer. Calling it again switches to the new
     * connection and drops anything appended to the old buffer, because a new StringBuffer
     * replaces it.
     */
    public void initDao(String className, Connection con,boolean transaction) {
        conn = con;
        // trans is the auto-commit setting: off when a transaction is asked for
        trans = !transaction;
        stringBuffer = new StringBuffer();
        // Logged only at debug level and only while printFlag is on, so normally nothing is
        // written here.
        print("进入 [" + className + "] dao.");
    }
    /**
	 * 功能描述：resultset转换成List打包对象
	 */
    @SuppressWarnings({ "rawtypes", "unchecked" })
	public List populate(ResultSet  rs,Class returnType) throws Exception{
    	// Delegates the mapping to BeanUtil.populate and rethrows any failure unchanged. The
    	// finally block hands rs to closeSearchObjcet on both success and failure, so the caller
    	// should treat the result set as consumed once this returns.
    	List list = null;
    	try {
    		list = BeanUtil.populate(rs, returnType);
    	}catch (Exception e){
    		throw e;
    	}finally{
    		super.closeSearchObjcet(rs, null);
    	}
    	return list;
    }

    /**
     * 功能描述：执行SQL语句（delete语句）<BR>
     */
    @SuppressWarnings("unused")
	public boolean executeDel(String sql, Object[] props) throws DaoException {
        // Runs a parameterised DELETE. It returns true when executeUpdate reports at least one
        // affected row and false when nothing matched; SQL errors come back wrapped in
        // DaoException.
        PreparedStatement psta = null;
        // i is the 1-based JDBC parameter index. It advances once per array element, including
        // null elements through the i++ inside setObject, so position k of props always maps to
        // placeholder k+1.
        int i = 1;
        boolean flag = false;
        try {
        	conn.setAutoCommit(trans);
			psta = conn.prepareStatement(sql);
			if (props != null) {
				// This delete variant dispatches only on String, Integer and Double. The insert,
				// update and batch variants also handle Float, BigDecimal and java.util.Date.
				// Matching is by exact class name, so subclasses never take a branch.
				for (Object value : props) {
					if (value == null) {
						psta.setObject(i++, value);
						continue;
					}
					if (value.getClass().getName().equals(
							"java.lang.String")) {
						psta.setString(i, String.valueOf(value));
					}
					if (value.getClass().getName().equals(
							"java.lang.Integer")) {
						// The Integer is bound by round-tripping through its text form, for
						// example 42 becomes "42" and then 42 again, so the value sent equals the
						// original.
						psta
								.setInt(i, Integer.parseInt(String
										.valueOf(value)));
					}
					if (value.getClass().getName().equals(
							"java.lang.Double")) {
						psta.setDouble(i, (Double) value);
					}
					i++;
				}
			}
			// executeUpdate returns the number of affected rows. Deleting a key that does not
			// exist returns 0, which yields false rather than an exception.
			if (psta.executeUpdate() > 0)
				flag = true;
		}  catch (SQLException e) {
			// The stack trace is printed and the SQLException is wrapped in DaoException, so
			// callers catch one checked type for every statement method here.
			e.printStackTrace();
			throw new DaoException(
					e,
					"Delete table data manipulation,throw Exception by DaoUtilException in SQLException");
		}finally{
			// The finally block runs after success and failure alike; null is passed for the
			// result set because a DELETE produces none.
			super.closeSearchObjcet(null,psta);
		}
        return flag;
    }
    /**
     * Builds an INSERT into tableName from obj's bean properties. Every public method whose name
     * starts with set gives a column named by the rest of the name, so setUserName yields column
     * UserName, and the value comes from the matching no-argument getUserName. Null properties of
     * the handled types are first written back into obj as defaults ("0", 0, 0.0, 0.0f,
     * BigDecimal.ZERO, the current date), so obj is changed by this call. With prepared true
     * values are bound per type; otherwise they are collected and bound with setObject.
     */
    @SuppressWarnings("unchecked")
	public boolean executeInTo(String tableName,Object obj,boolean prepared) throws DaoException{
    	String sql=null;
    	Class cls=obj.getClass();
    	StringBuffer insertSQL=new StringBuffer();
    	insertSQL.append("insert into "+tableName);
    	Method[] method=null;
    	//getXXX方法名
    	String getMethodName=null;
    	//得到getXXX方法
    	Method getMethod=null;
    	//得到setXXX方法
    	Method methods=null;
    	PreparedStatement psta = null;
    	boolean flag = false;
    	// getMethods includes inherited public methods and returns them in no guaranteed order.
    	// The column list and the bindings stay aligned only because every loop below walks this
    	// same array in the same order.
    	method=cls.getMethods();
    	insertSQL.append(" (");
    	for(int i=0;i<method.length;i++){
    		if(method[i].getName().startsWith("set")){
        		// substring(3) strips the leading "set", for example setAge gives column Age.
        		insertSQL.append(method[i].getName().substring(3, method[i].getName().length()));
        		insertSQL.append(",");
        	}
    	}
    	// The trailing comma is trimmed, and the column list is closed with ") values(", only when
    	// at least one setter was found.
    	if(insertSQL.toString().endsWith(",")){
    		sql=insertSQL.toString().substring(0, insertSQL.toString().length()-1);
    		insertSQL.delete(0, insertSQL.toString().length());
    		insertSQL.append(sql);
    		insertSQL.append(") values(");
    	}
    	// Prepared mode adds exactly one placeholder per setter, in the same order as the column
    	// names written above.
    	if(prepared){
    		for(int k=0;k<method.length;k++){
        		if(method[k].getName().startsWith("set")){
            		insertSQL.append("?");
            		insertSQL.append(",");
            	}
        	}
        	if(insertSQL.toString().endsWith(",")){
        		sql=insertSQL.toString().substring(0, insertSQL.toString().length()-1);
        		insertSQL.delete(0, insertSQL.toString().length());
        		insertSQL.append(sql);
        	}
        	insertSQL.append(")");
        	try {
				conn.setAutoCommit(trans);
				// The whole statement text is upper-cased, so table and column names reach the
				// database in upper case. Bound values are unaffected because they travel
				// separately from the text.
				psta = conn.prepareStatement(insertSQL.toString().toUpperCase());
				psta.setFetchSize(50);
				// u counts setters seen so far and serves as the parameter index. It is
				// incremented before the type checks, so it equals the position of the placeholder
				// added for the same setter in the earlier loop.
				int u=0;
				for(int j=0;j<method.length;j++){
					if(method[j].getName().startsWith("set")){
						u++;
						getMethodName="get"+method[j].getName().substring(3, method[j].getName().length());
						// Each setter needs a public no-argument getter of the matching name, and
						// the setter is looked up again taking the getter's return type. A missing
						// getter raises NoSuchMethodException, which is wrapped in DaoException
						// further down.
						getMethod=cls.getMethod(getMethodName);
						methods=cls.getMethod(method[j].getName(), getMethod.getReturnType());
						if(getMethod.getReturnType().getName().equals("java.lang.String")){
							// The getter is called, the default is stored through the setter if it
							// returned null, and then the getter is called again for the value to
							// bind. For example, a null name becomes "0" both in obj and in the
							// inserted row.
							if(getMethod.invoke(obj)==null){
								methods.invoke(obj, "0");
							}
							psta.setString(u, (String)getMethod.invoke(obj));
						}
						// A primitive int getter is boxed by invoke and is never null, so the
						// default branch only matters for an Integer property.
						if(getMethod.getReturnType().getName().equals("java.lang.Integer")||
								getMethod.getReturnType().getName().equals("int")){
							if(getMethod.invoke(obj)==null){
								methods.invoke(obj, 0);
							}
							psta.setInt(u, (Integer)getMethod.invoke(obj));
						}
						if(getMethod.getReturnType().getName().equals("java.lang.Double")){
							if(getMethod.invoke(obj)==null){
								methods.invoke(obj, 0.0);
							}
							psta.setDouble(u, (Double)getMethod.invoke(obj));
						}
						if(getMethod.getReturnType().getName().equals("java.lang.Float")){
							if(getMethod.invoke(obj)==null){
								methods.invoke(obj, 0.0f);
							}
							psta.setFloat(u, (Float)getMethod.invoke(obj));
						}
						if(getMethod.getReturnType().getName().equals("java.math.BigDecimal")){
							if(getMethod.invoke(obj)==null){
								methods.invoke(obj, BigDecimal.ZERO);
							}
							psta.setBigDecimal(u, (BigDecimal)getMethod.invoke(obj));
						}
						if(getMethod.getReturnType().getName().equals("java.util.Date")){
							if(getMethod.invoke(obj)==null){
								methods.invoke(obj, new Date());
							}
							// toSqlDate keeps the millisecond value of the java.util.Date; a null
							// date was replaced with the current time just above.
							psta.setDate(u, toSqlDate((Date)getMethod.invoke(obj)));
						}	
					}
				}
				
			}catch (IllegalAccessException e) {
					e.printStackTrace();
					throw new DaoException(
							e,
							"insert table data manipulation,throw Exception by DaoUtilException in IllegalAccessException");
			}catch (InvocationTargetException e) {
				e.printStackTrace();
				throw new DaoException(
						e,
						"insert table data manipulation,throw Exception by DaoUtilException in InvocationTargetException");
			}catch (IllegalArgumentException e) {
				e.printStackTrace();
				throw new DaoException(
						e,
						"insert table data manipulation,throw Exception by DaoUtilException in IllegalArgumentException");
			}catch (SecurityException e) {
				e.printStackTrace();
				throw new DaoException(
						e,
						"insert table data manipulation,throw Exception by DaoUtilException in SecurityException");
			}catch (NoSuchMethodException e){
				e.printStackTrace();
				throw new DaoException(
						e,
						"insert table data manipulation,throw Exception by DaoUtilException in NoSuchMethodException");
			}catch (SQLException e) {
				e.printStackTrace();
				throw new DaoException(
						e,
						"insert table data manipulation,throw Exception by DaoUtilException in SQLException");
			}
    	}else{
    		// In this mode a placeholder is appended in the same loop that collects the value, so
    		// insertValues.get(k) always belongs to placeholder k+1.
    		List<Object> insertValues = new ArrayList<Object>();
    		for(int j=0;j<method.length;j++){
        		if(method[j].getName().startsWith("set")){
        			getMethodName="get"+method[j].getName().substring(3, method[j].getName().length());
        			try {
						getMethod=cls.getMethod(getMethodName);
						methods=cls.getMethod(method[j].getName(), getMethod.getReturnType());
	        			if(getMethod.getReturnType().getName().equals("java.lang.String")){
	        				if(getMethod.invoke(obj)==null){
	        					methods.invoke(obj, "0");
	        				}
	        				insertSQL.append("?,");
	        				// String values are converted with String.valueOf and upper-cased
	        				// before binding, so "abc" is stored as "ABC". The prepared branch
	        				// binds strings unchanged.
	        				insertValues.add(String.valueOf(getMethod.invoke(obj)).toUpperCase());
	        			}
	        			if(getMethod.getReturnType().getName().equals("java.lang.Integer")||
								getMethod.getReturnType().getName().equals("int")){
							if(getMethod.invoke(obj)==null){
								methods.invoke(obj, 0);
							}
							insertSQL.append("?,");
							insertValues.add(getMethod.invoke(obj));
						}
						if(getMethod.getReturnType().getName().equals("java.lang.Double")){
							if(getMethod.invoke(obj)==null){
								methods.invoke(obj, 0.0);
							}
							insertSQL.append("?,");
							insertValues.add(getMethod.invoke(obj));
						}
						if(getMethod.getReturnType().getName().equals("java.lang.Float")){
							if(getMethod.invoke(obj)==null){
								methods.invoke(obj, 0.0f);
							}
							insertSQL.append("?,");
							insertValues.add(getMethod.invoke(obj));
						}
						if(getMethod.getReturnType().getName().equals("java.math.BigDecimal")){
							if(getMethod.invoke(obj)==null){
								methods.invoke(obj, BigDecimal.ZERO);
							}
							insertSQL.append("?,");
							insertValues.add(getMethod.invoke(obj));
						}
						if(getMethod.getReturnType().getName().equals("java.util.Date")){
							if(getMethod.invoke(obj)==null){
								methods.invoke(obj, new Date());
							}
							insertSQL.append("?,");
							// The value is stored already converted to java.sql.Date, so setObject
							// sends it as a SQL DATE.
							insertValues.add(toSqlDate((Date)getMethod.invoke(obj)));
						}					
					}catch (IllegalAccessException e) {
						e.printStackTrace();
						throw new DaoException(
								e,
								"insert table data manipulation,throw Exception by DaoUtilException in IllegalAccessException");
					} catch (InvocationTargetException e) {
						e.printStackTrace();
						throw new DaoException(
								e,
								"insert table data manipulation,throw Exception by DaoUtilException in InvocationTargetException");
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						throw new DaoException(
								e,
								"insert table data manipulation,throw Exception by DaoUtilException in IllegalArgumentException");
					} catch (SecurityException e) {
						e.printStackTrace();
						throw new DaoException(
								e,
								"insert table data manipulation,throw Exception by DaoUtilException in SecurityException");
					} catch (NoSuchMethodException e){
						e.printStackTrace();
						throw new DaoException(
								e,
								"insert table data manipulation,throw Exception by DaoUtilException in NoSuchMethodException");
					}
        		}
        	}
    		// The trailing comma is trimmed and the values list is closed only if at least one
    		// value was appended.
    		if(insertSQL.toString().endsWith(",")){
		    	sql=insertSQL.toString().substring(0, insertSQL.toString().length()-1);
		    	insertSQL.delete(0, insertSQL.toString().length());
		    	insertSQL.append(sql);
		    	insertSQL.append(")");
	    	}
	    	try {
				conn.setAutoCommit(trans);
				// The statement text is upper-cased here as in prepared mode, but the string
				// values were already upper-cased when they were collected.
				psta = conn.prepareStatement(insertSQL.toString().toUpperCase());
				psta.setFetchSize(50);
				// setObject leaves the SQL type choice to the driver, based on each value's Java
				// class.
				for(int k=0;k<insertValues.size();k++){
					psta.setObject(k+1, insertValues.get(k));
				}
			} catch (SQLException e) {
				e.printStackTrace();
				throw new DaoException(
						e,
						"insert table data manipulation,throw Exception by DaoUtilException in SQLException");
			}
    	}
    	// Both branches leave psta prepared and bound; the insert runs once here, and true means
    	// at least one row was written.
    	try {
			 if(psta.executeUpdate()>0){
				 flag = true;
			 }
		}catch (SQLException e) {
			e.printStackTrace();
			throw new DaoException(
					e,
					"insert table data manipulation,throw Exception by DaoUtilException in SQLException");
		}finally{
			super.closeSearchObjcet(null,psta); 
		}
    	return flag;
    }

    /**
     * 功能描述：执行SQL语句（insert to 语句）<BR>
     */
    public boolean executeInTo(String sql, Object[] props) throws DaoException {
        // Runs any parameterised statement, not only an INSERT, and returns true when at least one
        // row is affected. Null elements are bound through setObject and still advance the index.
        PreparedStatement psta = null;
        boolean flag = false;
        int i = 1;
        try {
        	conn.setAutoCommit(trans);
			psta = conn.prepareStatement(sql);

			if (props != null) {
				for (Object value : props) {
					if (value == null) {
						psta.setObject(i++, value);
						continue;
					}
					if (value.getClass().getName().equals(
							"java.lang.String")) {
						psta.setString(i, String.valueOf(value));
					}
					if (value.getClass().getName().equals(
							"java.lang.Integer")) {
						psta
								.setInt(i, Integer.parseInt(String
										.valueOf(value)));
					}
					if (value.getClass().getName().equals(
							"java.lang.Double")) {
						psta.setDouble(i, (Double) value);
					}
					if (value.getClass().getName().equals(
					"java.lang.Float")) {
						// The Float is rebuilt from its text, so 1.5f goes through "1.5" and back
						// to 1.5f unchanged.
						psta.setFloat(i, Float.valueOf(String
								.valueOf(value)));
					}
					if (value.getClass().getName().equals(
					"java.math.BigDecimal")) {
						// A BigDecimal rebuilt from its string keeps its scale; for example 12.50
						// stays 12.50 with scale 2.
						psta.setBigDecimal(i,new BigDecimal(String
								.valueOf(value)));
					}
					if (value.getClass().getName().equals(
					"java.util.Date")) {
						// Only an object whose class is exactly java.util.Date takes this branch.
						// A java.sql.Date or java.sql.Timestamp has a different class name and
						// does not match.
						psta.setDate(i,toSqlDate((Date)value));
					}
					i++;
				}
			}
			if (psta.executeUpdate() > 0)
				flag = true;
		} catch (SQLException e) {
			e.printStackTrace();
			throw new DaoException(
					e,
					"insert table data manipulation,throw Exception by DaoUtilException in SQLException");
		}finally{
			super.closeSearchObjcet(null,psta); 
		}
        return flag;
    }

    /**
     * 功能描述：执行SQL语句（select语句）<BR>
     */
    @SuppressWarnings("unused")
	public List executeQuery(String sql, Object[] props, Class returnType)
            throws DaoException {
        // Runs a query and maps each row to a new returnType instance, so returnType needs a
        // public no-argument constructor. Every setXxx that has a getXxx is filled from column
        // Xxx, read with the JDBC getter that fits the getter's type. It returns an empty list
        // when no row matches.
        List<Object> returnValue = new ArrayList<Object>();
        ResultSet rs = null;
        PreparedStatement psta = null;
        Object instance = null;
        Method[] methods = null;
        //getXXX方法名
        String getMethodName = null;
        //得到getXXX方法
        Method getMethod = null;
        //得到setXXX方法
        Method method = null;
        int j, i;
        List<Object> list = null;
        try {
        	conn.setAutoCommit(trans);
			psta = conn.prepareStatement(sql);
			i = 1;
			if (props != null) {
				for (Object value : props) {
					if (value == null) {
						psta.setObject(i++, value);
						continue;
					}
					if (value.getClass().getName().equals("java.lang.String")) {
						psta.setString(i, String.valueOf(value));
					}
					if (value.getClass().getName().equals("java.lang.Integer")) {
						psta.setInt(i, Integer.parseInt(String.valueOf(value)));
					}
					if (value.getClass().getName().equals("java.lang.Double")) {
						psta.setDouble(i, (Double) value);
					}
					if (value.getClass().getName().equals("java.lang.Float")) {
						psta.setFloat(i, Float.valueOf(String.valueOf(value)));
					}
					if (value.getClass().getName().equals("java.math.BigDecimal")) {
						psta.setBigDecimal(i, new BigDecimal(String.valueOf(value)));
					}
					if (value.getClass().getName().equals("java.util.Date")) {
						psta.setDate(i, toSqlDate((Date) value));
					}
					i++;
				}
			}
			rs = psta.executeQuery();
			while (rs.next()) {
				// 产生返回类型的实例对象
				instance = returnType.newInstance();
				// The method array is looked up again for each row; it is the same for every row
				// of one returnType.
				methods = returnType.getMethods();
				for (j = 0; j < methods.length; j++) {
					if (methods[j].getName().startsWith("set")) {
						getMethodName = "get"
								+ methods[j].getName().substring(3,
										methods[j].getName().length());
						getMethod = returnType.getMethod(getMethodName);
						method = returnType.getMethod(methods[j].getName(),
								getMethod.getReturnType());
						if (getMethod.getReturnType().getName().equals(
								"java.lang.String")) {
							// The column label is the setter name without "set", so setUserName
							// reads column UserName. Whether the label's letter case matters
							// depends on the driver.
							method.invoke(instance, rs
									.getString(method.getName().substring(3,
											methods[j].getName().length())));
						}
						if (getMethod.getReturnType().getName().equals(
								"java.lang.Integer")
								|| getMethod.getReturnType().getName().equals(
										"int")) {
							// ResultSet.getInt returns 0 for SQL NULL, so an Integer property
							// receives 0 rather than null. getDouble and getFloat below behave the
							// same way with 0.0.
							method.invoke(instance, rs.getInt(method.getName()
									.substring(3,
											methods[j].getName().length())));
						}
						if (getMethod.getReturnType().getName().equals(
								"java.lang.Double")) {
							method.invoke(instance, rs.getDouble(method
									.getName().substring(3,
											methods[j].getName().length())));
						}
						if (getMethod.getReturnType().getName().equals(
								"java.lang.Float")
								|| getMethod.getReturnType().getName().equals(
										"float")) {
							method.invoke(instance, rs.getFloat(method
									.getName().substring(3,
											methods[j].getName().length())));
						}
						if (getMethod.getReturnType().getName().equals(
								"java.math.BigDecimal")
								|| getMethod.getReturnType().getName().equals(
										"BigDecimal")) {
							method.invoke(instance, rs.getBigDecimal(method
									.getName().substring(3,
											methods[j].getName().length())));
						}
						if (getMethod.getReturnType().getName().equals(
								"java.util.Date")
								|| getMethod.getReturnType().getName().equals(
										"Date")) {
							// rs.getDate returns java.sql.Date, a subclass of java.util.Date, so a
							// setter taking java.util.Date accepts it.
							method.invoke(instance, rs.getDate(method.getName()
									.substring(3,
											methods[j].getName().length())));
						}
					}
				}
				returnValue.add(instance);
			}
			
			// The list is only assigned after all rows are mapped; any failure leaves the method
			// as a DaoException instead.
			list = returnValue;
		}catch (SQLException e) {
			e.printStackTrace();
			throw new DaoException(
					e,
					"select table data manipulation,throw Exception by DaoUtilException in SQLException");
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new DaoException(
					e,
					"select table data manipulation,throw Exception by DaoUtilException in InstantiationException");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new DaoException(
					e,
					"select table data manipulation,throw Exception by DaoUtilException in IllegalAccessException");
		} catch (SecurityException e) {
			e.printStackTrace();
			throw new DaoException(
					e,
					"select table data manipulation,throw Exception by DaoUtilException in SecurityException");
		} catch (NoSuchMethodException e){
			e.printStackTrace();
			throw new DaoException(
					e,
					"select table data manipulation,throw Exception by DaoUtilException in NoSuchMethodException");
		} catch (IllegalArgumentException e){
			e.printStackTrace();
			throw new DaoException(
					e,
					"select table data manipulation,throw Exception by DaoUtilException in IllegalArgumentException");
		}catch (InvocationTargetException e){
			e.printStackTrace();
			throw new DaoException(
					e,
					"select table data manipulation,throw Exception by DaoUtilException in InvocationTargetException");
		}finally{
			// Both the result set and the statement are handed over here whether mapping succeeded
			// or failed.
			super.closeSearchObjcet(rs,psta); 
		}
        return list;
    }

    /**
     * 功能描述：执行SQL语句（update语句）<BR>
     */
    public boolean executeModify(String sql, Object[] props)
            throws DaoException {
        // Runs a parameterised UPDATE, or any other statement, with the same type dispatch as
        // executeInTo(String, Object[]), and returns true when at least one row changed.
        PreparedStatement psta = null;
        boolean flag = false;
        int i = 1;
        try {
			conn.setAutoCommit(trans);
			psta = conn.prepareStatement(sql);
			if (props != null) {
				for (Object value : props) {
					if (value != null) {
						if (value.getClass().getName().equals(
								"java.lang.String")) {
							psta.setString(i, String.valueOf(value));
						}
						if (value.getClass().getName().equals(
								"java.lang.Integer")) {
							psta.setInt(i, Integer.parseInt(String
									.valueOf(value)));
						}
						if (value.getClass().getName().equals("java.lang.Double")) {
							psta.setDouble(i, (Double) value);
						}
						if (value.getClass().getName().equals("java.lang.Float")) {
							psta.setFloat(i, Float.valueOf(String.valueOf(value)));
						}
						if (value.getClass().getName().equals("java.math.BigDecimal")) {
							psta.setBigDecimal(i, new BigDecimal(String.valueOf(value)));
						}
						if (value.getClass().getName().equals("java.util.Date")) {
							psta.setDate(i, toSqlDate((Date)value));
						}
					} else {
						// A null value is bound through setObject; the shared i++ below still
						// moves on to the next placeholder.
						psta.setObject(i, value);
					}
					i++;
				}
			}
			if (psta.executeUpdate() > 0)
				flag = true;
		} catch (SQLException e) {
			e.printStackTrace();
			throw new DaoException(
					e,
					"update table data manipulation,throw Exception by DaoUtilException in SQLException");
		}finally{
			super.closeSearchObjcet(null,psta); 
		}
        return flag;
    }

    /**
     * 功能描述：打印SQL信息到日志<BR>
     */
    private void print(String s) {
        // Log4j applies its own configured level after this check, so debug messages also need the
        // logger enabled at debug level.
        if (printFlag)
            log.debug(s);
    }

    /**
     * 追加sql
     *
     * @param s
     */
    public void appendSQL(String s) {
        // Each fragment is followed by a space. appendSQL("select *") then appendSQL("from t")
        // therefore yields "select * from t ".
        stringBuffer.append(s + " ");
    }

    /**
     * 追加sql
     *
     * @param sb
     */
    public void appendSQL(StringBuffer sb) {
        // Same as the String variant, using the buffer's current text; the passed buffer itself is
        // not modified.
        stringBuffer.append(sb.toString() + " ");
    }

    /**
     * 取得sql
     */
    public String getSQL() {
        // The accumulated text, trailing space included, is returned without clearing the buffer,
        // so repeated calls return the same text until clearBuffer runs.
        return stringBuffer.toString();
    }

    /**
     * 清空 sql
     */
    public void clearBuffer() {
        // The existing buffer is emptied in place rather than replaced.
        stringBuffer.delete(0, stringBuffer.length());
    }
    /**
	 * 功能描述：根据sql创建查询用的PreparedStatement
	 */
    public PreparedStatement executeQuery(String sql)
            throws DaoException {
        // Prepares a statement without running or releasing it. The caller binds parameters,
        // executes and must release it, because no finally block here covers the success path.
        PreparedStatement psmt = null;
        try {
        	conn.setAutoCommit(trans);
			psmt = conn.prepareStatement(sql);
			// A fetch size of 50 asks the driver to pull result rows in groups of 50 when the
			// statement is later executed as a query.
			psmt.setFetchSize(50);
			return psmt;
		}catch (SQLException e) {
				e.printStackTrace();
				throw new DaoException(
						e,
						"select table data manipulation,throw Exception by DaoUtilException in SQLException");
		} 
    }
    /**
	 * 功能描述：执行sql更新数据信息方法
	 * param sql sql语句
	 */
    public boolean executeModify(String sql) throws DaoException {
        // Runs the SQL text exactly as given, so any values must already be inside it. It returns
        // true when at least one row changed.
        PreparedStatement psmt = null;
        try {
        	conn.setAutoCommit(trans);
			psmt = conn.prepareStatement(sql);
			psmt.setFetchSize(50);
			return psmt.executeUpdate() > 0;
		}catch (SQLException e) {
				e.printStackTrace();
				throw new DaoException(
						e,
						"update table data manipulation,throw Exception by DaoUtilException in SQLException");
		}finally{
			super.closeSearchObjcet(null,psmt);
		}
    }
    /**
	 * 功能描述：执行sql删除数据信息方法
	 * param sql sql语句
	 */
    public boolean executeDel(String sql) throws DaoException {
        // Identical in behaviour to executeModify(String); it differs only in the message of the
        // wrapped exception.
        PreparedStatement psmt = null;
        try {
        	conn.setAutoCommit(trans);
			psmt = conn.prepareStatement(sql);
			psmt.setFetchSize(50);
			return psmt.executeUpdate() > 0;
		}catch (SQLException e) {
				e.printStackTrace();
				throw new DaoException(
						e,
						"delete table data manipulation,throw Exception by DaoUtilException in SQLException");
		}finally{
			super.closeSearchObjcet(null,psmt);
		}
    }
    
    /**
	 * 功能描述:创建SQL语句（insert to 语句）
	 * @param tablename 表名称
	 * @param columnNames 表字段名集合
	 * @param values 替代变量的值集合
	 */
	@SuppressWarnings("unchecked")
	public boolean executeInTo(String tablename,List columnNames,List values)throws DaoException{
		// Builds a literal INSERT with no placeholders. Column names are joined with commas, and
		// each element of values must be a Wrapper whose action(visitor) result is written
		// straight into the VALUES list. The two lists are paired by position. A non-String column
		// name or non-Wrapper value throws ClassCastException, which is not wrapped.
		Visitor visitor = new Visitor();
		StringBuffer query = new StringBuffer("insert into "+tablename+" (");
		Iterator it;
		Wrapper wrapper;
		for(it = columnNames.iterator();it.hasNext();){
			String columnName = (String)it.next();
			query.append(columnName);
			query.append(",");
		}
		// Removes the trailing comma, for example "insert into T (ID,NAME," becomes "insert into T
		// (ID,NAME". With no columns it would remove the opening parenthesis instead.
		query.deleteCharAt(query.length()-1);
		query.append(") values(");
		for(it = values.iterator();it.hasNext();){
			wrapper = (Wrapper)it.next();
			// The Wrapper decides the exact SQL text for its value, so any quoting has to come
			// from action.
			query.append(wrapper.action(visitor));
			query.append(",");
		}
		query.deleteCharAt(query.length()-1);
		query.append(")");
		PreparedStatement psmt = null;
		try {
			conn.setAutoCommit(trans);
			psmt = conn.prepareStatement(query.toString());
			psmt.setFetchSize(50);
			return psmt.executeUpdate() > 0;
		}catch (SQLException e) {
				e.printStackTrace();
				throw new DaoException(
						e,
						"insert table data manipulation,throw Exception by DaoUtilException in SQLException");
		}finally{
			super.closeSearchObjcet(null,psmt);
		}
	}
	/**
	 * 功能描述：执行SQL语句（insert语句）,失败时回滚<BR>
	 */
	public boolean executeInTo(String sql) throws DaoException {
		// Runs a literal INSERT and returns true when a row was written. On a SQLException it
		// rolls back before wrapping the error.
		PreparedStatement psmt = null;
		try {
				conn.setAutoCommit(trans);
				psmt = conn.prepareStatement(sql);
				psmt.setFetchSize(50);
				return psmt.executeUpdate() > 0;
		} catch (SQLException e) {
			try {
				// rollback undoes all uncommitted work on this connection, not just this
				// statement, whenever auto-commit is off. A failure inside rollback is only
				// printed, and the original exception is still thrown.
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			throw new DaoException(e,
					"insert table data manipulation,throw Exception by DaoUtilException in SQLException");
		}finally{
			super.closeSearchObjcet(null,psmt);
		}
	}
    
    /**
	 * 功能描述：多条记录插入、更新、删除方法
	 * 只需批量刷新一次
	 * param sqlMap 
	 * 放入，插入，更新，删除的SQL语句
     * @throws DaoException 
	 */
	public int[] executeBatchAll(Map sqlMap) throws DaoException {
		// Queues every value of sqlMap as its own statement in one batch and runs it once; the
		// keys are only used for iteration. Execution order follows the map's key iteration order,
		// so statements that depend on each other need an ordered map such as LinkedHashMap.
		Statement psmt = null;
		try {
			conn.setAutoCommit(trans);
			psmt = conn.createStatement();
			Set set = sqlMap.keySet();
			Iterator iterator = set.iterator();
			while(iterator.hasNext()){
				// Each value is cast to String; a value of another type throws ClassCastException,
				// which is not turned into DaoException.
				psmt.addBatch((String)sqlMap.get(iterator.next()));
			}
			psmt.setFetchSize(50);
			// The returned array holds one update count per queued statement, in the order they
			// were added.
			return psmt.executeBatch();
		}catch (SQLException e) {
			e.printStackTrace();
			throw new DaoException(
					e,
					"batchInsertOrUpdateOrDelete table data manipulation,throw Exception by DaoUtilException in SQLException");
		}finally{
			super.closeSearchObjcet(null,psmt);
		}
	}
	/**
     * 功能描述：用每组参数批量执行同一条SQL语句<BR>
     */
    public int[] executeBatchAll(String sql,List list) throws DaoException {
		// Runs one parameterised statement once for each element of list, where each element is an
		// Object[] of values for that run. All runs are sent in a single batch, and the result
		// holds one count per element.
		PreparedStatement psta = null;
		int[] counts=null;
		try {
			conn.setAutoCommit(trans);
			psta = conn.prepareStatement(sql);
			for(int x=0;x<list.size();x++){
				Object[] props=(Object[])list.get(x);
				// The parameter index restarts at 1 for every row, so each Object[] fills
				// placeholders from the first.
				int i = 1;
				for (Object value : props) {
					if (value == null) {
						psta.setObject(i++, value);
						continue;
					}
					if (value.getClass().getName().equals(
							"java.lang.String")) {
						psta.setString(i, String.valueOf(value));
					}
					if (value.getClass().getName().equals(
							"java.lang.Integer")) {
						psta.setInt(i, Integer.parseInt(String
								.valueOf(value)));
					}
					if (value.getClass().getName().equals(
							"java.lang.Double")) {
						psta.setDouble(i, (Double) value);
					}
					if (value.getClass().getName().equals(
					"java.lang.Float")) {
						psta.setFloat(i, Float.valueOf(String
								.valueOf(value)));
					}
					if (value.getClass().getName().equals(
					"java.math.BigDecimal")) {
						psta.setBigDecimal(i,new BigDecimal(String
								.valueOf(value)));
					}
					if (value.getClass().getName().equals(
					"java.util.Date")) {
						psta.setDate(i,toSqlDate((Date)value));
					}
					i++;
				}
				// addBatch records the values currently bound, so the next row can overwrite them
				// without affecting this one.
				psta.addBatch();
			}
			// The counts come back in list order, with index x belonging to list.get(x).
			counts = psta.executeBatch();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new DaoException(
					e,
					"batchInsertOrUpdateOrDelete table data manipulation,throw Exception by DaoUtilException in SQLException");
		}finally{
			super.closeSearchObjcet(null,psta); 
		}
		return counts;
    }
    /**
     * 功能描述：执行查询,按每个返回类型把结果转换成对象并放入同一链表
     */

    public List executeQuery(String sql, Object[] props, Object[] returnObject)
            throws DaoException {
        // Runs the same query once for each Class in returnObject and maps every row into
        // instances of that class, appending all of them to one list. With two classes and three
        // rows the list holds six objects, the first three of the first class. Integer properties
        // are read as text, and java.util.Date properties are not filled by this variant.
        ResultSet rs = null;
        PreparedStatement psta = null;
        Object instance = null;
        Method[] methods = null;
        //getXXX方法名
        String getMethodName = null;
        //得到getXXX方法
        Method getMethod = null;
        //得到setXXX方法
        Method method = null;
        List<Object> returnValue=null;
        try {
			conn.setAutoCommit(trans);
			psta = conn.prepareStatement(sql);
				int j,i;
				i = 1;
				if (props != null) {
					for (Object value : props) {
						if (value == null) {
							psta.setObject(i++, value);
							continue;
						}
						if (value.getClass().getName().equals("java.lang.String")) {
							psta.setString(i, String.valueOf(value));
						}
						if (value.getClass().getName().equals("java.lang.Integer")) {
							psta.setInt(i, Integer.parseInt(String.valueOf(value)));
						}
						if (value.getClass().getName().equals("java.lang.Double")) {
							psta.setDouble(i, (Double) value);
						}
						if (value.getClass().getName().equals("java.lang.Float")) {
							psta.setFloat(i, Float.valueOf(String.valueOf(value)));
						}
						if (value.getClass().getName().equals("java.math.BigDecimal")) {
							psta.setBigDecimal(i, new BigDecimal(String.valueOf(value)));
						}
						if (value.getClass().getName().equals("java.util.Date")) {
							psta.setDate(i, toSqlDate((Date) value));
						}
						i++;
					}
				}
				returnValue=new ArrayList<Object>();
				for(int u=0;u<returnObject.length;u++){
					// Re-executing the same PreparedStatement closes its previous ResultSet under
					// JDBC rules, so only the last rs is left for the finally block.
					rs = psta.executeQuery();
					// Each element must be a Class; anything else throws ClassCastException, which
					// the catch-all below wraps in DaoException.
					Class returnType=(Class) returnObject[u];
					while (rs.next()) {
						//产生返回类型的实例对象
						instance = returnType.newInstance();
						methods = returnType.getMethods();
						for (j = 0; j < methods.length; j++) {
							if (methods[j].getName().startsWith("set")) {
								getMethodName = "get"
										+ methods[j].getName().substring(3,
										methods[j].getName().length());
								getMethod = returnType.getMethod(getMethodName);
								method = returnType.getMethod(methods[j].getName(),
										getMethod.getReturnType());
								if (getMethod.getReturnType().getName().equals(
								"java.lang.String")) {
									method.invoke(instance, rs
									.getString(method.getName().substring(3,
											methods[j].getName().length())));
								}
								if (getMethod.getReturnType().getName().equals(
								"java.lang.Integer")
								|| getMethod.getReturnType().getName().equals(
								"int")) {
									// Reading the value as text lets SQL NULL leave the property
									// at its initial value instead of 0, while "12" becomes 12.
									// Text that is not a number throws NumberFormatException,
									// which is wrapped in DaoException.
									String text = rs.getString(method.getName().substring(3,
											methods[j].getName().length()));
									if (text != null) {
										method.invoke(instance, Integer.parseInt(text));
									}
								}
								if (getMethod.getReturnType().getName().equals(
								"java.lang.Double")) {
									method.invoke(instance, rs.getDouble(method
											.getName().substring(3,
											methods[j].getName().length())));
								}
								if (getMethod.getReturnType().getName().equals(
								"java.lang.Float")
								|| getMethod.getReturnType().getName().equals(
								"float")) {
									method.invoke(instance, rs.getFloat(method
											.getName().substring(3,
											methods[j].getName().length())));
								}
								if (getMethod.getReturnType().getName().equals(
								"java.math.BigDecimal")
								|| getMethod.getReturnType().getName().equals(
								"BigDecimal")) {
									method.invoke(instance, rs.getBigDecimal(method
											.getName().substring(3,
											methods[j].getName().length())));
								}
							}
						}
						returnValue.add(instance);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				throw new DaoException(
						e,
						"select table data manipulation,throw Exception by DaoUtilException in SQLException");
			} finally {
			super.closeSearchObjcet(rs,psta); 
			}

        return returnValue;
    }

    /**
     * 功能描述：根据实体类名作为表名,按id字段的值查询数据,把每条数据填充到传入的实体对象中
     * 并将链表返回
     */
    public List queryById(Object obj,Object idName) throws DaoException{
	    	// Selects from a table named by obj's simple class name, filtering on the field whose
	    	// name equals idName ignoring case. Each returned row is copied into obj's declared
	    	// fields by name and type.
	    	List<Object> lists = new ArrayList<Object>();
	    	// Keeps the text after the last dot of the class name, so com.app.User queries table
	    	// User.
	    	String className = obj.getClass().getName().substring(obj.getClass().getName().lastIndexOf(".")+1);
	    	StringBuffer bf = new StringBuffer("select " +" * from "+ className+" ");
	    	List<Object[]> list = getClassFields(obj);
	    	List<Object> whereValues = new ArrayList<Object>();
    		for(Object[] objects : list){
    				// Declared field names are unique within one class, so at most one where
    				// clause is appended. If no field matches idName, the query returns the whole
    				// table.
    				if(objects[0].toString().toLowerCase().equals(idName.toString().toLowerCase())){
    					bf.append((new StringBuilder(" where ").append(idName).append("=?").toString()));
    					whereValues.add(objects[2]);
    				}
    		}
    		
    		PreparedStatement st = null;
    		ResultSet rs  = null;
    		Class<?> c = null;
    		try {
    			c = Class.forName(obj.getClass().getName());
    		} catch (ClassNotFoundException e) {
    			e.printStackTrace();
    		}
    		 // getDeclaredFields covers only fields declared in obj's own class, not inherited
    		 // ones, and this same set is read back from each row.
    		 Field[] fields = c.getDeclaredFields();
	    	  try {
	    		  // Unlike the other statement methods, this query does not apply the auto-commit
	    		  // flag first.
	    		  st = conn.prepareStatement(bf.toString());
	    		  for (int p = 0; p < whereValues.size(); p++) {
	    			  // The id is always bound as a string, for example 7 is sent as "7", leaving
	    			  // any type conversion to the database.
	    			  st.setString(p + 1, String.valueOf(whereValues.get(p)));
	    		  }
	    		  rs = st.executeQuery();
	    		  while(rs.next()){
	    			  // Every declared field is read as a column of the same name. A field with no
	    			  // matching column makes the getter throw SQLException, which is wrapped in
	    			  // DaoException.
	    			  for (Field f : fields) {
	    				   f.setAccessible(true);
		    			   // Types are compared by Class.toString, for example "class
		    			   // java.lang.String" or "int". Fields of other types, such as long or
		    			   // boolean, keep their current value.
		    			   if(f.getType().toString().equals(String.class.toString())){
		    				   f.set(obj, rs.getString(f.getName()));
		    			   }else if(f.getType().toString().equals(Float.class.toString())){
		    				   f.set(obj, rs.getFloat(f.getName()));
		    			   }else if(f.getType().toString().equals(float.class.toString())){
		    				   f.set(obj,rs.getFloat(f.getName()));
		    			   }else if(f.getType().toString().equals(double.class.toString())){
		    				   f.set(obj,rs.getDouble(f.getName()));
		    			   }else if(f.getType().toString().equals(Double.class.toString())){
		    				   f.set(obj,rs.getDouble(f.getName()));
		    			   }else if(f.getType().toString().equals(int.class.toString())){
		    				   f.set(obj,rs.getInt(f.getName()));
		    			   }else if(f.getType().toString().equals(Integer.class.toString())){
		    				   f.set(obj,rs.getInt(f.getName()));
		    			   }else if(f.getType().toString().equals(Date.class.toString())){
		    				   f.set(obj,rs.getDate(f.getName()));
		    			   }else if(f.getType().toString().equals(java.sql.Date.class.toString())){
		    				   f.set(obj,rs.getDate(f.getName()));
		    			   }else if(f.getType().toString().equals(BigDecimal.class.toString())){
		    				   f.set(obj,rs.getBigDecimal(f.getName()));
		    			   }
	    			  }
	    			  // The same obj reference is added once per row, so every element of the
	    			  // returned list is one object holding the last row's values.
	    			  lists.add(obj);
	    		  }
			} catch (SQLException e) {
				e.printStackTrace();
				throw new DaoException(
							e,
							"select table data manipulation,throw Exception by DaoUtilException in SQLException");
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				throw new DaoException(
							e,
							"select table data manipulation,throw Exception by DaoUtilException in IllegalArgumentException");
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				throw new DaoException(
						e,
						"select table data manipulation,throw Exception by DaoUtilException in IllegalAccessException");
			} finally{
				super.closeSearchObjcet(rs,st);
			}
	    	return lists;
    }
    
    /**
     * 功能描述：根据传过来的任意实体对象,获得类中的参数名 参数类别 参数对应数值,以实体类名作为表名,插入到数据库
     */
   public boolean executeInTo(Object obj) throws DaoException{
    	// Inserts obj into a table named by its simple class name, with one column per declared
    	// field. Column names and values come from the same getClassFields list, which keeps them
    	// aligned. Null wrappers become zero, a null java.util.Date becomes the current date, and
    	// obj itself is not changed.
    	int updated = 0;
	    String className = obj.getClass().getName().substring(obj.getClass().getName().lastIndexOf(".")+1);
	    StringBuffer bf = new StringBuffer("insert into "+ className+" (");
	    List<Object[]> list = getClassFields(obj);
	    for(int i = 0;i<list.size();i++){
	    	Object[] ss = list.get(i);
	    	// The last field closes the column list; for a class with no declared fields the list
	    	// is never closed.
	    	if(i == list.size()-1){
	    		bf.append(ss[0]+") ");
	    	}else{
	    		bf.append(ss[0]+",");
	    	}
	    }
	    bf.append("values (");
	    for(int j = 0;j<list.size();j++){
	    	if(j == list.size()-1){
	    		bf.append("?)");
	    	}else{
	    		bf.append("?,");
	        }
	    }
	    PreparedStatement ps = null;
	    try {
	    	conn.setAutoCommit(trans);
			ps = conn.prepareStatement(bf.toString());
			if(list !=null){
				for(int count = 0;count<list.size();count++){
			    	Object[] ss = list.get(count);
			    	// ss[1] holds the type in Class.toString form and is compared against the same
			    	// form of each candidate type.
			    	if(ss[1].toString().equals(String.class.toString())){
			    		ps.setString(count+1,(String) ss[2]);
			    	}else if(ss[1].toString().equals(float.class.toString())){
			    		// For a primitive float field, Field.get returns a boxed Float, so the
			    		// cast succeeds.
			    		ps.setFloat(count+1, (Float) ss[2]);
			    	}else if(ss[1].toString().equals(Float.class.toString())){
			    		ps.setFloat(count+1, ss[2]!=null?(Float) ss[2]:0f);
			    	}else if(ss[1].toString().equals(Double.class.toString())){
			    		// The default is written only into the field array, not into obj, unlike
			    		// the bean-based overload, which writes defaults back through setters.
			    		if(ss[2]==null){ss[2]=0.0;}
			    		ps.setDouble(count+1, (Double) ss[2]);
			    	}else if(ss[1].toString().equals(double.class.toString())){
			    		ps.setDouble(count+1, (Double) ss[2]);
			    	}else if(ss[1].toString().equals(int.class.toString())){
			    		ps.setInt(count+1,  (Integer) ss[2]);
			    	}else if(ss[1].toString().equals(Integer.class.toString())){
			    		ps.setInt(count+1, ss[2]!=null?(Integer) ss[2]:0);
			    	}else if(ss[1].toString().equals(Date.class.toString())){
			    		// Any non-null value is converted; a null Date is stored as the current
			    		// time.
			    		if(ss[2]!=""&&ss[2]!=null){
			    			ps.setDate(count+1,toSqlDate((Date)ss[2]));
			    		}else{
			    			ps.setDate(count+1,toSqlDate(new Date()));
			    		}
			    	}else if(ss[1].toString().equals(java.sql.Date.class.toString())){
			    		// A java.sql.Date is bound as it is, so a null value is passed straight to
			    		// setDate.
			    		ps.setDate(count+1,(java.sql.Date)ss[2]);
			    	}else if(ss[1].toString().equals(BigDecimal.class.toString())){
				       	ps.setBigDecimal(count+1, ss[2]!=null?(BigDecimal) ss[2]:BigDecimal.ZERO);
					}  
			    }
			}
  
			// The affected-row count is kept so the result can be decided after the statement has
			// been released.
			updated = ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new DaoException(
					e,
					"insert table data manipulation,throw Exception by DaoUtilException in SQLException");
		}finally{
			super.closeSearchObjcet(null,ps);
		}
	    if(updated>0){
	    	return true;
	    }
	    return false;
    }
    /**
     * 功能描述：日期转换成 sql型
     * @param date 系统时间
     */
    private static java.sql.Date toSqlDate(Date date){
		// Keeps the millisecond value, so the time of day is still held in the returned object. A
		// null argument throws NullPointerException, so callers check for null first.
		return new java.sql.Date(date.getTime());
    }
    /**
     * 功能描述：驱动反射 字段名称,类型,值 返回成集合
     * 并将链表返回
     */
    private List<Object[]> getClassFields(Object obj){
    		// Returns one Object[3] per declared field: its name, its type in Class.toString form,
    		// and its current value read after setAccessible(true). For example, private Integer
    		// age = 5 gives {"age", "class java.lang.Integer", 5}.
    		List<Object[]> list = new ArrayList<Object[]>();
    		Class<?> c = null;
    		try {
    			c = Class.forName(obj.getClass().getName());
    		} catch (ClassNotFoundException e) {
    			System.out.println("is ALDER获得class字段error from UtisDao getClassFiles method error code is 1");
    			e.printStackTrace();
    		}
    		Field[] fields = c.getDeclaredFields();
    		for (Field f : fields) {
    			    f.setAccessible(true);
    			    Object[] s = new  Object[3];
    			    // The order of entries follows getDeclaredFields. Both the column list and the
    			    // bindings of executeInTo(Object) depend on this order.
    			    s[0] = f.getName();
    			    s[1] = f.getType().toString();
    			    try {
    			    	// For primitive fields Field.get returns the boxed value, for example an
    			    	// int field yields an Integer.
    			    	s[2] = f.get(obj);
					} catch (IllegalArgumentException e) {
						System.out.println("is ALDER获得class字段error from UtisDao getClassFiles method error code is 2");
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						System.out.println("is ALDER获得class字段error from UtisDao getClassFiles method error code is 3");
						e.printStackTrace();
					}
					// The entry is added even if reading the value failed, in which case s[2]
					// stays null.
					list.add(s);
			  }
    		  return list;
    }
  
    /**
     * 执行SQL语句.
     * 可以在同一事务中执行多次, 直到commitTrans调用执行提交.
     * 无参数
     * @param strSql SQL 语句
     * @return 执行是否成功
     */
    public boolean executeUpdate(String strSql) throws SQLException
    {
        // Runs literal SQL through a plain Statement and returns true when at least one row
        // changed. SQLExceptions propagate as they are, not wrapped in DaoException.
        Statement stmt = null;
        boolean flag = false;
        // The private helper prints and swallows any failure, so execution continues under
        // whatever auto-commit mode the connection already had.
        setAutoCommit(conn, trans);
        stmt = conn.createStatement();

        log.info("###############::执行SQL语句操作(更新数据 无参数):" + strSql);
        try {
            // The count is compared inside try so the finally block can hand over the statement
            // before the result is returned.
            flag = stmt.executeUpdate(strSql)>0;
        } catch (SQLException ex){
            throw ex;
        } finally {
            super.closeSearchObjcet(null, stmt);
        }
        return flag;
    }

    /**
     * 执行SQL语句.
     * 可以在同一事务中执行多次,  直到commitTrans调用执行提交.
     * 有参数
     * @param strSql SQL 操作
     * 此参数位置已占位符(?)表示
     *
     * @param params SQL操作 Object 表示 有序的 Object 参数
     * @return 原sql语句操作是否执行成功
     */
    public boolean executeUpdate(String strSql, HashMap<Integer, Object> params) throws SQLException, ClassNotFoundException
    {
        // params maps 1-based placeholder positions to values, and setParameters binds them. It
        // returns true when at least one row changed.
        PreparedStatement pstmt = null;
        try {
            setAutoCommit(conn, trans);
            pstmt = conn.prepareStatement(strSql);
            // setParameters returns the same statement object it was given, so this reassignment
            // does not change which statement is used.
            pstmt = setParameters(pstmt, params);

            log.info("###############::执行SQL语句操作(更新数据 有参数):" + strSql);
            return pstmt.executeUpdate()>0;
        } catch (SQLException ex){
            throw ex;
        } catch (ClassNotFoundException ex){
            throw ex;
        } finally {
            super.closeSearchObjcet(null, pstmt);
        }
    }

    /**
     * 执行SQL语句
     * @param strSql 查询语句 无参数
     * @return 存储的SQL语句执行结果的ArrayList. 出错时返回null
     */
    public ArrayList<HashMap<Object,Object>> executeSql(String strSql) throws Exception
    {
        // Each failure is printed and turned into null, so callers must tell null (an error) apart
        // from an empty list (no rows).
        Statement stmt = null;
        ResultSet rs = null;
        setAutoCommit(conn, trans);
        try {
            stmt = conn.createStatement();
            log.info("###############::执行SQL语句操作(查询数据):" + strSql);
            rs = stmt.executeQuery(strSql);
            if (rs == null)
                return null;
            return convertResultSetToArrayList(rs);
        } catch (SQLException e){
            e.printStackTrace();
            // The exception is not rethrown, so the caller sees only the null result.
            return null;
        } finally {
            super.closeSearchObjcet(rs, stmt);
        }
    }

    /**
     * 执行SQL语句
     * @param strSql 查询语句 使用占位符(?)替代
     * @param params sql 参数
     * @return 存储的SQL语句执行结果的ArrayList. 出错时返回null
     */
    public ArrayList<HashMap<Object,Object>> executeSql(String strSql, HashMap<Integer, Object> params) throws ClassNotFoundException
    {
        // Any exception, including a failure while binding parameters, is printed and turned into
        // null rather than thrown.
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        setAutoCommit(conn, trans);
        try {
            pstmt = conn.prepareStatement(strSql);
            pstmt = setParameters(pstmt, params);

            log.info("###############::执行SQL语句操作(查询数据):" + strSql);

            rs = pstmt.executeQuery();
            if (rs == null)
                return null;
            return convertResultSetToArrayList(rs);
        } catch (SQLException e){
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            super.closeSearchObjcet(rs, pstmt);
        }
    }

    /**
     * 设置参数
     * @param pstmt
     * @param params 以1开始的参数序号对应的参数值
     */
    private PreparedStatement setParameters(PreparedStatement pstmt,HashMap<Integer, Object> params)
            throws ClassNotFoundException, SQLException
    {
        // Binds the values under keys 1 to params.size(), so the keys must run consecutively from
        // 1. A map {1:"a", 3:5} has size 2, binds index 2 as null and never reads key 3.
        if (params == null || params.size()<0)
            return pstmt;

        // Missing keys read as null and are bound as SQL NULL through setObject.
        for (int i = 1; i <= params.size(); i++){
            if (params.get(i) == null) {
                pstmt.setObject(i, null);
                continue;
            }
            try {
                // Each check needs an exact class match. Subclasses and other types such as Long
                // or java.util.Date take no branch and leave the position unbound.
                if (params.get(i).getClass() == Class.forName("java.lang.String")) {
                    pstmt.setString(i, params.get(i).toString());
                }
                if (params.get(i).getClass() == Class.forName("java.sql.Date")) {
                    // The date is rebuilt from its yyyy-mm-dd text, so only the day part is sent.
                    pstmt.setDate(i, java.sql.Date.valueOf(params.get(i).toString()));
                }
                if (params.get(i).getClass() == Class.forName("java.lang.Boolean")) {
                    // Boolean.valueOf parses the text, turning "true" into true and anything else
                    // into false.
                    pstmt.setBoolean(i, Boolean.valueOf(params.get(i).toString()));
                }
                if (params.get(i).getClass() == Class.forName("java.lang.Integer")) {
                    pstmt.setInt(i, Integer.valueOf(params.get(i).toString()));
                }
                if (params.get(i).getClass() == Class.forName("java.lang.Float")) {
                    pstmt.setFloat(i, Float.valueOf(params.get(i).toString()));
                }
                if (params.get(i).getClass() == Class.forName("java.lang.Double")) {
                    pstmt.setDouble(i, Double.valueOf(params.get(i).toString()));
                }
                if (params.get(i).getClass() == Class.forName("java.math.BigDecimal")) {
                    pstmt.setBigDecimal(i, (BigDecimal) params.get(i));
                }
            } catch (ClassNotFoundException ex){
                throw ex;
            }catch (SQLException ex){
                throw ex;
            }
        }
        return pstmt;
    }

    /**
     * 将记录集放入到数组列表的方法 <br>
     * @param rs 记录集
     * @return 抽取每行记录 放入到HashMap对象, 而合并所有行的HashMap对象放入到 ArrayList对象中,返回ArrayList <br>
     * 读取出错时返回已读取的部分
     */
    public ArrayList<HashMap<Object, Object>> convertResultSetToArrayList(ResultSet rs)
    {
        // Each row becomes a HashMap from the upper-cased column name to its value read with
        // getString, so every value arrives as a String or null. Columns that share a name within
        // one row end up under a single key.
        log.info("###############::转换记录集对象为数组列表对象");
        ArrayList<HashMap<Object, Object>> tempList = null;
        try {
            ResultSetMetaData rsmd = rs.getMetaData();
            tempList = new ArrayList<HashMap<Object, Object>>();
            HashMap<Object, Object> tempHash = null;
            while (rs.next()) {
                tempHash = new HashMap<Object, Object>();
                // JDBC columns are numbered from 1, hence i + 1; the column count is read again on
                // every pass.
                for (int i = 0; i < rsmd.getColumnCount(); i++) {
                    // The value is looked up by label, and JDBC returns the first column with that
                    // label, so duplicate names all read the same value.
                    tempHash.put((rsmd.getColumnName(i + 1)).toUpperCase(), rs
                            .getString(rsmd.getColumnName(i + 1)));
                }
                tempList.add(tempHash);
            }
            return tempList;
        } catch (SQLException e){
            e.printStackTrace();
            return tempList;
        } finally {
            super.closeSearchObjcet(rs, null);
        }
    }

    /**
     * 设置是否自动调用commit来提交数据库操作
     * @param con    数据库连接
     * @param boole  true <br> false
     */
    private void setAutoCommit(Connection con, boolean boole)
    {
        // Any SQLException is only printed, so callers continue even when the mode could not be
        // changed.
        try {
            con.setAutoCommit(boole);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
