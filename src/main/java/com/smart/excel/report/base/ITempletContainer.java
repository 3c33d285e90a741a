package com.smart.excel.report.base;

import java.util.List;

import jxl.Range;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;

/**
 * @description 其它可以写到数据到excel的接口
 *
 */
public interface ITempletContainer {

	/**
	 * 取得包含所有的BaseElement
	 * @return List
	 */
	public List getContainElements();

	/**
	 * 通过名字得到Basement
	 * @param name String
	 * @return BaseElement
	 */
	public BaseElement getElement(String name);

	/**
	 * Adds an element at the given template cell; BaseBand passes it to the section being built
	 * without checking that it lies inside that section's bounds.
	 */
	public void addElement(BaseElement element, int col, int row);
	/**
	 * 设置开始位置
	 * @param col int
	 * @param row int
	 */
	public void setBegin(int col, int row);

	/**
	 * 设置结束位置
	 * @param col int
	 * @param row int
	 */
	public void setEnd(int col, int row);

	/**
	 * 添加合并的单元格信息
	 * @param range Range
	 */
	public boolean addMergedCell(Range range);

	/**
	 * 取得Containder中合并的Cell信息
	 * @return List
	 */
	public List getMergedCells();

	/**
	 * 取得图片列表
	 * @return List
	 */
	public List getImages();

	/**
	 * 添加图片
	 * @param image WritableImage
	 * @return boolean
	 */
	public boolean addImage(WritableImage image);

	/**
	 * 删除图片
	 * @param sheet WritableSheet
	 * @return boolean
	 */
	public boolean removeAllTempletImages(WritableSheet sheet);

	/**
	 * 输出时，每个基础的Element调用输出函数
	 * @param param Parameter
	 * @return boolean
	 * @throws Exception
	 */
	public boolean write(Parameter param) throws Exception;

	/**
	 * 通过行和列取得对象
	 * @param col int
	 * @param row int
	 * @return BaseElement
	 */
	public BaseElement getElement(int col, int row);

	/**
	 * The bounds are in template coordinates; BaseBand takes the begin from its header and the end
	 * from its bottom, and uses 0 for a missing section.
	 */
	public int getBeginCol();

	public int getBeginRow();

	public int getEndCol();

	public int getEndRow();
}
