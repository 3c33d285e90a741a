/*
 * Factory and cache for timers. getTimer unpacks a timer configuration and builds a key from every
 * field. It returns the cached timer for that key, or creates one by type code, caches it and
 * attaches it to one shared ticker. Configurations with equal fields therefore share one timer,
 * and several triggers can observe it. The ticker is created and started on the first getTimer
 * call, before any lookup.
 */
package com.smart.timer.base;

import com.smart.timer.config.TimerConfig;
import com.smart.timer.thread.TickerTrigger;

import java.util.Hashtable;
import java.util.logging.Logger;

/**
 * 定时器工厂类 <br>
 * 该工厂类有一个规则 :
 * 定时器工厂只管根据指定不同的时间点生成不同类型的定时器
 * 定时器根据时间点计算各种信息，包括运行状态等
 * 生成的定时器以其基本信息为key缓存
*/
public class TimerManager 
{
	// 当前日志
	private static Logger s_objLogger = Logger.getLogger(TimerManager.class.getName()) ;
	/**
	 * Type codes matched exactly by createTimer.
	 */
	public final static String INSTANT_TIMER = "IT" ; // 即时运行
	public final static String DAY_TIMER     = "DT" ;
	public final static String WEEK_TIMER    = "WT" ;
	public final static String MONTH_TIMER   = "MT" ;
	public final static String QUARTER_TIMER = "QT" ;
	public final static String YEAR_TIMER    = "YT" ;
	// Ticker 实例，同步驱动所有定时器
	private static TickerTrigger m_objTickerTrigger ;
	// 定时器缓存，以定时器基本信息为key
	private static Hashtable<String, ATimer> m_htTimer = new Hashtable<String, ATimer>() ;
	
