/*
 * Thread named "TickerTrigger" that calls notice on its Subject roughly once per second until it
 * is interrupted.
 */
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
		// 首次通知在启动一秒后，此时调度程序已把触发器绑定到定时器上
		while (true)
		{
			try
			{
				Thread.sleep(1000) ;
			}
			catch (InterruptedException e)
			{
				// An interrupt during the sleep is the only way out of the loop; each cycle takes
				// one second plus the notice time.
				return ;
			}
			m_objSubject.notice() ;
		}
	}
}
