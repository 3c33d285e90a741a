/*
 * Loads the timer configuration, then creates one Trigger for each configured trigger event, and
 * each Trigger binds itself to a shared timer. Both main and the web listener start it with a null
 * file name.
 */
package com.smart.timer;

import com.smart.timer.config.TimerTriggerConfig;
import com.smart.timer.config.TriggerEventConfig;
import com.smart.timer.config.TriggerEventListConfig;

import java.util.Vector;
import java.util.logging.Logger;

/**
 * 定时器启动程序入口
 * 定时器指定时间触发用户任务
 * 实现定时器配置文件的读取，以及定时器接口、用户任务接口的反射调用
 * 定时器只在JVM的生命周期内有效，一旦JVM重启，已生成的定时器将不复存在
*/
public class TimerTrigger
{
	protected static Logger s_objLogger = Logger.getLogger(TimerTrigger.class.getName()) ;
	/**
	 * 根据指定的配置文件初始化所有定时器设置启动定时器
	 * @param strFileName              定时器配置文件
	*/
	public static void scheduler(String strFileName)
	{
		// The return value is discarded; this call is made before the event list is read. A null
		// list schedules nothing.
		TimerTriggerConfig.getInstance(strFileName) ;
		Vector<TriggerEventConfig> vctTEC = TriggerEventListConfig.getTriggerEventConfigs() ;
		if (null == vctTEC)
			return ;
		for (int i=0; i<vctTEC.size(); i++)
		{
			TriggerEventConfig objTEC = vctTEC.get(i) ;
			new Trigger(objTEC) ;
			s_objLogger.info(objTEC.toString()) ;
		}
	}
	/**
	 * 程序测试入口函数
	*/
	public static void main(String[] args)
	{
		scheduler(null) ;
	}
}
