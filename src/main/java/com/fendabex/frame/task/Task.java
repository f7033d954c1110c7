package com.fendabex.frame.task;

/**
 * 异步的任务执行器
 * 
 * */
public interface Task<P, PR, R> extends Runnable, ProgressUpAble<ProgressData<PR>>, StopAble {

	/**
	 * 回调函数， 可以回调到主线程
	 * @param <P>
	 * @param <PR>
	 * @param <R>
	 */
	public interface BackCall<P, PR, R> {
		/**
		 * 异步任务进程更新
		 * @param task
		 * @param progressData
		 */
		void onProgresing(Task<P, PR, R> task, ProgressData<PR> progressData);

		/**
		 * 异步任务执行完毕
		 * @param task
		 * @param r
		 */
		void onFinish(Task<P, PR, R> task, R r);

		/**
		 * 异步任务执行取消
		 * */
		void onCancel(Task<P, PR, R> task);
	}

	/**
	 * 异步任务执行
	 * @return
	 */
	R onExecuting(P p);

	/**
	 * 异步任务取消
	 */
	void onCancel();

	/**
	 * 异步任务更新
	 * @param progressData
	 */
	void onProgressUpdate(ProgressData<PR> progressData);

	/**
	 * 异步任务完成
	 * @param r
	 */
	void onFinish(R r);

	 /**
	  * Input for onExecuting. In the shown implementations it is set before execTask, and
	  * CommonTask requires action() before it.
	  */
	 void setParam(P p);

	/**
	 * 设置回调函数<br>
	 * can callback to main thread
	 * @param caller
	 */
	void setBackCall(BackCall<P, PR, R> caller);

	/**
	 * 设置是否正在执行
	 * @param isExecuteing
	 */
	void setIsExecuteing(boolean isExecuteing);

	/**
	 * 是否在正在执行
	 * @return
	 */
	boolean getIsExecuteing();

	/**
	 * 注册执行器<br>
	 * register the executor
	 */
	void action();

	/**
	 * 执行异步任务，只执行一次<br>
	 * just run only once
	 * @param taskManager
	 * @return
	 */
	int execTask(TaskManager taskManager);

	/**
	 * 回调函数<br>
	 * callback
	 * @return
	 */
	BackCall<P, PR, R> getBackCall();

	/**
	 * 设置执行器Id(唯一标识)<br>
	 * executor Id,can be retrieved
	 * @param id
	 */
	void setId(String id);

	/**
	 * 获得执行器Id<br>
	 * @return
	 */
	String getId();

	/**
	 * 执行任务是否成功<br>
	 * whether succed.
	 * @param isSucced
	 */
	void setIsSucced(boolean isSucced);

	/**
	 * 是否执行成功<br>
	 * whether succed.
	 * @return
	 */
	boolean getIsSucced();

	/**
	 * 取消异步任务<br>
	 * cancel the Task
	 */
	@Override
	void cancel();

	/**
	 * The int serial number is separate from the string id. TaskCollection tracks tasks by it, and
	 * TaskManager.getRunTask(int) looks tasks up by it.
	 */
	void setSerialNum(int serialId);

	/**
	 * MTask returns -1 until setSerialNum is called.
	 */
	int getSerialNum();
}
