package com.smart.timer;

/**
 * 简单任务实现示例
*/
public class SimpleTask implements ITask 
{
	/**
	 * @param strParameter 任务执行参数
	*/
	public void execute(String strParameter)
	{
		// Ignores the parameter and only shows that the trigger fired.
		System.out.println("TEST...");
	}
}
