/*
 * Quarterly timer firing on the configured day of the first month of the current quarter, then
 * three months later. The timestamp labels the quarter number.
 */
package com.smart.timer.base;

import java.util.GregorianCalendar;

/**
 * 季定时器类<br>
 * 每季度第N日HH:MM执行
*/
public class QuarterTimer extends ATimer 
{
	public QuarterTimer(int iTriggerType, int iTriggerDay, int iHourOfDay, int iMinute, int iSecond,
			        double dbContinuePeriod, double dbIntervalPeriod)
	{
		super(iTriggerType, iTriggerDay, iHourOfDay, iMinute, iSecond, dbContinuePeriod, dbIntervalPeriod) ;
	}
	/**
	 * 时间戳格式：X季
	*/
	public void setTimeStamp(GregorianCalendar gc)
	{
		int iMonth = gc.get(GregorianCalendar.MONTH) ;
		// January to March stamps "1季", October to December "4季".
		int iQuarter = iMonth / 3 + 1 ;
		m_strTimeStamp = iQuarter + "季" ;
	}
	protected GregorianCalendar getFirstTrigger()
	{
		GregorianCalendar gcNow = new GregorianCalendar() ;
		int iYear = gcNow.get(GregorianCalendar.YEAR) ;
		int iMonth = gcNow.get(GregorianCalendar.MONTH) ;
		// Integer division rounds the 0-based month down to the quarter start: May (4) gives 3,
		// which is April, and December (11) gives 9, which is October.
		int iQuarterMonth = (iMonth / 3) * 3 ;

		gcNow.set(iYear, iQuarterMonth, m_iTriggerDay, m_iHourOfDay, m_iMinute, m_iSecond) ;

		return gcNow ;
	}
	protected GregorianCalendar getNextTrigger()
	{
		GregorianCalendar gcTemp = getFirstTrigger() ;	
		// Adding three months to a quarter's first month lands on the first month of the following
		// quarter.
		gcTemp.add(GregorianCalendar.MONTH, 3) ;
		return gcTemp ;
	}
	public String getTimerType()
	{
		return "季" ;
	}
}
