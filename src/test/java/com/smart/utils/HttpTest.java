package com.smart.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Every job of the HTTP clients against a server on 127.0.0.1 that echoes what it got:
 * "METHOD URI|X-Test header|Content-Type|body".
 */
public class HttpTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;
	private String base;
	/**
	 * The Range header of each /file request, so a test can check the resumed request.
	 */
	private final List<String> ranges = new ArrayList<String>();

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port; base is built from it once the server starts.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				String path = ex.getRequestURI().getPath();
				ByteArrayOutputStream in = new ByteArrayOutputStream();
				copy(ex.getRequestBody(), in);
				// The echo text is built for every request, but only the default and /gzip
				// branches send it.
				byte[] body = (ex.getRequestMethod() + " " + ex.getRequestURI() + "|" + ex.getRequestHeaders().getFirst("X-Test")
						+ "|" + ex.getRequestHeaders().getFirst("Content-Type") + "|" + in.toString("UTF-8")).getBytes("UTF-8");
				// Two cookies on every response, so the tests can check how the clients join them.
				ex.getResponseHeaders().add("Set-Cookie", "a=1; Path=/");
				ex.getResponseHeaders().add("Set-Cookie", "b=2; Path=/");
				if (path.equals("/redirect")) {
					ex.getResponseHeaders().add("Location", "/elsewhere");
					// A length of -1 sends no body.
					ex.sendResponseHeaders(302, -1);
				} else if (path.equals("/zh")) {
					byte[] zh = "中文".getBytes("UTF-8");
					ex.sendResponseHeaders(200, zh.length);
					ex.getResponseBody().write(zh);
				} else if (path.equals("/gzip")) {
					ByteArrayOutputStream zipped = new ByteArrayOutputStream();
					GZIPOutputStream gz = new GZIPOutputStream(zipped);
					gz.write(body);
					gz.close();
					ex.getResponseHeaders().add("Content-Encoding", "gzip");
					ex.sendResponseHeaders(200, zipped.size());
					ex.getResponseBody().write(zipped.toByteArray());
				} else if (path.equals("/file")) {
					// Promises ten bytes but sends five, then serves the rest of a Range request.
					String range = ex.getRequestHeaders().getFirst("Range");
					ranges.add(range);
					// The first, full request announces 10 bytes, sends 5 and then throws, cutting
					// the response short so the client has to resume.
					if ("bytes=0-".equals(range)) {
						ex.sendResponseHeaders(200, 10);
						ex.getResponseBody().write("01234".getBytes());
						ex.getResponseBody().flush();
						throw new java.io.IOException("cut short");
					}
					// The resume request gets 206 with the remaining five bytes.
					ex.sendResponseHeaders(206, 5);
					ex.getResponseBody().write("56789".getBytes());
				} else {
					// /missing answers 404 with the echo; any other path answers 200.
					ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
					ex.getResponseBody().write(body);
				}
				ex.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buf = new byte[1024];
		// Stops at end of stream, when read returns -1.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/**
	 * Every client sends the header X-Test: h and posts f=中.
	 */
	private HttpClient client() {
		HttpClient client = new HttpClient();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("X-Test", "h");
		client.setHeaders(headers);
		Map<String, String> params = new HashMap<String, String>();
		params.put("f", "中");
		client.setPostparams(params);
		return client;
	}

	@Test
	public void httpClientGetPostAndRedirect() throws Exception {
		HttpClient client = client();
		// A GET carries no body and no Content-Type, so both fields echo as "null" and empty;
		// cookies are joined as name=value pairs with ";" and without their Path.
		assertEquals("GET /x?q=1|h|null|", client.doGet(base + "/x?q=1", "UTF-8"));
		assertEquals(Integer.valueOf(200), client.getResponseStatus());
		assertEquals("a=1;b=2", client.getCookies());
		assertEquals(2, client.getCookieList().size());

		// 中 is form-encoded as its three UTF-8 bytes, %E4%B8%AD.
		assertEquals("POST /p|h|application/x-www-form-urlencoded; charset=UTF-8|f=%E4%B8%AD", client.doPost(base + "/p", "UTF-8"));
		client.doPost(base + "/redirect", "UTF-8");
		// The redirect is not followed: the status stays 302 and the Location header is kept.
		assertEquals(Integer.valueOf(302), client.getResponseStatus());
		assertEquals("/elsewhere", client.getRedirectLocation());
	}

	@Test(timeout = 30000)
	public void httpClientGetsTimeOutOnASilentServer() throws Exception {
		// The socket accepts connections into its backlog but never answers, so a 200 ms read
		// timeout ends in SocketTimeoutException.
		ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		try {
			HttpClient client = client();
			client.setRead_timeout(200);
			try {
				client.doGetBytes("http://127.0.0.1:" + silent.getLocalPort() + "/b", "UTF-8");
				fail();
			} catch (SocketTimeoutException expected) {
			}
			// With hostname and port set, the client connects there as a proxy, so the request for
			// target.test also hits the silent socket.
			client.setHostname("127.0.0.1");
			client.setPort(silent.getLocalPort());
			try {
				client.doGet("http://target.test/x", "UTF-8");
				fail();
			} catch (SocketTimeoutException expected) {
			}
		} finally {
			silent.close();
		}
	}

	@Test
	public void httpClientGzipAndBytes() throws Exception {
		HttpClient client = client();
		assertTrue(client.doPostGzipStr(base + "/gzip", "UTF-8").startsWith("POST /gzip|h|"));
		assertEquals("a=1;b=2", client.getCookies());
		// Clears the stored location so the next assertion sees only the value from the gzip POST.
		client.setRedirectLocation(null);
		client.doPostGzipStr(base + "/redirect", "UTF-8");
		assertEquals(Integer.valueOf(302), client.getResponseStatus());
		assertEquals("/elsewhere", client.getRedirectLocation());
		// A body without Content-Encoding: gzip still decodes as plain UTF-8.
		assertEquals("中文", client.doPostGzipStr(base + "/zh", "UTF-8"));
		assertEquals("中文", client.doGetGzipStr(base + "/zh", "UTF-8"));
		assertEquals("GET /gzip|h|null|", client.doGetGzipStr(base + "/gzip", "UTF-8"));
		assertArrayEquals("GET /b|h|null|".getBytes(), client.doGetBytes(base + "/b", "UTF-8"));
	}

	@Test
	public void httpClientFilesAndStreams() throws Exception {
		HttpClient client = client();
		File out = new File(tmp.getRoot(), "down.txt");
		client.setFileLocation(out.getPath());
		// _downLoadFile fetches with GET and downLoadFile with POST of the params; both write the
		// body to fileLocation.
		client._downLoadFile(base + "/d");
		assertEquals("GET /d|h|null|", read(out));
		client.downLoadFile(base + "/d");
		assertEquals("POST /d|h|application/x-www-form-urlencoded; charset=UTF-8|f=%E4%B8%AD", read(out));

		// The file at fileLocation goes as the multipart part "upload" under its own name, with
		// each param as its own part.
		String up = client.upLoadFile(base + "/u", "UTF-8");
		assertTrue(up, up.contains("name=\"upload\"; filename=\"down.txt\"") && up.contains("f=%E4%B8%AD")
				&& up.contains("name=\"f\"") && up.contains("中"));
		// The filename header names the part for a stream upload.
		client.getHeaders().put("filename", "n.bin");
		up = client.upLoadFile(base + "/u", new ByteArrayInputStream("raw".getBytes()), "UTF-8");
		assertTrue(up, up.contains("name=\"file_contents\"; filename=\"n.bin\"") && up.contains("raw"));

		client.setWriterStr("text body");
		// The string form here reaches the server without X-Test and with binary/octet-stream.
		assertEquals("POST /w|null|binary/octet-stream|text body", client.doWrite(base + "/w", "UTF-8"));
		client.getHeaders().put("Content-Type", "text/plain");
		// Now that the headers carry a Content-Type, the stream form sends it along with X-Test.
		assertEquals("POST /w|h|text/plain|streamed", client.doWrite(base + "/w", new ByteArrayInputStream("streamed".getBytes()), "UTF-8"));
	}

	@Test
	public void httpClientThroughProxy() throws Exception {
		HttpClient client = client();
		client.setHostname("127.0.0.1");
		client.setPort(server.getAddress().getPort());
		// Through a proxy the request line carries the absolute URI, which getTargethost then
		// reports.
		assertEquals("GET http://target.test/x|h|null|", client.doGet("http://target.test/x", "UTF-8"));
		assertEquals("http://target.test/x", client.getTargethost());
	}

	@Test
	public void httpUtilsGetPostAndCookies() throws Exception {
		HttpUtils utils = new HttpUtils();
		utils.getRequestHeaderMap().put("X-Test", "u");
		// doGet appends the platform line separator to each line it reads.
		String sep = System.getProperty("line.separator");
		// The query string is encoded in UTF-8, with the space as %20.
		assertEquals("GET /g?a=%E4%B8%AD%20b|u|null|" + sep, utils.doGet(base + "/g", "a=中 b", null, "UTF-8", true));
		assertEquals("a=1;b=2", utils.getCookies());
		Map<String, String> params = new HashMap<String, String>();
		params.put("f", "中");
		assertEquals("POST /p|u|application/x-www-form-urlencoded|f=%E4%B8%AD", utils.doPost(base + "/p", params, "c=3", "UTF-8", false));
		// A 404 yields "" instead of the echoed body.
		assertEquals("", utils.doGet(base + "/missing", null, null, "UTF-8", false));
		// The redirect is not followed: the body is empty and the Location header is available
		// from getLocation.
		assertEquals("", utils.doPost(base + "/redirect", params, null, "UTF-8", false));
		assertEquals("/elsewhere", utils.getLocation());
	}

	@Test
	public void httpUtilsImageSavedUnderWebRoot() throws Exception {
		// Builds a web/WEB-INF/classes and web/images layout; getImage, loaded from that classes
		// folder, saves its file into web/images.
		File classes = tmp.newFolder("web", "WEB-INF", "classes");
		File images = tmp.newFolder("web", "images");
		List<URL> urls = new ArrayList<URL>();
		urls.add(classes.toURI().toURL());
		for (String entry : System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")).split(File.pathSeparator)) {
			urls.add(new File(entry).toURI().toURL());
		}
		// The parent is null, so HttpUtils and its dependencies are loaded afresh, with the
		// classes folder first.
		ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), null);
		ClassLoader before = Thread.currentThread().getContextClassLoader();
		// The context loader is switched for the call and restored in the finally block.
		Thread.currentThread().setContextClassLoader(loader);
		String saved;
		try {
			Class<?> type = loader.loadClass(HttpUtils.class.getName());
			saved = (String) type.getMethod("getImage", String.class, String.class).invoke(type.newInstance(), base + "/img", "k=v");
		} finally {
			Thread.currentThread().setContextClassLoader(before);
		}
		File image = new File(saved);
		assertEquals(images.getCanonicalFile(), image.getParentFile().getCanonicalFile());
		// The name starts with hu_image_, today's date from DateUtils and "$".
		assertTrue(image.getName().startsWith("hu_image_" + DateUtils.getDate() + "$"));
		assertEquals("GET /img|null|null|", read(image));
		assertTrue("the web app ships its images folder", new File("src/main/webapp/images").isDirectory());
	}

	@Test
	public void fileLoadResumesWithRange() throws Exception {
		// The first response breaks after five bytes; getURLResource resumes with Range bytes=5-
		// and saves all ten bytes under user.dir/examplecorp.
		String saved = FileLoad.getURLResource(base + "/file");
		File file = new File(saved);
		try {
			assertEquals(new File(System.getProperty("user.dir"), "examplecorp").getCanonicalFile(), file.getParentFile().getCanonicalFile());
			assertEquals("0123456789", read(file));
			assertEquals("bytes=5-", ranges.get(ranges.size() - 1));
		} finally {
			file.delete();
			file.getParentFile().delete();
		}
		// Opening and then closing the socket gives a port with no listener, so the connection is
		// refused and surfaces as IOException.
		ServerSocket closed = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		closed.close();
		try {
			FileLoad.getURLResource("http://127.0.0.1:" + closed.getLocalPort() + "/file");
			fail();
		} catch (IOException expected) {
		} finally {
			// Removes the folder in case the failed call created it.
			new File(System.getProperty("user.dir"), "examplecorp").delete();
		}
	}
}
