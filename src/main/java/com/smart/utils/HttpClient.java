/*
 * Wraps Apache HttpClient to send GET, form POST, raw-stream POST and multipart upload requests,
 * returning the response as text, as bytes or as a file on disk. A caller configures an instance
 * through its setters (headers, form parameters, optional proxy host, port and scheme, timeouts,
 * file path, body string) and then calls one request method. Each call builds its own client and,
 * for most methods, its own cookie store, runs one request, and releases the response and client
 * in finally blocks. Methods that use a cookie store write results back into instance fields: the
 * cookie list and a joined cookie string, and in some methods also the status code and the first
 * Location header of a 302. Those fields describe the most recent call that set them, and every
 * thread using one instance shares them. A static retry handler, shared by all instances, decides
 * which failed requests are sent again.
 */
package com.smart.utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.ProtocolException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.RedirectStrategy;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

public class HttpClient {
	private static Logger log = Logger.getLogger(HttpClient.class);
	/**
	 * Request headers copied onto GET and form or stream POST requests with setHeader, so each key
	 * yields one header that replaces any same-named header already on the request. Neither
	 * upLoadFile method nor doWrite(url, charset) sends this map. The stream upload only reads its
	 * "filename" key, as the file name of its part.
	 */
	private Map<String, String> headers = new HashMap<String, String>();
	/**
	 * Form fields: the form-POST methods send them as a UTF-8 url-encoded body, and the upload
	 * methods send them as extra multipart text parts. A null or empty map leaves a form POST with
	 * no body at all. Because the map is a HashMap, fields go out in hash order, not insertion
	 * order.
	 */
	private Map<String, String> postparams = new HashMap<String, String>();
	/**
	 * Joined cookie string, rebuilt after each cookie-store call. For example, cookies a=1 and b=2
	 * become "a=1;b=2" with no space. It is the empty string when the store held no cookies and
	 * null before the first such call; the setter is private, so only request methods write it.
	 */
	private String cookies = null;
	/**
	 * Proxy host. If it is null or blank after trim, requests go out directly; any other value
	 * routes them through a proxy built from this host, port and scheme.
	 */
	private String hostname;
	/**
	 * Filled with the request URL by assignmentTargethost when a proxied call finds it null or
	 * blank; a value set earlier is kept.
	 */
	private String targethost;
	private  Integer targetport=80;   
	/**
	 * Proxy port. It is unboxed into the proxy HttpHost, so it must be set whenever hostname is
	 * non-blank.
	 */
	private Integer port;
	/**
	 * Scheme of the proxy connection, passed to HttpHost; defaults to plain "http".
	 */
	private String scheme = "http";
	/**
	 * Body text for doWrite(url, charset), turned into bytes with the platform default charset. It
	 * must be non-null before that call.
	 */
	private String writerStr;
	/**
	 * Local path: both download methods write the response body here, and upLoadFile(url, charset)
	 * sends this file as its "upload" part.
	 */
	private String fileLocation;
	/**
	 * Cookie list from the store of the most recent cookie-collecting call. Each call creates a
	 * fresh store, so this holds only cookies received during that one call and is not sent again
	 * automatically.
	 */
	private List<Cookie> cookieList;
	/**
	 * First Location header of the last 302 seen by doPostGzipStr, doPost or doGet. Other statuses
	 * leave it untouched, so a value from an earlier call can remain.
	 */
	private String redirectLocation;
	/**
	 * Status code of the last response read by doPostGzipStr, doPost, doGet or doGetBytes; it
	 * stays 0 until one of those runs.
	 */
	private Integer responseStatus = 0;
	
	public Integer getResponseStatus() {
		return responseStatus;
	}

	public void setResponseStatus(Integer responseStatus) {
		this.responseStatus = responseStatus;
	}

	public String getRedirectLocation() {
		return redirectLocation;
	}
	
	public void setRedirectLocation(String redirectLocation) {
		this.redirectLocation = redirectLocation;
	}

	public List<Cookie> getCookieList() {
		return cookieList;
	}

	public void setCookieList(List<Cookie> cookieList) {
		this.cookieList = cookieList;
	}

	public String getFileLocation() {
		return fileLocation;
	}

	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public String getWriterStr() {
		return writerStr;
	}

	public void setWriterStr(String writerStr) {
		this.writerStr = writerStr;
	}
	public int getConnect_timeout() {
		return connect_timeout;
	}

	public void setConnect_timeout(int connect_timeout) {
		this.connect_timeout = connect_timeout;
	}
	
	
	public Integer getTargetport() {
		return targetport;
	}

	public void setTargetport(Integer targetport) {
		this.targetport = targetport;
	}

	public String getTargethost() {
		return targethost;
	}

