/*
 * Writes a text cell whose template embeds references to other template elements or to variables,
 * replacing each reference with its current text. iniElement resolves each reference. An element
 * found in the top container gets this field as a listener, and setValue stores that element's
 * latest written value as text; any other reference gets a Variable. A write first only saves a
 * clone of its parameters, and reset repeats the write with isWrite set, so the text is built and
 * the cell is added to the sheet.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StringField extends BaseField implements
		IFieldValueListener

{
	private static Logger log = Logger.getLogger(StringField.class);

	/**
	 * Keys are element names from getElementName. Values are either a Variable or the last text
	 * reported by a listened-to element, which starts as an empty string.
	 */
	private Map<String, Object> fieldObjectMap;
	private List<?> fieldNameList;
	private String fieldContent;
	
	public StringField(ITempletContainer container)
	{
		super(container);
		fieldObjectMap = new HashMap<String, Object>();
	}
	
	public void iniElement()
	{
		StringBuffer content = new StringBuffer(this.fieldContent);

		getDeclareFieldsObject(content);
	}
	
	public void setParentContainer(ITempletContainer parentContainer)
	{
		super.setParentContainer(parentContainer);

		((BaseElement)parentContainer).addListener(this);
	}

	public boolean writeImpl(Parameter param) throws Exception
	{
		// first pass only keeps a copy of the parameters; the cell is written on reset()
		if(!this.isWrite){
			this.param = (Parameter)param.clone();
			param.wc = null;
			return false;
		}
		// Parameters are passed to the variables on every computed write, not only the first.
		initFieldObjectWithParam(this.param);
		
		String value = getValue();

		// An empty result, or one equal to the template, means nothing was substituted, so an
		// empty default cell is written and the position is logged.
		if ((!(HelpTools.notEmpty(value))) || (value.equals(this.fieldContent)))
		{
			Position pos = new Position(this.param.wc.getColumn(), this.param.wc.getRow());
			log.error(new StringBuilder().append("Fail to get the cell's value. [").append(pos.getPositionExcelDec()).append("]").toString());

			this.param.wc = copyDefaultCell(this.param, "");
		}
		else {
			this.param.wc = copyDefaultCell(this.param, value);
		}

		if (param.wc != null) {
			param.sheet.addCell(param.wc);
		}
		return true;
	}
	
	public void setElementTempletValue(String value)
	{
		StringBuffer content = new StringBuffer();
		content.append(AnalyseTempletTool.getElementDeclare(value));
		if (AnalyseTempletTool.haveVariableName(content)){
			setName(AnalyseTempletTool.getVariableName(content));
		}
		else{
			setName(content.toString());
		}
		this.fieldContent = content.toString();
	}
	
	private void getDeclareFieldsObject(StringBuffer content)
	{
		this.fieldNameList = getDeclareFields(content);

		if (this.fieldNameList == null) {
			return;
		}
		ITempletContainer ictr = getTopContainer();
		BaseElement element = null;
		String fieldName = null;
		String name = null;
		Variable v = null;

		for (int i = 0; i < this.fieldNameList.size(); i++) {
			fieldName = (String)this.fieldNameList.get(i);

			name = AnalyseTempletTool.getElementName(fieldName);

			element = ictr.getElement(name);
			if (element != null) {
				element.addListener(this);
				// The empty-string placeholder lets setValue recognise this name, because it only
				// stores values under keys already present.
				this.fieldObjectMap.put(name, "");
			}
			else {
				v = ElementFactory.getVariableInstances(fieldName);
				if (v != null)
					this.fieldObjectMap.put(name, v);
				else
					log.warn(new StringBuilder().append("Couldn't create field instance. Field name is ").append(fieldName).toString());
			}
		}
	}
	
	// passes the parameters to every variable referenced by this field
	private void initFieldObjectWithParam(Parameter param) {
		Object var = null;
		String name = null;

		for (int i = 0; i < this.fieldNameList.size(); i++) {
			name = (String)this.fieldNameList.get(i);
			name = AnalyseTempletTool.getElementName(name);

			var = this.fieldObjectMap.get(name);

			if ((var != null) && ((var instanceof Variable)))
			{
				((Variable)var).setParam(param);
			}
		}
	}
	
	// replaces each declared field in the content with its current value
	private String getValue()
			throws Exception
	{
		Object var = null;
		String name = null;

		String value = this.fieldContent;
		for (int i = 0; i < this.fieldNameList.size(); i++) {
			name = (String)this.fieldNameList.get(i);
			var = this.fieldObjectMap.get(AnalyseTempletTool.getElementName(name));

			// Variables give their string form; element entries give the stored text, which stays
			// "" until the element reports a value.
			if ((var != null) && ((var instanceof Variable)))
				value = HelpTools.replace(value, name, ((Variable)var).getString());
			else {
				if (var != null)
					value = HelpTools.replace(value, name, var.toString());
			}
		}
		return value;
	}
	
	@Override
	public void setValue(String sourceName, Object value, int col, int row)
	{
		// Null values are ignored, so the previous text for that element stays; reset does not
		// clear these texts either.
		if (value == null) {
			return;
		}
		if (this.fieldObjectMap.containsKey(sourceName)) {
			this.fieldObjectMap.put(sourceName, value.toString());
		}
	}
	
	private boolean isWrite = false;
	private Parameter param;
	@Override
	public void reset() throws Exception
	{
		// isWrite is true only during this call, so writeImpl builds the text from the parameters
		// saved on the first pass.
		this.isWrite = true;
		write(this.param);
		this.isWrite = false;
	}
}
