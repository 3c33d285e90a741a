/*
 * Serves Excel reports, with GET and POST taking the same process path. init reads every servlet
 * init parameter once: data source class names become instances kept in dsImpl, and the template
 * path, JNDI name and logger value fill fields. The first request, or any request with
 * reloadConfig=true, builds the shared ReportEngine from those fields, and later requests reuse
 * it. The parameters of each request, plus the request itself, go to the engine, which writes the
 * workbook into the response stream.
 */
package com.smart.excel.report;

import com.smart.excel.report.datasource.BaseDataSource;
import com.smart.excel.report.datasource.DBConnection;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The init parameters "DSImplDataBase" and "DSImplStatic" register user defined data source
 * implementations.
 */
public class BaseExcelReportServlet extends HttpServlet {
  private static final long serialVersionUID = 1L;

  private static Logger log = Logger.getLogger(BaseExcelReportServlet.class);

  public BaseExcelReportServlet() {
    super();
  }

  @Override
  protected void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    process(request, response);
  }

  @Override
  protected void doPost(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    process(request, response);
  }

  @Override
  public void destroy() {

    super.destroy();
  }


  @Override
  public void init() throws ServletException {
    Enumeration<?> names = getServletConfig().getInitParameterNames();

    String name = null;
    while (names.hasMoreElements()) {
      name = (String) names.nextElement();
      setReportParam(name, getServletConfig().getInitParameter(name));
    }
  }

  /**
   * Names are matched exactly and case-sensitively, and any other init parameter is ignored. Data
   * source classes are instantiated here, during init, and are handed to the engine only when it
   * is built.
   */
  private void setReportParam(String name, String value) {
    if (name.equals("DSImplDataBase")) {
      getInstance(value, "database");
    } else if (name.equals("DSImplStatic")) {
      getInstance(value, "static");
    } else if (name.equals("TempletFilePath")) {
      path = value;
    } else if (name.equals("JNDI")) {
      jndi = value;
    } else if (name.equals("Logger")) {
      logger = value;
    }
  }

  /**
   * Writes the report as an Excel attachment named by the "report" parameter; on failure an HTML
   * error page is written instead.
   *
   * @param request
   * @param response
   * @throws IOException
   */
  protected void process(HttpServletRequest request, HttpServletResponse response)
      throws IOException {

    ServletOutputStream outputStream = response.getOutputStream();

    String reportName = request.getParameter("report");
    if (reportName != null) {
      // Strips double quotes, CR and LF so the name cannot close the quoted filename or break the
      // header line; for example a"b becomes ab.
      reportName = reportName.replaceAll("[\"\\r\\n]", "");
    }
    response.setContentType("application/vnd.ms-excel;charset=gb2312");
    response.setHeader("Content-Disposition", "attachment; filename=\"" + reportName + "\";");

    String reloadConfig = request.getParameter("reloadConfig");
    boolean needReloadConfig = false;
    // Only the value true, in any letter case, forces a rebuild; any other value, or no value,
    // reuses the cached engine.
    if (reloadConfig != null && reloadConfig.equalsIgnoreCase("true")) {
      needReloadConfig = true;
      if (log.isDebugEnable()) {
        log.debug("reload config ");
      }
    }
    try {
      long curTime = System.currentTimeMillis();
      ReportEngine r = getReportEngine(needReloadConfig);
      Map<String, Object> params = getParamMap(request);
      r.getReportAsExcel(outputStream, params);
      outputStream.flush();
      log.debug("Total time:" + String.valueOf(System.currentTimeMillis() - curTime)
          + " milliseconds");
    } catch (Exception e) {
      log.error(e.getMessage(), e);
      // The error page goes to the same stream, encoded in gb2312 to match the charset just
      // declared.
      response.setContentType("text/html;charset=gb2312");
      PrintWriter buf = new PrintWriter(new OutputStreamWriter(outputStream, Charset.forName("gb2312")));
      buf.println("<HTML>");
      buf.println("<HEAD><TITLE>Excel Report debug</TITLE></HEAD>");
      buf.println("<BODY>");
      buf.println("<b>异常信息：</b><br>");
      buf.println(e.getMessage());
      buf.println("</BODY></HTML>");
      buf.flush();
      outputStream.flush();
    }
  }

  /**
   * Keeps only the first value of each parameter name, since getParameter returns that, and stores
   * values as the container delivered them. The request is put under the key request after the
   * loop, so it replaces any parameter that is also named request.
   */
  protected Map<String, Object> getParamMap(HttpServletRequest request) {
    @SuppressWarnings("unchecked")
    Enumeration<String> paramNames = (Enumeration<String>) request.getParameterNames();
    String param = null;
    String value = "";
    Map<String, Object> retMap = new HashMap<String, Object>();
    while (paramNames.hasMoreElements()) {
      param = paramNames.nextElement();
      value = request.getParameter(param);
      // 不使用decode
      retMap.put(param, value);
    }
    retMap.put("request", request);
    return retMap;
  }

  /**
   * Shared by all requests; it is only read and replaced inside the synchronized getReportEngine.
   */
  private ReportEngine reportEngine = null;

  /**
   * Get / Create ReportEngine.
   *
   * @param reload
   *          whether the configuration is reloaded
   * @return ReportEngine
   */
  protected synchronized ReportEngine getReportEngine(boolean reload) {
    // Synchronization stops two concurrent first requests from building two engines; a reload
    // replaces the engine for all later requests.
    if (reportEngine == null || reload) {

      // use web server root.
      String path = this.getServletContext().getRealPath(this.path);
      if (logger != null) {
        ReportEngine.setLogger(logger);
      }
      // The local path shadows the field and holds its real filesystem location. With the default
      // /WEB-INF/classes/ReportConfig, the engine reads <web
      // root>/WEB-INF/classes/ReportConfig/ReportConfig.xml and uses that directory for templates.
      reportEngine = ReportEngine.getReportEngine(path + File.separator + "ReportConfig.xml", reload);
      reportEngine.setTempletFilePath(path);

      if (jndi != null) {
        reportEngine.setDBConnection(new DBConnection(jndi));
      }
      Object obj = null;
      // dsImpl stays null when no data source class was loaded, and then nothing is set. Stored
      // objects are cast back to BaseDataSource, which getInstance checked before storing them.
      if (dsImpl != null) {
        obj = dsImpl.get("database");
        if (obj != null) {
          reportEngine.setDataSourceImplement("database",
              (BaseDataSource) obj);
        }
        obj = null;
        if ((obj = dsImpl.get("static")) != null) {
          reportEngine.setDataSourceImplement("static", (BaseDataSource) obj);
        }
      }
    }

    return reportEngine;
  }

  /**
   * Loads the class with the thread's context class loader, falling back to ExcelReportServlet's
   * loader, and needs an accessible no-argument constructor. Only BaseDataSource instances are
   * kept under dsType, and a later one of the same type replaces the earlier. Any failure is
   * logged and gives null, so a bad class name does not fail init.
   */
  private Object getInstance(String className, String dsType) {
    Object obj = null;
    try {
      if (log.isDebugEnable()) {
        log.debug("Excel report initializing: Create data source instance:" + className);
      }
      ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
      if (classLoader == null) {
        classLoader = ExcelReportServlet.class.getClassLoader();
      }
      obj = classLoader.loadClass(className).newInstance(); // NOSONAR
      if (obj != null && obj instanceof BaseDataSource) {
        if (dsImpl == null) {
          dsImpl = new HashMap<String, Object>();
        }
        dsImpl.put(dsType, obj);
        return obj;
      } else {
        log
            .error("User defined data source must inherited from excel.report.datasource.BaseDataSource.");
      }
    } catch (Exception e) {
      log.error("Catched an Exception when loads a datasource instance. --" + className + " \n "
          + e.getMessage(), e);
    }
    return null;
  }

  /**
   * Keyed by database or static; filled during init and read when the engine is built.
   */
  protected Map<String, Object> dsImpl = null;
  /**
   * Context-relative directory holding ReportConfig.xml and the templates; TempletFilePath
   * overrides it.
   */
  protected String path = "/WEB-INF/classes/ReportConfig";
  protected String jndi = null;

  /**
   * When set, passed to ReportEngine.setLogger before the engine is obtained.
   */
  protected String logger = null;

}
