/*
 * Builds text descriptions of one parsed configuration element in three styles: a verbose block, a
 * brief indented form for nesting, and XML. The public toString and toXML both go through
 * toString(int, String), which runs a fixed sequence: start marker, the subclass's properties,
 * closing of the start tag, text, child elements, then the end marker. Subclasses supply parse and
 * the three desc hooks, and m_strElementName must be set before any description, since both
 * markers print it.
 */
package com.smart.timer.config;

import org.jdom.Element;

/**
 * 单个配置信息的基类
 * 
 */
public abstract class AConfig extends AConfigBase
{
	protected String m_strElementName;
	/**
	 * Set during each toString call to whether descElement wrote anything, and read by descEnd to
	 * decide whether the closing XML tag goes on its own indented line.
	 */
	protected boolean m_blHaveElement;

	/**
	 * 分析配置数据
	 * 
	 * @param objElement
	 */
	protected abstract void parse(Element objElement);

	/**
	 * 打印信息到日志
	 */
	protected void print()
	{
		String strDesc = toString();
		s_objLogger.config(strDesc);
	}

	/**
	 * 打印信息
	 */
	public String toString()
	{
		return toString(DESC_VERBOSE, "");
	}

	/**
	 * 打印XML格式信息
	 */
	public String toXML()
	{
		return toString(DESC_XML, "");
	}

	/**
	 * Children get one extra INDENT level. For DESC_XML, an element named Timer with no children
	 * gives a newline, then <Timer, its attributes, > and </Timer> directly after.
	 */
	protected String toString(int iType, String strIndent)
	{
		String strChildIndent = strIndent + INDENT;
		StringBuffer sb = new StringBuffer();
		descStart(sb, iType, strIndent);
		descProperty(sb, iType, strChildIndent);
		endStart(sb, iType);
		descText(sb, iType, strChildIndent);
		int iStartLength = sb.length();
		descElement(sb, iType, strChildIndent);
		// Comparing the buffer length before and after descElement shows whether any child text
		// was written, without the hook having to report it.
		m_blHaveElement = (sb.length() > iStartLength);
		descEnd(sb, iType, strIndent);
		return sb.toString();
	}

	private void descStart(StringBuffer sb, int iType, String strIndent)
	{
		if (iType == DESC_VERBOSE)
		{
			sb.append("\r\n********   " + m_strElementName + "   ********");
		}
		else if (iType == DESC_BRIEF)
		{
			sb.append("\r\n" + strIndent + "*" + m_strElementName);
		}
		else if (iType == DESC_XML)
		{
			sb.append("\r\n" + strIndent + "<" + m_strElementName);
		}
	}

	/**
	 * 打印属性信息
	 * 
	 * @param sb
	 * @param iType
	 * @param strIndent
	 */
	protected abstract void descProperty(StringBuffer sb, int iType,
			String strIndent);

	private void endStart(StringBuffer sb, int iType)
	{
		if (iType == DESC_XML)
		{
			sb.append(">");
		}
	}

	/**
	 * 打印文本数据
	 * 
	 * @param sb
	 * @param iType
	 * @param strIndent
	 */
	protected abstract void descText(StringBuffer sb, int iType,
			String strIndent);

	/**
	 * 打印下层元素
	 * 
	 * @param sb
	 * @param iType
	 * @param strIndent
	 */
	protected abstract void descElement(StringBuffer sb, int iType,
			String strIndent);

	private void descEnd(StringBuffer sb, int iType, String strIndent)
	{
		if (iType == DESC_VERBOSE)
		{
			sb.append("\r\n********   " + m_strElementName + "   ********");
		}
		else if (iType == DESC_XML)
		{
			if (m_blHaveElement)
			{
				sb.append("\r\n" + strIndent);
			}
			sb.append("</" + m_strElementName + ">");
		}
	}
}
