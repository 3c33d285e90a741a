/*
 * Reads a fixed file path, D:\xkw.xml, in two separate ways and prints what it finds. getFlights
 * goes through the project's XmlUtils and XMLNode tree: it reads the order node, then prints the
 * attributes of each passenger child and of that passenger's children. main reads the same file
 * through SAXmlUtils into a JDOM Document. It prints the root name, the root's status attribute
 * and the content attribute of each msg child. main does not call getFlights, so the two paths run
 * on their own.
 */
package com.smart.xml.demo;

import com.smart.base.exception.XmlException;
import com.smart.utils.SAXmlUtils;
import com.smart.utils.XmlUtils;
import com.smart.utils.base.XMLNode;

import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

public class Demo {
	
	 /**
	  * Walks order, then passenger, then the passenger's children, printing only attribute names
	  * and values and never element text.
	  */
	 public void getFlights() throws XmlException{
	        XmlUtils readXML=new XmlUtils("attributeNotNull");
	        XMLNode orderNode=readXML.getXMLNodeByTagFromFile("D:\\xkw.xml", "order");
	        List<XMLNode> flightNodeList=orderNode.getChildren();
	        // When getChildren returns null, the whole method prints nothing.
	        if(flightNodeList!=null){
	            //遍历子节点list
	            for(XMLNode flightNode:flightNodeList){
	                //判断当前节点是否为passenger
	                if("passenger".equals(flightNode.getTagName())){
	                    //读取节点attribute属性list
	                    List<XMLNode> flightAttribute = flightNode.getAttribute();
	                    //遍历attribute list
	                    for(XMLNode item:flightAttribute){
	                        String value = item.getTextValue();
	                        String tagName = item.getTagName();
	                        System.out.println(tagName+"  "+value);
	                    }
	                    //读取子节点list
	                    List<XMLNode> insuranceNode = flightNode.getChildren();
	                    //遍历子节点list。
	                    for(XMLNode inode:insuranceNode){
	                        // Only the attributes of each passenger child are printed; their text
	                        // and any deeper children are ignored.
	                        List<XMLNode> insuranceAttribute = inode.getAttribute();
	                        for(XMLNode item:insuranceAttribute){
	                            String value = item.getTextValue();
	                            String tagName = item.getTagName();
	                            System.out.println(tagName+"  "+value);
	                        }
	                    }
	                }
	            }
	        }
	 }
	 
	 /**
	  * Prints the root element name first, then the matching attribute values, in document order.
	  */
	 public static void main(String[] args) throws XmlException{
		 Document doc=SAXmlUtils.getDocumentByFile("D:\\xkw.xml");
		//获取根节点
		Element root=SAXmlUtils.getRootElement(doc);
		System.out.println(root.getName());
		List<Attribute> attributes=root.getAttributes();
		// Scans every root attribute rather than looking one up by name. A root without status
		// prints only its name here.
		for(int i=0;i<attributes.size();i++){
			Attribute attribute=attributes.get(i);
			String attributeName=attribute.getName();
			if ("status".equals(attributeName)){
				System.out.println(attribute.getValue());
			}
			
		}
		//获取子节点
		List<Element> elements=root.getChildren();
		// Only direct children of the root named msg are checked. With several msg children, each
		// one's content prints in document order.
		for(int i=0;i<elements.size();i++){
			//获取根节点下的单个子节点
			Element element=elements.get(i);
			//获取msg子节点的所有属性
			if ("msg".equals(element.getName())){
				List<Attribute> msgAttributes=element.getAttributes();
				for(int j=0;j<msgAttributes.size();j++){
					Attribute attribute=msgAttributes.get(j);
					String attributeName=attribute.getName();
					if ("content".equals(attributeName)){
						System.out.println(attribute.getValue());
					}
					
				}
				
			}

		}
		
	 }
	
}
