package com.smart.xml.analy;

import org.dom4j.Element;

/**
 * Writes a bean's annotated fields under a dom4j element.
 */
public interface IJavaBeanToXml {
	<T> void toXmlString(T bean, Element root) throws IllegalArgumentException, IllegalAccessException;
}
