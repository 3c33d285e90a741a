/*
 * Servlet context listener that schedules the configured timers when the web application starts,
 * passing a null file name; context shutdown does nothing.
 */
package com.smart.timer;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

/**
 * 该类用以J2EE应用程序启动时，启动配置好的定时器任务<br>
 * 该类在应用程序启动之后被调用，因此在应用程序初始化中不宜直接调用定时器任务
*/
@WebListener(value="timerTriggerListener")
public class TimerTriggerListener
implements ServletContextListener 
{
	public void contextDestroyed(ServletContextEvent objEvent) 
	{
		
	}
	public void contextInitialized(ServletContextEvent objEvent) 
	{
		TimerTrigger.scheduler(null) ;
	}
}
