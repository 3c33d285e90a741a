/*
 * Supplies the value of a named report parameter, taken from the parameter map once setParam has
 * been called.
 */
package com.smart.excel.report.element;

import com.smart.excel.report.base.Parameter;

import java.util.Map;

public class ParameterVariable extends Variable
{
	public ParameterVariable(String paramTemplet){
		if ((paramTemplet != null) && (!"".equals(paramTemplet))) {
			setName(paramTemplet);
			this.paramName = paramTemplet;
		}
	}
	
	public void setParam(Parameter param)
	{
		setParam(param.params);
	}
	
	public void setParam(Map<?, ?> params) {
		if (this.paramName != null) {
			// A missing key leaves the value null, so getValue and getString both return null; the
			// value type is fixed to java.lang.String for conversion.
			this.paramValue = (String)params.get(this.paramName);
			setValueType("java.lang.String");
		}
	}
	
	public Object getValue() throws Exception {
		if (this.paramValue != null) {
			return getValueByType(this.paramValue);
		}
		return null;
	}
	
	public String getString() throws Exception {
		return this.paramValue;
	}
	
	public byte getType() {
		return VARIABLE_TYPE_PARAMETER;
	}
	
	public String toString()
	{
		return new StringBuilder().append("parameter: name=").append(this.paramValue).toString();
	}
	
	private String paramName = null;
	private String paramValue = null;
}
