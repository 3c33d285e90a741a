/*
 * Wraps a commons-httpclient client whose state carries over between calls: getImage saves a
 * response body to a file, while doGet and doPost return a 200 response as text. After each
 * successful request all three serialize the client's cookie state into one string in cookies,
 * which a caller can pass back as the cookie argument next time. doGet and doPost also apply the
 * proxy, timeout and extra-header fields and record a redirect target in location, so concurrent
 * calls on one instance would mix these values.
 */
package com.smart.utils;

import com.smart.base.exception.HttpclientException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.DefaultHttpParams;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.util.URIUtil;

public class HttpUtils extends HttpClient {
	
	/** 上一次请求返回的cookie */
	private String cookies;
	
	/**
	 * Held by reference: setRequestHeaderMap swaps in the caller's map, and any later change to it
	 * affects every following doGet and doPost. getImage sends none of these headers.
	 */
	private Map<String, String> requestHeaderMap = new HashMap<String, String>();
	/** http代理地址 */
	private String proxyIp;
	/** http代理端口 */
	private Integer port;
	
	/**
	 * Milliseconds, used for the connect timeout, the socket read timeout and the per-method
	 * SO_TIMEOUT; 10000 is ten seconds. A change takes effect at the next doGet or doPost.
	 */
	private int timerOut = 10000;
	/** 重定向地址 */
	private String location;

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getTimerOut() {
		return timerOut;
	}

	public void setTimerOut(int timerOut) {
		this.timerOut = timerOut;
	}

	public HttpUtils() {
		
	}
	
	/**
	 * The proxy is applied only inside doGet and doPost, and only when proxyIp is non-empty and
	 * port is non-null; once set it stays on the client's host configuration for later calls,
	 * getImage included.
	 */
	public HttpUtils(String proxyIp, Integer port) {
		this.proxyIp = proxyIp;
		this.port = port;
	}
	
