/*
 * Starts the web app once per class in an embedded Jetty server built from a temporary copy of
 * src/main/webapp. The copy gets target/classes plus the TwoStudents test class as
 * WEB-INF/classes, and its web.xml is rewritten to use that class. The tests then send GET
 * requests to base through get() and read each reply with sheet() or body(). All tests share one
 * server, so the tests that change the report config or the engine's data sources undo those
 * changes in finally blocks. System.out is captured in printed while the server runs, so the timer
 * test can look for the listener's output.
 */
package com.smart.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

import jxl.Sheet;
import jxl.Workbook;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.FragmentConfiguration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.smart.excel.report.ReportEngineTest;

/**
 * The web app in an embedded Jetty on a loopback port, laid out as the exploded war: src/main/webapp
 * with the built classes as WEB-INF/classes. Its web.xml names a test data source in DSImplStatic.
 */
public class WebAppTest {

	private static Server server;
	private static WebAppContext webapp;
	private static String base;
	private static File webRoot;
	/**
	 * Collects everything written to System.out between startWebApp and stopWebApp, including
	 * output from the server's own threads.
	 */
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * The original System.out, restored when the class finishes.
	 */
	private static PrintStream stdout;

	/**
	 * Copies every directory and file under from into to at the same relative path, overwriting
	 * files that already exist.
	 */
	private static void copyTree(final Path from, final Path to) throws IOException {
		Files.walkFileTree(from, new SimpleFileVisitor<Path>() {
			// Directories are visited before their contents, so each target folder exists before
			// any file is copied into it.
			public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
				Files.createDirectories(to.resolve(from.relativize(dir).toString()));
				return FileVisitResult.CONTINUE;
			}

			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
				Files.copy(file, to.resolve(from.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
				return FileVisitResult.CONTINUE;
			}
		});
	}

	@BeforeClass
	public static void startWebApp() throws Exception {
		webRoot = Files.createTempDirectory("webapp").toFile();
		copyTree(new File("src/main/webapp").toPath(), webRoot.toPath());
		Path classes = new File(webRoot, "WEB-INF/classes").toPath();
		copyTree(new File("target/classes").toPath(), classes);
		// getName gives the binary name of the nested class, so the path becomes
		// com/smart/excel/report/ReportEngineTest$TwoStudents.class; its package folder is
		// expected to exist already from the copy of target/classes.
		String source = ReportEngineTest.TwoStudents.class.getName().replace('.', '/') + ".class";
		Files.copy(new File("target/test-classes", source).toPath(), classes.resolve(source));
		File webXml = new File(webRoot, "WEB-INF/web.xml");
		String xml = new String(Files.readAllBytes(webXml.toPath()), "UTF-8");
		// Only the temporary copy of web.xml changes; every occurrence of the static data source
		// class name now points to the two-student test class.
		Files.write(webXml.toPath(), xml.replace("com.smart.excel.report.datasource.StaticDataSource",
				ReportEngineTest.TwoStudents.class.getName()).getBytes("UTF-8"));

		stdout = System.out;
		// Redirected before server.start() so output written while the web app starts is captured;
		// autoflush sends each println into the buffer at once.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		// Port 0 lets the operating system choose a free loopback port, which is read back once
		// the server has started.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		webapp = new WebAppContext(webRoot.getPath(), "/");
		// The annotation, Env and Plus configurations are included so the context processes
		// servlet annotations and the JNDI entries that the database report test reads.
		webapp.setConfigurations(new Configuration[] { new AnnotationConfiguration(), new WebInfConfiguration(),
				new WebXmlConfiguration(), new MetaInfConfiguration(), new FragmentConfiguration(), new EnvConfiguration(),
				new PlusConfiguration(), new JettyWebXmlConfiguration() });
		server.setHandler(webapp);
		server.start();
		// The address constructor creates a single connector, so index 0 is the one whose bound
		// port the tests must use.
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stopWebApp() throws Exception {
		// Restoring stdout first means anything printed during shutdown goes to the real console.
		System.setOut(stdout);
		server.stop();
	}

	/**
	 * The connection is not opened here; the request goes out on the first call that needs the
	 * reply, such as getContentType or getInputStream.
	 */
	private static HttpURLConnection get(String path) throws IOException {
		return (HttpURLConnection) new URL(base + path).openConnection();
	}

	private static Sheet sheet(HttpURLConnection connection) throws Exception {
		// Checking the content type first sends the request and fails early if the server returned
		// something other than an Excel reply, such as the HTML error page.
		assertEquals("application/vnd.ms-excel;charset=gb2312", connection.getContentType());
		InputStream in = connection.getInputStream();
		try {
			// jxl reads the whole workbook from the stream before returning the first sheet, so
			// the stream can be closed in finally even if parsing throws.
			return Workbook.getWorkbook(in).getSheet(0);
		} finally {
			in.close();
		}
	}

	private static String body(HttpURLConnection connection) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = connection.getInputStream();
		byte[] buf = new byte[1024];
		// read returns -1 at end of stream, which ends the loop.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		// Decoding as UTF-8 is enough here because the text the tests look for is ASCII, even
		// though the server declares gb2312.
		return out.toString("UTF-8");
	}

