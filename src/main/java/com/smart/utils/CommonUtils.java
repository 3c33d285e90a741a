/*
 * Declares an empty public class with no fields, constructors or methods beyond the defaults.
 */
package com.smart.utils;

public class CommonUtils {
}
