/*
 * Holds the report elements found inside a band of sheet rows, keyed by column and row, and
 * replays that row range onto the output sheet. Setup code calls setBegin and setEnd, then
 * addElement, addMergedCell and addImage. The last two first offer each range or image to nested
 * BaseBand elements and keep only what those decline. write walks the rows strictly between the
 * begin and end rows: it hands band rows to the band and copies other rows to param.curRow, which
 * it advances. After the rows are written, merged ranges and images are re-created at positions
 * shifted relative to the output row where this write started.
 */
package com.smart.excel.report.element;

import com.smart.excel.report.Logger;
import com.smart.excel.report.base.BaseBand;
import com.smart.excel.report.base.BaseElement;
import com.smart.excel.report.base.IFieldValueListener;
import com.smart.excel.report.base.ITempletContainer;
import com.smart.excel.report.base.Parameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.CellView;
import jxl.Range;
import jxl.write.WritableCell;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.biff.RowsExceededException;

/**
 * <p>
 * Title:Template is a row range of a sheet holding elements keyed by cell position
 * </p>
 * 
 */
public class Templet extends BaseElement implements ITempletContainer {
	private static Logger log = Logger.getLogger(Templet.class);

	public Templet(ITempletContainer container) {
		super(container);
		elements = new HashMap();
	}

	public List getContainElements() {
		return null;
	}

	/**
	 * Scans every entry. A BaseBand entry is replaced by the result of its own name lookup, so a
	 * band is matched only through what it contains, never by its own name. Map iteration order
	 * decides which match wins when names repeat.
	 */
	public BaseElement getElement(String name) {
		BaseElement element = null;
		Iterator ite = elements.entrySet().iterator();
		Map.Entry entry = null;
		while (ite.hasNext()) {
			entry = (Map.Entry) ite.next();
			element = (BaseElement) entry.getValue();
			if (element instanceof BaseBand) {
				element = ((BaseBand) element).getElement(name);
			}
			if (element != null && element.getName().equals(name))
				return element;
		}
		return null;
	}

	/**
	 * Passes initialisation on to each held element, bands included.
	 */
	public void iniElement() {
		BaseElement element = null;
		Iterator ite = elements.entrySet().iterator();
		Map.Entry entry = null;
		while (ite.hasNext()) {
			entry = (Map.Entry) ite.next();
			element = (BaseElement) entry.getValue();
			element.iniElement();
		}
	}

	/**
	 * A null element is ignored. An element put at an already used position replaces the earlier
	 * one in the map, and the new element gets this templet as its parent.
	 */
	public void addElement(BaseElement element, int col, int row) {
		if (element != null) {
			elements.put(this.getKey(col, row), element);
			element.setParentContainer(this);
		}
	}

	/**
	 * The key is the column, then '#', then the row, so column 2 row 7 becomes "2#7".
	 * getElement(int,int) depends on keys being built exactly this way.
	 */
	private String getKey(int col, int row) {
		StringBuffer key = new StringBuffer();
		key.append(col).append("#").append(row);
		return key.toString();
	}

	public BaseElement getElement(int col, int row) {
		return (BaseElement) elements.get(getKey(col, row));
	}

	public int getBeginCol() {
		return beginCol;
	}

	public int getBeginRow() {
		return beginRow;
	}

	public int getEndCol() {
		return endCol;
	}

	public int getEndRow() {
		return endRow;
	}

	public void setBegin(int beginCol, int beginRow) {
		this.beginCol = beginCol;
		this.beginRow = beginRow;
	}

	public void setEnd(int endCol, int endRow) {
		this.endCol = endCol;
		this.endRow = endRow;
	}

