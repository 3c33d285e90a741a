package com.smart.utils.base;

import java.util.ArrayList;
import java.util.List;

/**
 * An element read by XmlUtils: its tag and text, its attributes as nodes of name and value, and
 * its child elements.
 */
public class XMLNode {
	private String tagName;
	private String textValue;
	private List<XMLNode> attribute = new ArrayList<XMLNode>();
	private List<XMLNode> children = new ArrayList<XMLNode>();

	public XMLNode(String tagName, String textValue) {
		this.tagName = tagName;
		this.textValue = textValue;
	}

	public String getTagName() {
		return tagName;
	}

	public String getTextValue() {
		return textValue;
	}

	public List<XMLNode> getAttribute() {
		return attribute;
	}

	public List<XMLNode> getChildren() {
		return children;
	}
}
