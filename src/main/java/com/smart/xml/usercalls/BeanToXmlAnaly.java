package com.smart.xml.usercalls;

import com.smart.xml.analy.IJavaBeanToXml;
import com.smart.xml.analy.impl.JavaBeanToXmlImpl;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.xml.sax.SAXException;

/**
 * Builds dom4j documents from beans; encoding, root name and schema settings are shared by every
 * call on one instance.
 */
public class BeanToXmlAnaly {
	/** 编码 */
	private String encoding;
	/** 根节点名称 */
	private String rootName = "root";
	/** 公共URl地址 */
	private String publicUrl;
	/** 是否可验证 */
	private boolean isValidate;
	/** xsd文件路径 */
	private File file;
	
	public BeanToXmlAnaly(){
		
	}
	/**
	 * xml解释
	 * @param encoding	：xml编码
	 */
	public BeanToXmlAnaly(String encoding){
		// rootName stays "root" here until setEncodeing is called.
		this.encoding = encoding;
	}
	
	/**
	 * 设置编码
	 * @param encoding	：编码
	 * @param rootName	：根节点名称
	 */
	public void setEncodeing(String encoding,String rootName){
		this.encoding = encoding;
		// A null or empty root name falls back to "root".
		this.rootName = (rootName == null || "".equals(rootName))?"root":rootName;
	}
	
	/**
	 * 设置验证文件(xsd)
	 * @param xsdUrl
	 * @throws UnsupportedEncodingException 
	 */
	public void setSchema(String xsdUrl,String publicUrl) throws UnsupportedEncodingException{
		// publicUrl is stored even when validation ends up off.
		this.publicUrl = publicUrl;
		if(xsdUrl == null || xsdUrl.equals("")){
			isValidate = false;
			return;
		}
	    // The path is URL-decoded as UTF-8 first, e.g. "a%20b.xsd" becomes "a b.xsd".
	    file = new File(URLDecoder.decode(xsdUrl,"utf-8"));
		// A missing file or a directory turns validation off without an exception; file still
		// keeps the rejected path.
		if(file == null || file.isDirectory() || (!file.exists())){
			isValidate = false;
			return;
		}
		isValidate = true;
	}
	
	/**
	 * 根据javabean创建xml文档
	 * @param  <T> :范型javabean名
	 * @param  bean:javabean
	 * @return
	 * @throws SAXException 
	 * @throws IllegalAccessException 
	 * @throws IllegalArgumentException 
	 */
	public <T> Document beanToXmlDoc(T bean) throws SAXException, IllegalArgumentException, IllegalAccessException {
		//创建文档并且添加头部信息
 		Document doc = setXmlHeadMsg();
		// The header is built first so the DOCTYPE, if any, is in place before the root element is
		// added.
		Element root = doc.addElement(rootName);
		IJavaBeanToXml toXml = new JavaBeanToXmlImpl();
		// A new JavaBeanToXmlImpl is made per call, so nothing is carried over between beans.
		toXml.toXmlString(bean, root);

		return  doc;
	}
	
	/**
	 * 根据javabean创建xml文档
	 * @param  <T> :范型javabean名
	 * @param  bean:javabean
	 * @param  isCreate : 传给JavaBeanToXmlImpl的创建标志
	 * @return
	 * @throws SAXException 
	 * @throws IllegalAccessException 
	 * @throws IllegalArgumentException 
	 */
	public <T> Document beanToXmlDoc(T bean,boolean isCreate) throws SAXException, IllegalArgumentException, IllegalAccessException {
		//	创建文档并且添加头部信息
 		Document doc = setXmlHeadMsg();
		Element root = doc.addElement(rootName);
		IJavaBeanToXml toXml = new JavaBeanToXmlImpl(isCreate);
		toXml.toXmlString(bean, root);

		return  doc;
	}
	
	/**
	 * javabean生成字符串
	 * @param  <T> ：范型javabean名
	 * @param  bean：javabean
	 * @return
	 * @throws SAXException 
	 * @throws IllegalAccessException 
	 * @throws IllegalArgumentException 
	 */
	public  <T> String beanToXmlString(T bean) throws IllegalArgumentException, SAXException, IllegalAccessException {
		Document doc = beanToXmlDoc(bean);
        return doc.asXML();
	}
	
