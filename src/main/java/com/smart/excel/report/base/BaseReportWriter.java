package com.smart.excel.report.base;

import com.smart.excel.report.config.ReportConfig;
import com.smart.excel.report.element.Templet;

import java.util.Map;

import jxl.Range;
import jxl.write.WritableSheet;

/**
 * Base of the sheet writers: keeps the sheet config, data sources and parameters, and the sheet's
 * root Templet, and offers the template's merged cells and images to it.
 */
public abstract class BaseReportWriter implements IReportWriter {

	protected ReportConfig.SheetConfig sheetConfig = null;

	protected Map dataSources = null;

	protected Map parameters = null;

	private ITempletContainer container = null;

	public void setReportConfig(ReportConfig.SheetConfig sheetConfig) {
		this.sheetConfig = sheetConfig;
	}

	public void setDataSources(Map dataSources) {
		this.dataSources = dataSources;
	}

	public void setParameters(Map param) {
		this.parameters = param;
	}

	/**
	 * The sheet's root Templet, made on first use.
	 */
	protected ITempletContainer getContainer() {
		if (container == null) {
			container = new Templet(null);
		}
		return container;
	}

	/**
	 * The merged range holding the cell, or null.
	 */
	protected Range getCellRange(WritableSheet sheet, int col, int row) {
		for (Range range : sheet.getMergedCells()) {
			if (col >= range.getTopLeft().getColumn() && col <= range.getBottomRight().getColumn()
					&& row >= range.getTopLeft().getRow() && row <= range.getBottomRight().getRow()) {
				return range;
			}
		}
		return null;
	}

	protected void getMergedCells(WritableSheet sheet) {
		for (Range range : sheet.getMergedCells()) {
			getContainer().addMergedCell(range);
		}
	}

	protected void getImages(WritableSheet sheet) {
		for (int i = 0; i < sheet.getNumberOfImages(); i++) {
			getContainer().addImage(sheet.getImage(i));
		}
	}

	/**
	 * Removes the template rows, which lie above the written data.
	 */
	protected void deleteTemplet(Parameter param) {
		ITempletContainer root = getContainer();
		for (int row = root.getBeginRow() + 1; row < root.getEndRow(); row++) {
			param.sheet.removeRow(root.getBeginRow() + 1);
		}
	}

	protected void deleteAllTempletImages(Parameter param) {
		getContainer().removeAllTempletImages(param.sheet);
	}
}