	@Test
	public void listReportIsAnAttachmentNamedByTheReport() throws Exception {
		HttpURLConnection connection = get("/report?report=studentList&arg1=5");
		Sheet sheet = sheet(connection);
		assertEquals("attachment; filename=\"studentList\";", connection.getHeaderField("Content-Disposition"));
		// jxl's getCell takes the column first and then the row, both counted from zero.
		assertEquals(8, sheet.getRows());
		assertEquals("王*4", sheet.getCell(1, 6).getContents());
	}

	@Test
	public void databaseReportReadsTheJndiDataSource() throws Exception {
		Sheet sheet = sheet(get("/report?report=orderReport&orders.month=2026-11"));
		assertEquals("Orders of 2026-11", sheet.getCell(0, 0).getContents());
		assertEquals("Dee", sheet.getCell(2, 2).getContents());
		assertEquals("Subtotal", sheet.getCell(2, 3).getContents());
		assertEquals("Total", sheet.getCell(0, 4).getContents());
	}

	@Test
	public void unknownReportGivesTheErrorPage() throws Exception {
		HttpURLConnection connection = get("/report?report=nosuch");
		assertEquals("text/html;charset=gb2312", connection.getContentType());
		String page = body(connection);
		assertTrue(page, page.startsWith("<HTML>") && page.contains("Unknown report name :nosuch"));
	}

	@Test
	public void reloadConfigRebuildsTheEngine() throws Exception {
		File config = new File(webRoot, "WEB-INF/classes/ReportConfig/ReportConfig.xml");
		String xml = new String(Files.readAllBytes(config.toPath()), "UTF-8");
		assertTrue(body(get("/report?report=copy")).contains("Unknown report name :copy"));
		Files.write(config.toPath(), xml.replace("<report name=\"studentCard\"", "<report name=\"copy\"").getBytes("UTF-8"));
		try {
			assertTrue(body(get("/report?report=copy")).contains("Unknown report name :copy"));
			Sheet sheet = sheet(get("/report?report=copy&arg1=2&user=web&reloadConfig=true"));
			assertEquals("web", sheet.getCell(1, 2).getContents());
		} finally {
			Files.write(config.toPath(), xml.getBytes("UTF-8"));
			sheet(get("/report?report=studentList&arg1=0&reloadConfig=true"));
		}
	}

	@Test
	public void dsImplStaticNamesTheStaticDataSource() throws Exception {
		try {
			Sheet sheet = sheet(get("/static-report?report=studentList&arg1=0"));
			assertEquals("fixed1", sheet.getCell(1, 2).getContents());
			assertEquals("fixed2", sheet.getCell(1, 3).getContents());
		} finally {
			// The servlets share one engine, which keeps the registered data source through a reload.
			ClassLoader app = webapp.getClassLoader();
			Class<?> engine = app.loadClass("com.smart.excel.report.ReportEngine");
			engine.getMethod("setDataSourceImplement", String.class, app.loadClass("com.smart.excel.report.datasource.IDataSource"))
					.invoke(engine.getMethod("getReportEngine", String.class).invoke(null, (Object) null), "static", null);
		}
	}

	@Test
	public void timerListenerRunsTheInstantTask() throws Exception {
		// Polls at most 50 times at 100 ms intervals, about five seconds in total, because the
		// timer task may run after server.start() returns.
		for (int i = 0; i < 50 && !printed.toString("UTF-8").contains("TEST..."); i++) {
			Thread.sleep(100);
		}
		assertTrue(printed.toString("UTF-8").contains("TEST..."));
	}
}
