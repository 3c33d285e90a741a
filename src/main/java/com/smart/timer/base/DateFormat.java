/*
 * Formats a calendar's time as a 14-digit yyyyMMddHHmmss string, for the current moment or a given
 * calendar.
 */
package com.smart.timer.base;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * 紧凑日期格式 yyyyMMddHHmmss
*/
public class DateFormat
{
	private static final String COMPACT = "yyyyMMddHHmmss" ;

	public static String getCompactSysdate()
	{
		return getCompactDate(new GregorianCalendar()) ;
	}

	public static String getCompactDate(GregorianCalendar gc)
	{
		// Uses the JVM default time zone.
		return new SimpleDateFormat(COMPACT).format(gc.getTime()) ;
	}
}
