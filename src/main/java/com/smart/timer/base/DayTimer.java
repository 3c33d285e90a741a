/*
 * Daily timer: the first trigger is today at the configured hour, minute and second, and the next
 * is the same time tomorrow. The timestamp is month.day with a 1-based month, for example 3.5 for
 * the fifth day of the third month.
 */
package com.smart.timer.base;

import java.util.GregorianCalendar;

/**
 * 每天定时器 <br>
 * 每天的hh点执行<br>
*/
public class DayTimer extends ATimer 
{
	public DayTimer(int iTriggerType, int iTriggerDay, int iHourOfDay,
			       int iMinute, int iSecond, double dbContinuePeriod, double dbIntervalPeriod)
	{
		super(iTriggerType, iTriggerDay, iHourOfDay, iMinute, iSecond, dbContinuePeriod, dbIntervalPeriod) ;
	}
	protected void setTimeStamp(GregorianCalendar gc)
	{
		int iMonth = gc.get(GregorianCalendar.MONTH) ;
		int iDay = gc.get(GregorianCalendar.DAY_OF_MONTH) ;
		m_strTimeStamp = iMonth + 1 + "." + iDay ;
	}
	protected GregorianCalendar getFirstTrigger()
	{
		GregorianCalendar gcNow = new GregorianCalendar() ;
		int iYear  = gcNow.get(GregorianCalendar.YEAR) ;
		int iMonth = gcNow.get(GregorianCalendar.MONTH) ;
		int iDay   = gcNow.get(GregorianCalendar.DAY_OF_MONTH) ;

		// set leaves the millisecond field of the current time in place, so trigger instants carry
		// the current milliseconds.
		gcNow.set(iYear, iMonth, iDay, m_iHourOfDay, m_iMinute, m_iSecond) ;

		return gcNow ;
	}
	protected GregorianCalendar getNextTrigger()
	{
		GregorianCalendar gcTemp = getFirstTrigger() ;
		gcTemp.add(GregorianCalendar.DAY_OF_YEAR, 1) ;
		return gcTemp ;
	}
	public String getTimerType()
	{
		return "日" ;
	}
}
