/*
 * Builds an Excel formula cell whose template refers to other template elements or to variables.
 * iniElement makes this field a listener on each referenced element, so it collects the positions
 * of the cells those elements write, and creates a Variable for every other reference; both are
 * kept in listenerValues under the declaration name. A write only saves a clone of its parameters.
 * reset then repeats the write in calculation mode, which replaces each reference with a range
 * string or a variable's text, adds the formula cell to the sheet and clears the collected
 * positions.
 */
package com.smart.excel.report.element;

import com.smart.excel.report.Logger;
import com.smart.excel.report.base.BaseElement;
import com.smart.excel.report.base.BaseField;
import com.smart.excel.report.base.IFieldValueListener;
import com.smart.excel.report.base.ITempletContainer;
import com.smart.excel.report.base.Parameter;
import com.smart.excel.report.base.Position;
import com.smart.excel.report.util.AnalyseTempletTool;
import com.smart.excel.report.util.HelpTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormulateField extends BaseField
  implements IFieldValueListener
{
  private static Logger log = Logger.getLogger(FormulateField.class);
  private boolean initialized;

  public FormulateField(ITempletContainer container)
  {
    super(container);

    this.listenerValues = new HashMap();
    this.initialized = false;

    this.calculateValue = false;
  }

  public void iniElement() {
    insertFieldListeneres(this.fieldContent);
  }

  public void setParentContainer(ITempletContainer parentContainer)
  {
    super.setParentContainer(parentContainer);

    ((BaseElement)parentContainer).addListener(this);
  }

  protected void beforeWriteProcess(Parameter param)
  {
    setParam(param);
  }

  protected void setParam(Parameter param) {
    if (!this.initialized) {
      Object var = null;
      String name = null;
      for (int i = 0; i < this.listenerFields.size(); i++) {
        name = AnalyseTempletTool.getElementDeclare((String)
          this.listenerFields.get(i));
        var = this.listenerValues.get(name);

        // Only Variable entries take parameters; element references hold position lists that
        // setValue fills.
        if ((var != null) && (!(var instanceof List)) && ((var instanceof Variable)))
        {
          ((Variable)var).setParam(param);
        }
      }
      this.initialized = true;
    }
  }

  protected String getListenerValue(String fieldName) throws Exception {
    Object listenerValue = this.listenerValues.get(fieldName);

    // An element reference becomes a range string built from the positions it reported, and a
    // variable gives its string. Any other entry gives an empty string, which getValue leaves
    // unreplaced.
    if ((listenerValue instanceof List)) {
      return combinFieldsCoordinate((List)listenerValue);
    }
    if ((listenerValue instanceof Variable)) {
      Variable v = (Variable)listenerValue;
      return v.getString();
    }

    log.warn(new StringBuilder().append("Couldn't get field's value. Field's name is [").append(fieldName).append("]").toString());

    return "";
  }

  public void setElementTempletValue(String value)
  {
    fieldContent = new StringBuffer();
    this.fieldContent.append(AnalyseTempletTool.getElementDeclare(value));
    if (AnalyseTempletTool.haveVariableName(this.fieldContent))
      setName(AnalyseTempletTool.getVariableName(this.fieldContent));
    else
      setName(value);
  }

  private String combinFieldsCoordinate(List listenerValue)
  {
    // isHorizon tracks the run being built: 0 means no run, 1 means each position followed the
    // previous one by isNextPos(..., true), and 2 means by isNextPos(..., false).
    byte isHorizon = 0;
    StringBuffer fieldsInfo = new StringBuffer();
    int cellCount = 0;

    if ((listenerValue != null) && (listenerValue.size() > 0)) {
      Position pos = (Position)listenerValue.get(0);
      Position nextPos = null;
      fieldsInfo.append(pos.getPositionExcelDec());

      // Example: if P0, P1 and P2 are consecutive in the true direction and P3 is elsewhere, the
      // text starts as "P0", P1 and P2 set state 1, and P3 closes the run with ":P2" and adds
      // ",P3", giving "P0:P2,P3" with cellCount 1.
      for (int i = 1; i < listenerValue.size(); i++) {
        nextPos = (Position)listenerValue.get(i);

        if (pos.isNextPos(nextPos, true)) {
          // A change of direction closes the current run at pos and starts a new piece at nextPos.
          if (isHorizon == 2) {
            fieldsInfo.append(new StringBuilder().append(":").append(pos.getPositionExcelDec()).toString());
            fieldsInfo.append(new StringBuilder().append(",").append(nextPos.getPositionExcelDec()).toString());

            cellCount++;
          }
          isHorizon = 1;
          pos = nextPos;
        }
        else if (pos.isNextPos(nextPos, false)) {
          if (isHorizon == 1) {
            fieldsInfo.append(new StringBuilder().append(":").append(pos.getPositionExcelDec()).toString());
            fieldsInfo.append(new StringBuilder().append(",").append(nextPos.getPositionExcelDec()).toString());

            cellCount++;
          }
          isHorizon = 2;
          pos = nextPos;
        }
        else
        {
          if (isHorizon != 0) {
            fieldsInfo.append(new StringBuilder().append(":").append(pos.getPositionExcelDec()).toString());
          }

          fieldsInfo.append(new StringBuilder().append(",").append(nextPos.getPositionExcelDec()).toString());

          cellCount++;
          isHorizon = 0;
          pos = nextPos;
        }

        // cellCount counts the pieces after the first; at 30 it gives up with an empty string, so
        // the reference stays unreplaced.
        if (cellCount >= SUPPERT_MAX_CELLS) {
          log.warn(new StringBuilder().append("Out of the max supperted cell numbers! formulate name:").append(getName()).toString());

          return "";
        }
      }

      // nextPos is non-null only when there were at least two positions; an open run is closed
      // with the last position.
      if ((nextPos != null) && ((isHorizon == 1) || (isHorizon == 2)))
      {
        fieldsInfo.append(new StringBuilder().append(":").append(nextPos.getPositionExcelDec()).toString());
      }
    }

    return fieldsInfo.toString();
  }

  public void setValue(String sourceName, Object value, int col, int row)
  {
    Object listenerValue = this.listenerValues.get(sourceName);

    // Only element references hold lists, so reports for variable or unknown names are dropped;
    // only the cell position is kept, not the value.
    if ((listenerValue != null) && ((listenerValue instanceof List)))
      ((List)listenerValue).add(new Position(col, row));
  }

  protected String getValue() throws Exception
  {
    String listenerValue = null;
    String value = this.fieldContent.toString();
    String fieldName = null;

    for (int i = 0; i < this.listenerFields.size(); i++) {
      fieldName = AnalyseTempletTool.getElementDeclare((String)
        this.listenerFields.get(i));
      listenerValue = getListenerValue(fieldName);

      // An empty replacement is skipped, which leaves the original reference text in the formula.
      if (HelpTools.notEmpty(listenerValue)) {
        value = HelpTools.replace(value, (String)
          this.listenerFields.get(i), listenerValue);
      }
    }

    return value;
  }

  protected void clearValues() {
    String name = null;
    Object listenerValue = null;
    for (int i = 0; i < this.listenerFields.size(); i++) {
      name = AnalyseTempletTool.getElementDeclare((String)
        this.listenerFields.get(i));

      listenerValue = this.listenerValues.get(name);
      // Clearing after each computed write means the next round collects only the positions
      // written since then.
      if ((listenerValue != null) && ((listenerValue instanceof List)))
        ((List)listenerValue).clear();
    }
  }

  protected List listenerFields = null;

  protected Map listenerValues = null;

  protected StringBuffer fieldContent = null;

  private static final byte SUPPERT_MAX_CELLS = 30;

  private static final int SUPPERT_MAX_CHAR_NUMBER = 1024;
  private Parameter curParam;
  private boolean calculateValue;

  protected void insertFieldListeneres(StringBuffer content)
  {
    this.listenerFields = getDeclareFields(content);
    BaseElement element = null;
    ITempletContainer ictr = getTopContainer();
    String name = null;

    for (int i = 0; i < this.listenerFields.size(); i++) {
      name = AnalyseTempletTool.getElementDeclare((String)
        this.listenerFields.get(i));

      // A name not found among the top container's elements is treated as a variable reference.
      element = ictr.getElement((name));
      if (element != null) {
        element.addListener(this);
        // Values reported through setValue are matched by this same declaration-name key.
        this.listenerValues.put(name, new ArrayList());
        continue;
      }
      Variable v = ElementFactory.getVariableInstances((String)
        this.listenerFields.get(i));
      if (v != null)
        this.listenerValues.put(name, v);
      else
        log.warn(new StringBuilder().append("Couldn't find any field instance in templet. Field name is ").append(this.listenerFields.get(i)).toString());
    }
  }

  public boolean writeImpl(Parameter param)
    throws Exception
  {	
    if (!this.calculateValue) {
      // The clone keeps this call's template cell and destination for the computed write in reset;
      // param.wc is cleared so no copied cell is left in the caller's parameters.
      this.curParam = ((Parameter)param.clone());
      param.wc = null;
      return false;
    }
    
    String value = null;
    try {
      value = getValue();
      // A result equal to the template means no reference was replaced, so an empty default cell
      // is written and the failure is logged with its position.
      if ((("".equals(value)) || (value.equals(this.fieldContent.toString())))) {
        Position pos = new Position(param.wc.getColumn(), param.wc.getRow());
        log.error(new StringBuilder().append("Fail to get the formulate cell's value. [").append(pos.getPositionExcelDec()).append("]").toString());
        param.wc = copyDefaultCell(param, "");
      } else {
        param.wc = copyCellByType(param.wc, value, CELL_TYPE_FORMULATE,param.destCol,param.destRow);
      }
      if (param.wc != null)
        param.sheet.addCell(param.wc);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return true;
  }
  
  public void reset() throws Exception
  {
    // calculateValue is true only during this write, so writeImpl builds the formula from the
    // saved parameters instead of saving them again.
    this.calculateValue = true;
    write(this.curParam);
    this.calculateValue = false;

    clearValues();
  }
}
