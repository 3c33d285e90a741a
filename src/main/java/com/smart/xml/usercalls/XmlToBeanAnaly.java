/*
 * Turns XML text or a byte stream into instances of a bean class. Each parse gets a reader from
 * createReader, then hands the dom4j document, the class and elementMap to XmlMsgSetBeanImpl,
 * which builds one bean or a list. elementMap is instance state built from the class's
 * AElement-annotated fields. Overloads taking a Class rebuild it on every call; the others use
 * whatever class and map the instance holds, so resetClassInfo or initBeanFields must run first.
 */
package com.smart.xml.usercalls;

import com.smart.base.exception.DataCastException;
import com.smart.utils.SAXmlUtils;
import com.smart.xml.analy.IXmlMsgSetBean;
import com.smart.xml.analy.impl.XmlMsgSetBeanImpl;
import com.smart.xml.base.AElement;

import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class XmlToBeanAnaly {
	/** Javabean类元数据 */
	private Class clazz;
	/** 类转换属性对应map */
	private Map<String, List<Field>> elementMap;
	
	public XmlToBeanAnaly(){
		elementMap = new HashMap<String, List<Field>>();
	}
	
	/**
	 * Only stores the class; elementMap stays empty until initBeanFields or resetClassInfo runs.
	 */
	public XmlToBeanAnaly(Class clazz){
		elementMap = new HashMap<String, List<Field>>();
		this.clazz = clazz;
	}
	
	/**
	 * 设置类信息
	 * @param clazz ：Java类元数据
	 */
	public void setClass(Class clazz){this.clazz = clazz;}
	
	/**
	 * 设置类信息并且初始类属性信息(主要为转换方便)
	 * @param clazz :java类源数据
	 */
	public void resetClassInfo(Class clazz){
		this.clazz = clazz;
		// The map is cleared first, so it holds the fields of this class only.
		elementMap.clear();
		initBeanFields();
	}
	
	/**
	 * 初始类属性信息(主要为转换方便)
	 * 			：必须在设置完类元数据才能初始化类属性信息
	 */
	public void initBeanFields(){
		// Only fields declared in this class itself are seen, not inherited ones; entries are
		// added to the existing map without clearing it, and a null class fails here with
		// NullPointerException.
		Field[] fields = clazz.getDeclaredFields();
		mapXmlElementNames(fields);
	}
	/**
	 * XML转javabean
	 * @param xmlDoc：xml文档
	 * @return
	 * @throws DocumentException 
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 * @throws DataCastException 
	 */
	@SuppressWarnings("unchecked")
	public <T> T xmlToBean(String xmlDoc) throws DocumentException, InstantiationException, IllegalAccessException, DataCastException{
		SAXReader reader = createReader();
		// Read as characters, so the encoding the XML declares plays no part.
		Document doc = reader.read(new StringReader(xmlDoc));
		IXmlMsgSetBean xmSetBean = new XmlMsgSetBeanImpl();
		// Class and map come from the instance as they stand; T is not checked against clazz here.
		return (T) xmSetBean.xmlToBeanDate(elementMap,doc, clazz);
	}
	
	public <T> T xmlToBean(String xmlDoc,Class<T> clazz) throws DocumentException, InstantiationException, IllegalAccessException, DataCastException{
		// Replaces the instance's class and map, so later calls without a Class argument use this
		// class too.
		resetClassInfo(clazz);
		SAXReader reader = createReader();
		Document doc = reader.read(new StringReader(xmlDoc));
		IXmlMsgSetBean xmSetBean = new XmlMsgSetBeanImpl();
		return  xmSetBean.xmlToBeanDate(elementMap,doc, clazz);
	}
	
	public <T> T xmlToBean(InputStream input,Class<T> clazz) throws DocumentException, InstantiationException, IllegalAccessException, DataCastException{
		resetClassInfo(clazz);
		SAXReader reader = createReader();
		// From bytes, the parser works out the encoding itself, taking the XML declaration into
		// account.
		Document doc = reader.read(input);
		IXmlMsgSetBean xmSetBean = new XmlMsgSetBeanImpl();
		return  xmSetBean.xmlToBeanDate(elementMap,doc, clazz);
	}
	
	@SuppressWarnings("unchecked")
	public <T> T xmlToBean(InputStream input) throws DocumentException, InstantiationException, IllegalAccessException, DataCastException{
		SAXReader reader = createReader();
		Document doc = reader.read(input);
		IXmlMsgSetBean xmSetBean = new XmlMsgSetBeanImpl();
		return (T) xmSetBean.xmlToBeanDate(elementMap,doc, clazz);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> xmlToBeanList(String xmlDoc) throws DocumentException, InstantiationException, IllegalAccessException, DataCastException{
		SAXReader reader = createReader();
		Document doc = reader.read(new StringReader(xmlDoc));
		IXmlMsgSetBean xmSetBean = new XmlMsgSetBeanImpl();
		// The list is built from this one document with the stored class and map.
		return xmSetBean.xmlToBeanList(elementMap, doc, clazz);
	}
	
	public <T> List<T> xmlToBeanList(InputStream input) throws DocumentException, InstantiationException, IllegalAccessException, DataCastException{
		SAXReader reader = createReader();
		Document doc = reader.read(input);
		IXmlMsgSetBean xmSetBean = new XmlMsgSetBeanImpl();
		return xmSetBean.xmlToBeanList(elementMap, doc, clazz);
	}
	
	/**
	 * 创建不加载外部实体的解析器
	 */
	private SAXReader createReader(){
		// A new reader is built for each parse call, so no parser state carries over between
		// calls.
		SAXReader reader = new SAXReader();
		try {
			SAXmlUtils.disableExternalEntities(reader);
		} catch (SAXException e) {
			// 解析器不支持该特性时按默认设置继续
		}
		return reader;
	}
	
	private void mapXmlElementNames(Field[] fields){
		String name = null;
		List<Field> list = null;
		AElement element = null;
		for(Field field : fields){
			element = field.getAnnotation(AElement.class);
			// Fields without AElement are left out of the map.
			if(element != null){
				// The key is the annotation value, or the field name when the value is empty:
				// @AElement("") on userName gives the key userName, and two fields both marked
				// @AElement("id") share one list under id.
				name =  "".equals(element.value())?field.getName():element.value();
				list = elementMap.get(name);
				if(list == null)
					list = new ArrayList<Field>();
				list.add(field);
				elementMap.put(name, list);
			}
		}
	}
}
