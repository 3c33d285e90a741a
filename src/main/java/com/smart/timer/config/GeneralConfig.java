/*
 * Concrete root configuration with lazy singleton accessors. Whichever getInstance call runs first
 * creates the shared instance; a later call with a file name returns that instance without loading
 * the file.
 */
package com.smart.timer.config;

/**
 * 配置类
 */
public final class GeneralConfig extends ARootConfig
{
	public GeneralConfig()
	{

	}

	public GeneralConfig(String strConfigFile)
	{
		super(strConfigFile);
	}

	public static GeneralConfig getInstance()
	{
		if (s_objGC == null)
		{
			s_objGC = new GeneralConfig();
		}
		return (GeneralConfig) s_objGC;
	}

	public static GeneralConfig getInstance(String strConfigFile)
	{
		if (s_objGC == null)
		{
			s_objGC = new GeneralConfig(strConfigFile);
		}
		return (GeneralConfig) s_objGC;
	}

}
