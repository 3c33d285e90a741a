/*
 * Registers the report servlet at /report. The inherited init turns its template directory and
 * JNDI name into engine settings. Request handling repeats the inherited flow with this class's
 * own logger. The difference is that the output stream is flushed and closed in a finally block,
 * after the workbook and after the error page alike.
 */
package com.smart.excel.report;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.annotation.WebInitParam;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * These init parameters reach setReportParam and set path and jndi; no data source class
 * parameters are given here.
 */
@WebServlet(
    name = "report",
    urlPatterns = { "/report" },
    initParams = { @WebInitParam(name = "TempletFilePath", value = "/WEB-INF/classes/ReportConfig"), @WebInitParam(name = "JNDI", value = "java:/comp/env/jdbc/ExcelReport") }
)
public class ExcelReportServlet extends BaseExcelReportServlet {
  private static final long serialVersionUID = 1L;
  // Hides the base class logger, so messages from this process are logged under
  // ExcelReportServlet.
  private static Logger log = Logger.getLogger(ExcelReportServlet.class);

  public ExcelReportServlet() {
    super();
  }

  // Declares no IOException. A failure to get the stream is only printed, and so is a failure on
  // close in finally.
  public void process(HttpServletRequest request, HttpServletResponse response) {

    ServletOutputStream outputStream = null;
    try {
      outputStream = response.getOutputStream();
    } catch (IOException e) {
      e.printStackTrace();
    }

    String reportName = request.getParameter("report");
    if (reportName != null) {
      reportName = reportName.replaceAll("[\"\\r\\n]", "");
    }
    response.setContentType("application/vnd.ms-excel;charset=gb2312");
    response.setHeader("Content-Disposition", "attachment; filename=\"" + reportName + "\";");

    String reloadConfig = request.getParameter("reloadConfig");
    boolean needReloadConfig = false;
    if (reloadConfig != null && reloadConfig.equalsIgnoreCase("true")) {
      needReloadConfig = true;
      if (log.isDebugEnable()) {
        log.debug("reload config ");
      }
    }
    try {
      long curTime = System.currentTimeMillis();
      ReportEngine r = getReportEngine(needReloadConfig);
      Map<?, ?> params = getParamMap(request);

      r.getReportAsExcel(outputStream, params);
      log.debug("Total time:" + String.valueOf(System.currentTimeMillis() - curTime)
          + " milliseconds");
    } catch (Exception e) {
      log.error(e.getMessage(), e);
      response.setContentType("text/html;charset=gb2312");
      PrintWriter buf = new PrintWriter(new OutputStreamWriter(outputStream, Charset.forName("gb2312")));
      buf.println("<HTML>");
      buf.println("<HEAD><TITLE>Excel Report debug</TITLE></HEAD>");
      buf.println("<BODY>");
      buf.println("<b>异常信息：</b><br>");
      buf.println(e.getMessage());
      buf.println("</BODY></HTML>");
      buf.flush();
    } finally {
      if (outputStream != null) {
        try {
          outputStream.flush();
          outputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

    }

  }

}
