/*
 * Opens JDBC connections from /db2.properties on the classpath. init reads that file on each call
 * and registers every driver class listed under its "drivers" key. It then opens one connection
 * from the keys <name>.url, <name>.user and <name>.password. The other methods close connections,
 * statements and result sets, log each close, and log SQLException instead of throwing it.
 */
package com.smart.jdbc.db;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * 数据库连接类
 * 负责驱动的注册,连接的获取和相关对象的关闭
 * 访问条件设置,访问地址设置和驱动设置都在properties文件中设定
 */
public class DBPool {
    // 声明Connection对象
    Connection con = null;

    // 数据库实例
    private static DBPool db = new DBPool();

    private static final Logger logger = Logger.getLogger(BaseDao.class);

    /**
     * The instance is created when the class loads, so every caller gets the same object and
     * shares its con field.
     */
    public static DBPool getInstance() {
        return db;
    }

    /**
     * *功能描述: 读取配置文件并获取连接
     *
     * @param sqlName 配置中的连接名
     */
    public Connection init(String sqlName) {
        // The leading slash resolves from the classpath root. A missing file gives null here, and
        // load(null) throws NullPointerException, which the catch below turns into a null return.
        InputStream is = getClass().getResourceAsStream("/db2.properties");
        Properties dbProps = new Properties();

        try {
            dbProps.load(is);
            is.close();
        } catch (Exception e) {
            log("不能读取属性文件. "
                    + "请确保db.properties在CLASSPATH指定的路径中");
            e.printStackTrace();
            return null;
        }

        // Drivers are registered before the connection is requested, so DriverManager can find one
        // for the URL.
        loadDrivers(dbProps);
        return getConnection(dbProps, sqlName);
    }

    /**
     * *功能描述: 加载并注册所有JDBC驱动程序
     */
    private void loadDrivers(Properties props) {
        // The value is a whitespace-separated list of class names. The key must be present: a null
        // value makes the StringTokenizer constructor throw NullPointerException, which nothing
        // here catches.
        String driverClasses = props.getProperty("drivers");
        StringTokenizer st = new StringTokenizer(driverClasses);
        while (st.hasMoreElements()) {
            String driverClassName = st.nextToken().trim();
            try {
                // A class that fails to load or instantiate is logged and skipped; the rest of the
                // listed drivers are still registered.
                Driver driver = (Driver) Class.forName(driverClassName)
                        .newInstance();
                DriverManager.registerDriver(driver);
                log("成功注册JDBC驱动程序" + driverClassName);
            } catch (Exception e) {
                log("无法注册JDBC驱动程序: " + driverClassName
                        + ", 错误: " + e);
            }
        }
    }

    /**
     * *功能描述: 根据指定属性创建连接
     */
    private Connection getConnection(Properties props, String poolName) {
        // Each pass reads the same three keys, so the same URL is tried once per property in the
        // file until an attempt succeeds. With no URL key, or an empty file, the result is null.
        Enumeration propNames = props.propertyNames();

        while (propNames.hasMoreElements()) {
            propNames.nextElement();
            String url = props.getProperty(poolName + ".url");
            if (url == null) {
                log("没有为连接池" + poolName + "指定URL");
                continue;
            }
            String user = props.getProperty(poolName + ".user");
            String password = props.getProperty(poolName + ".password");

            try {
                // The connection is also stored in the shared con field before it is returned.
                con = DriverManager.getConnection(url, user, password);
                log("创建了一个连接");
                return con;
            } catch (SQLException e) {
                log(e, "无法创建下列URL的连接: " + url + " "
                        + user);
            }
        }

        return null;
    }

    /**
     * *功能描述: 写日志
     */
    private void log(String msg) {
        logger.info(msg);
    }

    /**
     * *功能描述: 写日志
     */
    private void log(Throwable e, String msg) {
        // The message goes to the logger at info level and the stack trace to standard error.
        logger.info(msg);
        e.printStackTrace();
    }

    /**
     * *功能描述: 释放单个连接
     */
    public void destroyConn(Connection conn) {
        // null is ignored. A failure to close is logged and not rethrown, so callers cannot tell
        // that it happened.
        if (conn != null && !conn.equals("")) {
            try {
                conn.close();
                log("Connection对象正常关闭");
            } catch (SQLException e) {
                log(e, "关闭对象抛出异常");
            }
            conn = null;
        }
    }

    protected void closeCon(Connection con, String sqlName) {
        destroyConn(con);
    }

    /**
     * *功能描述: 关闭数据库中查询信息所用的几个对象
     */
    protected void closeSearchObjcet(ResultSet rs, PreparedStatement psta) {
        // rs is closed before psta. Both are in one try, so if rs.close() throws, psta is not
        // closed.
        try {
            if (rs != null) {
                rs.close();
                log("ResultSet对象正常关闭");
            }

            if (psta != null) {
                psta.close();
                log("PreparedStatement对象正常关闭");
            }
        } catch (SQLException e) {
            log(e, "关闭对象抛出异常");
        }
    }

    /**
     * PreparedStatement extends Statement, so a PreparedStatement argument selects the more
     * specific overload above; this one gets plain Statements.
     */
    protected void closeSearchObjcet(ResultSet rs, Statement psta) {
        try {
            if (rs != null) {
                rs.close();
                log("ResultSet对象正常关闭");
            }

            if (psta != null) {
                psta.close();
                log("Statement对象正常关闭");
            }
        } catch (SQLException e) {
            log(e, "关闭对象抛出异常");
        }
    }

    public void destroyPsmt(PreparedStatement psmt) {
        if (psmt != null && !psmt.equals("")) {
            try {
                psmt.close();
                log("PreparedStatement对象正常关闭");
            } catch (SQLException e) {
                log(e, "关闭对象抛出异常");
            }
            psmt = null;
        }
    }

    /**
     * Same overload rule as closeSearchObjcet: a PreparedStatement argument goes to the overload
     * above.
     */
    public void destroyPsmt(Statement psmt) {
        if (psmt != null && !psmt.equals("")) {
            try {
                psmt.close();
                log("Statement对象正常关闭");
            } catch (SQLException e) {
                log(e, "关闭对象抛出异常");
            }
            psmt = null;
        }
    }

    public void destroyRS(ResultSet rs) {
        if (rs != null && !rs.equals("")) {
            try {
                rs.close();
                log("ResultSet对象正常关闭");
            } catch (SQLException e) {
                log(e, "关闭对象抛出异常");
            }
            rs = null;
        }
    }

    public static void main(String[] args) {
        DBPool db = DBPool.getInstance();
        // An empty name makes init look up the keys .url, .user and .password.
        db.init("");
    }
}
