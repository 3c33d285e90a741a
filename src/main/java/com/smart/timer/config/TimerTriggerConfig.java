/*
 * Root configuration for timers and trigger events. Parsing the root element creates the timer
 * list from Timer children and the trigger event list from TriggerEvent children, and descriptions
 * include both lists. getInstance builds the single instance lazily, either from the given path or
 * from tt_config.xml at the class loader's resource root.
 */
package com.smart.timer.config;

import com.smart.utils.StringUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import org.jdom.Element;

/**
 * 程序配置类
 * 
 */
public class TimerTriggerConfig extends ARootConfig
{
	private static TimerTriggerConfig s_objTTC;

	private TimerListConfig m_objTLC;
	private TriggerEventListConfig m_objTELC;

	private static final String XMLPATH = "tt_config.xml";

	private TimerTriggerConfig(String strConfigFile)
	{
		super(strConfigFile);
	}

	/**
	 * 从DOM对象加载相关配置数据
	 * 
	 * @param objElementRoot
	 */
	protected void parse(Element objElementRoot)
	{
		super.parse(objElementRoot);
		// These calls run inside the superclass constructor. Both lists are singletons, so they
		// are set only for the first root parsed in the process.
		m_objTLC = TimerListConfig.initInstance(objElementRoot, "Timer");
		m_objTELC = TriggerEventListConfig.initInstance(objElementRoot);
	}

	/**
	 * 打印描述子元素
	 */
	protected void descElement(StringBuffer sb, int iType, String strIndent)
	{
		super.descElement(sb, iType, strIndent);
		append(sb, iType, m_objTLC, strIndent);
		append(sb, iType, m_objTELC, strIndent);
	}

	/**
	 * 获得唯一实例
	 * 
	 * @return
	 */
	public static TimerTriggerConfig getInstance(String strConfigFile)
	{
		String strXMLPATH;
		if (s_objTTC == null)
		{
			if (StringUtils.isEmpty(strConfigFile))
			{
				// 获取文件根路径
				strXMLPATH = TimerTriggerConfig.class.getClassLoader()
						.getResource("").toString();
				// The file name is appended directly to the URL of the class loader's root
				// resource, and the result is turned into a File through a URI.
				strXMLPATH += XMLPATH;

				File filePath = null;
				try
				{
					filePath = new File(new URI(strXMLPATH));
				}
				catch (URISyntaxException e)
				{
					e.printStackTrace();
				}

				// When the default file is missing, null is returned and no instance is stored, so
				// a later call tries again.
				if (filePath != null && !filePath.exists())
				{
					s_objLogger.warning(strXMLPATH + " is not Exist!");
					s_objLogger.warning("Timer task failed to start!");
					return null;
				}
			}
			else
			{
				// A given path is not checked for existence here; the directory loader logs the
				// problem if the file is missing.
				strXMLPATH = strConfigFile;
			}

			s_objTTC = new TimerTriggerConfig(strXMLPATH);
		}

		return s_objTTC;
	}

}
