/*
 * Base for every template element: it holds the parent container, the name, the template cell the
 * element came from and the properties parsed from that cell's comment. setTempletCellRef stores
 * the cell and at once turns its comment into a Property through the subclass hook
 * getPropertyInstance, taking the property text out of the comment. Elements compare equal by
 * name, and listeners registered here are read by subclasses through getFieldValueListeners.
 */
package com.smart.excel.report.base;

import com.smart.excel.report.Logger;
import com.smart.excel.report.element.Property;
import com.smart.excel.report.util.AnalyseTempletTool;
import com.smart.excel.report.util.HelpTools;

import java.util.ArrayList;
import java.util.List;

import jxl.Cell;
import jxl.CellFeatures;
import jxl.write.WritableCell;

public abstract class BaseElement implements IElementWriter {
	/**
	 * 其它属性 Begin
	 */

	/**
	 * 处理Bands
	 */
	public static final int ELEMENT_TYPE_BAND = 1;

	/**
	 * 处理Group
	 */
	public static final int ELEMENT_TYPE_GROUP = 2;

	/**
	 * 处理FIELD
	 */
	public static final int ELEMENT_TYPE_FIELD = 3;
	/**
	 * 处理Variable
	 */
	public static final int ELEMENT_TYPE_VARIABLE = 4;
	/**
	 * 未知的Element
	 */
	public static final int ELEMENT_TYPE_UNKNOWN = 5;
	/**
	 * 其它属性 End
	 */

	private static Logger log = Logger.getLogger(BaseElement.class);

	public BaseElement(ITempletContainer container) {
		this.parentContainer = container;
	}
    public void iniElement(){
    }
	/**
	 * @param parentContainer ITempletContainer
	 */
	public void setParentContainer(ITempletContainer parentContainer) {
		this.parentContainer = parentContainer;
	}

	/**
	 * 默认类型设置为ELEMENT_TYPE_VARIABLE
	 * @return int
	 */
	public int getType() {
		return ELEMENT_TYPE_VARIABLE;
	}

	/**
	 * @return ITempletContainer
	 */
	public ITempletContainer getParentContainer() {
		return parentContainer;
	}

	/**
	 * The method walks parent links up to the container that has no parent; every container on the
	 * way must be a BaseElement, or the cast fails. With no parent the result is null. Once a
	 * non-null root is found it is cached, so later setParentContainer calls do not change what is
	 * returned.
	 */
	public ITempletContainer getTopContainer() {
		if (topContainer != null) {
			return topContainer;
		}
		topContainer = parentContainer;
		ITempletContainer old = null;
		while (topContainer != null) {
			old = topContainer;
			topContainer = ((BaseElement) topContainer).getParentContainer();
		}
		topContainer = old;
		return topContainer;
	}

	private ITempletContainer topContainer = null;

	/**
	 * 取得元素的名字
	 * @return String
	 */
	public String getName() {
		return name;
	}

	public void setElementTempletValue(String value) {
	}

	/**
	 * 设置元素的名字
	 * @param name String
	 */
	protected void setName(String name) {
		this.name = name;
	}

	public final void addListener(IFieldValueListener listener) {
		// Null listeners are ignored. The list is created on the first real listener, and
		// duplicates are kept.
		if (listener == null) {
			return;
		}
		if (fieldValueListeners == null) {
			fieldValueListeners = new ArrayList();
		}
		fieldValueListeners.add(listener);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (this == obj) {
			return true;
		}

		if (!(obj instanceof BaseElement)) {
			return false;

		}
		// Equality depends on the name alone, so getName() must not be null when obj is another
		// element.
		if (getName().equals( ( (BaseElement) obj).getName())) {
			return true;
		}
		return false;
	}

	public boolean write(Parameter param) throws Exception {
		return false;
	}

	protected final List getFieldValueListeners() {
		return fieldValueListeners;
	}

	public void setTempletCellRef(WritableCell cell) {
		templetCell = cell;
		// Parsing happens here, so the properties reflect the cell's comment as it is at the
		// moment the cell is set.
		setProperties(cell);
	}

	public Cell getTempletCellRef() {
		return templetCell;
	}

	/**
	 * @param cell WritableCell
	 * @return boolean
	 */
	public boolean setProperties(WritableCell cell) {
		boolean bRet = false;
		if (cell == null) {
			return false;
		}
		CellFeatures cf = cell.getCellFeatures();
		if (cf != null) {
			String comment = cf.getComment();
			String properties = null;
			if (HelpTools.notEmpty(comment)) {
				// The base hook returns null, so a plain element leaves its comment untouched and
				// reports false.
				Property prop = getPropertyInstance();
				if (prop == null) {
					return bRet;
				}
				StringBuffer sb = new StringBuffer(comment);
				properties = AnalyseTempletTool.getProperties(sb);
				if (HelpTools.notEmpty(properties)) {
					bRet = prop.setProperties(properties);
					// Whatever getProperties leaves in the buffer becomes the new comment. If
					// nothing is left, the comment is removed, so the property text no longer sits
					// in the template cell's comment.
					comment = sb.toString();
					if (HelpTools.notEmpty(comment)) {
						cf.setComment(comment);
					}
					else {
						cf.removeComment();
					}
					// The property is kept even when prop.setProperties returned false.
					setProperty(prop);
				}
			}
		}
		return bRet;
	}

	public Property getProperty() {
		return property;
	}

	public void setProperty(Property property) {
		this.property = property;
	}

	/**
	 * Subclasses return their own Property type here to turn on comment parsing.
	 */
	protected Property getPropertyInstance() {
		return null;
	}

	private ITempletContainer parentContainer = null;
	private Property property;
	private WritableCell templetCell;
	private List fieldValueListeners = null;
	private String name = null;
}
