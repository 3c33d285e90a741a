/*
 * Root configuration that by default reads DefaultConfig.xml as a class resource. Given a file
 * path, it reads that file through the directory loader with an empty directory. It supplies empty
 * parse, check and description hooks, so subclasses override only the ones they need.
 */
package com.smart.timer.config;

import org.jdom.Element;

/**
 * 根配置类，仅供子类继承
 * 
 */
public abstract class ARootConfig extends AFileConfig
{
	/**
	 * Holds the shared root instance returned by GeneralConfig.getInstance.
	 */
	protected static ARootConfig s_objGC;

	protected ARootConfig()
	{
		super("DefaultConfig.xml");
	}

	/**
	 * 制定所在配置文件
	 * 
	 * @param strConfigFile
	 *            带路径的配置文件名称
	 */
	protected ARootConfig(String strConfigFile)
	{
		super("", strConfigFile);
	}

	/**
	 * 从DOM对象加载相关配置数据
	 * 
	 * @param objElementRoot
	 */
	protected void parse(Element objElementRoot)
	{

	}

	protected void check(StringBuffer sbCheck)
	{

	}

	/**
	 * 打印描述属性
	 */
	protected void descProperty(StringBuffer sb, int iType, String strIndent)
	{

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
}
