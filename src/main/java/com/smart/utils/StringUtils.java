/*
 * Null-safe emptiness checks and an all-digits check for strings.
 */
package com.smart.utils;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 是否为非空的纯数字串
	 */
	public static boolean isFigure(String str) {
		if (isEmpty(str)) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			// Character.isDigit accepts any Unicode digit, not only ASCII 0-9.
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
