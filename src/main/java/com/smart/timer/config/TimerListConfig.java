/*
 * Keeps the timers of the configuration both in reading order and indexed by Name, in a single
 * static instance. initInstance creates that instance once, during root parsing. getInstance calls
 * GeneralConfig.getInstance when no instance exists yet, and getTimerConfig looks up a timer by
 * its name, returning null when there is no instance.
 */
package com.smart.timer.config;

import java.util.Hashtable;
import java.util.Vector;

import org.jdom.Element;

/**
 * 定时器配置信息列表类
 * 
 */
public class TimerListConfig extends AListConfig
{
	private static TimerListConfig s_objTLC;

	/**
	 * 保存定时器配置信息的vector
	 */
	private Vector<TimerConfig> m_vctTC;
	private Hashtable<String, TimerConfig> m_htTC;

	private TimerListConfig(Element objFatherElement, String strChildName)
	{
		parseFather(objFatherElement, strChildName);
	}

	protected void init()
	{
		m_vctTC = new Vector<TimerConfig>();
		m_htTC = new Hashtable<String, TimerConfig>();
	}

	protected void parse(Element objElement)
	{
		TimerConfig objTC = new TimerConfig(objElement);
		// Hashtable rejects a null key, so a timer element without a Name attribute throws
		// NullPointerException here. With duplicate names, the map keeps the last timer while the
		// vector keeps both.
		m_htTC.put(objTC.getName(), objTC);
		m_vctTC.add(objTC);
	}

	public int getCount()
	{
		return m_vctTC.size();
	}

	public AConfig getConfig(int i)
	{
		return m_vctTC.get(i);
	}

	public static TimerListConfig initInstance(Element objFatherElement,
			String strListName)
	{
		// Returns null both when an instance already exists and when no child with that name is
		// present, so a second root parse leaves its caller's field null.
		if (s_objTLC == null
				&& checkElement(objFatherElement, strListName))
		{
			s_objTLC = new TimerListConfig(objFatherElement, strListName);
			return s_objTLC;
		}
		return null;
	}

	public static TimerListConfig getInstance()
	{
		if (s_objTLC == null)
		{
			GeneralConfig.getInstance();
		}
		return s_objTLC;
	}

	public static TimerConfig getTimerConfig(String strTimerCode)
	{
		TimerListConfig objTLC = getInstance();
		return objTLC == null ? null : objTLC.m_htTC.get(strTimerCode);
	}

}
