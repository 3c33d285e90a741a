/*
 * Yearly timer firing on the N-th day of the current year, counted from January 1, then one year
 * later. The timestamp is the year number followed by 年.
 */
package com.smart.timer.base;

import java.util.GregorianCalendar;

/**
 * 年定时器类
 * 每年第N天HH:MM执行，自1月1日算起
*/
public class YearTimer extends ATimer 
{
	public YearTimer(int iTriggerType, int iTriggerDay, int iHourOfDay, int iMinute, int iSecond,
			        double dbContinuePeriod, double dbIntervalPeriod)
	{
		super(iTriggerType, iTriggerDay, iHourOfDay, iMinute, iSecond, dbContinuePeriod, dbIntervalPeriod) ;
	}
	/**
	 * 时间戳格式：X年
	*/
	public void setTimeStamp(GregorianCalendar gc)
	{
		int iYear = gc.get(GregorianCalendar.YEAR) ;
		m_strTimeStamp = iYear + "年" ;
	}
	protected GregorianCalendar getFirstTrigger()
	{
		GregorianCalendar gcNow = new GregorianCalendar() ;
		int iYear = gcNow.get(GregorianCalendar.YEAR) ;

		// Day 0 of January resolves leniently to the last day of the previous year, so adding N
		// gives day N: 1 is January 1 and 32 is February 1.
		gcNow.set(iYear, 0, 0, m_iHourOfDay, m_iMinute, m_iSecond) ;
		gcNow.add(GregorianCalendar.DAY_OF_YEAR, m_iTriggerDay) ;

		return gcNow ;
	}
	protected GregorianCalendar getNextTrigger()
	{
		GregorianCalendar gcTemp = getFirstTrigger() ;
		gcTemp.add(GregorianCalendar.YEAR, 1) ;
		return gcTemp ;
	}
	public String getTimerType()
	{
		return "年" ;
	}
}
