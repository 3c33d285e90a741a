/*
 * Callback contract each scheduled task implements; it receives its configured parameter string.
 */
package com.smart.timer;

/**
 * 触发的任务接口，用户自定义的业务接口
 * 该接口的实现类应提供公有的默认构造函数
*/
public interface ITask
{
	public void execute(String strParameter) ;
}
