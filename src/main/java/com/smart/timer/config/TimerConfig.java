/*
 * Holds one timer definition read from an element's attributes. The raw strings are kept for
 * descriptions, and transfer converts them once, right after parsing, into a trigger day, a time
 * of day split into hour, minute and second, and two period values. Both constructors parse first
 * and then call transfer, so the numeric getters are meaningful only once construction completes.
 * Empty attributes become zero, while non-numeric values make the parse calls throw.
 */
package com.smart.timer.config;

import com.smart.utils.StringUtils;

import java.util.StringTokenizer;

import org.jdom.Element;

/**
 * 定时器配置信息类
 * 
 */
public class TimerConfig extends AElementConfig
{
	private static final String NAME = "Name";
	private static final String TYPE = "Type";
	private static final String TRIGGER_DAY = "TriggerDay";
	private static final String TRIGGER_TIME = "TriggerTime";
	private static final String CONTINUE_PERIOD = "ContinuePeriod";
	private static final String INTERVAL_PERIOD = "IntervalPeriod";

	/** 定时器命名 */
	private String m_strName;
	/** 定时器类型 */
	private String m_strType;
	/** 启动日期 */
	private String m_strTriggerDay;
	/** 启动时间 */
	private String m_strTriggerTime;
	/** 持续周期 */
	private String m_strContinuePeriod;
	/** 间隔周期 */
	private String m_strIntervalPeriod;

	/** 启动日期转换 */
	private int m_iTriggerDay;
	/** 启动时间中小时部分 */
	private int m_iHourOfDay;
	/** 启动时间中分钟部分 */
	private int m_iMinute;
	/** 启动时间中秒部分 */
	private int m_iSecond;
	/** 持续周期转换 */
	private double m_dbContinuePeriod;
	/** 间隔周期转换 */
	private double m_dbIntervalPeriod;

	/**
	 * Looks up the named child under the father element. If it is missing, every string stays null
	 * and transfer sets every number to 0.
	 */
	public TimerConfig(Element objFatherElement, String strChildName)
	{
		parseFather(objFatherElement, strChildName);
		transfer();
	}

	/**
	 * Used for an element that is already located, such as each item of TimerListConfig.
	 */
	public TimerConfig(Element objElement)
	{
		parseSelf(objElement);
		transfer();
	}

	protected void parse(Element objElement)
	{
		m_strName = objElement.getAttributeValue(NAME);
		m_strType = objElement.getAttributeValue(TYPE);
		m_strTriggerDay = objElement.getAttributeValue(TRIGGER_DAY);
		m_strTriggerTime = objElement.getAttributeValue(TRIGGER_TIME);
		m_strContinuePeriod = objElement.getAttributeValue(CONTINUE_PERIOD);
		m_strIntervalPeriod = objElement.getAttributeValue(INTERVAL_PERIOD);
	}

	private void transfer()
	{
		// An empty or missing TriggerDay gives 0. For example, "15" gives 15, while "15th" throws
		// NumberFormatException.
		if (StringUtils.isEmpty(m_strTriggerDay))
		{
			m_iTriggerDay = 0;
		}
		else
		{
			m_iTriggerDay = Integer.parseInt(m_strTriggerDay);
		}

		if (StringUtils.isEmpty(m_strContinuePeriod))
		{
			m_dbContinuePeriod = 0.0;
		}
		else
		{
			// Periods accept decimals: "1.5" becomes 1.5, and an empty value becomes 0.0.
			m_dbContinuePeriod = Double.parseDouble(m_strContinuePeriod);
		}

		if (StringUtils.isEmpty(m_strIntervalPeriod))
		{
			m_dbIntervalPeriod = 0.0;
		}
		else
		{
			m_dbIntervalPeriod = Double.parseDouble(m_strIntervalPeriod);
		}

		// 未设置启动时间时按0点处理
		StringTokenizer stTime = new StringTokenizer(
				m_strTriggerTime == null ? "" : m_strTriggerTime, ":");
		// A value is used only when it has exactly three colon-separated parts. For example,
		// "08:30:00" gives hour 8, minute 30 and second 0, while "08:30" has two parts and falls
		// back to midnight. StringTokenizer skips empty parts, so "08::30" also counts as two.
		if (stTime.countTokens() == 3)
		{
			m_iHourOfDay = Integer.parseInt(stTime.nextToken());
			m_iMinute = Integer.parseInt(stTime.nextToken());
			m_iSecond = Integer.parseInt(stTime.nextToken());
		}
		else
		{
			m_iHourOfDay = 0;
			m_iMinute = 0;
			m_iSecond = 0;
		}
	}

	protected void check(StringBuffer sbCheck)
	{

	}

	/**
	 * 计算配置信息
	 */
	protected void config()
	{

	}

	/**
	 * 打印描述属性
	 */
	protected void descProperty(StringBuffer sb, int iType, String strIndent)
	{
		// Descriptions show the attribute strings as written, not the converted numbers, and
		// absent attributes are skipped.
		append(sb, iType, NAME, m_strName, strIndent);
		append(sb, iType, TYPE, m_strType, strIndent);
		append(sb, iType, TRIGGER_DAY, m_strTriggerDay, strIndent);
		append(sb, iType, TRIGGER_TIME, m_strTriggerTime, strIndent);
		append(sb, iType, CONTINUE_PERIOD, m_strContinuePeriod, strIndent);
		append(sb, iType, INTERVAL_PERIOD, m_strIntervalPeriod, strIndent);
	}

	/**
	 * 打印描述文本值
	 */
	protected void descText(StringBuffer sb, int iType, String strIndent)
	{

	}

	/**
	 * 打印描述子元素
	 */
	protected void descElement(StringBuffer sb, int iType, String strIndent)
	{

	}

	public String getName()
	{
		return m_strName;
	}

	public String getType()
	{
		return m_strType;
	}

	public int getTriggerDay()
	{
		return m_iTriggerDay;
	}

	public double getContinuePeriod()
	{
		return m_dbContinuePeriod;
	}

	public double getIntervalPeriod()
	{
		return m_dbIntervalPeriod;
	}

	public int getHourOfDay()
	{
		return m_iHourOfDay;
	}

	public int getMinute()
	{
		return m_iMinute;
	}

	public int getSecond()
	{
		return m_iSecond;
	}
}
