/*
 * Keeps a process-wide registry of running tasks, indexed both by a sequential serial number and
 * by string id, and lets extra observers be attached to a running task. joinManage assigns the
 * serial number, records the task in both indexes and wraps its callback in MBackcall. The wrapper
 * forwards progress, finish and cancel events to the original callback and then to any observers
 * added through joinBC under the same id. On finish or cancel it removes the task from both
 * indexes before notifying anyone, and it drops the observer group after notifying it. joinManage
 * and joinBC throw IllegalThreadStateException when called off the UI thread.
 */
package com.fendabex.frame.task;

import android.util.SparseArray;

import com.fendabex.frame.util.ThreadHelp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class TaskManagerImple implements TaskManager {
	/**
	 * Lock that guards the lazy creation of the single instance in getInstace.
	 */
	static final Object mlock = new Object();
	static TaskManager mServer;

	/**
	 * Creates the instance on the first call. The second null check inside the lock stops two
	 * threads that both saw null from each building an instance.
	 */
	public static TaskManager getInstace() {
		if (mServer == null)
			synchronized (mlock) {
				if (mServer == null)
					mServer = new TaskManagerImple();
			}
		return mServer;
	}

	/**
	 * Observer groups keyed by task id. A group is created by the first joinBC for that id and
	 * removed once the task finishes or is cancelled.
	 */
	private final Map<String, BackcallS> inserbacks = new HashMap<String, BackcallS>();
	/**
	 * Holds the same running tasks as runTasks, keyed by task id instead of serial number.
	 */
	private final Map<String,Task<?,?,?>> runTaskMps = Collections.synchronizedMap(
			new HashMap<String,Task<?,?,?>>());

	private final SparseArray<Task<?,?,?>> runTasks = new SparseArray<Task<?,?,?>>();

	/**
	 * Last serial number handed out. It starts at 0, so the first registered task gets 1.
	 */
	private int serialNum;

	private TaskManagerImple() {
		init();
	}

	private int nextSerialNum() {
		return ++this.serialNum;
	}

	private void init() {
		serialNum = 0;
	}

	/**
	 * A task is registered only when it is non-null, getIsContinue is true and its serial number
	 * is still -1. For example, a new task becomes serial 1 and is stored under 1 and under its
	 * id. A task that is already registered gets its existing serial back without its callback
	 * being wrapped again. A null task, or one whose getIsContinue is false, gets -1.
	 */
	@Override
	public int joinManage(Task<?,?,?> task) {
		this.checkThread();
		int serialNum = -1;
		if (task != null && (task==null || task.getIsContinue())) {
			serialNum = task.getSerialNum();
			if (serialNum == -1) {
				serialNum = this.nextSerialNum();
				task.setSerialNum(serialNum);
				this.runTasks.put(serialNum, task);
				this.runTaskMps.put(task.getId(), task);
				// Wrapping the task's own callback lets the manager see finish and cancel events
				// and pass them on to joinBC observers.
				task.setBackCall(new MBackcall(task.getBackCall()));
			}
		}
		return serialNum;
	}

	@Override
	public int getRunTaskSize() {
		return this.runTasks.size();
	}

	/**
	 * @param serialNum
	 *            当前任务号
	 */
	@Override
	public Task<?,?,?> getRunTask(int serialNum) {
		return this.runTasks.get(serialNum);
	}
	
	@Override
	public Task<?,?,?> getRunTask(String id) {
		return this.runTaskMps.get(id);
	}

	/**
	 * 添加回调观察者
	 */
	@Override
	public Task joinBC(final String id, Task.BackCall newbc) {
		// Returns the running task with this id after adding newbc to its group. If id or newbc is
		// null, or no running task has that id, it adds nothing and returns null.
		Task task = null;
		this.checkThread();
		if (id != null && newbc != null) {
			task = this.getRunTask(id);
			if (task != null) {
				BackcallS bs = this.inserbacks.get(id);
				if (bs == null) {
					bs = new BackcallS();
					this.inserbacks.put(id, bs);
				}
				bs.addBaskCall(newbc);
			}
		}
		return task;
	}

	private void checkThread() {
		if (!ThreadHelp.checkIsUiThread())
			throw new IllegalThreadStateException("请在UI线程中调用");
	}

	/**
	 * Stands in for a registered task's callback, calling the original (resour) first and then the
	 * joinBC group for the task's id.
	 */
	private class MBackcall<P, PR, R> implements Task.BackCall<P, PR, R> {
		private Task.BackCall<P, PR, R> resour;

		public MBackcall(Task.BackCall<P, PR, R> r) {
			this.resour = r;
		}

		@Override
		public void onProgresing(final Task<P, PR, R> task,
				final ProgressData<PR> data) {
			if (resour != null)
				resour.onProgresing(task, data);
			// The group is looked up at every event, so observers added after registration still
			// receive later progress.
			BackcallS bs = inserbacks.get(task.getId());
			if (bs != null)
				bs.onProgresing(task, data);
		}

		@Override
		public void onFinish(final Task<P, PR, R> task, R data) {
			// Removing the task first means getRunTask cannot find it inside onFinish, and a
			// joinBC call made from there returns null.
			this.removeTask(task);
			if (resour != null)
				resour.onFinish(task, data);
			BackcallS bs = inserbacks.get(task.getId());
			if (bs != null) {
				bs.onFinish(task, data);
				// Emptying and removing the group means a later task that reuses this id starts
				// with no observers.
				this.clear(bs, task.getId());
			}
		}

		@Override
		public void onCancel(final Task<P, PR, R> task) {
			this.removeTask(task);
			if (resour != null)
				resour.onCancel(task);
			BackcallS bs = inserbacks.get(task.getId());
			if (bs != null) {
				bs.onCancel(task);
				this.clear(bs, task.getId());
			}
		}

		private void clear(BackcallS bs, final String taskid) {
			bs.deleteBaskCalls();
			inserbacks.remove(taskid);
		}
		
		/**
		 * Removes the task from both indexes so they stay in step.
		 */
		private void removeTask(Task task){
			TaskManagerImple.this.runTaskMps.remove(task.getId());
			TaskManagerImple.this.runTasks.remove(task.getSerialNum());
		}

	}

}
