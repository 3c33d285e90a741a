package com.smart.xml.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URLDecoder;

import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class XmlCreateUtil {
	
	/**
	 * Writes the text as UTF-8 unless an encoding is given.
	 */
	public static void createXml(String path,String xml) throws IOException{
		createXml(path,xml,"utf-8");
	}
	/**
	 * 将xml文本信息录入到指定的xml文件
	 * @param  path:	xml文件路径
	 * @param  xml：xml流
	 */
	public static void createXml(String path,String xml,String encoding)  throws IOException{
		OutputStreamWriter writer = null;
		try {
			// The path is URL-decoded as UTF-8 before opening, e.g. "%20" becomes a space; an
			// existing file is overwritten.
			writer = new OutputStreamWriter(new FileOutputStream(URLDecoder.decode(path,"utf-8")), encoding);
			 writer.write(xml);
		} catch (IOException e) {throw e;
		} finally{if(writer != null) writer.close();}
	}
	
	/**
	 * 将xmlDoc录入到指定的xml文件,且默认的格式化(默认录入字符为utf-8)
	 * @param  path:xml文件路径
	 * @param  doc:	XMl的DOcument
	 * @throws IOException	
	 */
	public static void createXml(String path, Document doc) throws IOException {
		createXml(path, doc, "utf-8");
	}
	
	/**
	 * 将xmlDoc录入到指定的xml文件,且默认的格式化
	 * @param  path:xml文件路径
	 * @param  doc:	XMl的DOcument
	 * @param  encoding:录入xml字符集
	 * @throws IOException 
	 */
	public static void createXml(String path,Document doc,String encoding) throws IOException {
		OutputStreamWriter writer = null;
		XMLWriter xmlWriter = null;
		OutputFormat format = null;
        try {
        	 writer = new OutputStreamWriter(new FileOutputStream(URLDecoder.decode(path,"utf-8")),encoding);
        	 // Compact format adds no indentation or extra line breaks.
        	 format = OutputFormat.createCompactFormat();
        	 format.setEncoding(encoding);
            xmlWriter = new XMLWriter(writer, format);
            // Text nodes are written escaped, so "&" or "<" in text goes out as "&amp;" or "&lt;".
            xmlWriter.setEscapeText(true);
            xmlWriter.write(doc);
        } catch (IOException e) {
        	throw e;
        } finally {
        	try {if(writer != null) writer.close();
			} finally{if(xmlWriter != null) xmlWriter.close();}
		}
	}

}
