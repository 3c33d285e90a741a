/*
 * Fills a fixed card-shaped report in two passes. analysisTemplet scans every templet cell, builds
 * an element for each cell marked as a templet element and registers it in the container at its
 * column and row. writeData then walks the container's row range on the output sheet and lets each
 * registered element write its cell. writeData finds only elements registered by analysisTemplet,
 * so analysisTemplet must run first.
 */
package com.smart.excel.report.impl;

import com.smart.excel.report.base.BaseBand;
import com.smart.excel.report.base.BaseElement;
import com.smart.excel.report.base.BaseReportWriter;
import com.smart.excel.report.base.IElementWriter;
import com.smart.excel.report.base.ITempletContainer;
import com.smart.excel.report.base.Parameter;
import com.smart.excel.report.element.ElementFactory;
import com.smart.excel.report.util.AnalyseTempletTool;

import jxl.Cell;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;

public class CardStyleReportWriterImpl extends BaseReportWriter {

	public CardStyleReportWriterImpl() {
		super();
	}

	public void analysisTemplet(WritableSheet templetSheet) throws Exception {
		Cell[] cells;
		WritableCell wc = null;
		String contents = null;
		IElementWriter element = null;
		ElementFactory eFactory = ElementFactory.getFactory();
		ITempletContainer container = getContainer();
		// The container spans from (0,0) to the templet's last column and row, which are set after
		// the scan.
		container.setBegin(0, 0);
		int rows = templetSheet.getRows();
		for (int r = 0; r < rows; r++) {
			cells = templetSheet.getRow(r);
			for (int c = 0, s = cells.length; c < s; c++) {
				wc = templetSheet.getWritableCell(cells[c].getColumn(), cells[c]
						.getRow());
				contents = wc.getContents();
				if (AnalyseTempletTool.isTempletElement(contents)) {
					element = eFactory.getElement(wc, container);
					// Elements derived from BaseBand, which covers Band and Group, are not
					// registered, so a card report has no repeating sections.
					if ((element != null) && !(element instanceof BaseBand)) {
						container.addElement((BaseElement) element, c, r);
					}
				}
			}
		}
		container.setEnd(templetSheet.getColumns() - 1, rows - 1);
	}

	public void writeData(Parameter param) throws Exception {
		int col, row, endCol, endRow;
		Cell[] cells;
		WritableCell wc = null;
		BaseElement element = null;
		//获得输出表单
		WritableSheet sheet = param.sheet;
		ITempletContainer container = getContainer();
		row = container.getBeginRow();
		endRow = container.getEndRow();

		for (; row <= endRow; row++) {
			cells = sheet.getRow(row);
			col = 0;
			// Columns are bounded by the output sheet's row length, so an element registered
			// beyond that length in its row is not visited.
			endCol = cells.length;
			for (; col < endCol; col++) {
				element = container.getElement(col, row);
				if (element == null) {
					continue;
				}
				wc = sheet.getWritableCell(col, row);
				// The element reads its target cell and position from param. If it puts a
				// different cell in param.wc, that new cell is added to the sheet.
				param.wc = wc;
				param.destCol = col;
				param.destRow = row;
				element.write(param);
				if (wc != param.wc) {
					sheet.addCell(param.wc);
				}
				// Clearing param.wc keeps the next element from seeing this cell.
				param.wc = null; //释放资源
			}
		}
	}
}