	/**
	 * 该方法只针对验证码
	 * @param url 请求连接
	 * @param cookie 第一次cookie为null
	 * @return
	 */
	public String getImage(String url, String cookie) throws HttpclientException{
		GetMethod get = new GetMethod(url);
		// A null, empty or whitespace-only cookie sends no Cookie header, leaving only the cookies
		// already held in the client's state.
		if (cookie != null && !"".equals(cookie.trim())) {
			get.setRequestHeader("Cookie", cookie);
		}
		try {
			executeMethod(get);
		} catch (HttpException e) {
			e.printStackTrace();
			// The connection is released before each early throw, since the finally block further
			// down is not reached from these paths.
			get.releaseConnection();
			throw new HttpclientException(new StringBuilder().append("HttpException:").append(e.getMessage()).toString(), e.getCause());
		} catch (IOException e) {
			e.printStackTrace();
			get.releaseConnection();
			throw new HttpclientException(new StringBuilder().append("HttpException:").append(e.getMessage()).toString(), e.getCause());
		}
		
		String file = "";
		// The save path starts from the classpath root URL, URL-decoded so escapes such as %20
		// become literal characters; if decoding fails, file stays empty and the substring below
		// throws.
		try {
			file = URLDecoder.decode(HttpUtils.class.getClassLoader()
					.getResource("").toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Dropping five characters removes the 'file:' scheme of a file URL, and the cut at
		// WEB-INF puts the image in an images folder beside WEB-INF; a path without WEB-INF gives
		// indexOf -1 and substring throws, and a missing images folder fails at the
		// FileOutputStream below.
		file = file.substring(5, file.indexOf("WEB-INF"));
		file = file + "images/";
		// The millisecond clock after the date keeps names distinct across downloads on the same
		// day; '$' is a literal part of the name.
		String fileName = "hu_image_" + DateUtils.getDate() + "$" + System.currentTimeMillis() + ".jpg";
		file = file + fileName;
		File storeFile = new File(file);
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(storeFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			get.releaseConnection();
			throw new HttpclientException(new StringBuilder().append("HttpException:").append(e.getMessage()).toString(), e.getCause());
		}
		try {
			output.write(get.getResponseBody());
		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpclientException(new StringBuilder().append("HttpException:").append(e.getMessage()).toString(), e.getCause());
		}finally {
			if (get != null) {
				get.releaseConnection();
			}
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw new HttpclientException(new StringBuilder().append("HttpException:").append(e.getMessage()).toString(), e.getCause());
			}
		}
		// The client's HttpState keeps every cookie received in this session, not just this
		// response's, and their toString forms are joined by ';' with no space, e.g. three cookies
		// give 'x;y;z'.
		Cookie[] cookies = getState().getCookies();
		StringBuffer buf = new StringBuffer();
		if (cookies != null  && cookies.length > 0) {
			for (int i = 0; i < cookies.length; i++) {
				if (i != cookies.length-1) {
					buf.append(cookies[i].toString()+";");
				}else{
					buf.append(cookies[i].toString());
				}
			}
		}
		setCookies(buf.toString());
		return file;
	}
	
	/**
	 * GET请求
	 * @param url 请求URL
	 * @param params 参数
	 * @param cookie
	 * @param charset
	 * @param isWrap true -- 页面返回时保留换行符
	 * @return
	 */
	public String doGet(String url, String params, String cookie, String charset, boolean isWrap) throws HttpclientException{
		BufferedReader br = null;
		// Proxy and timeout values are written onto the client and its connection manager, so they
		// persist for later requests; the cookie-policy line after this changes the library's
		// process-wide default parameters, not just this client's.
		if (StringUtils.isNotEmpty(proxyIp) && port != null) {
			getHostConfiguration().setProxy(proxyIp, port);
			getParams().setAuthenticationPreemptive(true);
		}
		/* 浏览器兼容性 */
		DefaultHttpParams.getDefaultParams().setParameter("http.protocol.cookie-policy", "compatibility");
		StringBuffer sb = new StringBuffer();
		getHttpConnectionManager().getParams().setConnectionTimeout(getTimerOut());
		getHttpConnectionManager().getParams().setSoTimeout(getTimerOut());
		// Headers go on in a fixed order, Accept-Language, then the map entries, then Cookie;
		// setRequestHeader replaces a header of the same name, so a later source wins, e.g. a map
		// entry for Accept-Language overrides zh-cn.
		GetMethod gm = new GetMethod(url);
		gm.setRequestHeader("Accept-Language", "zh-cn");
		Map<String, String> map = getRequestHeaderMap();
		Set<Entry<String, String>> set = map.entrySet();
		Iterator<Entry<String, String>> it = set.iterator();
		while(it.hasNext()){
			Entry<String, String> entry = it.next();
			gm.setRequestHeader(entry.getKey(), entry.getValue());
		}
		
		if (cookie != null && !"".equals(cookie.trim())) {
			gm.setRequestHeader("Cookie", cookie);
		}
		gm.getParams().setParameter(HttpMethodParams.SO_TIMEOUT, getTimerOut());
		gm.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler());
		// A non-empty params string is escaped in charset and set as the query string, replacing
		// any query in url; e.g. 'a=1&b=中' keeps '=' and '&' and percent-escapes the bytes of the
		// non-ASCII character.
		if (params != null && !"".equals(params)) {
			try {
				gm.setQueryString(URIUtil.encodeQuery(params, charset));
			} catch (URIException e) {
				e.printStackTrace();
				throw new HttpclientException(new StringBuilder().append("URIException:").append(e.getMessage()).toString(), e.getCause());
			}
		}
		try {
			int statusCode = executeMethod(gm);
			// The stored value is the header's URL. location is never cleared, so after a
			// non-redirect it still holds the previous redirect.
			if (gm.getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY || gm.getStatusCode() == HttpStatus.SC_MOVED_PERMANENTLY || gm.getStatusCode() == HttpStatus.SC_SEE_OTHER || gm.getStatusCode() == HttpStatus.SC_TEMPORARY_REDIRECT) {  
	            //从头中取出转向的地址
	            Header header = gm.getResponseHeader("Location");  
	            if (header != null) {  
	            	setLocation(header.getValue());
	            }
	        } 
			// Only a 200 response is read; any other status, redirects included, yields an empty
			// string while cookies are still updated.
			if (statusCode == HttpStatus.SC_OK){
				br = new BufferedReader(new InputStreamReader(gm.getResponseBodyAsStream(), charset));
				String line;
				// readLine drops line terminators, so without isWrap lines run together; with
				// isWrap every line, the last included, gets the platform separator, e.g. lines
				// 'a' and 'b' become 'a'+sep+'b'+sep.
				while ((line = br.readLine()) != null) {
					sb.append(line);
					if (isWrap) {
						sb.append(System.getProperty("line.separator"));
					}
				}
			}
		} catch (HttpException e) {
			e.printStackTrace();
			throw new HttpclientException(new StringBuilder().append("HttpException:").append(e.getMessage()).toString(), e.getCause());
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new HttpclientException(new StringBuilder().append("UnsupportedEncodingException:").append(e.getMessage()).toString(), e.getCause());
		}catch (IOException e) {
			e.printStackTrace();
			throw new HttpclientException(new StringBuilder().append("IOException:").append(e.getMessage()).toString(), e.getCause());
		}finally {
			gm.releaseConnection();
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Built only when the request succeeded, because every failure above throws first.
		Cookie[] cookies = getState().getCookies();
		StringBuffer buf = new StringBuffer();
		if (cookies != null  && cookies.length > 0) {
			for (int i = 0; i < cookies.length; i++) {
				if (i != cookies.length-1) {
					buf.append(cookies[i].toString()+";");
				}else{
					buf.append(cookies[i].toString());
				}
			}
		}
		setCookies(buf.toString());
		String str = sb.toString();
		
		sb.setLength(0);
		return str;
	}
	
	/**
	 * POST提交数据
	 * @param url
	 * @param params
	 * @param cookie
	 * @param charset
	 * @param isWrap true -- 页面返回时保留换行符
	 * @return
	 */
	public String doPost(String url, Map<String, String> params, String cookie, String charset, boolean isWrap) throws HttpclientException{
		PostMethod method = null;
		BufferedReader br = null;
		StringBuffer sb = new StringBuffer();
		// Setup mirrors doGet: proxy, global cookie policy, timeouts, then headers in the same
		// override order.
		if (StringUtils.isNotEmpty(proxyIp) && port != null) {
			getHostConfiguration().setProxy(proxyIp, port);
			getParams().setAuthenticationPreemptive(true);
		}
		/* 浏览器兼容性 */
		DefaultHttpParams.getDefaultParams().setParameter("http.protocol.cookie-policy", "compatibility");
		getHttpConnectionManager().getParams().setConnectionTimeout(getTimerOut());
		getHttpConnectionManager().getParams().setSoTimeout(getTimerOut());
		method = new PostMethod(url);
		method.setRequestHeader("Accept-Language", "zh-cn");
		Map<String, String> map = getRequestHeaderMap();
		Set<Entry<String, String>> set = map.entrySet();
		Iterator<Entry<String, String>> it = set.iterator();
		while(it.hasNext()){
			Entry<String, String> entry = it.next();
			method.setRequestHeader(entry.getKey(), entry.getValue());
		}
		if (cookie != null && !"".equals(cookie.trim())) {
			method.setRequestHeader("Cookie", cookie);
		}
		method.getParams().setParameter(HttpMethodParams.SO_TIMEOUT, getTimerOut());
		if (params != null && params.size() != 0) {
			for(String key : params.keySet()) {
				try {
					// Each value's UTF-8 bytes are reread as ISO-8859-1, one char per byte;
					// PostMethod form-encodes with ISO-8859-1 by default, so the body carries the
					// original UTF-8 bytes, e.g. '中' becomes three chars sent as its three UTF-8
					// bytes. A null value throws an uncaught NullPointerException.
					method.addParameter(key, new String(params.get(key).getBytes("UTF-8"), "ISO-8859-1"));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					throw new HttpclientException(new StringBuilder().append("IllegalArgumentException:").append(e.getMessage()).toString(), e.getCause());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					throw new HttpclientException(new StringBuilder().append("UnsupportedEncodingException:").append(e.getMessage()).toString(), e.getCause());
				}
			}
		}
		try {
			executeMethod(method);
			int postStatusCode = method.getStatusCode();
			if (postStatusCode == HttpStatus.SC_MOVED_TEMPORARILY  || postStatusCode == HttpStatus.SC_MOVED_PERMANENTLY     
	                || postStatusCode == HttpStatus.SC_SEE_OTHER|| postStatusCode == HttpStatus.SC_TEMPORARY_REDIRECT) {  
	            //从头中取出转向的地址
	            Header header = method.getResponseHeader("location");  
	            if (header != null) {  
	            	setLocation(header.getValue());
	            }
	        } 
			// br is closed here and again in finally; closing a BufferedReader twice has no
			// further effect.
			if (postStatusCode == HttpStatus.SC_OK){
				br = new BufferedReader(new InputStreamReader(method.getResponseBodyAsStream(), charset));
				String line;
				while ((line = br.readLine()) != null) {
					sb.append(line);
					if (isWrap) {
						sb.append(System.getProperty("line.separator"));
					}
				}
				br.close();
			}
		} catch (HttpException e) {
			e.printStackTrace();
			throw new HttpclientException(new StringBuilder().append("HttpException:").append(e.getMessage()).toString(), e.getCause());
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new HttpclientException(new StringBuilder().append("UnsupportedEncodingException:").append(e.getMessage()).toString(), e.getCause());
		}catch (IOException e) {
			e.printStackTrace();
			throw new HttpclientException(new StringBuilder().append("IOException:").append(e.getMessage()).toString(), e.getCause());
		}finally {
			method.releaseConnection();
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Cookie[] cookies = getState().getCookies();
		StringBuffer buf = new StringBuffer();
		if (cookies != null  && cookies.length > 0) {
			for (int i = 0; i < cookies.length; i++) {
				if (i != cookies.length-1) {
					buf.append(cookies[i].toString()+";");
				}else{
					buf.append(cookies[i].toString());
				}
			}
		}
		setCookies(buf.toString());
		String str = sb.toString();

		sb.setLength(0);
		return str;
	}
	
	/**
	 * 上一次请求返回的cookie
	 * @see Cookie
	 * @return
	 */
	public String getCookies() {
		return cookies;
	}

	/**
	 * 设置cookies
	 * @see Cookie
	 * @param cookies
	 */
	public void setCookies(String cookies) {
		// Each successful request overwrites this from the client's cookie state, so a value set
		// here lasts only until the next call.
		this.cookies = cookies;
	}

	public Map<String, String> getRequestHeaderMap() {
		return requestHeaderMap;
	}

	public void setRequestHeaderMap(Map<String, String> requestHeaderMap) {
		this.requestHeaderMap = requestHeaderMap;
	}

	
}
