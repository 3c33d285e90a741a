/*
 * Reads the XML configuration with dom4j. getRootElement parses a file down to its root element,
 * getAttributes copies one element's attributes into a map, and getColumnList turns each column
 * element into a ColumnConfiguration. Parse failures are printed rather than thrown, so callers
 * get a null root instead of an exception.
 */
package com.smart.excel.report.read;

import com.smart.utils.SAXmlUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 让ExcelConfiguration读取XML配置文件格式的
 */
public class XMLOperation {

	/**
	 * 得到根节点
	 * @param document 文件
	 * @return
	 */
	public static Element getRootElement(File document) {
		
		SAXReader reader = new SAXReader();
		// 不解析外部实体和外部DTD
		try {
			// If this setup throws, the trace is printed and the file is still read with the
			// reader as it stands.
			SAXmlUtils.disableExternalEntities(reader);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		Document doc = null;
		Element root = null;
		try {
			doc = reader.read(document);
			root = doc.getRootElement();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return root;
	}
	
	public static Element getRootElement(String fileName) {
		return getRootElement(new File(fileName));
	}
	
	/**
	 * 获取指定元素的的全部属性
	 * @param element
	 * @return 返回集合
	 */
	public static Map<String, Object> getAttributes(Element element) {
		
		List<Attribute> attributeList = element.attributes();
		Map<String, Object> attributes = new HashMap<String, Object>();
		for (Attribute attribute : attributeList) {
			String attributeName = attribute.getName();
			// Each value is the attribute's data turned into text, keyed by the attribute's name.
			Object attributeValue = attribute.getData().toString();
			attributes.put(attributeName, attributeValue);
		}
		return attributes;
	}
	
	/**
	 * 或者特定的元素信息
	 * @param element
	 * @param childElement
	 * @return List<Element>
	 */
	public static List<Element> getElement(Element element, String childElement) {
		
		return element.elements(childElement);
	}
	
	/**
	 * 获取添加的列
	 * @param element
	 * @param childElement
	 * @return
	 */
	public static List<ColumnConfiguration> getColumnList(Element element, String childElement) {
		List<ColumnConfiguration> lists = new ArrayList<ColumnConfiguration>();
		// Only direct children named childElement are read. For each one, the sub-elements index,
		// attribute, type, format and title are picked up by name, and any other name is ignored.
		Iterator<Element> columns = element.elementIterator(childElement);
		
		while(columns.hasNext()) {
			Element column = columns.next();
			
			ColumnConfiguration cc = new ColumnConfiguration();
			// These are the defaults when a sub-element is absent: index 0 and null for the rest.
			// A repeated sub-element overwrites the earlier one.
			int index = 0;
			String attribute = null;
			String type = null;
			String format = null;
			String title = null;
			Element childColumn = null;
			
			Iterator<Element> innerColumns = column.elements().iterator();
			while(innerColumns.hasNext()) {
				childColumn = innerColumns.next();
				String nodeName = childColumn.getName();
				if("index".equals(nodeName)) {
					// The index text must be a plain integer, or Integer.valueOf throws a
					// NumberFormatException out of the method.
					index = Integer.valueOf(childColumn.getData().toString());
				} else if ("attribute".equals(nodeName)) {
					attribute = childColumn.getData().toString();
				} else if ("type".equals(nodeName)) {
					type = childColumn.getData().toString();
				} else if ("format".equals(nodeName)) {
					format = childColumn.getData().toString();
				} else if ("title".equals(nodeName)) {
					title = childColumn.getData().toString();
					try {
						// Encoded and decoded as UTF-8, so the title stays as parsed.
						title = new String(title.getBytes("UTF-8"), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			// Example:
			// <column><index>2</index><attribute>cSharp</attribute><type>String</type></column>
			// gives index 2, attribute cSharp, type String, and a null format and title.
			cc.setIndex(index);
			cc.setAttribute(attribute);
			cc.setType(type);
			cc.setFormat(format);
			cc.setTitle(title);
			lists.add(cc);
		}
		return lists;
	}
	
}
