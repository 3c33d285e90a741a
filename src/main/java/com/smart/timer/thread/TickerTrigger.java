package com.smart.timer.thread;

import com.smart.timer.design.IObserver;
import com.smart.timer.design.Subject;

/**
 * 同步驱动线程，约每秒通知一次所有绑定的定时器
*/
public class TickerTrigger extends Thread
{
	private Subject m_objSubject = new Subject() ;

	public TickerTrigger()
	{
		super("TickerTrigger") ;
	}

	public void attach(IObserver objTimer)
	{
		m_objSubject.attach(objTimer) ;
	}

	public void run()
	{
		while (true)
		{
			m_objSubject.notice() ;
			try
			{
				Thread.sleep(1000) ;
			}
			catch (InterruptedException e)
			{
				return ;
			}
		}
	}
}
