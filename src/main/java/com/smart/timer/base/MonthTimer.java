/*
 * Monthly timer firing on the configured day of the current month, then on the same day one month
 * later. The timestamp is the 1-based month number followed by 月.
 */
package com.smart.timer.base;

import java.util.GregorianCalendar;

/**
 * 月定时器类
 * 每月第N日HH:MM执行
*/
public class MonthTimer extends ATimer 
{
	public MonthTimer(int iTriggerType, int iTriggerDay, int iHourOfDay, int iMinute, int iSecond,
			        double dbContinuePeriod, double dbIntervalPeriod)
	{
		super(iTriggerType, iTriggerDay, iHourOfDay, iMinute, iSecond, dbContinuePeriod, dbIntervalPeriod) ;
	}
	/**
	 * 时间戳格式：X月
	*/
	public void setTimeStamp(GregorianCalendar gc)
	{
		int iMonth = gc.get(GregorianCalendar.MONTH) ;
		m_strTimeStamp = iMonth + 1 + "月" ;
	}
	protected GregorianCalendar getFirstTrigger()
	{
		GregorianCalendar gcNow = new GregorianCalendar() ;
		int iYear = gcNow.get(GregorianCalendar.YEAR) ;
		int iMonth = gcNow.get(GregorianCalendar.MONTH) ;

		// The calendar is lenient: day 31 in a 30-day month rolls over to the first of the next
		// month, and day 0 gives the previous month's last day.
		gcNow.set(iYear, iMonth, m_iTriggerDay, m_iHourOfDay, m_iMinute, m_iSecond) ;

		return gcNow ;
	}
	protected GregorianCalendar getNextTrigger()
	{
		GregorianCalendar gcTemp = getFirstTrigger() ;	
		gcTemp.add(GregorianCalendar.MONTH, 1) ;
		return gcTemp ;
	}
	public String getTimerType()
	{
		return "月" ;
	}
}