	/**
	 * Returns true when the range is taken or deliberately dropped, and false when it lies outside
	 * this templet so the caller can place it elsewhere. Nested bands get the first chance at it.
	 */
	public boolean addMergedCell(Range range) {
		Iterator itr = elements.entrySet().iterator();
		Map.Entry entry = null;
		BaseElement element = null;
		while (itr.hasNext()) {
			entry = (Map.Entry) itr.next();
			element = (BaseElement) entry.getValue();
			if (element != null && (element instanceof BaseBand)) {
				if (((BaseBand) element).addMergedCell(range)) {
					return true;
				}
			}
		}
		int topRow = range.getTopLeft().getRow();
		int bottomRow = range.getBottomRight().getRow();
		// A range touching the begin or end row sits on rows that write never copies, so it is
		// logged and dropped but still reported as handled.
		if (topRow == beginRow || bottomRow == endRow || topRow == endRow || bottomRow == beginRow) {
			if (log.isDebugEnable())
				log.debug(new StringBuilder("Ignore merged cell:").append(range.toString()).toString());
			return true;
		} else if (topRow > beginRow && bottomRow < endRow) {
			if (mergedCells == null) {
				mergedCells = new ArrayList();
			}
			mergedCells.add(range);
			return true;
		}
		return false;
	}

	public boolean addImage(WritableImage image) {
		Iterator itr = elements.entrySet().iterator();
		Map.Entry entry = null;
		BaseElement element = null;
		while (itr.hasNext()) {
			entry = (Map.Entry) itr.next();
			element = (BaseElement) entry.getValue();
			if (element != null && (element instanceof BaseBand)) {
				if (((BaseBand) element).addImage(image)) {
					return true;
				}
			}
		}
		// Images are treated as starting one row above getRow(). With beginRow 3, endRow 10 and an
		// image at row 5 of height 2, the span 4..6 lies inside, so the image is kept.
		double row = image.getRow() - 1;
		double endRow = row + image.getHeight();
		if (row < beginRow || endRow > this.getEndRow()) {
			return false;
		}
		// if inside templet then add
		if (images == null) {
			images = new ArrayList();
		}
		images.add(image);
		return true;
	}

	public List getImages() {
		return images;
	}

	public List getMergedCells() {
		return mergedCells;
	}

	/**
	 * Removes the stored images of nested bands and of this templet from the given sheet. The
	 * result is true in every case.
	 */
	public boolean removeAllTempletImages(WritableSheet sheet) {
		Iterator itr = elements.entrySet().iterator();
		Map.Entry entry = null;
		BaseElement element = null;
		while (itr.hasNext()) {
			entry = (Map.Entry) itr.next();
			element = (BaseElement) entry.getValue();
			if (element != null && (element instanceof BaseBand)) {
				((BaseBand) element).removeAllTempletImages(sheet);
			}
		}
		if (images != null) {
			for (int i = 0; i < images.size(); i++) {
				sheet.removeImage((WritableImage) images.get(i));
			}
		} else {
			return true;
		}
		return true;
	}

	/**
	 * Output goes to param.sheet starting at param.curRow. bRow keeps that start so merged cells
	 * and images can be placed relative to it once all rows, band output included, are written.
	 */
	public boolean write(Parameter param) throws Exception {
		BaseElement element = null;
		int beginTempletRow = this.getBeginRow();
		int endTempletRow = this.getEndRow();
		int bRow = param.curRow;
		// The boundary rows beginRow and endRow are excluded, so only the body rows are written.
		for (int row = beginTempletRow + 1; row < endTempletRow; row++) {
			element = haveBaseBand(param, row);
			if (element != null) {
				element.write(param);
				// Jumps over the rows the band covers; the loop's increment then moves on to the
				// row after the band's end row.
				row = ((BaseBand) element).getEndRow();
			} else {
				// Inserts a blank row at the output position with the source row's height, then
				// fills it cell by cell. curRow advances by exactly one per copied row.
				copyEmptyRow(param, row, param.curRow);
				copyRow(param, row, param.curRow);
				param.curRow++;
			}
		}
		// invoke listener of field
		invokeListener();
		// Merged ranges and images are placed only after every row is written, using bRow as the
		// output origin.
		copyMergedCells(param, bRow);
		copyImages(param, bRow);
		return true;
	}

