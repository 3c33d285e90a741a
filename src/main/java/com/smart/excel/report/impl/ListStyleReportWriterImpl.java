/*
 * Builds and writes list-style reports whose templet nests bands and groups. analysisTemplet scans
 * the templet cell by cell and keeps a stack of open bands. A head tag creates a band, adds it to
 * the current container and makes it current. Body and foot tags mark sections of the current
 * band, and an end tag closes it, returning to the enclosing band or the root container. Other
 * templet cells go to whichever container is current. writeData starts output below the templet,
 * writes the whole container tree, then deletes the templet rows and images.
 */
package com.smart.excel.report.impl;

import com.smart.excel.report.base.BaseBand;
import com.smart.excel.report.base.BaseElement;
import com.smart.excel.report.base.BaseReportWriter;
import com.smart.excel.report.base.ITempletContainer;
import com.smart.excel.report.base.Parameter;
import com.smart.excel.report.element.ElementFactory;
import com.smart.excel.report.util.AnalyseTempletTool;

import java.util.Stack;

import jxl.Cell;
import jxl.Range;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;

public class ListStyleReportWriterImpl extends BaseReportWriter{

    public ListStyleReportWriterImpl(){
		super();
    }

    public void analysisTemplet(WritableSheet templetSheet) throws Exception {
		Cell[] cells;
		WritableCell wc = null;
		String contents = null;
		int rows;
		BaseElement element = null;
		ElementFactory eFactory = ElementFactory.getFactory();
        ITempletContainer container = getContainer();
        // Holds bands opened by a head tag and not yet closed. While it is non-empty, its top is
        // curContainer.
        final Stack<BaseElement> baseBands = new Stack<BaseElement>();//BaseBand
        ITempletContainer curContainer = container;
        BaseBand baseBand = null;
        String bandName = null;
		container.setBegin(0, -1);

		rows = templetSheet.getRows();
		int cols = 0;
        String property=null;
        for (int r = 0; r < rows; r++) {
			cells = templetSheet.getRow(r);
            cols = cells.length;
            for (int c = 0; c < cols; c++) {
                wc = templetSheet.getWritableCell(c, r);
                contents = wc.getContents();
				if (AnalyseTempletTool.isTempletElement(contents)) {
                    if(AnalyseTempletTool.isBandTemplet(contents) ||
                            AnalyseTempletTool.isGroupTemplet(contents)){
                        //有可能是BandTemplet or GroupTemplet
                        property = AnalyseTempletTool.getPorperty(contents, (byte) 2);
                        bandName = AnalyseTempletTool.getPorperty(contents, (byte) 1);
                        if (property.equals("body")) {
                            // Body, foot and end tags need a band as the current container. At top
                            // level the check throws with the tag's row and column.
                            checkBandInstance(curContainer, r, c);
                            baseBand = (BaseBand) curContainer;
                            if(baseBand.getName().equals(bandName)){
                                baseBand.setDetail(c,r);
                            }else{
                                throw new Exception("Invalid band or group templet body tag!");
                            }
                            // The break skips the rest of the row, so cells to the right of a
                            // body, foot or end tag are not read.
                            break;
                        } else if (property.equals("foot")) {
                            checkBandInstance(curContainer, r, c);
                            baseBand = (BaseBand) curContainer;
                            if (baseBand.getName().equals(bandName)) {
                                baseBand.setBottom(c, r);
                            } else {
                                throw new Exception(
                                        "Invalid band or group templet foot tag!");
                            }
                            break;
                        } else if (property.equals("end")) {
                            checkBandInstance(curContainer, r, c);
                            // The innermost open band is popped. Its name must equal both the
                            // tag's name and the current container's name. With head A, head B,
                            // end A, band B is popped and the check throws.
                            baseBand = (BaseBand) baseBands.pop();
                            if(baseBand.getName().equals(bandName)&&((BaseBand)curContainer).getName().equals(baseBand.getName())){
                                // If the end cell is part of a merged range, the band ends at that
                                // range's bottom-right cell.
                                Range range = this.getCellRange(templetSheet, c, r);
                                if(range!=null){
                                    baseBand.setEnd(range.getBottomRight().getColumn(),range.getBottomRight().getRow());
                                }else{
                                    baseBand.setEnd(c,r);
                                }
                                if(baseBands.isEmpty()){
                                    curContainer = container;
                                }else{
                                    curContainer = (ITempletContainer)baseBands.peek();
                                }
                            }else{
                                throw new Exception("Invalid band or group templet end tag!");
                            }
                            break;
                        } else if (property.equals("head")) {
                            // The band gets the sheet config, from which a Group later reads its
                            // group config. It is added to the enclosing container and then
                            // becomes current.
                            element = eFactory.getElement(wc,container);
                            if (element != null) {
                                ((BaseBand) element).setReportConfig(this.
                                        sheetConfig);
                                curContainer.addElement(element, c, r);
                                curContainer = (ITempletContainer)element;
                                curContainer.setBegin(c, r);
                                baseBands.push((BaseBand) element);
                                break;
                            }
                        }
                    }else{
                        element = eFactory.getElement(wc,container);
                    }
					if (element != null) {
                        curContainer.addElement(element, c, r);
                    }
				}
            }
        }
        // A head tag without a matching end leaves a band on the stack and fails the whole
        // templet.
        if (!baseBands.isEmpty()) {
            throw new Exception("Invalid band or group templet!");
        }
        // The end row is set to the row count, one past the last templet row index.
        getContainer().setEnd(templetSheet.getColumns() - 1, rows);
        getMergedCells(templetSheet);
		getImages(templetSheet);
		((BaseElement)getContainer()).iniElement();
    }

    private void checkBandInstance(ITempletContainer container, int row, int col) throws Exception {
        if(!(container instanceof BaseBand)){
               throw new Exception(
                       "Invalid templet: row=" + row + " col=" + col);
        }
    }

	public void writeData(Parameter param) throws Exception{
		ITempletContainer ictr = this.getContainer();
		// Output starts at the container's end row, which is the templet row count. With 12
		// templet rows, writing begins at row index 12, just below the templet.
		int beginRow = ictr.getEndRow();
		param.curRow=beginRow;
		ictr.write(param);

		// Templet rows and images are removed only after the whole container tree has been
		// written.
		this.deleteTemplet(param);
		this.deleteAllTempletImages(param);
	}//end writeData(Parameter)
}//end class ListStyleReportWriterImpl
