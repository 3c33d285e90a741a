/*
 * Ignores its arguments and builds an INSTANT timer dated one day back, so it fires on the first
 * tick. The FORMAL recomputation that follows finds no later step in a zero window and moves the
 * trigger two years ahead.
 */
package com.smart.timer.base;

import java.util.GregorianCalendar;

/**
 * 即时任务定时器，只在系统启动后执行一次 <br>
*/
public class InstantTimer extends ATimer 
{
	public InstantTimer(int iTriggerType, int iTriggerDay, int iHourOfDay,
			       int iMinute, int iSecond, double dbContinuePeriod, double dbIntervalPeriod)
	{
		super(ATimer.INSTANT, 0, 0, 0, 0, 0.0, 0.1) ;
	}
	public String getTimerType()
	{
		return "即时" ;
	}
	protected void setTimeStamp(GregorianCalendar objGC)
	{
		m_strTimeStamp = "" ;
	}
	protected GregorianCalendar getFirstTrigger()
	{
		GregorianCalendar gcNow = new GregorianCalendar() ;
		return gcNow ;
	}
	protected GregorianCalendar getNextTrigger()
	{
		GregorianCalendar gcNext = new GregorianCalendar() ;
		gcNext.add(GregorianCalendar.YEAR, 2) ;
		return gcNext ;
	}
}