	public void setTargethost(String targethost) {
		this.targethost = targethost;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public String getCookies() {
		return cookies;
	}

	private void setCookies(String cookies) {
		this.cookies = cookies;
	}

	public Map<String, String> getPostparams() {
		return postparams;
	}

	public void setPostparams(Map<String, String> postparams) {
		this.postparams = postparams;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}


	public static final int MAX_TOTAL_CONNECTIONS = 800;
	public static final int WAIT_TIMEOUT = 8000;
	public static final int MAX_ROUTE_CONNECTIONS = 400;
	/**
	 * Connect timeout in milliseconds, used both for opening the socket and for waiting to lease a
	 * pooled connection; defaults to WAIT_TIMEOUT, 8000 ms.
	 */
	public int connect_timeout = WAIT_TIMEOUT;
	/**
	 * Socket (read) timeout in milliseconds, the longest wait for data once connected; also
	 * defaults to 8000 ms.
	 */
	public int read_timeout   = WAIT_TIMEOUT;

	/**
	 * Built once in the static block and shared by every instance. Only clients made through
	 * HttpClients.custom() get it; the upload and doWrite methods use createDefault and keep the
	 * library's own retry behavior.
	 */
	private static HttpRequestRetryHandler retryHandler = null;
	static {
		retryHandler = new HttpRequestRetryHandler() {
			@Override
			public boolean retryRequest(IOException exception,
					int executionCount, HttpContext context) {
				log.info("尝试连接次数：-------：" + executionCount);
				// executionCount is the number of executions already made, so with this limit a
				// request runs at most three times. After the first or second failure the checks
				// below may allow a retry; after the third failure it stops.
				if (executionCount >= 3) {// 如果连接次数超过了最大值则停止重试
					return false;
				}
				// This check comes before the idempotency test, so a server that closes without
				// answering causes a retry even for a POST.
				if (exception instanceof NoHttpResponseException) {// 如果服务器崩溃重试
					return true;
				}
				if (exception instanceof SSLHandshakeException) {// 不要重试SSL握手异常
					return false;
				}
				// The library stores the current request under "http.request". A request type that
				// can carry a body, as every POST here is even without a form entity, counts as
				// not idempotent, so other IOExceptions end a POST, while a GET is retried.
				HttpRequest request = (HttpRequest) context
						.getAttribute("http.request");
				boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
				if (idempotent) {// 如果请求被认为是幂等的，那么就重试
					return true;
				}
				return false;
			}
		};

	}

	/**
	 * Sends a form POST with redirects disabled, records the status, the 302 Location and the
	 * cookies, and returns the body as text. For bodies with a Content-Encoding of "gzip", the
	 * text is decompressed first. ecode is the charset for the normal read path; a null result is
	 * possible only if reading never completes.
	 */
	public String doPostGzipStr(String url, String ecode)
			throws ClientProtocolException, IOException {
		log.info("start!");
		CloseableHttpResponse response = null;
		RequestConfig defaultRequestConfig;
		BasicCookieStore cookieStore = new BasicCookieStore();
		HttpClientBuilder builder = HttpClients.custom();
		// 不自动跟随重定向
		builder.setRedirectStrategy(new RedirectStrategy() {

			@Override
			public HttpUriRequest getRedirect(HttpRequest request,
					HttpResponse response, HttpContext context)
					throws ProtocolException {
				return null;
			}

			@Override
			public boolean isRedirected(HttpRequest request,
					HttpResponse response, HttpContext context)
					throws ProtocolException {
				return false;
			}
		});
		CloseableHttpClient httpclient = builder.setDefaultCookieStore(
				cookieStore).setRetryHandler(retryHandler).build();
		HttpPost httppost = new HttpPost(url);
		RequestConfig config;
		HttpClientContext httpContext = HttpClientContext.create();
		String s = null;
		try {
			Map<String, String> heads = getHeaders();
			if (heads != null && heads.size() > 0) {
				for (String key : heads.keySet()) {
					httppost.setHeader(key, heads.get(key));
				}
			}
			Map<String, String> params = getPostparams();
			// The form entity is attached only for a non-empty map and is always UTF-8, whatever
			// ecode says.
			if (params != null && params.size() != 0) {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				for (String key : params.keySet()) {
					nvps.add(new BasicNameValuePair(key, params.get(key)));
				}
				httppost.setEntity(new UrlEncodedFormEntity(nvps, Consts.UTF_8));
			}
			// The same timeout set is built in every request method: the read timeout becomes the
			// socket timeout, and the connect timeout serves both connecting and leasing a
			// connection.
			defaultRequestConfig = RequestConfig.custom()
					.setSocketTimeout(getRead_timeout())
					.setConnectTimeout(getConnect_timeout())
					.setConnectionRequestTimeout(getConnect_timeout()).build();
			// Null or whitespace-only hostname means a direct request; any other value goes
			// through the proxy branch.
			if (getHostname() == null || "".equals(getHostname().trim())) {
				log.info("executing request to "
						+ httppost.getRequestLine());
				httppost.setConfig(defaultRequestConfig);
				response = httpclient.execute(httppost, httpContext);
			}
			else {
				// The proxy branch copies the default config, so the same timeouts apply, and adds
				// only the proxy route. The target URL itself is unchanged.
				assignmentTargethost(url);
				log.info("executing request to "
						+ httppost.getRequestLine() + " via " + getHostname()
						+ ":" + getPort());
				HttpHost proxy = new HttpHost(getHostname(), getPort(),
						getScheme());
				config = RequestConfig.copy(defaultRequestConfig)
						.setProxy(proxy).build();
				httppost.setConfig(config);
				response = httpclient.execute(httppost, httpContext);
			}
			int status = response.getStatusLine().getStatusCode();
			setResponseStatus(status);
			log.info("statue:" + status);
			// Only 302 is checked; 301, 303 and 307 leave redirectLocation as it was. If there are
			// several Location headers, only the first is kept.
			if (status == HttpStatus.SC_MOVED_TEMPORARILY) {
				Header[] hs = response.getHeaders("Location");
				if (hs.length > 0) {
					String str = hs[0].getValue();
					log.info(str);
					setRedirectLocation(str);
				} else {
					log.info("Location: 空");
				}
			}
			String html = null;
			InputStream in = null;
			HttpEntity httpEntity = null;
			try {
				httpEntity = response.getEntity();
				Header header = httpEntity.getContentEncoding();
				// getContentLength is -1 when the length is unknown, so chunked or unsized bodies
				// also take this first branch. Only a declared length of at least 2147483647 bytes
				// goes to the stream helpers: a length of -1 uses EntityUtils, while 3000000000
				// uses unZip or readInStreamToString.
				if (httpEntity.getContentLength() < Integer.MAX_VALUE) { // 长度小于2G
					// The test is an exact, case-sensitive match on the header value, so a value
					// such as "GZIP" or "gzip, deflate" is read without decompression.
					if (header != null && "gzip".equals(header.getValue())){ //如果有gzip压缩
						html = EntityUtils.toString(new GzipDecompressingEntity(httpEntity), ecode);
					} else {
						html = EntityUtils.toString(httpEntity, ecode);
					}
				} else {
					in = httpEntity.getContent();
					// The stream branch decodes with the charset from the response Content-Type,
					// or the default for that content type, not with ecode.
					if (header != null && "gzip".equals(header.getValue())) {
						html = unZip(in, ContentType.getOrDefault(httpEntity).getCharset().toString());
					} else {
						html = readInStreamToString(in, ContentType.getOrDefault(httpEntity).getCharset().toString());
					}
				}
				s = html;
			} finally {
				// This finally runs whether or not reading the body threw, so the stream is closed
				// and the cookie fields are refreshed even when decoding fails.
				if (in != null) {
					in.close();
				}
				// Drains and closes the entity content so the connection can be released; by this
				// point an entity already read to a string has nothing left to drain.
				EntityUtils.consume(httpEntity);
				Header[] headers = response.getAllHeaders();
				Header[] httpOnlyHeaders = response.getHeaders("HttpOnly");
				if (headers != null) {
					for (Header header : httpOnlyHeaders) {
						log.info(header.getName() + "*  " + header.getValue());
					}
				}
				// The cookies come from this call's own store, so they are what the server set
				// during this single request and any retries.
				List<Cookie> cookies = cookieStore.getCookies();
				setCookieList(cookies);
				StringBuffer buf = new StringBuffer();
				if (!cookies.isEmpty()) {
					for (int i = 0; i < cookies.size(); i++) {
						// A separator is added after every cookie except the last. For three
						// cookies a, b and c this gives "a=1;b=2;c=3"; for one cookie it gives
						// just "a=1".
						if (i != cookies.size() - 1) {
							buf.append(cookies.get(i).getName() + "="
									+ cookies.get(i).getValue() + ";");
						} else {
							buf.append(cookies.get(i).getName() + "="
									+ cookies.get(i).getValue());
						}
					}
				} else {
					log.info("None");
				}
				// Stored even when the list is empty, so the field becomes "" rather than keeping
				// an earlier call's cookies.
				setCookies(buf.toString());
				log.info("cookies:" + buf.toString());
				buf.setLength(0);
			}

		} finally {
			// abort cancels the request and shuts its connection before the response and client
			// are closed. Because this client was built for this call only, closing it also
			// releases its connection pool.
			httppost.abort();
			if (response != null) {
				response.close();
			}
			httpclient.close();
			log.info("end!");
		}
		return s;
	}

	/**
	 * GET counterpart of doPostGzipStr with the same body decoding, proxy choice and cookie
	 * recording. It keeps the client's default redirect handling and records neither the status
	 * nor a Location.
	 */
	public String doGetGzipStr(String url, String ecode)
			throws ClientProtocolException, IOException {
		log.info("start!");
		CloseableHttpResponse response = null;
		RequestConfig defaultRequestConfig;
		BasicCookieStore cookieStore = new BasicCookieStore();
		HttpClientBuilder builder = HttpClients.custom();
		
		CloseableHttpClient httpclient = builder.setDefaultCookieStore(
				cookieStore).setRetryHandler(retryHandler).build();
		
		HttpGet httpget = new HttpGet(url);
		RequestConfig config;
		String s = null;
		try {
			Map<String, String> heads = getHeaders();
			if (heads != null && heads.size() > 0) {
				for (String key : heads.keySet()) {
					httpget.setHeader(key, heads.get(key));
				}
			}
			defaultRequestConfig = RequestConfig.custom()
					.setSocketTimeout(getRead_timeout())
					.setConnectTimeout(getConnect_timeout())
					.setConnectionRequestTimeout(getConnect_timeout()).build();
			if (getHostname() == null || "".equals(getHostname().trim())) {
				log.info("executing request to " + httpget.getRequestLine());
				httpget.setConfig(defaultRequestConfig);
				response = httpclient.execute(httpget);
			} else {
				assignmentTargethost(url);
				log.info("executing request to "
						+ httpget.getRequestLine() + " via " + getHostname()
						+ ":" + getPort());
				HttpHost proxy = new HttpHost(getHostname(), getPort(),
						getScheme());
				config = RequestConfig.copy(defaultRequestConfig)
						.setProxy(proxy).build();
				httpget.setConfig(config);
				response = httpclient.execute(httpget);
			}

			String html = null;
			InputStream in = null;
			HttpEntity httpEntity = null;
			try {
				httpEntity = response.getEntity();
				Header header = httpEntity.getContentEncoding();
				// Same length split as in doPostGzipStr: unknown length (-1) or any declared
				// length below 2147483647 reads through EntityUtils with ecode.
				if (httpEntity.getContentLength() < Integer.MAX_VALUE) {
					if (header != null && "gzip".equals(header.getValue())){
						html = EntityUtils.toString(new GzipDecompressingEntity(httpEntity), ecode);
					} else {
						html = EntityUtils.toString(httpEntity, ecode);
					}
				} else {
					in = httpEntity.getContent();
					// Streamed branch: gzip bodies are unzipped in memory, others are read line by
					// line, both using the charset derived from the Content-Type header.
					if (header != null && "gzip".equals(header.getValue())) {
						html = unZip(in, ContentType.getOrDefault(httpEntity).getCharset().toString());
					} else {
						html = readInStreamToString(in, ContentType.getOrDefault(httpEntity).getCharset().toString());
					}
				}
				s = html;
			} finally {
				if (in != null) {
					in.close();
				}
				EntityUtils.consume(httpEntity);
				Header[] headers = response.getAllHeaders();
				Header[] httpOnlyHeaders = response.getHeaders("HttpOnly");
				if (headers != null) {
					for (Header header : httpOnlyHeaders) {
						log.info(header.getName() + "*  " + header.getValue());
					}
				}
				// Cookies from this GET's fresh store replace whatever an earlier call left in
				// cookieList and cookies.
				List<Cookie> cookies = cookieStore.getCookies();
				setCookieList(cookies);
				StringBuffer buf = new StringBuffer();
				if (!cookies.isEmpty()) {
					for (int i = 0; i < cookies.size(); i++) {
						if (i != cookies.size() - 1) {
							buf.append(cookies.get(i).getName() + "="
									+ cookies.get(i).getValue() + ";");
						} else {
							buf.append(cookies.get(i).getName() + "="
									+ cookies.get(i).getValue());
						}
					}
				} else {
					log.info("None");
				}
				setCookies(buf.toString());
				log.info("cookies:" + buf.toString());
				buf.setLength(0);
			}

		} finally {
			// Cleanup order matches the POST variant: abort, then close the response, then close
			// the one-off client.
			httpget.abort();
			if (response != null) {
				response.close();
			}
			httpclient.close();
			log.info("end!");
		}
		return s;
	}
	
	/**
	 * Inflates the whole gzip stream into memory in 1024-byte reads and decodes only once at the
	 * end, so a multibyte character split across two reads is still decoded whole. Closing the
	 * GZIPInputStream also closes the stream passed in.
	 */
	private String unZip(InputStream in, String charSet) throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GZIPInputStream gis = null; 
		try {
			gis = new GZIPInputStream(in);
			byte[] buffer = new byte[1024];
			int len = 0;
			while((len = gis.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			return new String(baos.toByteArray(), charSet);
		} finally {
			if (gis != null) {
				gis.close();
			}
			if (baos != null) {
				baos.close();
			}
		}

	}
	
	/**
	 * Reads text line by line and appends "\n" after each line, so line endings are normalized and
	 * a final newline is always added. For example, "a\r\nb" becomes "a\nb\n" and an empty stream
	 * becomes "". Closing the reader closes the caller's stream.
	 */
	private String readInStreamToString(InputStream in, String charSet) throws IOException{
		StringBuilder str = new StringBuilder();
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in, charSet));
		String line;
		while((line = bufferedReader.readLine()) != null) {
			str.append(line);
			str.append("\n");
		}
		if (bufferedReader != null) {
			bufferedReader.close();
		}
		String ss = str.toString();
		str.setLength(0);
		return ss;
	}
	
