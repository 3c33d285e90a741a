/*
 * Reads one field of a named data source, which the template declares as source.field. The data
 * source is looked up in the parameter map on first use, and its rows are queried only when the
 * source is still empty.
 */
package com.smart.excel.report.element;

import com.smart.excel.report.base.Parameter;
import com.smart.excel.report.datasource.IDataSource;

import java.util.Map;

public class FieldVariable extends Variable
{
	public FieldVariable(String fieldTemplet){
		if ((fieldTemplet != null) && (!"".equals(fieldTemplet))) {
			setName(fieldTemplet);

			// For example "orders.amount" gives source "orders" and field "amount"; text without a
			// dot leaves both null, and "a.b.c" uses only "a" and "b".
			String[] temp = fieldTemplet.split("\\.");

			if ((temp != null) && (temp.length > 1)) {
				this.dsName = temp[0].trim();
				this.fieldName = temp[1].trim();
			}
		}
	}
	
	public void setParam(Parameter param)
	{
		setDataSource(param.dataSources);
	}
	
	public void setDataSource(Map dataSources) {
		if (this.ds == null) {
			this.ds = ((IDataSource) dataSources.get(this.dsName));
			// The type the source reports for the field drives later conversion in getValueByType;
			// an unknown type is stored as an empty string.
			String type = this.ds.getFieldType(this.fieldName);
			if (type != null)
				setValueType(type);
			else
				setValueType("");
		}
	}
	
	public byte getType() {
		return VARIABLE_TYPE_FIELD;
	}
	
	public Object getValue() throws Exception {
		// A source with no rows is queried here, on the first read.
		if (this.ds.size() <= 0) {
			this.ds.queryData();
		}
		Object value = this.ds.getValue(this.fieldName);
		if (value != null) {
			return getValueByType(value);
		}
		return null;
	}
	
	public String getString() throws Exception {
		if (this.ds.size() <= 0) {
			this.ds.queryData();
		}
		Object value = this.ds.getValue(this.fieldName);
		if (value != null) {
			return value.toString();
		}
		return "";
	}
	
	public String toString()
	{
	    return new StringBuilder().append("[").append(this.dsName).append(".").append(this.fieldName).append("]").toString();
	}
	
	private String dsName = null;
	private String fieldName = null;
	private IDataSource ds = null;
}
