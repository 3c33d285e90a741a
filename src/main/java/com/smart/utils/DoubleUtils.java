/*
 * Wraps Math.abs to return a double's magnitude, e.g. -2.5 gives 2.5.
 */
package com.smart.utils;

public class DoubleUtils {
	
	public static   double absDouble(double figure) {
		return Math.abs(figure);
	}
}
