/*
 * Base for a configuration section that repeats. parseFather resets the subclass's collection
 * through init, then passes every child element with the given name to parse, unless its Status
 * attribute marks it inactive. Subclasses store the parsed items and expose them by index through
 * getCount and getConfig, which toString uses to describe each item in turn.
 */
package com.smart.timer.config;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * 保存配置信息的列表的父类
 * 
 */
public abstract class AListConfig extends AConfigBase
{
	protected static final String ACTIVE = "active";
	protected static final String INACTIVE = "inactive";

	/**
	 * 加载配置列表
	 * 
	 * @param objFatherElement
	 *            不支持多层嵌套，仅供第一层使用
	 * @param strName
	 */
	protected void parseFather(Element objFatherElement, String strName)
	{
		// init runs first so that a repeated call starts from an empty collection, and so that the
		// collection exists even when no elements are found.
		init();
		List<?> lstElement = objFatherElement.getChildren(strName);
		if (lstElement == null || lstElement.isEmpty())
		{
			// An absent list is warned about only when it is compulsory. The default isCompulsory
			// returns false, so by default an empty list produces no message.
			if (isCompulsory())
			{
				s_objLogger.warning("There are no " + strName
						+ " element in the config file!");
			}
			return;
		}

		Element objElement;
		Iterator<?> itrElement = lstElement.iterator();
		while (itrElement.hasNext())
		{
			objElement = (Element) itrElement.next();
			if (isActive(objElement))
			{
				parse(objElement);
			}
		}
	}

	/**
	 * 初始化保存配置数据的集合类，方法会在加载配置数据前被调用
	 */
	protected abstract void init();

	/**
	 * 从DOM对象加载相关配置数据
	 * 
	 * @param objElement
	 */
	protected abstract void parse(Element objElement);

	/**
	 * 判断对应配置元素是否被激活
	 * 
	 * @param objElement
	 * @return
	 */
	protected boolean isActive(Element objElement)
	{
		String strStatus = objElement.getAttributeValue("Status");
		if (strStatus != null)
		{
			// The comparison ignores case, so Inactive or INACTIVE also disable the element. Any
			// other value, or no Status attribute at all, counts as active.
			strStatus = strStatus.toLowerCase();
			if (INACTIVE.equals(strStatus))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断是否是必须存在配置文件中
	 * 
	 * @return
	 */
	protected boolean isCompulsory()
	{
		return false;
	}

	/**
	 * 获得配置信息的个数
	 * 
	 * @return
	 */
	public abstract int getCount();

	/**
	 * 获得指定序号的配置对象
	 * 
	 * @param i
	 * @return
	 */
	public abstract AConfig getConfig(int i);

	/**
	 * Items are concatenated with no wrapping element for the list itself.
	 */
	public String toString(int iType, String strIndent)
	{
		StringBuffer sb = new StringBuffer();
		int iCount = getCount();
		AConfig objAConfig;
		for (int i = 0; i < iCount; i++)
		{
			objAConfig = getConfig(i);
			append(sb, iType, objAConfig, strIndent);
		}
		return sb.toString();
	}
}
