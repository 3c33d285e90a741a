/*
 * Holds one trigger event read from an element's Timer, Target and Parameter attributes, and
 * parses and checks it as soon as it is constructed. Timer and Target must be non-empty, or the
 * check in AElementConfig ends the process. Parameter is optional and is left out of descriptions
 * when absent.
 */
package com.smart.timer.config;

import org.jdom.Element;

public class TriggerEventConfig extends AElementConfig
{
	private static final String TIMER = "Timer";
	private static final String TARGET = "Target";
	private static final String PARAMETER = "Parameter";

	/**
	 * Value of the Timer attribute, required by check along with Target.
	 */
	private String m_strTimer;
	/** 事件目标 */
	private String m_strTarget;
	/** 事件参数 */
	private String m_strParameter;

	public TriggerEventConfig(Element objElement)
	{
		parseSelf(objElement);
	}

	protected void parse(Element elmTriggerEvent)
	{
		m_strTimer = elmTriggerEvent.getAttributeValue(TIMER);
		m_strTarget = elmTriggerEvent.getAttributeValue(TARGET);
		m_strParameter = elmTriggerEvent.getAttributeValue(PARAMETER);
	}

	protected void check(StringBuffer sbCheck)
	{
		checkProperty(sbCheck, TIMER, m_strTimer);
		checkProperty(sbCheck, TARGET, m_strTarget);
	}

	protected void config()
	{

	}

	protected void descProperty(StringBuffer sb, int iType, String strIndent)
	{
		append(sb, iType, TIMER, m_strTimer, strIndent);
		append(sb, iType, TARGET, m_strTarget, strIndent);
		append(sb, iType, PARAMETER, m_strParameter, strIndent);
	}

	protected void descText(StringBuffer sb, int iType, String strIndent)
	{

	}

	protected void descElement(StringBuffer sb, int iType, String strIndent)
	{

	}

	public String getTarget()
	{
		return m_strTarget;
	}

	public String getParameter()
	{
		return m_strParameter;
	}

	public String getTimer()
	{
		return m_strTimer;
	}
}
