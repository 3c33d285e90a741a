/*
 * Splits one sheet's template into up to three templets (head, detail and bottom) and routes
 * template parsing and writing through them. While the template is read, setHearder, setDetail and
 * setBottom create the templets in that order and move a shared cursor, curTemplet, so that later
 * setBegin, setEnd and addElement calls land in whichever section is being built. Lookups by name
 * and by cell, and the placing of merged ranges and images, try head, then detail, then bottom,
 * and stop at the first templet that answers. Subclasses drive output through writeHead, writeBody
 * and writeFoot, and can merge detail columns with mergeColumn, which reads the MergeColumn
 * property.
 */
package com.smart.excel.report.base;

import com.smart.excel.report.Logger;
import com.smart.excel.report.config.ReportConfig;
import com.smart.excel.report.element.Property;
import com.smart.excel.report.element.Templet;
import com.smart.excel.report.util.AnalyseTempletTool;
import com.smart.excel.report.util.HelpTools;

import java.util.ArrayList;
import java.util.List;

import jxl.Range;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;

/**
 *单个Sheet文件
 *文件中的内容分为:header detail foot
 */
public abstract class BaseBand extends BaseElement implements ITempletContainer {
	private static Logger log = Logger.getLogger(BaseBand.class);

	/**
	 * @param container ITempletContainer
	 */
	public BaseBand(ITempletContainer container) {
		super(container);
	}
	/**
	 * Each section that exists is initialised; a section that was never created stays null and is
	 * skipped.
	 */
	public void iniElement(){
		if( headTemplet != null ){
			((BaseElement)headTemplet).iniElement();
		}
		if( detailTemplet != null ){
			((BaseElement)detailTemplet).iniElement();
		}
		if( bottomTemplet != null ){
			((BaseElement)bottomTemplet).iniElement();
		}
	}

	public void setReportConfig( ReportConfig.SheetConfig sheetConfig ){
		this.sheetConfig = sheetConfig;
	}

	protected ReportConfig.SheetConfig sheetConfig = null;

	public int getRealBeginRow(){
		return realBeginRow;
	}

	protected int realBeginRow = 0; //真实的开始位置
	public int getRealRowCount(){
		return realRowCount;
	}
	protected int realRowCount = 0; //真实的行数
	/**
	 * 创建表头
	 */
	public void setHearder() {
		// This must run before setDetail, setBottom, setBegin, setEnd or addElement, because all
		// of them go through curTemplet, which stays null until a section exists.
		headTemplet = new Templet(getParentContainer());
		curTemplet = headTemplet;
	}

	/**
	 * 创建表的主体
	 * @param beginCol int
	 * @param beginRow int
	 */
	public void setDetail(int beginCol, int beginRow) {
		detailTemplet = new Templet(getParentContainer());
		detailTemplet.setBegin(beginCol, beginRow);
		// The detail's start cell also closes the section before it, so the head ends where the
		// detail begins: setDetail(0, 5) ends the head at (0, 5) and starts the detail there.
		curTemplet.setEnd(beginCol, beginRow);
		curTemplet = detailTemplet;
	}

	/**
	 * 创建表的表尾
	 * @param beginCol int
	 * @param beginRow int
	 */
	public void setBottom(int beginCol, int beginRow) {
		bottomTemplet = new Templet(getParentContainer());
		bottomTemplet.setBegin(beginCol, beginRow);
		// This closes whichever section is current: the detail if setDetail ran, otherwise the
		// head.
		curTemplet.setEnd(beginCol, beginRow);
		curTemplet = bottomTemplet;
	}

	/**
	 * 设置Band开始的位置信息
	 * @param beginCol int
	 * @param beginRow int
	 */
	public void setBegin(int beginCol, int beginRow) {
		// Only the current section is moved; the band keeps no position of its own.
		curTemplet.setBegin(beginCol, beginRow);
	}

	/**
	 * 设置结束的位置信息
	 * @param endCol int
	 * @param endRow int
	 */
	public void setEnd(int endCol, int endRow) {
		curTemplet.setEnd(endCol, endRow);
	}

	/**
	 * 是否属于头部信息
	 * @param templet String
	 * @return boolean
	 */
	public boolean isHead(String templet) {
		// All four isXxx checks share one test, so they give the same answer for the same string:
		// the value that AnalyseTempletTool.getPorperty extracts from the template text must equal
		// this band's name.
		return isSameBand(templet);
	}

