/*
 * Base scheduling logic for periodic timers. Each instance holds a trigger time within a period, a
 * continue window and a retry interval, and keeps the next trigger instant. Subclasses supply the
 * first trigger of the current period, the first trigger of the next period and a timestamp label.
 * The timer is itself an observer: when its update sees the current time past the next trigger, it
 * notifies its own observers and recomputes.
 */
package com.smart.timer.base;

import com.smart.timer.design.IObserver;
import com.smart.timer.design.Subject;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.logging.Logger;

/**
 * 定时器设计 <br>
 * 将定时器设计成观察者类，其主要是通知其观察者 <br>
 * 当前时间超过触发时间后，使所有观察者执行其自身的任务（task execute），如归档等<br>
 * 任务执行过程中出现异常应有补偿处理，如补报文等，该业务逻辑定义在ITask的实现类中<br>
 * Subject根据定时器的配置主题来确定主题产生的规则 <br>
 * 定时触发时机  : 如每天早上8点，将一天前的数据进行归档删除处理<br>
 * 按间隔触发时机：如每天早上8点进行归档处理，但遇下午4点前未执行成功，可尝试触发 <br>
*/
public abstract class ATimer extends Subject implements IObserver 
{
	/** 正式定时器 */
	public static final int FORMAL = 1 ;
	/** 即时定时器 */
	public static final int INSTANT = 2 ;
	// 当前日志
	private static Logger s_objLogger = Logger.getLogger(ATimer.class.getName()) ;
	// 绑定的主题
	protected Subject m_objSubject ;
	/** 触发日期 (每月的第N日，或每周的第N日)*/
	protected int m_iTriggerDay ;
	/** 开始小时 */
	protected int m_iHourOfDay ;
	/** 开始分 */
	protected int m_iMinute ;
	/** 开始秒 */
	protected int m_iSecond ;
	/** 持续触发时间(小时) */
	protected double m_dbContinuePeriod ;
	/** 间隔触发时间(小时)  */
	protected double m_dbIntervalPeriod ;
	/** 定时器任务执行状态保存时间戳 */
	protected String m_strTimeStamp ;
	/** 下一次触发时机  */
	private GregorianCalendar m_gcTriggerTime ;
	
