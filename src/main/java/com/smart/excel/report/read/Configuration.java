/*
 * Builds the column mapping that ReadExcel consumes, either from an XML file through XMLOperation
 * or from the AExcel and AColumn annotations on an entity class. Each getConfiguration call
 * creates a new Configuration but writes into one static ExcelConfiguration, so every instance
 * returns the same object from getExcelConfig and a later load overwrites what an earlier one
 * stored.
 */
package com.smart.excel.report.read;

import com.smart.excel.report.base.AColumn;
import com.smart.excel.report.base.AExcel;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * 启动语句
 */
public class Configuration {
	
	/**
	 * Attribute names read from the excel element of the XML file; EXCEL_ELEMENT names that
	 * element.
	 */
	private static final String SHEET_INDEX = "sheetIndex";
	
	private static final String OBJECT_CLASS = "class";
	
	private static final String EXCEL_PATH = "path";
	
	private static final String EXCEL_ELEMENT = "excel";

	// 当前配置实例
	private static Configuration configuration = null;
	
	//XML须要的对象
	private static ExcelConfiguration ec = new ExcelConfiguration();
	
	
	private Configuration() {
	}
	
	/**
	 * 获取配置信息
	 * @param fileName
	 * @return
	 * @throws DocumentException
	 */
	public static Configuration getConfiguration(String fileName) throws DocumentException {
		
		// The File overload replaces the static field, so returning it gives the instance that
		// overload just built.
		getConfiguration(new File(fileName));
		
		return configuration;
	}
	
	/**
	 * XML配置，读取XML文本
	 * @param document
	 * @return
	 * @throws DocumentException
	 */
	public static Configuration getConfiguration(File document) throws DocumentException{
		configuration = new Configuration();
		Element root = XMLOperation.getRootElement(document);
		
		// The first excel child of the root supplies path, class and sheetIndex. A missing
		// attribute fails in toString with a NullPointerException, and a non-numeric sheetIndex
		// fails with a NumberFormatException.
		Map<String, Object> attributes = XMLOperation.getAttributes(root.element(EXCEL_ELEMENT));
		ec.setExcelPath(attributes.get(EXCEL_PATH).toString());
		ec.setObjectPath(attributes.get(OBJECT_CLASS).toString());
		ec.setSheetIndex(Integer.valueOf(attributes.get(SHEET_INDEX).toString()));
		
		// Column settings come from each direct column child of the root, not from children of the
		// excel element.
		ec.setColumn(XMLOperation.getColumnList(root, "column"));
		
		return configuration;
	}
	
	/**
	 * 注解配置，读取注解的内容
	 * @param clazz
	 * @return
	 * @throws DocumentException
	 */
	public static Configuration getConfiguration(Class<?> clazz) throws DocumentException {
		boolean hasAnnotation = false;
		configuration = new Configuration();
		hasAnnotation = clazz.isAnnotationPresent(AExcel.class);
		// If the class lacks AExcel, path, class name and sheet index keep whatever an earlier
		// call left in the shared ec.
		if (hasAnnotation) {
			AExcel anno = clazz.getAnnotation(AExcel.class);
			ec.setExcelPath(anno.path());
			ec.setObjectPath(clazz.getName());
			ec.setSheetIndex(anno.sheetIndex());
		}
		List<ColumnConfiguration> lists = new ArrayList<ColumnConfiguration>();
		for (Field f : clazz.getDeclaredFields()) {
			hasAnnotation = f.isAnnotationPresent(AColumn.class);
			if (hasAnnotation) {
				ColumnConfiguration cc = new ColumnConfiguration();
				AColumn anno = f.getAnnotation(AColumn.class);
				String type = f.getType().toString();
				cc.setIndex(anno.index());
				cc.setAttribute(f.getName());				
				// For a class type, toString gives "class java.lang.String", and the text after
				// the last dot is "String". A primitive such as int has no dot, so it stays "int".
				cc.setType(type == null ? "" : type.substring(type.lastIndexOf(".") + 1));
				cc.setFormat(anno.format());
				cc.setTitle(anno.title());
				lists.add(cc);
			}
		}
		// Replaces any earlier column list, so only this class's annotated fields are mapped.
		ec.setColumn(lists);
		return configuration;
	}
	
	/**
	 * 获取Excel字段配置信息
	 * @return
	 */
	public ExcelConfiguration getExcelConfig() {
		return ec;
	}
	

}