	/**
	 * 是否属于主体信息
	 * @param templet String
	 * @return boolean
	 */
	public boolean isDetail(String templet) {
		return isSameBand(templet);
	}

	/**
	 * 是否属于尾部信息,end的情况下也属于bottom的情况
	 * @param templet String
	 * @return boolean
	 */
	public boolean isBottom(String templet) {
		return isSameBand(templet);
	}

	public boolean isEnd(String templet){
		return  isSameBand(templet);
	}

	/**
	 * 是否属于同一个band
	 * @param templet String
	 * @return boolean
	 */
	private boolean isSameBand(String templet) {
		String name = null;
		name = AnalyseTempletTool.getPorperty(templet, (byte) 1);
		// getName() must not be null here; a different or null name taken from the template gives
		// false.
		if (getName().equals(name)) {
			return true;
		}
		return false;
	}

	/**
	 * This returns null, because elements live in the three templets; callers find them through
	 * getElement instead.
	 */
	public List getContainElements() {
		return null;
	}

	public BaseElement getElement(String name) {
		BaseElement element = null;
		// When the same name appears in more than one section, the head wins over the detail and
		// the detail over the bottom.
		if (headTemplet != null) {
			element = headTemplet.getElement(name);
			if (element != null) {
				return element;
			}
		}
		if (detailTemplet != null) {
			element = detailTemplet.getElement(name);
			if (element != null) {
				return element;
			}
		}
		if (bottomTemplet != null) {
			element = bottomTemplet.getElement(name);
			if (element != null) {
				return element;
			}
		}
		return null;
	}

	/**
	 * 添加BaseElement,无需判断beginCol,beginRow > endCol,endRow的情况
	 */
	public void addElement(BaseElement element, int col, int row) {
		// There is no range check; the element is stored in whichever section is open now.
		curTemplet.addElement(element, col, row);
	}

	public BaseElement getElement(int col, int row) {
		BaseElement element = null;
		if (headTemplet != null) {
			element = headTemplet.getElement(col, row);
			if (element != null) {
				return element;
			}
		}
		if (detailTemplet != null) {
			element = detailTemplet.getElement(col, row);
			if (element != null) {
				return element;
			}
		}
		if (bottomTemplet != null) {
			element = bottomTemplet.getElement(col, row);
			if (element != null) {
				return element;
			}
		}
		return null;
	}

	/**
	 * @return int
	 */
	public int getBeginCol() {
		// The start comes from the head and the end from the bottom, so a band that lacks either
		// one reports 0 for that side, even if it has a detail.
		return headTemplet == null ? 0 : headTemplet.getBeginCol();

	}

	/**
	 * @return int
	 */
	public int getBeginRow() {
		return headTemplet == null ? 0 : headTemplet.getBeginRow();
	}

	/**
	 * @return int
	 */
	public int getEndCol() {
		return bottomTemplet == null ? 0 : bottomTemplet.getEndCol();
	}

	/**
	 * @return int
	 */
	public int getEndRow() {
		return bottomTemplet == null ? 0 : bottomTemplet.getEndRow();
	}

	public boolean addMergedCell(Range range) {
		// A range is taken by the first section that accepts it, so it is never stored twice.
		if (headTemplet != null && headTemplet.addMergedCell(range)) {
			return true;
		}
		if (detailTemplet != null && detailTemplet.addMergedCell(range)) {
			return true;
		}
		if (bottomTemplet != null && bottomTemplet.addMergedCell(range)) {
			return true;
		}
		return false;
	}

	public List getMergedCells() {
		return null;
	}

	public List getImages() {
		// The list is built once from the three sections and cached; later calls return the same
		// list object.
		if (images != null) {
			return images;
		}
		images = new ArrayList();
		List tImages = null;
		if (headTemplet != null) {
			tImages = headTemplet.getImages();
			if (tImages != null) {
				images.addAll(tImages);
				tImages = null;
			}
		}
		if (detailTemplet != null) {
			tImages = detailTemplet.getImages();
			if (tImages != null) {
				images.addAll(tImages);
				tImages = null;
			}
		}
		if (bottomTemplet != null) {
			tImages = bottomTemplet.getImages();
			if (tImages != null) {
				images.addAll(tImages);
				tImages = null;
			}
		}
		return images;
	}

	private List images = null;
	public boolean addImage(WritableImage image) {
		// An image goes to the first section that accepts it, in head, detail, bottom order.
		if (headTemplet != null && headTemplet.addImage(image)) {
			return true;
		}
		if (detailTemplet != null && detailTemplet.addImage(image)) {
			return true;
		}
		if (bottomTemplet != null && bottomTemplet.addImage(image)) {
			return true;
		}
		return false;
	}

