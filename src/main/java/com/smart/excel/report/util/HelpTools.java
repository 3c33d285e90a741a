/*
 * Small string helpers for the report engine that tolerate null input.
 */
package com.smart.excel.report.util;

/**
 * 报表引擎的字符串工具
 */
public class HelpTools {

	/**
	 * 非null且去掉首尾空白后不为空
	 */
	public static boolean notEmpty(String text) {
		return text != null && text.trim().length() > 0;
	}

	/**
	 * 转换失败时返回默认值
	 */
	public static int parseInt(String text, int defaultValue) {
		try {
			// Null text raises a NullPointerException, which is caught as a RuntimeException; " 12
			// " gives 12, while "x" gives the default.
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	/**
	 * 替换所有按字面匹配的oldText，newText为null时按空串处理
	 */
	public static String replace(String text, String oldText, String newText) {
		// text and oldText must not be null, or String.replace throws.
		return text.replace(oldText, newText == null ? "" : newText);
	}
}