	/**
	 * GET download: streams the response body into the file at fileLocation, with optional proxy
	 * and the shared retry handler, and records cookies. The HTTP status is not checked, so an
	 * error page is written to the file as well.
	 */
	public void _downLoadFile(String url)
			throws ClientProtocolException, IOException {
		log.info("start!");
		FileOutputStream output = null;
		CloseableHttpResponse response = null;
		RequestConfig defaultRequestConfig;
		BasicCookieStore cookieStore = new BasicCookieStore();
		HttpClientBuilder builder = HttpClients.custom();

		CloseableHttpClient httpclient = builder.setDefaultCookieStore(
				cookieStore).setRetryHandler(retryHandler).build();
		HttpGet httpget = new HttpGet(url);
		RequestConfig config;
		try {
			Map<String, String> heads = getHeaders();
			if (heads != null && heads.size() > 0) {
				for (String s : heads.keySet()) {
					httpget.setHeader(s, heads.get(s));
				}
			}
			defaultRequestConfig = RequestConfig.custom()
					.setSocketTimeout(getRead_timeout())
					.setConnectTimeout(getConnect_timeout())
					.setConnectionRequestTimeout(getConnect_timeout()).build();
			if (getHostname() == null || "".equals(getHostname().trim())) {
				log.info("executing request to " + httpget.getRequestLine());
				httpget.setConfig(defaultRequestConfig);
				response = httpclient.execute(httpget);
			} else {
				assignmentTargethost(url);
				log.info("executing request to " + httpget.getRequestLine()
						+ " via " + getHostname() + ":" + getPort());
				HttpHost proxy = new HttpHost(getHostname(), getPort(),
						getScheme());
				config = RequestConfig.copy(defaultRequestConfig)
						.setProxy(proxy).build();
				httpget.setConfig(config);
				response = httpclient.execute(httpget);
			}
			HttpEntity entity = null;
			try {
				entity = response.getEntity();
				InputStream is = entity.getContent();
				// fileLocation must be set before the call, because new File(null) throws.
				File storeFile = new File(this.getFileLocation());
				// createNewFile only fills a gap: the FileOutputStream below truncates an existing
				// file, so each download replaces the file's content rather than appending.
				if (!storeFile.exists()) {
					storeFile.createNewFile();
				}
				output = new FileOutputStream(storeFile);
				byte[] buffer = new byte[1024];
				int bytesRead = 0;
				// Copies 1024 bytes at a time, so a large body never has to fit in memory.
				while ((bytesRead = is.read(buffer)) != -1) {
					output.write(buffer, 0, bytesRead);
				}
			} finally {
				// 关闭低层流。
				EntityUtils.consume(entity);
				// Runs after the copy succeeds or fails, so the cookie fields always reflect this
				// download's store.
				Header[] headers = response.getAllHeaders();
				Header[] httpOnlyHeaders = response.getHeaders("HttpOnly");
				if (headers != null) {
					for (Header header : httpOnlyHeaders) {
						log.info(header.getName() + "*  " + header.getValue());
					}
				}
				List<Cookie> cookies = cookieStore.getCookies();
				setCookieList(cookies);
				StringBuffer buf = new StringBuffer();
				if (!cookies.isEmpty()) {
					for (int i = 0; i < cookies.size(); i++) {
						if (i != cookies.size() - 1) {
							buf.append(cookies.get(i).getName() + "="
									+ cookies.get(i).getValue() + ";");
						} else {
							buf.append(cookies.get(i).getName() + "="
									+ cookies.get(i).getValue());
						}
					}
				} else {
					log.info("None");
				}
				setCookies(buf.toString());
				log.info("cookies:" + buf.toString());
				buf.setLength(0);
			}
		} finally {
			// The file stream is flushed and closed in the outer finally, after abort, so it is
			// released even when executing the request threw before any byte was written.
			httpget.abort();
			if (output != null) {
				output.flush();
				output.close();
			}
			if (response != null) {
				response.close();
			}
			httpclient.close();
			log.info("end!");
		}
	}

