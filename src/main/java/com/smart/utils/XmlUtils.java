package com.smart.utils;

import com.smart.base.exception.XmlException;
import com.smart.utils.base.XMLNode;

import java.util.Iterator;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.filter.ElementFilter;

/**
 * Reads elements of an XML file as XMLNode trees. The mode "attributeNotNull" leaves out
 * attributes whose value is empty.
 */
public class XmlUtils {
	private String mode;

	public XmlUtils(String mode) {
		this.mode = mode;
	}

	/**
	 * The first element named tag, in document order, or null when there is none.
	 */
	public XMLNode getXMLNodeByTagFromFile(String fileUrl, String tag) throws XmlException {
		Element root = SAXmlUtils.getDocumentByFile(fileUrl).getRootElement();
		if (root.getName().equals(tag)) {
			return toNode(root);
		}
		Iterator<?> found = root.getDescendants(new ElementFilter(tag));
		return found.hasNext() ? toNode((Element) found.next()) : null;
	}

	private XMLNode toNode(Element element) {
		XMLNode node = new XMLNode(element.getName(), element.getText());
		for (Object item : element.getAttributes()) {
			Attribute attribute = (Attribute) item;
			if (!"attributeNotNull".equals(mode) || StringUtils.isNotEmpty(attribute.getValue())) {
				node.getAttribute().add(new XMLNode(attribute.getName(), attribute.getValue()));
			}
		}
		for (Object child : element.getChildren()) {
			node.getChildren().add(toNode((Element) child));
		}
		return node;
	}
}
