package com.fendabex.frame.task;

/**
 * <P>
 * 多线程接口
 * <p>
 * 
 * 
 */
public interface TaskManager {

	/**
	 * 获取异步线程不标
	 * @param serialNum
	 * @return
	 */
	Task<?, ?, ?> getRunTask(int serialNum);

	/**
	 * 加入任务队列
	 * @param task
	 * @return
	 */
	int joinManage(Task<?, ?, ?> task);

	/**
	 * 获取异步线程长度
	 * @return
	 */
	int getRunTaskSize();

	/**
	 * 返回任务{@link Task}
	 * 
	 * @param id
	 * @return
	 */
	public Task<?, ?, ?> getRunTask(String id);

	/**
	 * get the taskwhith id,and setbackcallback
	 * 
	 * @param id
	 * @param bc
	 * @return
	 */
	public Task joinBC(String id, Task.BackCall bc);
	

}
