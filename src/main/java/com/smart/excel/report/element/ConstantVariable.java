/*
 * Wraps template text as a constant variable whose value and string form are that text, unchanged.
 */
package com.smart.excel.report.element;

public class ConstantVariable extends Variable
{
	public ConstantVariable(String varTemplet){
	    value = varTemplet;
	}
	
	public byte getType() {
	    return VARIABLE_TYPE_CONSTANT;
	}
	
	public Object getValue() {
	    return this.value;
	}
	
	public String getString() throws Exception {
	    return this.value;
	  }
	
	String value = null;
}
