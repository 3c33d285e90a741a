/*
 * Turns one template cell into an output cell holding the value of a single Variable, which may be
 * a field, a parameter or a constant built from the cell's template text. setElementTempletValue
 * creates the variable and picks the element's name. beforeWriteProcess hands the write parameters
 * to the variable once. writeImpl then reads the value and copies the template cell with a type
 * chosen from that value, handing the copy back through param.wc instead of adding it to the
 * sheet.
 */
package com.smart.excel.report.element;

import com.smart.excel.report.Logger;
import com.smart.excel.report.base.BaseField;
import com.smart.excel.report.base.ITempletContainer;
import com.smart.excel.report.base.Parameter;
import com.smart.excel.report.util.AnalyseTempletTool;

import java.util.Date;

import jxl.write.WritableCell;

public class CommonField extends BaseField
{
  private static Logger log = Logger.getLogger(CommonField.class);
  public CommonField(ITempletContainer container)
  {
    super(container);
  }

  public void setElementTempletValue(String value) {
    var = ElementFactory.getVariableInstances(value);
    if (var == null) {
      log.error(new StringBuilder().append("Couldn't create the variable instance! -").append(value).toString());
    }
    StringBuffer s = new StringBuffer(AnalyseTempletTool.getElementDeclare(value));
    // An explicit variable name in the declaration wins; otherwise the element takes the
    // variable's own name.
    if (AnalyseTempletTool.haveVariableName(s))
      setName(AnalyseTempletTool.getVariableName(s));
    else
      setName(var.getName());
  }

  public boolean writeImpl(Parameter param) throws Exception
  {
    if (var == null) {
      return false;
    }
    Object value = var.getValue();
    // A null value is written as an empty string, so the copy helpers get a non-null object.
    if (value == null) {
      value = "";
    }

    WritableCell wc = null;
    WritableCell cell = param.wc;

    try {
      // Date and Number values get a typed copy of the template cell; any other value, or a typed
      // copy that returns null, falls back to the default cell.
      wc = copyCellByType(cell, value, param.destCol, param.destRow);
      //if no such type, then use the default type.
      if (wc == null) {
    	wc = copyDefaultCell(param, value);
      }

      param.wc = wc;
    } catch (Exception e) {
      // Failures are logged with the template cell's position and reported as false.
      log.error("Catch an exception while write a cell in col=" + cell.getColumn() + " row=" + cell.getRow() + " value is" + value.toString() + " \n" + " error message:" + e.getMessage(), e);

      return false;
    }
    return true;
  }

  protected void beforeWriteProcess(Parameter param)
  {
    if (var != null)
      setParam(param);
  }

  private void setParam(Parameter param)
  {
    // The flag limits binding to the first write, so later writes reuse the parameters the
    // variable already holds.
    if (!this.initialized) {
      var.setParam(param);
      this.initialized = true;
    }
  }

  private WritableCell copyCellByType(WritableCell cell, Object value, int destCol, int destRow)
  {
    WritableCell retCell = null;
    
    if ((value instanceof Date)) {
      retCell = copyCellByType(cell, value, CELL_TYPE_DATE, destCol, destRow);
    }
    if ((value instanceof Number)) {
      retCell = copyCellByType(cell, value, CELL_TYPE_NUMBER, destCol, destRow);
    }

    return retCell;
  }

  public String toString()
  {
    if (var != null) {
      return this.var.toString();
    }
    return "null";
  }

  private Variable var = null;
  private boolean initialized = false;
}
