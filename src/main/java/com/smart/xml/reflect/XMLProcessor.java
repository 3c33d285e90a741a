package com.smart.xml.reflect;

import com.smart.xml.utils.XmlCreateUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Writes objects as XML by reflection: under a "root" element each object becomes an element
 * named by its simple class name, holding one element per non-null field; fields of other than
 * java.* types are nested the same way. Fields named SimpleClassName.field in unReflectProp are
 * left out.
 */
public class XMLProcessor {

	public String createXMLString(List<?> objs, String[] unReflectProp) throws IOException {
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("root");
		List<String> skipped = unReflectProp == null ? Arrays.<String>asList() : Arrays.asList(unReflectProp);
		try {
			for (Object obj : objs) {
				addObject(root.addElement(obj.getClass().getSimpleName()), obj, skipped);
			}
		} catch (IllegalAccessException e) {
			throw new IOException(e);
		}
		return doc.asXML();
	}

	public void createXMLFile(List<Object> objs, String[] unReflectProp, String fileName) throws IOException {
		XmlCreateUtil.createXml(fileName, createXMLString(objs, unReflectProp));
	}

	private void addObject(Element element, Object obj, List<String> skipped) throws IllegalAccessException {
		for (Field field : obj.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())
					|| skipped.contains(obj.getClass().getSimpleName() + "." + field.getName())) {
				continue;
			}
			field.setAccessible(true);
			Object value = field.get(obj);
			if (value == null) {
				continue;
			}
			Element child = element.addElement(field.getName());
			if (value.getClass().getName().startsWith("java.")) {
				child.setText(value.toString());
			} else {
				addObject(child, value, skipped);
			}
		}
	}
}
