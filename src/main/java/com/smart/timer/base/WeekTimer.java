/*
 * Weekly timer firing on the configured weekday of the current week at the set time, then one week
 * later. The timestamp is the week-of-year number followed by 周, which follows the default
 * locale's week rules.
 */
package com.smart.timer.base;

import java.util.GregorianCalendar;

/**
 * 周定时器类<br>
 * 每周第N日HH:MM执行
*/
public class WeekTimer extends ATimer 
{
	/**
	 * @param iTriggerDay     每周的第几日，1为周一，7为周日
	*/
	public WeekTimer(int iTriggerType, int iTriggerDay, int iHourOfDay, int iMinute, int iSecond,
			        double dbContinuePeriod, double dbIntervalPeriod)
	{
		super(iTriggerType , iTriggerDay, iHourOfDay, iMinute, iSecond, dbContinuePeriod, dbIntervalPeriod) ;
	}
	/**
	 * 时间戳格式：X周
	*/
	public void setTimeStamp(GregorianCalendar gc)
	{
		int iWeekOfYear = gc.get(GregorianCalendar.WEEK_OF_YEAR) ;
		m_strTimeStamp = iWeekOfYear + "周" ;
	}
	protected GregorianCalendar getFirstTrigger()
	{
		GregorianCalendar gcNow = new GregorianCalendar() ;
		int iYear = gcNow.getWeekYear() ;
		int iWeekOfYear = gcNow.get(GregorianCalendar.WEEK_OF_YEAR) ;

		gcNow.set(iYear, 1, 1, m_iHourOfDay, m_iMinute, m_iSecond) ;
		gcNow.set(GregorianCalendar.WEEK_OF_YEAR, iWeekOfYear) ;
		// The +1 maps the 1 = Monday convention onto Calendar, where SUNDAY is 1 and MONDAY is 2,
		// so 1 gives Monday and 6 gives Saturday.
		gcNow.set(GregorianCalendar.DAY_OF_WEEK, m_iTriggerDay + 1) ;

		return gcNow ;
	}
	protected GregorianCalendar getNextTrigger()
	{
		GregorianCalendar gcTemp = getFirstTrigger() ;
		gcTemp.add(GregorianCalendar.WEEK_OF_YEAR, 1) ;
		return gcTemp ;
	}
	public String getTimerType()
	{
		return "周" ;
	}
}
