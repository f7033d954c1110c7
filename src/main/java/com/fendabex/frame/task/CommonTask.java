/*
 * Base for tasks whose body runs as a FutureTask on an executor chosen by the subclass, with
 * results, progress and cancellation delivered through a static Handler. action() builds the
 * worker and future, setParam stores the input in the worker, and execTask registers with the
 * TaskManager and hands the future to executorTaskRun. On the executing thread, execute() calls
 * onExecuting and then posts the result. handleMessage turns each message back into onFinish,
 * onProgressUpdate or onCancel, which forward to the BackCall.
 */
package com.fendabex.frame.task;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CommonTask<P, PR, R> extends MTask<P, PR, R> {
	private WorkerRunnable<P, R> mWorker;
	private FutureTask<R> mFuture;
	
	protected abstract void executorTaskRun(Runnable run);

	public CommonTask(String serialNum) {
		super(serialNum);
	}

	public CommonTask() {
		this("0");
	}

	@Override
	public void action() {
		isContinue.set(true);

		mWorker = new WorkerRunnable<P, R>() {
			@Override
			public R call() throws Exception {
				return execute(mParams);
			}
		};
		mFuture = new FutureTask<R>(mWorker) {
			@Override
			public boolean cancel(boolean mayInterruptIfRunning) {
				// The cancel message is posted before the future is cancelled, so onCancel reaches
				// the handler even when super.cancel returns false because the future has already
				// completed.
				Message message = sHandler.obtainMessage(MESSAGE_POST_CANCEL, new AsyncTaskResult<CommonTask<?, ?, ?>>(CommonTask.this, null));
				message.sendToTarget();
				return super.cancel(mayInterruptIfRunning);
			}

			@Override
			protected void done() {
				super.done();
			}
		};
	}

	private AtomicBoolean isContinue = new AtomicBoolean(true);

	@Override
	public void cancel() {

		isContinue.set(false);
		if (mFuture != null) {
			mFuture.cancel(true);
		}
	}

	@Override
	public boolean getIsContinue() {
		return isContinue.get();
	}

	private static final int MESSAGE_POST_RESULT = 0x1;
	private static final int MESSAGE_POST_PROGRESS = 0x2;
	private static final int MESSAGE_POST_CANCEL = 0x3;

	/**
	 * Created with the no-argument Handler constructor, so it is tied to the looper of the thread
	 * that first initializes this class, and all callbacks run there.
	 */
	private static final InternalHandler sHandler = new InternalHandler();
	
	private static class InternalHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			AsyncTaskResult<?> result = (AsyncTaskResult<?>) msg.obj;
			switch (msg.what) {

			case MESSAGE_POST_RESULT:
				result.mTask.onFinish(result.mData);
				break;
			case MESSAGE_POST_PROGRESS:
				result.mTask.onProgressUpdate((ProgressData<?>) result.mData);
				break;
			case MESSAGE_POST_CANCEL:
				result.mTask.onCancel();
				break;
			}
		}
	}

	static class AsyncTaskResult<Data> {
		final Task mTask;
		final Data mData;

		AsyncTaskResult(Task task, Data data) {
			mTask = task;
			mData = data;
		}
	}

	/**
	 * 更新进度
	 */
	@Override
	public void progressUpdate(ProgressData<PR> progressData) {
		Message message = sHandler.obtainMessage(MESSAGE_POST_PROGRESS, new AsyncTaskResult<ProgressData<PR>>(this, progressData));
		message.sendToTarget();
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
	public final int execTask(TaskManager taskManager) {
		checkAction();
		int isSucced = -1;
		isSucced = taskManager.joinManage(this);
		if (isSucced != -1)
			executorTaskRun(mFuture);
		return isSucced;
	}

	@Override
	public void run() {
		checkAction();
		execute(mWorker.mParams);
	}

	/**
	 * 执行异步线程的主线程
	 * 
	 * @param p
	 * @return
	 */
	private R execute(P p) {
		R result = null;
		if (getIsExecuteing()) {
		} else if (!getIsContinue()) {
			onCancel();
		} else {
			onExecuteBefore();
			result = onExecuting(p);
			onExecuteAfter();
			// A result is posted only if cancel() was not called during onExecuting; otherwise the
			// cancel message is the only notification.
			if (getIsContinue()) {
				sendPOST_RESULT(result);
			}
		}

		return result;
	}

	protected void sendPOST_RESULT(R result) {
		Message message = sHandler.obtainMessage(MESSAGE_POST_RESULT, new AsyncTaskResult<R>(this, result));
		message.sendToTarget();
	}

	/**
	 * 设置是否运行和运行成功
	 */
	protected void onExecuteBefore() {
		isContinue.set(true);
		setIsExecuteing(true);
		setIsSucced(true);
	}

	protected void onExecuteAfter() {
		setIsExecuteing(false);
	}

	@Override
	public void setParam(P p) {
		checkAction();

		mWorker.mParams = p;
	}

	private void checkAction() {
		boolean iss = true;
		// A FutureTask runs only once, so a done or cancelled future counts as missing, and
		// action() must be called again before each reuse.
		if (mWorker == null || mFuture == null || (mFuture.isCancelled() || mFuture.isDone())) {
			iss = false;
		} else {
			iss = true;
		}
		if (!iss) {
			throw new IllegalStateException("请调用action()");
		}

	}

	private static abstract class WorkerRunnable<Params, Result> implements Callable<Result> {
		Params mParams;
	}
}
