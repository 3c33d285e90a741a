/*
 * Loads a whole configuration file from within the constructor. One path reads the file as a class
 * resource relative to the concrete class; the other reads it from a directory and file name
 * through XMLExplorer. In both cases the root element goes through parseSelf and the result is
 * printed to the log. Loading runs inside the superclass constructor, so subclass field
 * initializers run afterwards and would overwrite any value that parse set in a field having one.
 */
package com.smart.timer.config;

import com.smart.utils.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.jdom.Element;

public abstract class AFileConfig extends AElementConfig
{
	/**
	 * 传入默认配置
	 * 
	 * @param strConfigFile
	 *            配置文件路径
	 */
	protected AFileConfig(String strConfigFile)
	{
		loadConfig(strConfigFile);
	}

	/**
	 * 
	 * @param strDirectory
	 *            配置文件目录
	 * @param strConfigFile
	 *            配置文件名称
	 */
	protected AFileConfig(String strDirectory, String strConfigFile)
	{
		loadConfig(strDirectory, strConfigFile);
	}

	/**
	 * 从配置文件载入相关配置数据
	 * 
	 */
	private void loadConfig(String strConfigFile)
	{
		s_objLogger.info("Load config file " + strConfigFile + " begin...");

		Class<? extends AFileConfig> objClass = getClass();
		// getResourceAsStream resolves a relative name against the package of the concrete class,
		// and a name starting with / against the classpath root.
		InputStream objIS = objClass.getResourceAsStream(strConfigFile);
		Element objRootElement = XMLExplorer.getXMLRoot(objIS);
		parseSelf(objRootElement);
		print();
		try
		{
			objIS.close();
		}
		catch (IOException e)
		{
			s_objLogger.warning("Close config file " + m_strElementName + " failed!");
		}

		s_objLogger.info("Load config file " + strConfigFile + " success.");
	}

	/**
	 * 从配置文件载入相关配置数据
	 */
	private void loadConfig(String strDirectory, String strFileName)
	{
		Element objRootElement = null;
		String strPath = strFileName;
		if (!StringUtils.isEmpty(strDirectory))
		{
			// This joined path is used only in log messages; XMLExplorer receives the directory
			// and the file name separately.
			strPath = strDirectory + "\\" + strFileName;
		}
		s_objLogger.info("Load config file " + strPath + " begin...");

		try
		{
			objRootElement = XMLExplorer.getXMLRoot(strDirectory, strFileName);
			parseSelf(objRootElement);
			print();
		}
		catch (FileNotFoundException e)
		{
			s_objLogger.warning("Config file " + strPath + " not found!");
		}
		catch (IOException e)
		{
			s_objLogger.warning("Reade from " + strPath + " failed!");
		}

		s_objLogger.info("Load config file " + strPath + " success.");
	}
}
