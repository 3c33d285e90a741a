/*
 * Creates an object of a class named at runtime through its no-argument constructor, then finds
 * and calls one-argument setters on that held object by property name.
 */
package com.smart.excel.report.read;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射生成实体对象并调用其set方法
 */
public class Reflection {

	private Object object;

	public Reflection(String className) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		object = Class.forName(className).newInstance();
	}

	public Object getObject() {
		return object;
	}

	/**
	 * 属性x的set方法setX，找不到时返回null
	 */
	public Method getSetMethod(String attribute) {
		// Only the first character is upper-cased: "name" gives "setName"; an empty attribute
		// throws StringIndexOutOfBoundsException.
		String name = "set" + attribute.substring(0, 1).toUpperCase() + attribute.substring(1);
		for (Method method : object.getClass().getMethods()) {
			// Public methods, inherited ones too, are searched, and the first one-argument match
			// is returned.
			if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
				return method;
			}
		}
		return null;
	}

	public void execSetMethod(Method method, Object value) throws IllegalAccessException, InvocationTargetException {
		method.invoke(object, value);
	}
}
