package com.smart.xml.analy;

import com.smart.base.exception.DataCastException;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;

/**
 * Fills beans from a document; elementMap maps element names to the fields they set.
 */
public interface IXmlMsgSetBean {
	<T> T xmlToBeanDate(Map<String, List<Field>> elementMap, Document doc, Class<T> clazz)
			throws InstantiationException, IllegalAccessException, DataCastException;

	<T> List<T> xmlToBeanList(Map<String, List<Field>> elementMap, Document doc, Class<T> clazz)
			throws InstantiationException, IllegalAccessException, DataCastException;
}
