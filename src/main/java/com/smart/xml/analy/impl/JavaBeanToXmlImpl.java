/*
 * Writes an object's fields into a dom4j element by reflection. toXmlString and addValue call each
 * other, so a field holding a non-basic object becomes nested elements, and each item of a list is
 * written the same way. isCreate decides whether null values still produce empty attributes and
 * elements.
 */
package com.smart.xml.analy.impl;

import com.smart.xml.analy.IJavaBeanToXml;
import com.smart.xml.base.ACollection;
import com.smart.xml.base.ADisplay;
import com.smart.xml.base.AElement;
import com.smart.xml.base.AnAttribute;
import com.smart.xml.utils.Utils;

import java.lang.reflect.Field;
import java.util.List;

import org.dom4j.Element;

/**
 * AElement fields become child elements, AnAttribute fields attributes and ACollection lists an
 * element holding one childElement per item; @ADisplay(false) fields are left out.
 */
public class JavaBeanToXmlImpl implements IJavaBeanToXml {
	/** 值为null时是否仍创建空元素 */
	private boolean isCreate;

	public JavaBeanToXmlImpl() {
		// By default, null fields are left out entirely.
		this(false);
	}

	public JavaBeanToXmlImpl(boolean isCreate) {
		this.isCreate = isCreate;
	}

	public <T> void toXmlString(T bean, Element root) throws IllegalArgumentException, IllegalAccessException {
		// Only fields declared by the bean's own class are visited; inherited fields are skipped.
		for (Field field : bean.getClass().getDeclaredFields()) {
			ADisplay display = field.getAnnotation(ADisplay.class);
			if (display != null && !display.value()) {
				continue;
			}
			field.setAccessible(true);
			Object value = field.get(bean);
			AnAttribute attribute = field.getAnnotation(AnAttribute.class);
			// A field carrying both AnAttribute and AElement is written as an attribute and as an
			// element.
			if (attribute != null && (value != null || isCreate)) {
				root.addAttribute(name(attribute.value(), field), value == null ? "" : value.toString());
			}
			AElement element = field.getAnnotation(AElement.class);
			if (element == null || (value == null && !isCreate)) {
				continue;
			}
			// With isCreate set, a null value still yields an empty element such as <remark/>.
			Element child = root.addElement(name(element.value(), field));
			ACollection collection = field.getAnnotation(ACollection.class);
			if (value == null) {
				continue;
			} else if (collection != null) {
				// The value must be a List; each item gets its own childElement under child.
				for (Object item : (List<?>) value) {
					addValue(child.addElement(collection.childElement()), item);
				}
			} else {
				addValue(child, value);
			}
		}
	}

	private void addValue(Element element, Object value) throws IllegalAccessException {
		// Basic types become element text and anything else is walked again; a null list item
		// throws NullPointerException here.
		if (Utils.isBasicTypes(value.getClass())) {
			element.setText(value.toString());
		} else {
			toXmlString(value, element);
		}
	}

	private static String name(String annotated, Field field) {
		// An empty annotation value means the Java field name is used.
		return "".equals(annotated) ? field.getName() : annotated;
	}
}
