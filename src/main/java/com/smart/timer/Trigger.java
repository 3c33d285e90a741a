/*
 * Binds one configured target class and parameter string to a cached timer. Each time that timer
 * notifies it, it creates a new instance of the target and calls execute with the parameter. The
 * constructor resolves the timer code to a timer configuration, asks TimerManager for a FORMAL
 * timer and attaches itself as an observer.
 */
package com.smart.timer;

import com.smart.timer.base.ATimer;
import com.smart.timer.base.TimerManager;
import com.smart.timer.config.TimerConfig;
import com.smart.timer.config.TimerListConfig;
import com.smart.timer.config.TriggerEventConfig;
import com.smart.timer.design.AObserver;
import com.smart.timer.design.SimpleFactory;

/**
 * 定时器的触发器，是ATimer的观察者<br>
 * 指定定时器触发时执行任务<br>
 * 保存任务需要的参数<br>
 * update() : 执行任务task execute<br>
 * 定时器配置属性不可变，即一旦定时器初始化后就不能再修改<br>
 * 包括定时器的触发任务，任务执行参数，定时器策略 <br>
 * 若任务间需要传递参数，则应利用持久的对象（通常包括内存和文件）来存储参数，
 * 定时器任务不能传递方法的参数，因此仅有ITask接口的要求 <br>
*/
public class Trigger extends AObserver 
{
	private String m_strTarget ;
	private String m_strParameter ;

	public Trigger(TriggerEventConfig objTEC)
	{
		m_strTarget = objTEC.getTarget() ;
		m_strParameter = objTEC.getParameter() ;
		String strTimerCode = objTEC.getTimer() ;
		TimerConfig objTC = TimerListConfig.getTimerConfig(strTimerCode) ;
		// 初始化定时器
		initTimer(ATimer.FORMAL, objTC) ;
	}
	/**
	 * 初始化指定类型的定时器
	 * @param iTriggerType     定时器配置类型
	 * @param objTC            定时器配置
	*/
	private void initTimer(int iTriggerType, TimerConfig objTC)
	{
		try
		{
			// Failures here, such as an unknown timer type or a null configuration, are only
			// logged. They leave this trigger unattached, so its task never runs.
			ATimer objTimer = TimerManager.getTimer(iTriggerType, objTC) ;
			objTimer.attach(this) ;
		}
		catch (Exception e)
		{
			s_objLogger.warning("Report message set timer failed! " + e) ;
		}
	}
	/**
	 * 执行任务
	*/
	public void update()
	{
		try
		{
			// 定时器只管定时
			// 实例化动态调用类
			ITask objTA = (ITask)(SimpleFactory.getObject(m_strTarget)) ;
			// 执行任务
			objTA.execute(m_strParameter) ;
		}
		catch (ClassNotFoundException ex)
		{
			// Each failure is logged and skips only this firing; the next firing loads and
			// instantiates the class again.
			s_objLogger.warning("Class " + m_strTarget + " not found! " + ex.getMessage()) ;
			ex.printStackTrace() ;
		}
		catch (InstantiationException ex)
		{
			s_objLogger.warning("Instantiate " + m_strTarget + " failed! " + ex.getMessage()) ;
			ex.printStackTrace() ;
		}
		catch (IllegalAccessException ex)
		{
			s_objLogger.warning("Can not access " + m_strTarget + "! " + ex.getMessage()) ;
			ex.printStackTrace();
		}
	}
}
