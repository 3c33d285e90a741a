/*
 * Parses XML from a string, a file path, an InputSource or an InputStream into JDOM documents, or
 * into a dom4j document for the stream case. Every parse runs with external general and parameter
 * entities and external DTD loading switched off, through newBuilder for JDOM and
 * disableExternalEntities for dom4j. Parser and I/O failures all come out as XmlException, and the
 * string and path variants prefix the message with the input and a '^'.
 */
package com.smart.utils;

import com.smart.base.exception.XmlException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SAXmlUtils {
	
	/** 创建禁止加载外部实体的解析器 */
	private static SAXBuilder newBuilder() {
		// JDOM keeps these features and applies them when build creates the underlying parser, so
		// a parser lacking one fails during build and is reported through the JDOMException
		// branch.
		SAXBuilder sb = new SAXBuilder();
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return sb;
	}
	
	public static Document getDocumentByXml(String xml) throws XmlException{
		SAXBuilder sb = newBuilder();
		Document doc = null;
		InputSource source = null;
		
		StringReader reader = new StringReader(xml);
		source = new InputSource(reader);
		try {
			doc = sb.build(source);
		} catch (JDOMException e) {
			// The whole XML text goes into the message, so a large input gives an equally large
			// message; e.g. input '<a>' fails as '<a>^' followed by the parser's text.
			throw new XmlException(new StringBuilder(xml).append("^").append(e.getMessage()).toString());
		} catch (IOException e) {
			throw new XmlException(new StringBuilder(xml).append("^").append(e.getMessage()).toString());
		} finally {
			reader.close();
		}
		
		return doc;
	}
	
	public static Document getDocumentByFile(String fileUrl) throws XmlException{
		SAXBuilder sb = newBuilder();
		Document doc = null;
		FileInputStream fis = null;
		InputSource source = null;
		
		File newfile = new File(fileUrl);
		try {
			// A missing file raises FileNotFoundException, an IOException, and is reported the
			// same way as a parse error.
			fis = new FileInputStream(newfile);
			source = new InputSource(fis);
			doc = sb.build(source);
		} catch (JDOMException e) {
			throw new XmlException(new StringBuilder(fileUrl).append("^").append(e.getMessage()).toString());
		} catch (IOException e) {
			throw new XmlException(new StringBuilder(fileUrl).append("^").append(e.getMessage()).toString());
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return doc;
	}
	
	public static Document getDocumentByFile(InputSource source) throws XmlException{
		SAXBuilder sb = newBuilder();
		Document doc = null;
		
		try {
			// The source is not closed here; whoever created its stream or reader closes it.
			doc = sb.build(source);
		} catch (JDOMException e) {
			throw new XmlException(e.getMessage());
		} catch (IOException e) {
			throw new XmlException(e.getMessage());
		}
		
		return doc;
	}

	/**
	 * Keeps a dom4j reader from loading external entities and external DTDs. A parser that does
	 * not support one of these features raises SAXException; the features set before it stay set.
	 */
	public static void disableExternalEntities(SAXReader reader) throws SAXException {
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}

	public static org.dom4j.Document getDom4jDocumentByFile(InputStream source) throws XmlException {
		SAXReader sb = new SAXReader();
		org.dom4j.Document doc = null;

		try {
			// When the reader rejects one of the features, parsing is refused rather than run with
			// the defaults.
			disableExternalEntities(sb);
		} catch (SAXException e) {
			e.printStackTrace();
			throw new XmlException(e.getMessage());
		}

		try {
			// The stream is left open for the caller.
			doc = sb.read(source);
		} catch (DocumentException e) {
			e.printStackTrace();
			throw new XmlException(e.getMessage());
		}

		return doc;
	}

	public static Element getRootElement(Document doc){
		return doc.getRootElement();
	}

}
