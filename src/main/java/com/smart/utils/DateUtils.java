/*
 * Helpers for today's date as text and for whole-minute differences.
 */
package com.smart.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/**
	 * 当天日期,格式yyyy-MM-dd
	 */
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * 两个时间相差的整分钟数
	 */
	public static int countTime(Date from, Date to) {
		// The result truncates toward zero: 90 seconds gives 1, and -90 seconds gives -1.
		return (int) ((to.getTime() - from.getTime()) / (60 * 1000));
	}
}
