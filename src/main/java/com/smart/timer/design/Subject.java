/*
 * Keeps a list of observers, links each one back to itself on attach, and calls update on all of
 * them in notice.
 */
package com.smart.timer.design;

import java.util.Vector;
import java.util.logging.Logger;

/**
 * 主题，通知所有绑定的观察者
*/
public class Subject
{
	private static Logger s_objLogger = Logger.getLogger(Subject.class.getName()) ;
	// 绑定的观察者
	private Vector<IObserver> m_vctObserver = new Vector<IObserver>() ;

	public void attach(IObserver objObserver)
	{
		// Duplicates are allowed: an observer attached twice gets two updates per notice.
		m_vctObserver.add(objObserver) ;
		objObserver.setSubject(this) ;
	}

	public void detach(IObserver objObserver)
	{
		// Removes only one occurrence, yet still clears the observer's subject link.
		m_vctObserver.remove(objObserver) ;
		objObserver.setSubject(null) ;
	}

	/**
	 * 通知所有观察者，一个观察者出错不影响其他观察者
	*/
	public void notice()
	{
		// Iterating over a snapshot lets update attach or detach observers without breaking the
		// loop.
		for (Object objObserver : m_vctObserver.toArray())
		{
			try
			{
				((IObserver)objObserver).update() ;
			}
			catch (RuntimeException e)
			{
				s_objLogger.warning("Observer " + objObserver + " failed! " + e) ;
			}
		}
	}
}