	/**
	 * POST variant of the download: sends postparams as a UTF-8 form body and headers as set, then
	 * writes the response body to fileLocation the same way as _downLoadFile.
	 */
	public void downLoadFile(String url) throws ClientProtocolException,
			IOException {
		log.info("start!");
		FileOutputStream output = null;
		CloseableHttpResponse response = null;
		RequestConfig defaultRequestConfig;
		BasicCookieStore cookieStore = new BasicCookieStore();
		HttpClientBuilder builder = HttpClients.custom();

		CloseableHttpClient httpclient = builder.setDefaultCookieStore(
				cookieStore).setRetryHandler(retryHandler).build();
		HttpPost httppost = new HttpPost(url);
		RequestConfig config;
		try {
			Map<String, String> heads = getHeaders();
			if (heads != null && heads.size() > 0) {
				for (String s : heads.keySet()) {
					httppost.setHeader(s, heads.get(s));
				}
			}
			Map<String, String> params = getPostparams();
			// An empty or null map sends the POST without a form body.
			if (params != null && params.size() != 0) {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				for (String s : params.keySet()) {
					nvps.add(new BasicNameValuePair(s, params.get(s)));
				}
				httppost.setEntity(new UrlEncodedFormEntity(nvps, Consts.UTF_8));
			}
			defaultRequestConfig = RequestConfig.custom()
					.setSocketTimeout(getRead_timeout())
					.setConnectTimeout(getConnect_timeout())
					.setConnectionRequestTimeout(getConnect_timeout()).build();
			if (getHostname() == null || "".equals(getHostname().trim())) {
				log.info("executing request to " + httppost.getRequestLine());
				httppost.setConfig(defaultRequestConfig);
				response = httpclient.execute(httppost);
			} else {
				assignmentTargethost(url);
				log.info("executing request to " + httppost.getRequestLine()
						+ " via " + getHostname() + ":" + getPort());
				HttpHost proxy = new HttpHost(getHostname(), getPort(),
						getScheme());
				config = RequestConfig.copy(defaultRequestConfig)
						.setProxy(proxy).build();
				httppost.setConfig(config);
				response = httpclient.execute(httppost);
			}
			HttpEntity entity = null;
			try {
				entity = response.getEntity();
				InputStream is = entity.getContent();
				// The same file handling as the GET download: create the file if absent, then
				// truncate and overwrite it.
				File storeFile = new File(this.getFileLocation());
				if (!storeFile.exists()) {
					storeFile.createNewFile();
				}
				output = new FileOutputStream(storeFile);
				byte[] buffer = new byte[1024];
				int bytesRead = 0;
				while ((bytesRead = is.read(buffer)) != -1) {
					output.write(buffer, 0, bytesRead);
				}
			} finally {
				// 关闭低层流。
				EntityUtils.consume(entity);
				Header[] headers = response.getAllHeaders();
				Header[] httpOnlyHeaders = response.getHeaders("HttpOnly");
				if (headers != null) {
					for (Header header : httpOnlyHeaders) {
						log.info(header.getName() + "*  " + header.getValue());
					}
				}
				List<Cookie> cookies = cookieStore.getCookies();
				setCookieList(cookies);
				StringBuffer buf = new StringBuffer();
				if (!cookies.isEmpty()) {
					for (int i = 0; i < cookies.size(); i++) {
						if (i != cookies.size() - 1) {
							buf.append(cookies.get(i).getName() + "="
									+ cookies.get(i).getValue() + ";");
						} else {
							buf.append(cookies.get(i).getName() + "="
									+ cookies.get(i).getValue());
						}
					}
				} else {
					log.info("None");
				}
				setCookies(buf.toString());
				log.info("cookies:" + buf.toString());
				buf.setLength(0);
			}
		} finally {
			// Cleanup order: abort the request, close the output file, then close the response and
			// the one-off client.
			httppost.abort();
			if (output != null) {
				output.flush();
				output.close();
			}
			if (response != null) {
				response.close();
			}
			httpclient.close();
			log.info("end!");
		}
	}