	/**
	 * 根据定时器配置取定时器
	*/
	public static ATimer getTimer(int iTriggerType, TimerConfig objTC) throws Exception
	{
		// A null configuration throws NullPointerException here, which propagates to the caller.
		String strType = objTC.getType() ;
		int iTriggerDay = objTC.getTriggerDay() ;
		int iHourOfDay  = objTC.getHourOfDay() ;
		int iMinute     = objTC.getMinute() ;
		int iSecond     = objTC.getSecond() ;
		double dbContinue = objTC.getContinuePeriod() ;
		double dbInterval = objTC.getIntervalPeriod() ;
		return TimerManager.getTimer(strType, iTriggerType, iTriggerDay, iHourOfDay, iMinute, iSecond, dbContinue, dbInterval) ;
	}
	/**
	 * @param strTimerType        定时器类型
	 * @param iTriggerType        定时器配置级别   
	 * @param iTriggerDay         定时器触发日
	 * @param iHourOfDay          定时器触发小时
	 * @param iMinute             定时器触法分
	 * @param iSecond             定时器触发秒
	 * @param dbContinuePeriod    持续报送时间小时
	 * @param dbIntervalPeriod    间隔触发时间小时
	 * @return 缓存中的定时器，找不到则新建 
	*/
	public static ATimer getTimer(String strTimerType,
			                      int iTriggerType,
			                      int iTriggerDay, 
			                      int iHourOfDay, 
			                      int iMinute, 
			                      int iSecond,
			                      double dbContinuePeriod,
			                      double dbIntervalPeriod) throws Exception
	{
		// 同步定时器
		if (null == m_objTickerTrigger)
		{
			// Created once and reused for all timers; start is called here, before the first timer
			// is attached.
			m_objTickerTrigger = new TickerTrigger() ;
			m_objTickerTrigger.start() ;
		}
		// 以定时器基本信息为key在缓存中查找定时器
		String strKey = getTimerKey(strTimerType, iTriggerType,
				                    iTriggerDay, iHourOfDay, iMinute, iSecond,
				                    dbContinuePeriod, dbIntervalPeriod) ;
		// 查找定时器
		ATimer objTimer = m_htTimer.get(strKey) ;
		// 找不到则新建
		if (null == objTimer)
		{
			// A timer is attached to the ticker only when newly created, so a cached timer is
			// never attached twice. If creation throws, the cache and ticker stay unchanged.
			objTimer = createTimer(strTimerType, iTriggerType,
								   iTriggerDay, iHourOfDay, iMinute, iSecond, 
			                       dbContinuePeriod, dbIntervalPeriod) ;
			// 缓存定时器
			m_htTimer.put(strKey, objTimer) ;
			// 由同步定时器监控
			m_objTickerTrigger.attach(objTimer) ;
			s_objLogger.config(objTimer.toString()) ;
		}
		// The returned timer may already carry observers from other triggers.
		return objTimer ;
	}
	/**
	 * 根据定时器配置属性生成一个定时器的唯一键
	 * 根据定时器结构保证同时配置的不同定时器key不重复 
	*/
	private static String getTimerKey(String strTimerType, 
			                          int iTriggerType,
			                          int iTriggerDay, 
					                  int iHourOfDay,
					                  int iMinute, 
					                  int iSecond,
					                  double dbContinuePeriod,
					                  double dbIntervalPeriod)
	{
		// Fields are joined with commas. Example: DT, FORMAL, day 0, 8:00:00, continue 8.0,
		// interval 2.0 gives "DT,1,0,8,0,0,8.0,2.0". InstantTimer ignores these values, yet they
		// still split instant timers into separate keys.
		StringBuffer sb = new StringBuffer() ;
		// Doubles print in Java's decimal form, so 8 and 8.0 both give 8.0, while 0.1 and
		// 0.10000001 give different keys.
		sb.append(strTimerType) ;
		sb.append(',').append(iTriggerType) ;
		sb.append(',').append(iTriggerDay) ;
		sb.append(',').append(iHourOfDay) ;
		sb.append(',').append(iMinute) ;
		sb.append(',').append(iSecond) ;
		sb.append(',').append(dbContinuePeriod) ;
		sb.append(',').append(dbIntervalPeriod) ;
		return sb.toString() ;
	}
	/**
	 * 根据定时器配置属性生成一个定时器  
	*/
	private static ATimer createTimer(String strTimerType, 
			                          int iTriggerType,
			                          int iTriggerDay, 
					                  int iHourOfDay,
					                  int iMinute, 
					                  int iSecond,
					                  double dbContinuePeriod,
					                  double dbIntervalPeriod) throws Exception
	{
		// Every class receives the same arguments; InstantTimer discards them in its constructor.
		if (DAY_TIMER.equals(strTimerType))
			return new DayTimer(iTriggerType,
								iTriggerDay, iHourOfDay, iMinute, iSecond, 
				                dbContinuePeriod, dbIntervalPeriod) ;
		else if (WEEK_TIMER.equals(strTimerType))
			return new WeekTimer(iTriggerType,
								 iTriggerDay, iHourOfDay, iMinute, iSecond,
					             dbContinuePeriod, dbIntervalPeriod) ;
		else if (MONTH_TIMER.equals(strTimerType))
			return new MonthTimer(iTriggerType,
								  iTriggerDay, iHourOfDay, iMinute, iSecond,
					              dbContinuePeriod, dbIntervalPeriod) ;
		else if (QUARTER_TIMER.equals(strTimerType))
			return new QuarterTimer(iTriggerType,
									iTriggerDay, iHourOfDay, iMinute, iSecond,
									dbContinuePeriod, dbIntervalPeriod) ;
		else if (YEAR_TIMER.equals(strTimerType))
			return new YearTimer(iTriggerType,
								 iTriggerDay, iHourOfDay, iMinute, iSecond,
					             dbContinuePeriod, dbIntervalPeriod) ;
		else if (INSTANT_TIMER.equals(strTimerType))
			return new InstantTimer(iTriggerType,
									iTriggerDay, iHourOfDay, iMinute, iSecond,
									dbContinuePeriod, dbIntervalPeriod) ;
		// Reached for any code not matched above, including null, since equals is called on the
		// constants.
		throw new Exception("Incorrect Timer Type") ;
	}
}
