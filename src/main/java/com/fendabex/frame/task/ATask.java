/*
 * Runs a task body on an Android AsyncTask and passes its progress, finish and cancel events to
 * the registered BackCall. The calls must come in order: setParam stores the input, action()
 * builds a fresh MAsyncTask, and execTask registers with the TaskManager and starts it with that
 * input. The background thread runs execute(), which uses the executing flag to refuse a second
 * run. AsyncTask then delivers onPostExecute, onProgressUpdate or onCancelled on the main thread,
 * and each forwards to the BackCall.
 */
package com.fendabex.frame.task;

import android.os.AsyncTask;
import android.util.Log;

/**
 * 特殊{@link #onCancel()}异步任务执行
 * 
 * @param <P>
 *            输入参数类型;
 * @param <PR>
 *            进度参数类型
 * @param <R>
 *            结果参数类型
 */
public abstract class ATask<P, PR, R> extends MTask<P, PR, R> {

	private boolean isContinue = true;
	private MAsyncTask<P, PR, R> mAsyncTask;
	/**
	 * 初始化的参数
	 */
	private volatile P p;

	/**
	 * 
	 * @param serialNum
	 *            检索的唯一标记
	 */
	public ATask(String serialNum) {
		super(serialNum);
	}

	/**
	 * 注册执行器
	 */
	@Override
	public void action() {
		// A new MAsyncTask is needed for each run because an AsyncTask instance can execute only
		// once; resetting the flags lets a task cancelled earlier run again.
		isContinue = true;
		setIsSucced(true);
		mAsyncTask = new MAsyncTask<P, PR, R>(this);
	}

	@Override
	public void cancel() {
		isContinue = false;
		setIsSucced(false);
		mAsyncTask.cancel(true);
	}

	/**
	 * Reports false only when the AsyncTask is cancelled and cancel() has also cleared the local
	 * flag; either one alone keeps it true.
	 */
	@Override
	public boolean getIsContinue() {
		// AsyncTask由于使用未真正完成所以 AsyncTask.isCancelled()
		// 为true但是本类getIsContinue()为true
		return !mAsyncTask.isCancelled() || isContinue;
	}

	/**
	 * 更新进度
	 */
	@Override
	public void progressUpdate(ProgressData<PR> progressData) {
		mAsyncTask.progressUpdate(progressData);
	}

	@Override
	public void onCancel() {
		if (getBackCall() != null) {
			getBackCall().onCancel(this);
		}
	}

	@Override
	public void onFinish(R r) {
		if (getBackCall() != null) {
			getBackCall().onFinish(this, r);
		}
	}

	@Override
	public void onProgressUpdate(ProgressData<PR> progressData) {
		if (getBackCall() != null) {
			getBackCall().onProgresing(this, progressData);
		}
	}

	@Override
	public int execTask(TaskManager taskManager) {
		int isSucced = -1;
		try {
			// A -1 from joinManage means the manager refused the task, so nothing starts. Any
			// exception also yields -1, such as a null mAsyncTask when action() was not called.
			isSucced = taskManager.joinManage(this);
			if (isSucced != -1)
				mAsyncTask.execute(p, null);
		} catch (Exception ex) {
			isSucced = -1;
			new InstantiationException("请调用action()方法");
		}
		return isSucced;
	}

	@Override
	public void run() {
		execute(p);
	}

	/**
	 * 执行异步线程的主线程
	 * 
	 * @param p
	 * @return
	 */
	private final R execute(P  p) {
		// A call made while a run is in progress returns null without calling onExecuting.
		if (getIsExecuteing()) {
			R r = null;
			Log.i(tag, "任务已经在执行啦");
			return r;

		} else {
			onExecuteBefore();
			R result = onExecuting(p);
			onExecuteAfter();

			if (getIsContinue())
				Log.i(tag, "任务执行完毕");

			return result;
		}
	}

	/**
	 * 设置是否运行和运行成功
	 */
	protected void onExecuteBefore() {
		setIsExecuteing(true);
		setIsSucced(true);
	}

	protected void onExecuteAfter() {
		setIsExecuteing(false);
	}

	/**
	 * 封装异步操作
	 * 
	 */
	static class MAsyncTask<P, PR, R> extends AsyncTask<P, ProgressData<PR>, R> {
		ATask<P, PR, R> t;

		public MAsyncTask(ATask<P, PR, R> t) {
			setTask(t);
		}

		private synchronized void setTask(ATask<P, PR, R> t) {
			this.t = t;
		}

		public void progressUpdate(ProgressData<PR> progressData) {
			publishProgress(progressData);
		}

		/**
		 * 任务取消后回调的函数
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			t.onCancel();
		}

		@Override
		protected R doInBackground(P... params) {
			return t.execute(params[0]);
		}

		@Override
		protected void onPostExecute(R result) {
			super.onPostExecute(result);
			t.onFinish(result);
		}

		@Override
		protected void onProgressUpdate(ProgressData<PR>... progress) {
			super.onProgressUpdate(progress);
			t.onProgressUpdate(progress[0]);
		}

	}

	@Override
	public void setParam(P p) {
		this.p = p;
	}

}