	/**
	 * Multipart POST that uploads the file at fileLocation as the part named "upload", plus one
	 * text part per postparams entry, and returns the response body decoded with charset, or null
	 * when there is no entity. It uses a default client with no headers, no proxy and no cookie
	 * recording.
	 */
	public String upLoadFile(String url, String charset)
			throws ClientProtocolException, IOException {
		String content = null;
		CloseableHttpClient httpclient = HttpClients.createDefault();
		HttpPost httppost = new HttpPost(url);
		RequestConfig defaultRequestConfig = RequestConfig.custom()
				.setSocketTimeout(getRead_timeout())
				.setConnectTimeout(getConnect_timeout())
				.setConnectionRequestTimeout(getConnect_timeout()).build();
		httppost.setConfig(defaultRequestConfig);
		log.info("executing request to " + httppost.getRequestLine());
		FileBody bin = new FileBody(new File(this.getFileLocation()));
		// Browser-compatible mode with a null boundary lets the library generate the boundary;
		// charset is used for the part headers and for each text part.
		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName(charset));
		reqEntity.addPart("upload", bin);
		Map<String, String> params = getPostparams();
		if (params != null && params.size() != 0) {
			for (String s : params.keySet()) {
				reqEntity.addPart(s, new StringBody(params.get(s), Charset.forName(charset)));
			}
		}
		httppost.setEntity(reqEntity);

