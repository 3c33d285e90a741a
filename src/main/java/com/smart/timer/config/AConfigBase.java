/*
 * Shared helpers for configuration classes. The overloaded append methods write a string value, a
 * number, a nested config or a config list into a StringBuffer, either as an XML attribute or as
 * an indented text line, depending on the DESC_ type code. The attribute readers turn JDOM
 * attribute strings into int or boolean and fall back to a default with a warning. checkProperty
 * collects validation messages, and checkElement tests whether a child element exists before it is
 * loaded.
 */
package com.smart.timer.config;

import com.smart.utils.StringUtils;

import java.util.List;
import java.util.logging.Logger;

import org.jdom.Element;

public class AConfigBase
{
	/**
	 * One logger, named after AConfig, is shared by every subclass, so all configuration messages
	 * appear under the same logger name.
	 */
	protected static Logger s_objLogger = Logger.getLogger(AConfig.class
			.getName());

	protected static final String TRUE = "true";
	protected static final String FALSE = "false";

	protected static final String INDENT = "  ";
	/**
	 * These style codes are passed through every toString and append call. Any value other than
	 * DESC_XML takes the text-line branch in append, and nested configs described in a non-XML
	 * style are switched to DESC_BRIEF.
	 */
	protected static final int DESC_VERBOSE = 1;
	protected static final int DESC_BRIEF = 2;
	protected static final int DESC_XML = 3;

	/**
	 * 添加文本型数据到StringBuffer
	 * 
	 * @param sb
	 * @param iType
	 * @param strText
	 * @param strIndent
	 */
	protected void append(StringBuffer sb, int iType, String strText,
			String strIndent)
	{
		// In XML mode the text follows the start tag directly, with no newline or indent.
		if (iType == DESC_XML)
		{
			sb.append(strText);
		}
		else
		{
			sb.append("\r\n" + strIndent + strText);
		}
	}

	/**
	 * 添加字符串数据到StringBuffer
	 * 
	 * @param sb
	 * @param iType
	 * @param strName
	 * @param strValue
	 * @param strIndent
	 */
	protected void append(StringBuffer sb, int iType, String strName,
			String strValue, String strIndent)
	{
		// A null value is left out entirely, so unset attributes never appear as name:null or
		// name="null".
		if (strValue != null)
		{
			if (iType == DESC_XML)
			{
				sb.append(" " + strName + "=\"" + strValue + "\"");
			}
			else
			{
				sb.append("\r\n" + strIndent + strName + ":" + strValue);
			}
		}
	}

	/**
	 * 添加整型数据到StringBuffer
	 * 
	 * @param sb
	 * @param iType
	 * @param strName
	 * @param iValue
	 * @param strIndent
	 */
	protected void append(StringBuffer sb, int iType, String strName,
			int iValue, String strIndent)
	{
		// Unlike the String version, a number is always written, including 0.
		if (iType == DESC_XML)
		{
			sb.append(" " + strName + "=\"" + iValue + "\"");
		}
		else
		{
			sb.append("\r\n" + strIndent + strName + ":" + iValue);
		}
	}

	/**
	 * 添加AConfig配置数据到StringBuffer
	 * 
	 * @param sb
	 * @param iType
	 * @param objC
	 * @param strIndent
	 */
	protected void append(StringBuffer sb, int iType, AConfig objC,
			String strIndent)
	{
		if (objC != null)
		{
			// In text mode each nested config is described briefly: an indented *Name line
			// followed by its properties, not a starred banner of its own.
			if (iType == DESC_XML)
			{
				sb.append(objC.toString(DESC_XML, strIndent));
			}
			else
			{
				sb.append(objC.toString(DESC_BRIEF, strIndent));
			}
		}
	}

	/**
	 * 添加AListConfig配置列表数据到StringBuffer
	 * 
	 * @param sb
	 * @param iType
	 * @param objLC
	 * @param strIndent
	 */
	protected void append(StringBuffer sb, int iType, AListConfig objLC,
			String strIndent)
	{
		if (objLC != null)
		{
			if (iType == DESC_XML)
			{
				sb.append(objLC.toString(DESC_XML, strIndent));
			}
			else
			{
				sb.append(objLC.toString(DESC_BRIEF, strIndent));
			}
		}
	}

	/**
	 * 判断属性数值
	 * 
	 * @param sbCheck
	 * @param strName
	 * @param strValue
	 */
	protected void checkProperty(StringBuffer sbCheck, String strName,
			String strValue)
	{
		// Messages build up in sbCheck, and a caller treats a non-empty buffer as a failed check.
		if (StringUtils.isEmpty(strValue))
		{
			sbCheck.append(strName);
			sbCheck.append(" is null or empty!\r\n");
		}
	}

	/**
	 * 从解析XML中get整型属性
	 * 
	 * @param objElement
	 * @param strAttributeName
	 * @param iDefault
	 * @return
	 */
	protected int getAttributeValue(Element objElement,
			String strAttributeName, int iDefault)
	{
		String strAttributeValue = objElement.getAttributeValue(strAttributeName);
		// A missing or empty attribute falls back to iDefault with a warning. A non-numeric value
		// such as "abc" is not caught here, so Integer.parseInt throws NumberFormatException.
		if (StringUtils.isEmpty(strAttributeValue))
		{
			s_objLogger.warning("Element " + objElement.getName()
					+ " attribute " + strAttributeName + " is not set! "
					+ "Use default value " + iDefault);
			return iDefault;
		}
		int iAttributeValue = Integer.parseInt(strAttributeValue);
		return iAttributeValue;
	}

	/**
	 * 从解析XML中get布尔类型数值
	 * 
	 * @param objElement
	 * @param strAttributeName
	 * @param blDefault
	 * @return
	 */
	protected boolean getAttributeValue(Element objElement,
			String strAttributeName, boolean blDefault)
	{
		String strAttributeValue = objElement.getAttributeValue(strAttributeName);
		// Only the exact lowercase strings true and false are accepted. "TRUE", "yes" or a missing
		// attribute each log a warning and return blDefault.
		if (TRUE.equals(strAttributeValue))
		{
			return true;
		}
		else if (FALSE.equals(strAttributeValue))
		{
			return false;
		}
		else
		{
			s_objLogger.warning("Element " + objElement.getName()
					+ " attribute " + strAttributeName + " is not correctly setted! "
					+ "Use default value " + blDefault);
			return blDefault;
		}

	}

	/**
	 * 加载XML配置信息前先检查是否存在，如果不存在就没有必要加载了
	 * 
	 * @param objFatherElement
	 * @param strChildName
	 * @return
	 */
	protected static boolean checkElement(Element objFatherElement,
			String strChildName)
	{
		// A null child list and an empty one are treated the same, so callers can skip creating a
		// config object for a section that is absent.
		List<?> lstElement = objFatherElement.getChildren(strChildName);
		if (lstElement == null || lstElement.isEmpty())
		{
			return false;
		}
		return true;
	}
}