	/**
	 * @param iTriggerType        定时器类型
	 * @param iTriggerDay         定时器触发日
	 * @param iHourOfDay          定时器触发小时
	 * @param iMinute             定时器触法分
	 * @param iSecond             定时器触发秒
	 * @param dbContinuePeriod    持续报送时间(小时)
	 * @param dbIntervalPeriod    间隔触发时间(小时)
	*/
	public ATimer(int iTriggerType, int iTriggerDay, int iHourOfDay, int iMinute, int iSecond, 
			      double dbContinuePeriod, double dbIntervalPeriod)
	{
		m_iTriggerDay = iTriggerDay ;
		m_iHourOfDay  = iHourOfDay ;
		m_iMinute     = iMinute ;
		m_iSecond     = iSecond ;
		m_dbContinuePeriod = dbContinuePeriod ;
		m_dbIntervalPeriod = dbIntervalPeriod ;
		// 根据定时器类型计算下一次触发时机
		m_gcTriggerTime = new GregorianCalendar() ;
		initTriggerTime(iTriggerType) ;
		// The timestamp is derived once, from the first computed trigger time; update recomputes
		// the trigger but never calls setTimeStamp again.
		setTimeStamp(m_gcTriggerTime) ;
		print() ;
	}
	/**
	 * 计算下一次触发时间，在已生成实例的前提下
	 * 不考虑持续时间的影响，有效时间包括持续时间和间隔时间
	 * 指的是有效触发时间，如在持续时间内未成功触发
	 * 虽然已到了间隔时间，但应视为下一次触发为定时点
	*/
	protected void initTriggerTime()
	{
		initTriggerTime(FORMAL) ;
	}
	/**
	 * 计算下一次触发时间，在定时器生成初期触发，不考虑已过持续触发时间的影响
	 * 只有有效时间
	*/
	protected void initTriggerTime(int iTriggerType)
	{
		if (FORMAL == iTriggerType)
		{
			GregorianCalendar gcTriggerTime = getFirstTrigger() ;
			// Example for a day timer at 08:00 with continue 8 h and interval 2 h: at 11:30 the
			// 08:00 trigger is past, so the steps below try 10:00 and take 12:00. At 17:00 the
			// steps pass 16:00 and reach 18:00, which lies beyond the continue end, so the next
			// day's 08:00 is chosen.
			if (isEffectTriggerTime(gcTriggerTime))
				m_gcTriggerTime = gcTriggerTime ;
			else
			{
				GregorianCalendar gcNextTrigger = getNextTrigger() ;
				GregorianCalendar gcContinueEnd = getContinueEnd()  ;
				// A continue period of 0.005 h (18 s) or less skips the retry steps. An interval
				// under one second (1/3600 h) adds nothing and ends them too.
				if (0.005 < m_dbContinuePeriod)
				{
					do
					{
						long lPrevious = gcTriggerTime.getTimeInMillis() ;
						addHour(gcTriggerTime, m_dbIntervalPeriod) ;
						if (gcTriggerTime.getTimeInMillis() == lPrevious)
							break ;
						// Steps are counted from the period's first trigger, not from now, so
						// retries stay aligned to it (08:00, 10:00, 12:00).
						if (isEffectTriggerTime(gcTriggerTime))
						{
							m_gcTriggerTime = gcTriggerTime ;
							return ;
						}
					}
					while (gcTriggerTime.before(gcContinueEnd) && gcTriggerTime.before(gcNextTrigger)) ;
				}
				// Reached when no step lands in the future inside the window, or when the interval
				// adds nothing.
				m_gcTriggerTime = getNextTrigger() ;
			}
		}
		else // ATimer.INSTANT 立即执行的定时器
		{
			m_gcTriggerTime = new GregorianCalendar() ;
			// Set one day in the past, so the first ticker update finds the current time after it
			// and fires at once.
			m_gcTriggerTime.add(Calendar.DAY_OF_YEAR, -1) ;
		}
	}
	/**
	 * 当前持续触发结束时间
	*/
	protected GregorianCalendar getContinueEnd() 
	{
		GregorianCalendar gcFirstTrigger = getFirstTrigger() ;
		// The extra 0.001 h becomes 3 seconds after addHour truncates. A step landing exactly on
		// the window end, such as 08:00 plus 8 h at 16:00, therefore still counts as before the
		// end.
		addHour(gcFirstTrigger, m_dbContinuePeriod+0.001) ;
		return gcFirstTrigger ;
	}
	/**
	 * 实现IObserver接口 绑定主题
	*/
	public void setSubject(Subject objSubject) 
	{
		m_objSubject = objSubject ;
	}
	/**
	 * 实现IObserver接口 获取绑定的主题
	*/
	public Subject getSubject()
	{
		return m_objSubject ;
	}
	/**
	 * 通知所有观察者任务执行
	*/
	public void update()
	{
		// Firing needs the current time strictly after the trigger. notice runs before the next
		// trigger is recomputed, and that recomputation always uses FORMAL.
		GregorianCalendar gcNow = new GregorianCalendar() ;
		// 当前时间大于下一次触发时间，则通知其观察者执行任务
		if (null != m_gcTriggerTime && gcNow.after(m_gcTriggerTime))
		{
			// 定时器的唯一责任就是定时触发所观察的用户任务接口ITask
			notice() ;
			// 重新计算下一次触发时机  
			// 提供给ITask接口的实现类，根据时间戳（月，季，年）判断该时间段内业务执行是否成功
			// 若失败，应补报告处理，该动作有ITask接口的实现类根据实际业务需求逻辑自行处理
			initTriggerTime() ;

			s_objLogger.config(toString()) ;
		}
	}
	/**
	 * 给定的触发时间是否在有效时间内
	 * @param gcTriggerTime      指定的触发时间
	*/
	protected boolean isEffectTriggerTime(GregorianCalendar gcTriggerTime)
	{
		GregorianCalendar gcNow = new GregorianCalendar() ;
		GregorianCalendar gcNextTrigger = getNextTrigger() ;
		GregorianCalendar gcContinueEnd = getContinueEnd()  ;
		// All three bounds are strict and are rebuilt from the current time on each call.
		if (gcTriggerTime.after(gcNow)
		  && gcTriggerTime.before(gcContinueEnd)
		  && gcTriggerTime.before(gcNextTrigger))
			return true ;
		return false ;
	}
	/**
	 * 对给定的触发时间增加给定的小时
	 * @param gcTrigger     操作的触发时间
	 * @param dbHour        增加的小时数
	*/
	private void addHour(GregorianCalendar gcTrigger, double dbHour)
	{
		// Each unit is truncated, so fractions of a second are dropped; 2.5 h becomes 2 h, 30 min,
		// 0 s.
		int iHour = (int)dbHour ;
		int iMinute = (int)((dbHour - iHour) * 60) ;
		int iSecond = (int)(((dbHour - iHour)*60 - iMinute) * 60) ;
			
		gcTrigger.add(Calendar.HOUR, iHour) ;
		gcTrigger.add(Calendar.MINUTE, iMinute) ;
		gcTrigger.add(Calendar.SECOND, iSecond) ;
	}
	public String toString()
	{
		StringBuffer sbInfo = new StringBuffer() ;
		sbInfo.append("\r\n********   定时器配置信息   ********") ;
		sbInfo.append("\r\n 定时器类型:"  + getTimerType()) ;
		sbInfo.append("\r\n 触发日期:" + m_iTriggerDay) ;
		sbInfo.append("\r\n 触发时间:" + m_iHourOfDay + ":" + m_iMinute + ":" + m_iSecond) ;
		sbInfo.append("\r\n 延续触发时间:" + m_dbContinuePeriod + "小时") ;
		sbInfo.append("\r\n 延续间隔时间:" + m_dbIntervalPeriod + "小时") ;
		sbInfo.append("\r\n 当前时间:" + DateFormat.getCompactSysdate()) ;
		sbInfo.append("\r\n 下次触发时间:" + DateFormat.getCompactDate(m_gcTriggerTime)) ;
		sbInfo.append("\r\n********   定时器配置信息   ********") ;
		return sbInfo.toString() ;
	}
	/**
	 * 打印定时器配置信息，写入日志 
	*/
	private void print()
	{
		s_objLogger.info(toString()) ;
	}
	// Timer类型
	public abstract String getTimerType() ;
	/**
	 * 时间戳
	*/
	public String getTimeStamp()
	{
		return m_strTimeStamp ;
	}
	// 时间戳
	protected abstract void setTimeStamp(GregorianCalendar gc) ;
	// 获取第一个触发时间
	protected abstract GregorianCalendar getFirstTrigger() ;
	// 获取下一个触发时间
	protected abstract GregorianCalendar getNextTrigger() ;
}
