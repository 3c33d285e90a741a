/*
 * Runs the report engine against the shipped configuration and templates and checks the produced
 * workbooks cell by cell. Tests reload through getReportEngine with the force flag, point the
 * engine at a template folder, and render through the report helper, which turns name/value pairs
 * into the parameter map and returns the first sheet. The database connection, registered data
 * source implementations and the logger name outlast a reload. So tests that change them set them
 * before reloading and reset them in finally blocks.
 */
package com.smart.excel.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jxl.Cell;
import jxl.FormulaCell;
import jxl.Range;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableWorkbook;

import org.apache.log4j.PatternLayout;
import org.dom4j.DocumentHelper;
import org.apache.log4j.WriterAppender;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.smart.excel.report.config.DataSourceConfig;
import com.smart.excel.report.config.ReportConfigManager;
import com.smart.excel.report.datasource.DBConnection;
import com.smart.excel.report.datasource.IDataSource;
import com.smart.excel.report.datasource.StaticDataSource;
import com.smart.xml.utils.XmlCreateUtil;

/**
 * The shipped ReportConfig.xml and templates, filled by the engine and read back with jxl.
 */
public class ReportEngineTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * An H2 in-memory database that stays open after its last connection closes. H2 runs the
	 * classpath script named in INIT each time a connection is opened.
	 */
	static final String ORDERS_URL = "jdbc:h2:mem:orders;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:/ReportConfig/orders.sql'";

	private String folder;
	private ReportEngine engine;

	/** A data source implementation a caller registers for the static type. */
	public static class TwoStudents extends StaticDataSource {
		/**
		 * Each pass adds one value per field, and addRecord closes them into a record, giving two
		 * records. For example, the second is id X2, name fixed2, chinese 20 and math 2.
		 */
		public boolean initialize() {
			for (int i = 1; i <= 2; i++) {
				addField("id", "X" + i);
				addField("name", "fixed" + i);
				addField("chinese", 10 * i);
				addField("math", i);
				addRecord();
			}
			return true;
		}
	}

	@Before
	public void loadShippedConfig() throws Exception {
		// Finds the folder that holds the shipped config, so templates are found next to it
		// wherever the classpath lives.
		folder = new File(ReportEngine.class.getResource("/ReportConfig/ReportConfig.xml").toURI()).getParent();
		// The true flag forces a reload, so each test starts from the shipped file rather than
		// from a config loaded by an earlier test.
		engine = ReportEngine.getReportEngine(folder + File.separator + "ReportConfig.xml", true);
		engine.setTempletFilePath(folder);
	}

	/**
	 * Parameters come as alternating names and values, and an odd count fails on the missing
	 * value. The report is rendered in memory and the first sheet of the result is returned.
	 */
	private Sheet report(String name, String... params) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < params.length; i += 2) {
			map.put(params[i], params[i + 1]);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(engine.getReportAsExcel(out, name, map));
		return Workbook.getWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheet(0);
	}

	private static String text(Sheet sheet, int col, int row) {
		return sheet.getCell(col, row).getContents();
	}

	private static String formula(Sheet sheet, int col, int row) throws Exception {
		Cell cell = sheet.getCell(col, row);
		return cell instanceof FormulaCell ? ((FormulaCell) cell).getFormula() : "not a formula: " + cell.getContents();
	}

	@Test
	public void listReportWritesOneRowPerStudent() throws Exception {
		Sheet sheet = report("studentList", "arg1", "5");
		// Five students give a title row, a header row, five data rows and a total row.
		assertEquals(8, sheet.getRows());
		assertEquals("Grades of 5 students", text(sheet, 0, 0));
		assertEquals("ID", text(sheet, 0, 1));
		for (int i = 0; i < 5; i++) {
			assertEquals("2006" + i, text(sheet, 0, 2 + i));
			assertEquals("王*" + i, text(sheet, 1, 2 + i));
		}
		assertEquals("Total", text(sheet, 0, 7));
		// The data rows are 0-based rows 2 to 6, which are Excel rows 3 to 7 in the total formula.
		assertEquals("SUM(C3:C7)", formula(sheet, 2, 7));
		assertEquals("SUM(D3:D7)", formula(sheet, 3, 7));
		// No template markup may remain in any cell once the report is filled.
		for (int row = 0; row < sheet.getRows(); row++) {
			for (Cell cell : sheet.getRow(row)) {
				assertTrue("template left at row " + row, !cell.getContents().contains("${") && !cell.getContents().contains("$b{"));
			}
		}

		// With no records the data band disappears, leaving the title, the header and a total row
		// whose sum cell is empty.
		Sheet empty = report("studentList", "arg1", "0");
		assertEquals(3, empty.getRows());
		assertEquals("Grades of 0 students", text(empty, 0, 0));
		assertEquals("Total", text(empty, 0, 2));
		assertEquals("", text(empty, 2, 2));
	}

	@Test
	public void cardReportFillsCellsInPlace() throws Exception {
		// Parameters and the first record are written into fixed template cells instead of
		// expanding rows.
		Sheet sheet = report("studentCard", "arg1", "3", "user", "li");
		assertEquals("Student card", text(sheet, 0, 0));
		assertEquals("3", text(sheet, 1, 1));
		assertEquals("li", text(sheet, 1, 2));
		assertEquals("王*0", text(sheet, 1, 3));
		assertEquals("20060", text(sheet, 1, 4));
	}

	@Test
	public void databaseReportGroupsTheQueriedRows() throws Exception {
		// The connection is set before the reload and still serves the reloaded engine.
		engine.setDBConnection(new DBConnection("org.h2.Driver", ORDERS_URL, "sa", "sa"));
		engine = ReportEngine.getReportEngine(folder + File.separator + "ReportConfig.xml", true);
		engine.setTempletFilePath(folder);
		Sheet sheet = report("orderReport", "orders.month", "2026-12");
		assertEquals("Orders of 2026-12", text(sheet, 0, 0));
		// Expected first three columns of each output row. Repeated group keys are blank, each
		// region ends with a Subtotal row, and the sheet ends with Total. A null in the fourth
		// column means that cell holds a formula, which is checked below.
		String[][] rows = { { "2026-12", "East", "Ann", "10.5" }, { "", "", "Bob", "20" }, { "", "", "Subtotal", null },
				{ "", "West", "Cy", "5" }, { "", "", "Subtotal", null }, { "Total", "", "", null } };
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < 3; c++) {
				assertEquals("row " + r, rows[r][c], text(sheet, c, 2 + r));
			}
			if (rows[r][3] != null) {
				assertEquals(rows[r][3], text(sheet, 3, 2 + r));
			}
		}
		// Each subtotal sums only its own region's rows. The total joins the subtotal ranges, here
		// Excel rows 3-4 and 6, rather than summing the whole column.
		assertEquals("SUM(D3:D4)", formula(sheet, 3, 4));
		assertEquals("SUM(D6)", formula(sheet, 3, 6));
		assertEquals("SUM(D3:D4,D6)", formula(sheet, 3, 7));
		// The month group's cell is merged down its rows, column 0 from row 2 to row 6.
		assertEquals(1, sheet.getMergedCells().length);
		Range merged = sheet.getMergedCells()[0];
		assertEquals("0,2 0,6", merged.getTopLeft().getColumn() + "," + merged.getTopLeft().getRow() + " "
				+ merged.getBottomRight().getColumn() + "," + merged.getBottomRight().getRow());

		// Quote characters in a parameter stay part of the value, so the query matches no month.
		// Only the title, header and total remain.
		Sheet quoted = report("orderReport", "orders.month", "2026-12' or '1'='1");
		assertEquals(3, quoted.getRows());
		assertEquals("Total", text(quoted, 0, 2));
	}

	@Test
	public void databaseSourceRequeriesAndWalksItsRecords() throws Exception {
		engine.setDBConnection(new DBConnection("org.h2.Driver", ORDERS_URL, "sa", "sa"));
		DataSourceConfig config = new ReportConfigManager(folder + File.separator + "ReportConfig.xml").getDataSource("orderSource");
		// The data source is built directly from its config, outside any report, under the alias
		// orders.
		IDataSource ds = engine.getDataSourceInstance(config, "orders");
		try {
			ds.setParameter("month", "2026-12");
			ds.queryData();
			ds.setParameter("month", "2026-11");
			ds.queryData();
			// Querying again with a new parameter replaces the previous result instead of adding
			// to it.
			assertEquals(1, ds.size());
			ds.setParameter("month", "2026-12");
			ds.queryData();
			// After queryData the cursor sits on the first record, so next moves to the second
			// record and returns null after the last one.
			assertEquals("Bob", ds.next().get("CUSTOMER"));
			assertEquals("Cy", ds.next().get("CUSTOMER"));
			assertNull(ds.next());

			// moveToFirst rewinds the cursor. Removing through the iterator also removes the
			// record from the source, and getValue then reads the new first record.
			ds.moveToFirst();
			Iterator<?> records = ds.iterator();
			assertEquals("Ann", ((Map<?, ?>) records.next()).get("CUSTOMER"));
			records.remove();
			assertEquals(2, ds.size());
			assertEquals("Bob", ds.getValue("CUSTOMER"));
		} finally {
			ds.destroy();
		}

		// The config is built from inline XML. Parameter names are replaced by their values inside
		// the SQL text, even within quotes, so '%who%' becomes '%o%' and only one customer of that
		// month matches.
		DataSourceConfig like = new DataSourceConfig("like");
		like.bindDataSource(DocumentHelper.parseText("<datasource type=\"database\"><parameter name=\"who\"/><parameter name=\"month\"/>"
				+ "<sql value=\"select CUSTOMER from ORDERS where CUSTOMER like '%who%' and ORDER_MONTH = 'month'\"/></datasource>").getRootElement());
		ds = engine.getDataSourceInstance(like, "like");
		try {
			ds.setParameter("who", "o");
			ds.setParameter("month", "2026-12");
			ds.queryData();
			assertEquals(1, ds.size());
			assertEquals("Bob", ds.getValue("CUSTOMER"));
		} finally {
			ds.destroy();
		}
	}

	@Test
	public void groupsTakeTheConfiguredDataSourceAndKeepNullKeysTogether() throws Exception {
		Connection con = DriverManager.getConnection(ORDERS_URL, "sa", "sa");
		// MERGE keyed on ID keeps this insert repeatable on the shared in-memory database. Both
		// rows have a null region.
		con.createStatement().execute("MERGE INTO ORDERS KEY (ID) VALUES (5, '2026-10', NULL, 'Eve', 1), (6, '2026-10', NULL, 'Fay', 2)");
		con.close();
		Workbook templet = Workbook.getWorkbook(new File(folder, "OrderReport.xls"));
		// The shipped template is copied into the temporary folder and cell (0,4) gets a group
		// head marker, so the shipped file is left unchanged.
		WritableWorkbook copy = Workbook.createWorkbook(new File(tmp.getRoot(), "OrderReport.xls"), templet);
		copy.getSheet(0).addCell(new Label(0, 4, "$g{byRegion,head}"));
		copy.write();
		copy.close();
		engine.setTempletFilePath(tmp.getRoot().getPath());
		engine.setDBConnection(new DBConnection("org.h2.Driver", ORDERS_URL, "sa", "sa"));

		Sheet sheet = report("orderReport", "orders.month", "2026-12");
		assertEquals("Ann", text(sheet, 2, 2));
		assertEquals("Subtotal", text(sheet, 2, 4));
		assertEquals("Cy", text(sheet, 2, 5));
		// Orders with a null region fall into one group: title, header, two orders, one Subtotal
		// and Total make six rows.
		sheet = report("orderReport", "orders.month", "2026-10");
		assertEquals(6, sheet.getRows());
		assertEquals("Fay", text(sheet, 2, 3));
		assertEquals("Subtotal", text(sheet, 2, 4));
	}

	@Test
	public void registeredDataSourceServesItsType() throws Exception {
		assertTrue(engine.setDataSourceImplement("static", new TwoStudents()));
		// A type the engine does not know is refused.
		assertTrue(!engine.setDataSourceImplement("stream", new TwoStudents()));
		try {
			engine = ReportEngine.getReportEngine(folder + File.separator + "ReportConfig.xml", true);
			engine.setTempletFilePath(folder);
			// The registered implementation replaces the configured static data. Its two records
			// give five rows and a total over Excel rows 3-4.
			Sheet sheet = report("studentList", "arg1", "0");
			assertEquals(5, sheet.getRows());
			assertEquals("fixed2", text(sheet, 1, 3));
			assertEquals("SUM(C3:C4)", formula(sheet, 2, 4));
		} finally {
			// Unregistering restores the configured data source for later tests.
			engine.setDataSourceImplement("static", null);
		}
	}

	@Test
	public void logsGoToTheLoggerNamedBySetLogger() {
		StringWriter log = new StringWriter();
		org.apache.log4j.Logger.getLogger("report.audit").addAppender(new WriterAppender(new PatternLayout("%m%n"), log));
		// Sends the engine's log output to the named logger, whose appender captures it. Setting
		// null restores the default.
		ReportEngine.setLogger("report.audit");
		try {
			ReportEngine.getReportEngine(folder + File.separator + "ReportConfig.xml", true);
		} finally {
			ReportEngine.setLogger(null);
		}
		assertEquals("Reloading excel report config file.", log.toString().trim());
	}

	@Test
	public void badRequestsAndConfigs() throws Exception {
		try {
			report("nosuch");
			fail();
		} catch (Exception e) {
			assertEquals("Unknown report name :nosuch", e.getMessage());
		}
		try {
			// There is no report name, either in the call or in the parameter map.
			engine.getReportAsExcel(new ByteArrayOutputStream(), new HashMap<String, Object>());
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().startsWith("Couldn't find any report name."));
		}

		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), log);
		org.apache.log4j.Logger.getRootLogger().addAppender(appender);
		File config = new File(tmp.getRoot(), "ReportConfig.xml");
		try {
			// The report element is never closed, so parsing fails, the failure is logged to the
			// root logger and no report is loaded.
			XmlCreateUtil.createXml(config.getPath(), "<report-config><report name=\"broken\"></report-config>");
			engine = ReportEngine.getReportEngine(config.getPath(), true);
		} finally {
			org.apache.log4j.Logger.getRootLogger().removeAppender(appender);
		}
		assertTrue(log.toString(), log.toString().contains("Error on line 1 of document"));
		try {
			report("broken");
			fail();
		} catch (Exception e) {
			assertEquals("Unknown report name :broken", e.getMessage());
		}

		XmlCreateUtil.createXml(config.getPath(), "<report-config><report name=\"fresh\" templetfile=\"x.xls\"/></report-config>");
		// Without the force flag the cached engine is returned and the rewritten file is not read.
		ReportEngine same = ReportEngine.getReportEngine(config.getPath());
		assertTrue(same == engine);
		try {
			engine.getReportAsExcel(new ByteArrayOutputStream(), "fresh", null);
			fail();
		} catch (Exception e) {
			assertEquals("Unknown report name :fresh", e.getMessage());
		}
		// A forced reload reads the new report, which then fails on its missing template. The
		// template's name appears in the error message.
		ReportEngine reloaded = ReportEngine.getReportEngine(config.getPath(), true);
		reloaded.setTempletFilePath(tmp.getRoot().getPath());
		try {
			reloaded.getReportAsExcel(new ByteArrayOutputStream(), "fresh", null);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("x.xls"));
		}
	}
}
