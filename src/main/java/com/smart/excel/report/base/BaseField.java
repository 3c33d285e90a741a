/*
 * Shared base for elements that write one value into a sheet cell. write fixes the order of every
 * write: beforeWriteProcess, then the subclass's writeImpl, then, on success, the IgnoreSameValue
 * step and listener notification, with afterWriteProcess on both outcomes. The helpers build
 * output cells from the template cell in param.wc. They either copy that cell to destCol/destRow,
 * or create a new cell of a chosen type that carries the template's format and cell features.
 */
package com.smart.excel.report.base;

import com.smart.excel.report.element.Property;
import com.smart.excel.report.util.AnalyseTempletTool;
import com.smart.excel.report.util.HelpTools;

import java.util.Date;
import java.util.List;

import jxl.CellType;
import jxl.format.CellFormat;
import jxl.write.DateTime;
import jxl.write.Formula;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFeatures;

/**
 *
 * 处理Display的默认方法以及工具方法等
 */
public abstract class BaseField
		extends BaseElement {

	/**
	 * 公式类型
	 */
	protected static final byte CELL_TYPE_FORMULATE = 3;

	/**
	 * 文本型
	 */
	protected static final byte CELL_TYPE_LABEL = 2;

	/**
	 * 日期类型
	 */
	protected static final byte CELL_TYPE_DATE = 1;

	/**
	 * 数字类型
	 */
	protected static final byte CELL_TYPE_NUMBER = 0;

	/**
	 * @param container ITempletContainer
	 */
	public BaseField(ITempletContainer container) {
		super(container);
	}

	/**
	 * @param param Parameter
	 * @param value Object
	 * @return WritableCell
	 */
	protected WritableCell copyDefaultCell(Parameter param,
										   Object value) {
		// The whole template cell is copied to the destination. Only text cells take the new
		// value, and value must not be null for them; other cell types keep the template's
		// content.
		WritableCell retCell = param.wc.copyTo(param.destCol,
				param.destRow);
		if (retCell.getType() == CellType.LABEL) {
			Label l = (Label) retCell;
			l.setString(value.toString());
		}
		return retCell;
	}

	/**
	 * @param cell WritableCell
	 * @param value Object
	 * @param cellType byte
	 * @param destCol int
	 * @param destRow int
	 * @return WritableCell
	 */
	protected WritableCell copyCellByType(WritableCell cell, Object value,
										  byte cellType, int destCol, int destRow) {

		if (cell == null || value == null) {
			return null;
		}
		// The method returns null for a null cell or value, and for any cellType other than the
		// four constants.
		CellFormat cellformat = cell.getCellFormat();
		WritableCell newCell = null;
		switch (cellType) {
			case CELL_TYPE_FORMULATE:
				Formula f = null;
				if (cellformat != null) {
					f = new Formula(destCol, destRow, value.toString(),
									cellformat);
				}
				else {
					f = new Formula(destCol, destRow, value.toString());
				}
				newCell = f;
				break;
			case CELL_TYPE_LABEL: //Label
				Label label = null;
				if (cellformat != null) {
					label = new Label(destCol, destRow, value.toString(),
									  cellformat);
				}
				else {
					label = new Label(destCol, destRow, value.toString());
				}
				newCell = label;
				break;
			case CELL_TYPE_DATE: //DateTime
				DateTime dt = null;
				if (cellformat != null) {
					// value must be a Date for CELL_TYPE_DATE, or the cast throws.
					dt = new DateTime(destCol, destRow, (Date) value,
									  cellformat);
				}
				else {
					dt = new DateTime(destCol, destRow, (Date) value);
				}
				newCell = dt;
				break;
			case CELL_TYPE_NUMBER: //number
				jxl.write.Number number = null;
				if (cellformat != null) {
					// Numbers pass through their text form, so 12.5 and "12.5" both give 12.5;
					// text that is not a number throws NumberFormatException.
					number = new jxl.write.Number(destCol, destRow,
								Double.parseDouble(value.toString()), cellformat);
				}
				else {
					number = new jxl.write.Number(destCol, destRow,
							Double.parseDouble(value.toString()));
				}
				newCell = number;
				break;
		}
		if (newCell != null) {
			WritableCellFeatures wcf = cell.getWritableCellFeatures();
			if (wcf != null) {
				// Features such as the comment are copied into a new features object rather than
				// shared with the template cell.
				WritableCellFeatures newWcf = new WritableCellFeatures(wcf);
				newCell.setCellFeatures(newWcf);
			}
		}
		return newCell;
	}

	/**
	 * 通用方法，处理data数据信息
	 * @param param Parameter
	 * @return boolean
	 * @throws Exception
	 */
	public abstract boolean writeImpl(Parameter param) throws Exception;

	/**
	 * 通用写的实现方法
	 * @param param Parameter
	 * @return boolean
	 * @throws Exception
	 */
	public final boolean write(Parameter param) throws Exception {
		beforeWriteProcess(param);
		// If writeImpl throws, neither the property step nor afterWriteProcess runs.
		if (writeImpl(param)) {
			// This runs before the listeners, so they see the content after a repeated value has
			// been blanked.
			processProperty(param);
			notifyFieldValueListener(param);
			afterWriteProcess(param);
			return true;
		}
		afterWriteProcess(param);
		return false;

	}

	/**
	 * 写操作之前的处理,默认空处理
	 * @param param Parameter
	 */
	protected void beforeWriteProcess(Parameter param) {
	}

	/**
	 * 写操作之后的处理,默认空处理
	 * @param param Parameter
	 */
	protected void afterWriteProcess(Parameter param) {
	}

	protected void processProperty(Parameter param) {
		Property property = getProperty();
		if (property == null) {
			return;
		}
		// This assumes the property came from getPropertyInstance; a subclass that returns another
		// Property type must also override this method.
		BaseFieldProperty fieldProperty = (BaseFieldProperty) property;
		fieldProperty.processIgnoreSameField(param);

	}

	protected Property getPropertyInstance() {
		return new BaseFieldProperty();
	}

	protected class BaseFieldProperty
			extends Property {
		/**
		 * 如果与上一次写入的内容相同,则清空当前单元格的内容,否则记录当前内容
		 * @param param Parameter
		 */
		protected void processIgnoreSameField(Parameter param) {
			if (isIgnoreSaveValue()) {
				String content = param.wc.getContents();
				// strOldContents belongs to one property, and so to one field, and it is not
				// updated when a cell is blanked. The values A, A, A, B, B are therefore written
				// as A, "", "", B, "".
				if (strOldContents != null && strOldContents.equals(content)) {
					if (param.wc instanceof Label) {
						( (Label) param.wc).setString("");
					}
					else {
						// A cell that is not text is replaced by an empty text cell at the same
						// position with the same format; the replacement is placed only in
						// param.wc.
						param.wc = copyCellByType(param.wc, "",
												  CELL_TYPE_LABEL,
												  param.wc.getColumn(),
												  param.wc.getRow());
					}
				}
				else {
					strOldContents = content;
				}
			}
		}

		protected boolean isIgnoreSaveValue() {
			String propertyValue = getPropertyValue(
					"IgnoreSameValue");
			// Only the exact lower-case "true" turns this on.
			if (HelpTools.notEmpty(propertyValue) && propertyValue.equals(
					"true")) {
				return true;
			}
			return false;
		}

		private String strOldContents;
	}

	private void notifyFieldValueListener(Parameter param) {
		List fieldValueListeners = getFieldValueListeners();
		if (fieldValueListeners != null) {
			// When there is no current cell, listeners get column 0, row 0 and empty content.
			int col = 0, row = 0;
			String content = "";
			if (param.wc != null) {
				col = param.wc.getColumn();
				row = param.wc.getRow();
				content = param.wc.getContents();
			}
			for (int i = 0; i < fieldValueListeners.size(); i++) {
				( (IFieldValueListener) fieldValueListeners.get(i)).setValue(
						getName(), content,
						col, row);
			}
			return;
		}
	}

	/**
	 * 取得字段的声明列表
	 * @param content StringBuffer
	 * @return List
	 */
	protected List getDeclareFields(
			StringBuffer content) {
		// This collects each $x{...} token whose marker letter is f, p, v, b, g or s, in either
		// case; the non-greedy match ends at the first closing brace.
		List fields = AnalyseTempletTool.getAllSubInfo(content.toString(),
				"\\$[fFpPvVbBgGSs]\\{.*?\\}");
		String field = null;
		// Later duplicates are removed in place and first occurrences keep their order, so a, b,
		// a, c, b gives a, b, c. The j-- rechecks the element that shifts into the freed slot, and
		// the list returned by the tool must allow removal.
		for (int i = 0; i < fields.size(); i++) {
			field = (String) fields.get(i);
			for (int j = i + 1; j < fields.size(); j++) {
				if (field.equals(fields.get(j))) {
					fields.remove(j);
					j--;
				}
			}
		}
		return fields;
	}
}