	/**
	 * Calls reset on each listener from getFieldValueListeners; a null list does nothing.
	 */
	private void invokeListener() throws Exception {
		List list = this.getFieldValueListeners();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				((IFieldValueListener) list.get(i)).reset();
			}
		} else {
			return;
		}
	}

	/**
	 * Looks along the source row's cells for an element that is a BaseBand and returns the first
	 * one by column, or null when the row holds none.
	 */
	private BaseElement haveBaseBand(Parameter param, int curRow) {
		int cells = param.sheet.getRow(curRow).length;
		BaseElement element = null;
		for (int col = 0; col < cells; col++) {
			element = this.getElement(col, curRow);
			if (element != null && element instanceof BaseBand) {
				return element;
			}
		}
		return null;
	}

	/**
	 * insertRow shifts the existing rows at and below destRow down by one, so the copy lands in a
	 * fresh row. Only the row height is carried over from the source row.
	 */
	private void copyEmptyRow(Parameter param, int sourceRow, int destRow) throws RowsExceededException {
		CellView rowView = param.sheet.getRowView(sourceRow);
		param.sheet.insertRow(destRow);
		param.sheet.setRowView(destRow, rowView.getSize());
	}

	/**
	 * Copies each column up to the sheet's column count. A cell with a registered element is
	 * rendered by that element, and any other cell is copied as is to destRow.
	 */
	private void copyRow(Parameter param, int sourceRow, int destRow) throws Exception {
		int cells = param.sheet.getColumns();
		BaseElement element = null;
		WritableCell newWc = null;
		WritableCell wc = null;
		for (int col = 0; col < cells; col++) {
			wc = param.sheet.getWritableCell(col, sourceRow);
			element = this.getElement(col, sourceRow);
			if (element != null) {
				// The element reads the source cell and target position from param and leaves the
				// cell to add in param.wc, or null to add nothing.
				param.wc = wc;
				param.destCol = col;
				param.destRow = destRow;
				element.write(param);
				newWc = param.wc;
				// Cleared so the cell is not left in param after this column.
				param.wc = null;
			} else {
				newWc = wc.copyTo(col, destRow);
			}
			if (newWc != null) {
				param.sheet.addCell(newWc);
				newWc = null;
			}
		}
	}

	/**
	 * Each stored range keeps its offset from the nearest anchor above it. With no band above it
	 * in the templet, the anchor is bRow: with beginRow 3, bRow 20 and a range on rows 5..6, the
	 * output rows are 20+(5-4)=21 and 22. With a band above it, the anchor is the first output row
	 * after the band's produced rows, and the offset counts from the row after the band's end row.
	 */
	private void copyMergedCells(Parameter param, int bRow) throws Exception {
		List mergedCells = this.getMergedCells();
		if (mergedCells == null)
			return;
		Cell topLeft = null;
		Cell bottonRight = null;
		int topLeftRow = 0;
		int btRightRow = 0;
		BaseBand baseBand = null;
		int bandBeginRow = 0;
		for (int i = 0; i < mergedCells.size(); i++) {
			topLeft = ((Range) mergedCells.get(i)).getTopLeft();
			bottonRight = ((Range) mergedCells.get(i)).getBottomRight();
			// The search runs from the range's top row upward to beginRow, so the closest band
			// wins.
			baseBand = getBaseBand(param, beginRow, topLeft.getRow());
			if (baseBand == null) {
				bandBeginRow = bRow;
				topLeftRow = bandBeginRow + (topLeft.getRow() - (beginRow + 1));
				btRightRow = bandBeginRow + (bottonRight.getRow() - (beginRow + 1));
			} else {
				bandBeginRow = baseBand.getRealBeginRow() + baseBand.getRealRowCount();
				topLeftRow = bandBeginRow + (topLeft.getRow() - (baseBand.getEndRow() + 1));
				btRightRow = bandBeginRow + (bottonRight.getRow() - (baseBand.getEndRow() + 1));
			}
			if (log.isDebugEnable())
				log.debug(new StringBuilder("merge cell beginrow:").append(topLeftRow).append(" begincol:")
						.append(topLeft.getColumn()).append(" endRow:").append(btRightRow).append(" endCol:")
						.append(bottonRight.getColumn()).toString());
			param.sheet.mergeCells(topLeft.getColumn(), topLeftRow, bottonRight.getColumn(), btRightRow);
		}
	}

	/**
	 * Merges absolute sheet coordinates with no offset. The argument order is row, column, row,
	 * column, while jxl mergeCells takes column, row, column, row.
	 */
	public void mergeCell(int beginRow, int beginCol, int endRow, int endCol, Parameter param) throws Exception {
		int topLeftRow = 0;
		int btRightRow = 0;
		topLeftRow = beginRow;
		btRightRow = endRow;
		if (log.isDebugEnable())
			log.debug(new StringBuilder("merge cell beginrow:").append(topLeftRow).append(" begincol:").append(beginCol)
					.append(" endRow:").append(btRightRow).append(" endCol:").append(endCol).toString());
		param.sheet.mergeCells(beginCol, topLeftRow, endCol, btRightRow);
	}

	/**
	 * Images use the same anchor rules as merged ranges. Each is then lifted by the top
	 * container's body height before a new image with the same column, size and data is added.
	 */
	private void copyImages(Parameter param, int bRow) throws Exception {
		List imgs = this.getImages();
		if (imgs == null)
			return;
		WritableImage image = null;
		WritableImage imgnew = null;
		double newTopLeftRow = 0;
		double leftRow = 0;
		BaseBand baseBand = null;
		int bandBeginRow = 0;
		ITempletContainer container = this.getTopContainer();
		// Counts the body rows between the top container's boundary rows; a container spanning
		// rows 3..10 gives 6.
		int templetHeight = container.getEndRow() - container.getBeginRow() - 1;
		for (int i = 0; i < imgs.size(); i++) {
			image = (WritableImage) imgs.get(i);
			leftRow = image.getRow();
			baseBand = getBaseBand(param, beginRow, (int)leftRow);
			if (baseBand == null) {
				bandBeginRow = bRow;
				newTopLeftRow = bandBeginRow + (leftRow - (beginRow + 1));
			} else {
				bandBeginRow = baseBand.getRealBeginRow() + baseBand.getRealRowCount();
				newTopLeftRow = bandBeginRow + (leftRow - (baseBand.getEndRow() + 1));
			}
			newTopLeftRow -= templetHeight;
			if (log.isDebugEnable())
				log.debug(new StringBuilder("copy images beginrow:").append(newTopLeftRow).append(" begincol:")
						.append(image.getColumn()).append(" endRow:").append(newTopLeftRow).append(image.getHeight())
						.append(" endCol:").append(image.getColumn()).append(image.getWidth()).toString());
			imgnew = new WritableImage(image.getColumn(), newTopLeftRow, image.getWidth(), image.getHeight(),
					image.getImageData());
			param.sheet.addImage(imgnew);
		}
	}

	/**
	 * Falls back to this templet when the inherited lookup finds no container above it, so the
	 * result is never null.
	 */
	public ITempletContainer getTopContainer() {
		ITempletContainer top = super.getTopContainer();
		if (top == null) {
			return this;
		}
		return top;
	}

	/**
	 * Scans rows from endRow down to beginRow, and every column within each row, returning the
	 * first BaseBand met or null. The parameters are the search range, not this templet's fields.
	 */
	private BaseBand getBaseBand(Parameter param, int beginRow, int endRow) {
		BaseElement element = null;
		int cols = param.sheet.getColumns();
		for (int row = endRow; row >= beginRow; row--) {
			for (int col = 0; col < cols; col++) {
				element = this.getElement(col, row);
				if (element instanceof BaseBand)
					return (BaseBand) element;
			}
		}
		return null;
	}

	public String toString() {
		return new StringBuilder("beginRow=").append(beginRow).append(" beginCol=").append(beginCol).append(" endRow=")
				.append(endRow).append(" endCol=").append(endCol).append(" \n").append(this.elements.toString())
				.toString();
	}

	/**
	 * Begin and end rows are boundary rows: write copies only the rows strictly between them.
	 */
	private int beginRow = 0;
	private int beginCol = 0;
	private int endRow = 0;
	private int endCol = 0;
	/**
	 * Maps each position key from getKey to its element. It is set in the constructor and is
	 * non-null from then on.
	 */
	private Map elements = null;
	/**
	 * Created on first use. Both lists stay null until something is stored, and the getters return
	 * them as they are.
	 */
	private List mergedCells = null;
	private List images = null;
}
