/*
 * Maps a template cell's text to the report element that handles it, and builds the Variable that
 * fields use. getElement tests the text against the template kinds in a fixed order and returns
 * null when none match. getVariableInstances chooses between field, parameter and constant
 * variables.
 */
package com.smart.excel.report.element;

import com.smart.excel.report.base.BaseElement;
import com.smart.excel.report.base.ITempletContainer;
import com.smart.excel.report.impl.Band;
import com.smart.excel.report.impl.Group;
import com.smart.excel.report.util.AnalyseTempletTool;

import jxl.write.WritableCell;

public class ElementFactory
{
  public BaseElement getElement(WritableCell cell, ITempletContainer container)
  {
    String elementTemplet = cell.getContents();

    BaseElement element = null;

    // The first matching test wins, so text that is a field or argument template becomes a
    // CommonField even if a later test would also match.
    if ((AnalyseTempletTool.isFieldTemplet(elementTemplet)) || 
      (AnalyseTempletTool.isArgumentTemplet(elementTemplet)))
    {
      element = new CommonField(container);
    }else if (AnalyseTempletTool.isVariableTemplet(elementTemplet)) {
	  element = new FormulateField(container);
    }else if (AnalyseTempletTool.isBandTemplet(elementTemplet)) {
      element = new Band(container);
	}else if (AnalyseTempletTool.isGroupTemplet(elementTemplet)) {
	  element = new Group(container);
    }
    else if (AnalyseTempletTool.isStringFieldTemplet(elementTemplet)) {
      element = new StringField(container);
    }

    if (element != null) {
      // Only a recognised element receives the template text and its template cell.
      element.setElementTempletValue(elementTemplet);
      element.setTempletCellRef(cell);
    }

    return element;
  }

  public static Variable getVariableInstances(String variable) {
    StringBuffer content = null;
    content = new StringBuffer(AnalyseTempletTool.getElementDeclare(variable));

    if (AnalyseTempletTool.haveVariableName(content)) {
      AnalyseTempletTool.getVariableName(content);
    }

    // Field and parameter variables receive the declaration text, while the constant fallback
    // keeps the whole raw template string, so this method never returns null.
    if (AnalyseTempletTool.isFieldTemplet(variable)) {
      return new FieldVariable(content.toString());
    }
    if (AnalyseTempletTool.isArgumentTemplet(variable)) {
      return new ParameterVariable(content.toString());
    }

    return new ConstantVariable(variable);
  }

  public static ElementFactory getFactory()
  {
    // Created on the first call and reused afterwards.
    if (factory == null) {
      factory = new ElementFactory();
    }
    return factory;
  }

  private static ElementFactory factory = null;
}
