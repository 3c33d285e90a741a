/*
 * Keeps every active TriggerEvent child of the root element, in document order, in one static
 * instance created by initInstance. getTriggerEventConfigs returns the stored vector itself, so
 * callers see the list directly and any change they make to it.
 */
package com.smart.timer.config;

import java.util.Vector;

import org.jdom.Element;

public class TriggerEventListConfig extends AListConfig
{
	private static TriggerEventListConfig s_objTELC;

	private Vector<TriggerEventConfig> m_vctTEC;

	private TriggerEventListConfig(Element objElement)
	{
		parseFather(objElement, "TriggerEvent");
	}

	protected void init()
	{
		m_vctTEC = new Vector<TriggerEventConfig>();
	}

	protected void parse(Element objElement)
	{
		TriggerEventConfig objTEC = new TriggerEventConfig(objElement);
		m_vctTEC.add(objTEC);
	}

	public int getCount()
	{
		return m_vctTEC.size();
	}

	public AConfig getConfig(int i)
	{
		return m_vctTEC.get(i);
	}

	public static Vector<TriggerEventConfig> getTriggerEventConfigs()
	{
		TriggerEventListConfig objTELC = getInstance();
		if (objTELC != null)
		{
			return objTELC.m_vctTEC;
		}
		return null;
	}

	public static TriggerEventListConfig initInstance(Element objFatherElement)
	{
		// Returns null when an instance already exists, whereas getInstance returns that existing
		// instance.
		if (s_objTELC == null)
		{
			s_objTELC = new TriggerEventListConfig(objFatherElement);
			return s_objTELC;
		}
		return null;
	}

	public static TriggerEventListConfig getInstance()
	{
		return s_objTELC;
	}
}
