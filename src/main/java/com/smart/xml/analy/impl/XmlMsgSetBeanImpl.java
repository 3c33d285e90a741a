/*
 * Builds objects from a dom4j document by reflection. xmlToBeanDate fills one object from the
 * root's children, and xmlToBeanList fills one object per root child. fill and items call each
 * other, so collection items of non-basic type are filled from a map built from the AElement
 * annotations of the item class. Every created class needs an accessible no-argument constructor.
 */
package com.smart.xml.analy.impl;

import com.smart.base.exception.DataCastException;
import com.smart.xml.analy.IXmlMsgSetBean;
import com.smart.xml.base.ACollection;
import com.smart.xml.base.AElement;
import com.smart.xml.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Sets the fields named in elementMap from the child elements of a node, converting text with
 * Utils.dataCast; an ACollection field gets one beanClass item per childElement.
 */
public class XmlMsgSetBeanImpl implements IXmlMsgSetBean {

	public <T> T xmlToBeanDate(Map<String, List<Field>> elementMap, Document doc, Class<T> clazz)
			throws InstantiationException, IllegalAccessException, DataCastException {
		T bean = clazz.newInstance();
		fill(bean, doc.getRootElement(), elementMap);
		return bean;
	}

	public <T> List<T> xmlToBeanList(Map<String, List<Field>> elementMap, Document doc, Class<T> clazz)
			throws InstantiationException, IllegalAccessException, DataCastException {
		List<T> beans = new ArrayList<T>();
		// Each direct child of the root is one record, and that child's own children carry the
		// field values.
		for (Object node : doc.getRootElement().elements()) {
			T bean = clazz.newInstance();
			fill(bean, (Element) node, elementMap);
			beans.add(bean);
		}
		return beans;
	}

	private void fill(Object bean, Element node, Map<String, List<Field>> elementMap)
			throws InstantiationException, IllegalAccessException, DataCastException {
		for (Object child : node.elements()) {
			Element element = (Element) child;
			// Elements with no mapping are skipped; if an element name repeats, the field is set
			// again and the last one wins.
			List<Field> fields = elementMap.get(element.getName());
			if (fields == null) {
				continue;
			}
			for (Field field : fields) {
				field.setAccessible(true);
				ACollection collection = field.getAnnotation(ACollection.class);
				// Every field listed under a name takes the same element: plain fields get its
				// converted text, and ACollection fields get a newly built list.
				field.set(bean, collection == null ? Utils.dataCast(field.getType(), element.getText())
						: items(element, collection.beanClass(), collection.childElement()));
			}
		}
	}

	private List<Object> items(Element element, Class<?> beanClass, String childElement)
			throws InstantiationException, IllegalAccessException, DataCastException {
		List<Object> items = new ArrayList<Object>();
		// Only children named childElement are taken; other children are ignored.
		for (Object child : element.elements(childElement)) {
			Element item = (Element) child;
			// Basic item types are converted straight from the text; other types are created and
			// filled recursively.
			if (Utils.isBasicTypes(beanClass)) {
				items.add(Utils.dataCast(beanClass, item.getText()));
			} else {
				Object bean = beanClass.newInstance();
				// Nested items use the map built from beanClass, not the caller's elementMap, and
				// that map is rebuilt for every item.
				fill(bean, item, elementMap(beanClass));
				items.add(bean);
			}
		}
		return items;
	}

	private static Map<String, List<Field>> elementMap(Class<?> beanClass) {
		Map<String, List<Field>> map = new HashMap<String, List<Field>>();
		for (Field field : beanClass.getDeclaredFields()) {
			AElement element = field.getAnnotation(AElement.class);
			if (element != null) {
				// An empty value means the field name is used; fields sharing a name all go into
				// one list and are set from the same element.
				String name = "".equals(element.value()) ? field.getName() : element.value();
				if (!map.containsKey(name)) {
					map.put(name, new ArrayList<Field>());
				}
				map.get(name).add(field);
			}
		}
		return map;
	}
}