		CloseableHttpResponse response = null;
		try {
			response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			log.info(response.getStatusLine());
			// A response with no entity leaves content null, and EntityUtils.consume accepts that
			// null.
			if (resEntity != null) {
				log.info("----------------------------------------");
				log.info("Response content length: "
						+ resEntity.getContentLength());
				content = EntityUtils.toString(resEntity, charset);
				log.info("----------------------------------------");
			}
			EntityUtils.consume(resEntity);
		} finally {
			httppost.abort();
			if (response != null) {
				response.close();
			}
			httpclient.close();
		}
		return content;
	}

	/**
	 * Multipart POST that sends the caller's stream as the part "file_contents" plus the
	 * postparams text parts, and returns the response body decoded with charset. The header map is
	 * not sent; it only supplies the part's file name.
	 */
	public String upLoadFile(String url, InputStream in, String charset)
			throws ClientProtocolException, IOException {
		String content = null;
		CloseableHttpClient httpclient = HttpClients.createDefault();
		HttpPost httppost = new HttpPost(url);
		RequestConfig defaultRequestConfig = RequestConfig.custom()
				.setSocketTimeout(getRead_timeout())
				.setConnectTimeout(getConnect_timeout())
				.setConnectionRequestTimeout(getConnect_timeout()).build();
		httppost.setConfig(defaultRequestConfig);
		log.info("executing request to " + httppost.getRequestLine());
		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName(charset));
		// The part's file name is the "filename" header entry when it is present and non-empty,
		// otherwise "".
		InputStreamBody bin = new InputStreamBody(in, (getHeaders() != null && StringUtils.isNotEmpty(getHeaders().get("filename")))
				? getHeaders().get("filename") : "");
		reqEntity.addPart("file_contents", bin);
		Map<String, String> params = getPostparams();
		if (params != null && params.size() != 0) {
			for (String s : params.keySet()) {
				reqEntity.addPart(s, new StringBody(params.get(s), Charset.forName(charset)));
			}
		}
		httppost.setEntity(reqEntity);

		CloseableHttpResponse response = null;
		try {
			response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			log.info(response.getStatusLine());
			if (resEntity != null) {
				log.info("----------------------------------------");
				log.info("Response content length: "
						+ resEntity.getContentLength());
				content = EntityUtils.toString(resEntity, charset);
				log.info("----------------------------------------");
			}
			EntityUtils.consume(resEntity);
		} finally {
			httppost.abort();
			if (response != null) {
				response.close();
			}
			httpclient.close();
		}
		return content;
	}

	/**
	 * POSTs the caller's stream as the raw request body, with headers and optional proxy, and
	 * returns the response text decoded with charset. No retry handler or cookie store is
	 * configured.
	 */
	public String doWrite(String url, InputStream in, String charset)
			throws ClientProtocolException, IOException {
		String content = null;
		// 创建默认的httpClient实例.
		CloseableHttpClient httpclient = HttpClients.createDefault();
		// 创建httppost
		HttpPost httppost = new HttpPost(url);
		Map<String, String> heads = getHeaders();
		if (heads != null && heads.size() > 0) {
			for (String s : heads.keySet()) {
				httppost.setHeader(s, heads.get(s));
			}
		}
		log.info("executing request to " + httppost.getRequestLine());
		// No length is given, so the entity length is unknown, and the body is sent with chunked
		// transfer encoding as set below.
		InputStreamEntity reqEntity = new InputStreamEntity(in);
		// The entity's content type is taken from the same "Content-Type" entry that was already
		// copied as a header; with no such entry, the header loop alone decides it.
		if(heads != null && StringUtils.isNotEmpty((heads.get("Content-Type")))) {
			reqEntity.setContentType(heads.get("Content-Type"));
		}
		reqEntity.setChunked(true);
		httppost.setEntity(reqEntity);
		RequestConfig defaultRequestConfig = RequestConfig.custom()
				.setSocketTimeout(getRead_timeout())
				.setConnectTimeout(getConnect_timeout())
				.setConnectionRequestTimeout(getConnect_timeout()).build();
		CloseableHttpResponse response = null;
		if (getHostname() == null || "".equals(getHostname().trim())) {
			log.info("executing request to " + httppost.getRequestLine());
			httppost.setConfig(defaultRequestConfig);
		} else {
			assignmentTargethost(url);
			log.info("executing request to " + httppost.getRequestLine()
					+ " via " + getHostname() + ":" + getPort());
			HttpHost proxy = new HttpHost(getHostname(), getPort(),
					getScheme());
			RequestConfig config = RequestConfig.copy(defaultRequestConfig)
					.setProxy(proxy).build();
			httppost.setConfig(config);
		}
		try {
			response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			log.info(response.getStatusLine());
			if (resEntity != null) {
				log.info("----------------------------------------");
				log.info("Response content length: "
						+ resEntity.getContentLength());
				log.info("Chunked?: " + resEntity.isChunked());
				content = EntityUtils.toString(resEntity, charset);
				log.info("----------------------------------------");
			}
			EntityUtils.consume(resEntity);
		} finally {
			// 关闭低层流
			if (reqEntity != null) {
				reqEntity.consumeContent();
			}
			httppost.abort();
			if (response != null) {
				response.close();
			}
			httpclient.close();
		}
		return content;
	}

	/**
	 * POSTs writerStr as a chunked "binary/octet-stream" body and returns the response text
	 * decoded with charset. The header map is not sent.
	 */
	public String doWrite(String url, String charset)
			throws ClientProtocolException, IOException {
		String content = null;
		// 创建默认的httpClient实例.
		CloseableHttpClient httpclient = HttpClients.createDefault();
		// writerStr must be non-null. getBytes() without arguments uses the platform default
		// charset, not the charset parameter, which only decodes the response.
		InputStream in = new ByteArrayInputStream(this.getWriterStr()
				.toString().getBytes());
		// 创建httppost
		HttpPost httppost = new HttpPost(url);
		log.info("executing request to " + httppost.getRequestLine());
		InputStreamEntity reqEntity = new InputStreamEntity(in);
		reqEntity.setContentType("binary/octet-stream");
		reqEntity.setChunked(true);
		httppost.setEntity(reqEntity);
		RequestConfig defaultRequestConfig = RequestConfig.custom()
				.setSocketTimeout(getRead_timeout())
				.setConnectTimeout(getConnect_timeout())
				.setConnectionRequestTimeout(getConnect_timeout()).build();
		CloseableHttpResponse response = null;
		if (getHostname() == null || "".equals(getHostname().trim())) {
			log.info("executing request to " + httppost.getRequestLine());
			httppost.setConfig(defaultRequestConfig);
		} else {
			assignmentTargethost(url);
			log.info("executing request to " + httppost.getRequestLine()
					+ " via " + getHostname() + ":" + getPort());
			HttpHost proxy = new HttpHost(getHostname(), getPort(),
					getScheme());
			RequestConfig config = RequestConfig.copy(defaultRequestConfig)
					.setProxy(proxy).build();
			httppost.setConfig(config);
		}
		try {
			response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			log.info(response.getStatusLine());
			if (resEntity != null) {
				log.info("----------------------------------------");
				log.info("Response content length: "
						+ resEntity.getContentLength());
				log.info("Chunked?: " + resEntity.isChunked());
				content = EntityUtils.toString(resEntity, charset);
				log.info("----------------------------------------");
			}
			EntityUtils.consume(resEntity);
		} finally {
			httppost.abort();
			if (response != null) {
				response.close();
			}
			httpclient.close();
		}
		return content;
	}

	/**
	 * Records the first proxied URL as targethost. For example, with targethost null, a call for
	 * URL X sets it to X, and a later call for URL Y keeps X until the field is cleared.
	 */
	private void assignmentTargethost(String url) {
		if (getTargethost() == null
				|| "".equals(getTargethost().trim())) {
			setTargethost(url);
		}
	}

	/**
	 * Form POST returning the body decoded with charset through EntityUtils, with no gzip check.
	 * It records the status, the 302 Location and the cookies, and keeps the client's default
	 * redirect handling.
	 */
	public String doPost(String url, String charset)
			throws ClientProtocolException, IOException {
		log.info("start!");
		String content = null;
		CloseableHttpResponse response = null;
		RequestConfig defaultRequestConfig;
		BasicCookieStore cookieStore = new BasicCookieStore();
		HttpClientBuilder builder = HttpClients.custom();
		CloseableHttpClient httpclient = builder.setDefaultCookieStore(
				cookieStore).setRetryHandler(retryHandler).build();
		HttpPost httppost = new HttpPost(url);
		RequestConfig config;
	
		try {
			Map<String, String> heads = getHeaders();
			if (heads != null && heads.size() > 0) {
				for (String s : heads.keySet()) {
					httppost.setHeader(s, heads.get(s));
				}
			}
			Map<String, String> params = getPostparams();
			if (params != null && params.size() != 0) {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				for (String s : params.keySet()) {
					nvps.add(new BasicNameValuePair(s, params.get(s)));
				}
				httppost.setEntity(new UrlEncodedFormEntity(nvps, Consts.UTF_8));
			}
			defaultRequestConfig = RequestConfig.custom()
					.setSocketTimeout(getRead_timeout())
					.setConnectTimeout(getConnect_timeout())
					.setConnectionRequestTimeout(getConnect_timeout()).build();
			if (getHostname() == null || "".equals(getHostname().trim())) {
				log.info("executing request to " + httppost.getRequestLine());
				httppost.setConfig(defaultRequestConfig);
				response = httpclient.execute(httppost);
			} else {
				assignmentTargethost(url);
				log.info("executing request to " + httppost.getRequestLine()
						+ " via " + getHostname() + ":" + getPort());
				HttpHost proxy = new HttpHost(getHostname(), getPort(),
						getScheme());
				config = RequestConfig.copy(defaultRequestConfig)
						.setProxy(proxy).build();
				httppost.setConfig(config);
				response = httpclient.execute(httppost);
			}
			try {
				// Status and Location are read before the body, so they are recorded even if
				// reading the entity later throws.
				int sc = response.getStatusLine().getStatusCode();
				setResponseStatus(sc);
				log.info(sc);
				log.info(response.getStatusLine());
				log.info("statue:" + sc);
				if (sc == HttpStatus.SC_MOVED_TEMPORARILY) {
					Header[] hs = response.getHeaders("Location");
					if (hs.length > 0) {
						String str = hs[0].getValue();
						log.info(str);
						setRedirectLocation(str);
					} else {
						log.info("Location: 空");
					}
				}
				// A response without an entity leaves content null.
				HttpEntity resEntity = response.getEntity();
				if (resEntity != null) {
					log.info("Response content length: "
							+ resEntity.getContentLength());
					content = EntityUtils.toString(resEntity, charset);
				}
				EntityUtils.consume(resEntity);
			} finally {
				// Runs even when reading the body failed, so cookieList and cookies always come
				// from this call's store.
				Header[] headers = response.getAllHeaders();
				Header[] httpOnlyHeaders = response.getHeaders("HttpOnly");
				if (headers != null) {
					for (Header header : httpOnlyHeaders) {
						log.info(header.getName() + "*  " + header.getValue());
					}
				}
				List<Cookie> cookies = cookieStore.getCookies();
				setCookieList(cookies);
				StringBuffer buf = new StringBuffer();
				if (!cookies.isEmpty()) {
					for (int i = 0; i < cookies.size(); i++) {
						if (i != cookies.size() - 1) {
							buf.append(cookies.get(i).getName() + "="
									+ cookies.get(i).getValue() + ";");
						} else {
							buf.append(cookies.get(i).getName() + "="
									+ cookies.get(i).getValue());
						}
					}
				} else {
					log.info("None");
				}
				setCookies(buf.toString());
				log.info("cookies:" + buf.toString());
				buf.setLength(0);
			}
		} finally {
			httppost.abort();
			if (response != null) {
				response.close();
			}
			httpclient.close();
			log.info("end!");
		}
		return content;
	}

	/**
	 * GET returning the body decoded with charset. It records the status, the 302 Location and the
	 * cookies, and logs every response header, not just those named "HttpOnly".
	 */
	public String doGet(String url, String charset)
			throws ClientProtocolException, IOException {
		log.info("start!");
		String content = null;
		CloseableHttpResponse response = null;
		RequestConfig defaultRequestConfig;
		BasicCookieStore cookieStore = new BasicCookieStore();
		CloseableHttpClient httpclient = HttpClients.custom()
				.setDefaultCookieStore(cookieStore).setRetryHandler(retryHandler).build();
		HttpGet httpget = new HttpGet(url);
		RequestConfig config;
		try {
			Map<String, String> heads = getHeaders();
			if (heads != null && heads.size() > 0) {
				for (String s : heads.keySet()) {
					httpget.setHeader(s, heads.get(s));
				}
			}
			defaultRequestConfig = RequestConfig.custom()
					.setSocketTimeout(getRead_timeout())
					.setConnectTimeout(getConnect_timeout())
					.setConnectionRequestTimeout(getConnect_timeout()).build();
			if (getHostname() == null || "".equals(getHostname().trim())) {
				log.info("executing request to " + httpget.getRequestLine());
				httpget.setConfig(defaultRequestConfig);
				response = httpclient.execute(httpget);
			} else {
				assignmentTargethost(url);
				HttpHost proxy = new HttpHost(getHostname(),
						getPort(), getScheme());
				config = RequestConfig.copy(defaultRequestConfig).setProxy(proxy)
						.build();
				httpget.setConfig(config);
				response = httpclient.execute(httpget);
				// In the proxy branch the request is logged only after it has executed, so a
				// failing request leaves no "executing" line.
				log.info("executing request to " + httpget + " via " + proxy);
			}
			// 获得response的实体对象.
			try {
				HttpEntity resEntity = response.getEntity();
				// Status is stored before the entity is read, so getResponseStatus reflects this
				// call even if reading the body fails.
				int sc = response.getStatusLine().getStatusCode();
				setResponseStatus(sc);
				log.info(sc);
				log.info(response.getStatusLine());
				log.info("statue:" + sc);
				if (sc == HttpStatus.SC_MOVED_TEMPORARILY) {
					Header[] hs = response.getHeaders("Location");
					if (hs.length > 0) {
						String str = hs[0].getValue();
						log.info(str);
						setRedirectLocation(str);
					} else {
						log.info("Location: 空");
					}
				}
				if (resEntity != null) {
					log.info("Response content length: "
							+ resEntity.getContentLength());
					content = EntityUtils.toString(resEntity, charset);
				}
				// 消耗掉response
				EntityUtils.consume(resEntity);
			} finally {
				Header[] headers = response.getAllHeaders();
				if (headers != null) {
					// Logs every response header by name and value, including Set-Cookie.
					for (Header header : headers) {
						log.info(header.getName() + "  " + header.getValue());
					}
				}
				List<Cookie> cookies = cookieStore.getCookies();
				setCookieList(cookies);
				StringBuffer buf = new StringBuffer();
				if (!cookies.isEmpty()) {
					for (int i = 0; i < cookies.size(); i++) {
						if (i != cookies.size() - 1) {
							buf.append(cookies.get(i).getName() + "="
									+ cookies.get(i).getValue() + ";");
						} else {
							buf.append(cookies.get(i).getName() + "="
									+ cookies.get(i).getValue());
						}
					}
				} else {
					log.info("cookies:None");
				}
				setCookies(buf.toString());
				log.info("cookies:" + buf.toString());
				buf.setLength(0);
			}
		} finally {
			httpget.abort();
			if (response != null) {
				response.close();
			}
			httpclient.close();
			log.info("end!");
		}
		return content;
	}

	/**
	 * GET returning the raw response body as bytes, or null when there is no entity. It records
	 * the status and cookies but not a Location, and decodes nothing.
	 */
	public byte[] doGetBytes(String url, String charset)
			throws ClientProtocolException, IOException {
		log.info("start!");
		CloseableHttpResponse response = null;
		InputStream input = null;
		byte[] bytes = null;
		BasicCookieStore cookieStore = new BasicCookieStore();
		CloseableHttpClient httpclient = HttpClients.custom()
				.setDefaultCookieStore(cookieStore).setRetryHandler(retryHandler).build();
		HttpGet httpget = new HttpGet(url);
		RequestConfig config;
		try {
			Map<String, String> heads = getHeaders();
			if (heads != null && heads.size() > 0) {
				for (String s : heads.keySet()) {
					httpget.setHeader(s, heads.get(s));
				}
			}
			RequestConfig defaultRequestConfig = RequestConfig.custom()
					.setSocketTimeout(getRead_timeout())
					.setConnectTimeout(getConnect_timeout())
					.setConnectionRequestTimeout(getConnect_timeout()).build();
			if (getHostname() == null || "".equals(getHostname().trim())) {
				log.info("executing request to " + httpget.getRequestLine());
				httpget.setConfig(defaultRequestConfig);
				response = httpclient.execute(httpget);
			} else {
				assignmentTargethost(url);
				HttpHost proxy = new HttpHost(getHostname(),getPort(), getScheme());
				config = RequestConfig.copy(defaultRequestConfig).setProxy(proxy).build();
				httpget.setConfig(config);
				response = httpclient.execute(httpget);
				log.info("executing request to " + httpget + " via " + proxy);
			}
			// 获得response的实体对象.
			try {
				HttpEntity resEntity = response.getEntity();
				int sc = response.getStatusLine().getStatusCode();
				setResponseStatus(sc);
				log.info(sc);
				log.info(response.getStatusLine());
				if (resEntity != null) {
					log.info("Response content length: "
							+ resEntity.getContentLength());
					input = resEntity.getContent();
					// input2byte leaves the stream open; the EntityUtils.consume call after it
					// drains and closes the stream.
					bytes = input2byte(input);
				}
				// 消耗掉response
				EntityUtils.consume(resEntity);
			} finally {
				Header[] headers = response.getAllHeaders();
				if (headers != null) {
					for (Header header : headers) {
						log.info(header.getName() + "  " + header.getValue());
					}
				}
				// The cookie fields are overwritten from this call's store just as in doGet.
				List<Cookie> cookies = cookieStore.getCookies();
				setCookieList(cookies);
				StringBuffer buf = new StringBuffer();
				if (!cookies.isEmpty()) {
					for (int i = 0; i < cookies.size(); i++) {
						if (i != cookies.size() - 1) {
							buf.append(cookies.get(i).getName() + "="
									+ cookies.get(i).getValue() + ";");
						} else {
							buf.append(cookies.get(i).getName() + "="
									+ cookies.get(i).getValue());
						}
					}
				} else {
					System.out.println("None");
				}
				setCookies(buf.toString());
				log.info("cookies:" + buf.toString());
				buf.setLength(0);
			}
		} finally {
			httpget.abort();
			if (response != null) {
				response.close();
			}
			httpclient.close();
			log.info("end!");
		}
		return bytes;
	}

	public int getRead_timeout() {
		return read_timeout;
	}

	public void setRead_timeout(int read_timeout) {
		this.read_timeout = read_timeout;
	}

	/**
	 * Copies a stream into a byte array 100 bytes at a time until read stops returning data,
	 * holding the whole body in memory. For example, a 250-byte body is read as 100, 100 and 50
	 * bytes, then -1, and yields a 250-byte array. The stream is not closed here.
	 */
	public final byte[] input2byte(InputStream inStream)
			throws IOException {
		ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[100];
		int rc = 0;
		while ((rc = inStream.read(buffer, 0, 100)) > 0) {
			swapStream.write(buffer, 0, rc);
		}
		return swapStream.toByteArray();

	}
}
