/*
 * Writes one group of a grouped report per call to write. The head is written only when the
 * group-by field values differ from those stored at the last head. Bodies are then written for
 * each record until a record with other group-by values appears, and undoNext is called on the
 * data source. The foot follows. The group-by fields, and the data-source name when the templet
 * gives none, come from the sheet's group config on the first isNewGroup call. oldValues keeps
 * field values between successive write calls on the same instance.
 */
package com.smart.excel.report.impl;

import com.smart.excel.report.base.BaseBand;
import com.smart.excel.report.base.ITempletContainer;
import com.smart.excel.report.base.Parameter;
import com.smart.excel.report.config.ReportConfig;
import com.smart.excel.report.datasource.IDataSource;
import com.smart.excel.report.element.FieldVariable;
import com.smart.excel.report.util.AnalyseTempletTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: 支持分组样式的报表</p>
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class Group extends BaseBand {
	public Group(ITempletContainer container) {
		super(container);
		// Maps each group-by field name to the value stored when the last head was written.
		oldValues = new HashMap();
	}

	public void setElementTempletValue(String templet) {
		String groupName = AnalyseTempletTool.getPorperty(templet,
				(byte) 1);
		dsName = AnalyseTempletTool.getPorperty(templet,
				(byte) 3);
		setName(groupName);
		setHearder();
	}

	public boolean write(Parameter param) throws Exception {
		int bodyEnd;

		realBeginRow = param.curRow;

		// Passing true stores the current values, so the checks inside the loop compare later
		// records against this group's values.
		boolean b = isNewGroup(param, true);
		// Looked up after isNewGroup, which takes the datasource name from the group config when the
		// templet gives none.
		IDataSource ds = getGroupDataSource(param);
		if (b) {
			writeHead(param);
		}
		int bodyBegin = param.curRow;

		if (ds.size() > 0) {
			do {
				writeBody(param);
				ds.next();
				// Passing false only compares. If the stored value is A and the current record has
				// B, the group ends here.
				if (isNewGroup(param, false)) {
					//recover last DataRecord
					ds.undoNext();
					break;
				}
			} while (ds.hasNext());
		}


		bodyEnd = param.curRow - 1;
		// Same merge rule as in Band: at least two body rows and a non-null property.
		if (bodyBegin < bodyEnd && (getProperty() != null)) {
			mergeColumn(bodyBegin, bodyEnd, param);
		}
		// 向output输出数据
		writeFoot(param);

		realRowCount = param.curRow - realBeginRow;
		return true;
	}

	private IDataSource dataSource = null;

	private IDataSource getGroupDataSource(Parameter param) {
		// The first lookup is cached, so the data source stays fixed for this instance.
		if (dataSource == null) {
			dataSource = (IDataSource) param.dataSources.get(dsName);
		}
		return dataSource;
	}

	/**
	 * 检查是否可以创建一个新的分组
	 *
	 * @param replaceOldValue boolean
	 * @return boolean
	 */
	private boolean isNewGroup(Parameter param, boolean replaceOldValue)
			throws Exception {
		// A null list marks the first call. Fields are built here because they need
		// param.dataSources.
		if (groupby == null) {
			groupby = new ArrayList();
			iniGroupFields(param);
		}
		Object oValue = null;
		FieldVariable field = null;
		boolean bNotEqual = false;
		for (int i = 0; i < groupby.size(); i++) {
			field = (FieldVariable) groupby.get(i);
			oValue = oldValues.get(field.getName());
			// A missing stored value counts as a change, so the first call always opens a group. Null
			// values equal each other.
			Object value = field.getValue();
			if (!oldValues.containsKey(field.getName()) || (oValue == null ? value != null : !oValue.equals(value))) {
				// Any one differing field makes a new group. When storing, only the fields that
				// changed are overwritten.
				if (replaceOldValue) {
					oldValues.put(field.getName(), value);
				}
				bNotEqual = true;
			}
		}
		// With no group-by fields configured, the loop runs zero times and false is returned, so
		// the head is never written.
		return bNotEqual;
	}

	private void iniGroupFields(Parameter param) throws Exception {
		ReportConfig.GroupConfig gConfig = sheetConfig.getGroupConfig(this.
				getName());
		if (gConfig == null) {
			throw new Exception(
					"Couldn't get the group config information! group=" +
					getName() +
					" \nPlease confirm you have defined the right group config infomation in the config file.");
		}
		String[] fields = gConfig.getGroupByFields();
		// A name from the templet takes precedence. The config's name is used only when the
		// templet's is null or empty.
		if (dsName == null || "".equals(dsName)) {
			dsName = gConfig.getDsName();
		}
		if (dsName == null || "".equals(dsName)) {
			throw new Exception(
					"You should specify the datasource name for goup [" +
					gConfig.getName() + "]");

		}
		FieldVariable field = null;
		if (fields != null) {
			for (int i = 0; i < fields.length; i++) {
				// Each field is addressed as data source plus field, for example "orders" and "id"
				// give "orders.id".
				field = new FieldVariable(dsName + "." + fields[i]);
				field.setDataSource(param.dataSources);
				groupby.add(field);
			}
		}
	}

	// Stays null until the first isNewGroup call fills it.
	private List<FieldVariable> groupby = null;
	private Map<String,Object> oldValues = null;
	private String dsName = null;
}
