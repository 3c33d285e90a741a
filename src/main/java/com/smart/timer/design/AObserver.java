/*
 * Base observer that stores the Subject it is linked to; Subject.attach sets that link and
 * Subject.detach clears it.
 */
package com.smart.timer.design;

import java.util.logging.Logger;

/**
 * 观察者基类，保存绑定的主题
*/
public abstract class AObserver implements IObserver
{
	protected static Logger s_objLogger = Logger.getLogger(AObserver.class.getName()) ;
	// 绑定的主题
	protected Subject m_objSubject ;

	public void setSubject(Subject objSubject)
	{
		m_objSubject = objSubject ;
	}

	public Subject getSubject()
	{
		return m_objSubject ;
	}
}
