/*
 * Creates an instance of a named class through its accessible no-argument constructor.
 */
package com.smart.timer.design;

/**
 * 简单工厂，根据类名生成实例
*/
public class SimpleFactory
{
	public static Object getObject(String strClassName)
		throws ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		return Class.forName(strClassName).newInstance() ;
	}
}
