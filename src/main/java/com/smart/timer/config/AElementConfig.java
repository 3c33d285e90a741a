/*
 * Loads a single element. parseFather finds the named child and, if it exists, parseSelf records
 * its name, parses it and validates it. When validation collects any message, that message is
 * logged and the process exits with status 1.
 */
package com.smart.timer.config;

import org.jdom.Element;

/**
 * 单个配置信息的基类
 * 
 */
public abstract class AElementConfig extends AConfig
{
	/**
	 * 加载配置节点
	 * 
	 * @param objFatherElement
	 * @param strName
	 */
	protected void parseFather(Element objFatherElement, String strName)
	{
		Element objElement = objFatherElement.getChild(strName);
		if (objElement != null)
		{
			parseSelf(objElement);
		}
		else
		{
			s_objLogger.warning(strName + " element is not exist at config file!");
		}
	}

	protected void parseSelf(Element objElement)
	{
		// The element name is stored before parse and check because the description markers print
		// it.
		m_strElementName = objElement.getName();
		parse(objElement);
		check();
	}

	/**
	 * 判断配置文件是否正确
	 */
	protected void check()
	{
		StringBuffer sbCheck = new StringBuffer();
		check(sbCheck);
		if (sbCheck.length() > 0)
		{
			s_objLogger.warning(sbCheck.toString());
			System.exit(1);
		}
	}

	/**
	 * 顶级配置信息类负责实现
	 * 
	 * @param sbCheck
	 */
	protected abstract void check(StringBuffer sbCheck);
}