	/**
	 * 处理图片
	 * @param sheet WritableSheet
	 * @return boolean
	 */
	public boolean removeAllTempletImages(WritableSheet sheet) {
		// The result is true whatever each section does.
		if (headTemplet != null) {
			headTemplet.removeAllTempletImages(sheet);
		}
		if (detailTemplet != null) {
			detailTemplet.removeAllTempletImages(sheet);
		}
		if (bottomTemplet != null) {
			bottomTemplet.removeAllTempletImages(sheet);
		}
		return true;
	}

	/**
	 * Each of the three writers outputs one section if it exists; subclasses choose the order and
	 * the Parameter passed in.
	 */
	protected void writeHead(Parameter param) throws Exception {
		if (headTemplet != null) {
			headTemplet.write(param);
		}
	}

	protected void writeBody(Parameter param) throws Exception {
		if (detailTemplet != null) {
			detailTemplet.write(param);
		}
	}

	protected void writeFoot(Parameter param) throws Exception {
		if (bottomTemplet != null) {
			bottomTemplet.write(param);
		}
	}

	protected class BandProperty extends Property {

		/**
		 * 取得需要合并的列的值
		 * @return int[]
		 */

		public int[] getMergeColum() {
			// Each comma-separated MergeColumn entry becomes a column: a name found in the detail
			// section gives the column of that element's template cell, and otherwise the entry is
			// parsed as a number. For MergeColumn="name, 4, x", with name at column 1, the result
			// is [1, 4, -1]. The method returns null when the property is empty or there is no
			// detail section.
			final String mergeColumn = getPropertyValue("MergeColumn");
			if (!HelpTools.notEmpty(mergeColumn)) {
				return null;
			}
			String[] mergeColumnes = mergeColumn.split(",");
			int[] retList = null;
			if(mergeColumnes == null || detailTemplet ==null){
				return retList;
			}
			if(mergeColumnes.length >0){
				retList = new int[mergeColumnes.length];
			}
			BaseElement element = null;
			for(int i=0;i<mergeColumnes.length;i++){
				// An entry that is neither a known name nor an integer stays -1, is logged and is not
				// merged.
				retList[i] = -1;
				// Entries are trimmed, so spaces after the commas are allowed.
				element = detailTemplet.getElement(mergeColumnes[i].trim());
				if( element != null){
					retList[i] = element.getTempletCellRef().getColumn();
				}else{
					//可能是数字
					try{
		 			   retList[i] = Integer.parseInt(mergeColumnes[i].trim());
					}catch( Exception e ){
						log.error(new StringBuilder(
		                          "Invalid merge property: [MergeColumn=").append(mergeColumn).append( "]" ).toString(),e );
					}
				}
			}
			return retList;
		}
	}

	/**
	 * mergeColumn casts getProperty() to BandProperty, so it needs this instance to have been
	 * filled from a template cell comment.
	 */
	protected Property getPropertyInstance() {
		return new BandProperty();
	}

	/**
	 * 合并sheet中从beginRow到endRow的列
	 * @param beginRow int 开始行
	 * @param endRow int 结束行
	 * @param param Parameter 参数信息
	 */
	protected void mergeColumn(int beginRow, int endRow, Parameter param) throws Exception{
		int cols[] = ((BandProperty) getProperty()).getMergeColum();
		if (cols == null) {
			return;
		}
		for (int i = 0; i < cols.length; i++) {
			if (cols[i] < 0) {
				continue;
			}
			if (log.isDebugEnable()) {
				log.debug(new StringBuilder(
								"***merge cell beginrow:").append(beginRow).
								append(" begincol:").append(cols[i]).append(" endRow:").append(endRow).
								append(" endCol:").append(cols[i]).toString());
			}
			// Each listed column is merged down the same row span. With cols [1, -1] and rows 5 to
			// 8, column 1 is merged from row 5 to row 8 and the -1 is skipped.
			param.sheet.mergeCells(cols[i], beginRow, cols[i], endRow); //合并列
		}
	}

	protected ITempletContainer headTemplet = null;
	protected ITempletContainer detailTemplet = null;
	protected ITempletContainer bottomTemplet = null;
	/**
	 * This is the section that setBegin, setEnd and addElement write to; it moves forward as each
	 * section is created.
	 */
	protected ITempletContainer curTemplet = null; //当前指向部分
}