	/**
	 * javabean生成字符串
	 * @param  <T> ：范型javabean名
	 * @param  bean：javabean
	 * @param  isCreate : 传给JavaBeanToXmlImpl的创建标志
	 * @return
	 * @throws SAXException 
	 * @throws IllegalAccessException 
	 * @throws IllegalArgumentException 
	 */
	public  <T> String beanToXmlString(T bean,boolean isCreate) throws IllegalArgumentException, SAXException, IllegalAccessException {
		Document doc = beanToXmlDoc(bean,isCreate);
        return doc.asXML();
	}
	
	/**
	 * javabeanList生成字符串
	 * @param  <T> :范型javabeanListt
	 * @param  list：javabean列表
	 * @return
	 * @throws SAXException 
	 * @throws IllegalAccessException 
	 * @throws IllegalArgumentException 
	 */
	public <T> List<String> listToXmlString(List<T> list) throws IllegalArgumentException, SAXException, IllegalAccessException{
		List<String> listStr = new ArrayList<String>();
        for(T bean : list){
        	// Each bean becomes its own document with its own header and root; an empty list gives
        	// an empty result and a null list throws NullPointerException.
        	listStr.add(beanToXmlDoc(bean).asXML());
        }
        return listStr;
	}

	/**
	 * javabeanList生成字符串
	 * @param  <T> :范型javabeanListt
	 * @param  list：javabean列表
	 * @return
	 * @throws SAXException 
	 * @throws IllegalAccessException 
	 * @throws IllegalArgumentException 
	 */
	public <T> List<String> listToXmlString(List<T> list,boolean isCreate) throws IllegalArgumentException, SAXException, IllegalAccessException{
		List<String> listStr = new ArrayList<String>();
        for(T bean : list){
        	listStr.add(beanToXmlDoc(bean,isCreate).asXML());
        }
        return listStr;
	}
	
	/**
	 * JavaBean列表生成Xml文档列表
	 * @param  <T> :javabean范型
	 * @param  list：javabean列表
	 * @return
	 * @throws SAXException 
	 * @throws IllegalAccessException 
	 * @throws IllegalArgumentException 
	 */
	public <T> List<Document> listToXmlDoc(List<T> list) throws IllegalArgumentException, SAXException, IllegalAccessException{
		List<Document> listDoc = new ArrayList<Document>();
		for(T bean : list){
			// One document per bean, in list order.
			listDoc.add(beanToXmlDoc(bean));
		}
		return listDoc;
	}
	
	/**
	 * JavaBean列表生成Xml文档列表
	 * @param  <T> :javabean范型
	 * @param  list：javabean列表
	 * @return
	 * @throws SAXException 
	 * @throws IllegalAccessException 
	 * @throws IllegalArgumentException 
	 */
	public <T> List<Document> listToXmlDoc(List<T> list,boolean isCreate) throws IllegalArgumentException, SAXException, IllegalAccessException{
		List<Document> listDoc = new ArrayList<Document>();
		for(T bean : list){
			listDoc.add(beanToXmlDoc(bean,isCreate));
		}
		return listDoc;
	}
	
	/**
	 * 创建文档并且添加头部信息
	 * @return:
	 * @throws SAXException 
	 */
	private Document setXmlHeadMsg() throws SAXException {
 		Document doc = DocumentHelper.createDocument();
 		doc.setXMLEncoding(encoding);
 		// A DOCTYPE is added only when setSchema accepted an existing file; its name is rootName
 		// and its system id is the file URI. Without a publicUrl the fixed default string is used
 		// as the public id.
 		if(isValidate){
 			doc.addDocType(rootName,
 					publicUrl == null ? "http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation":publicUrl,
 					file.toURI().toString());
 		}
		return doc;
 	}

	/* Getter */
	public String getEncoding() {return encoding;}
	public String getRootName() {return rootName;}
	public boolean getIsValidate() {return isValidate;}
	public File getFile() { return file;}
	public String getPublicUrl() {return publicUrl;}
}
