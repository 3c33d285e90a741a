/*
 * Contract for objects that a Subject notifies by calling update.
 */
package com.smart.timer.design;

/**
 * 观察者接口，主题通知时执行update
*/
public interface IObserver
{
	public void update() ;

	public void setSubject(Subject objSubject) ;

	public Subject getSubject() ;
}
