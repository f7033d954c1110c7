package com.fendabex.frame.task;

import com.fendabex.frame.util.ThreadHelp;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * this main thread can use,can be collection the runtasks 当前线程必须为主线程<br>
 * can manager tasks
 */
public class TaskCollection {

	/**
	 * Holds serial numbers only. cancelAllTask resolves them through the task manager at call time
	 * and skips any that return null.
	 */
	private final Set<Integer> runTasks;

	private Map<Object, Object> mapTasks;

	/***
	 * 设置Tag <br>
	 * set Tag
	 * @param key
	 * @param o
	 */
	public void setTag(Object key, Object o) {
		// Every method checks for the UI thread, since the HashMap and HashSet here are not
		// synchronized.
		ThreadHelp.checkIsUiThread();
		if (mapTasks == null) {
			mapTasks = new HashMap<Object, Object>();
		}
		mapTasks.put(key, o);
	}

	/***
	 * 获得Tag <br>
	 * get Tag
	 * @param key
	 * @return
	 */
	public Object getTag(Object key) {
		ThreadHelp.checkIsUiThread();
		return mapTasks == null ? null : mapTasks.get(key);
	}

	/***
	 * 取消Tag<br>
	 * cancel Tag
	 * @param key
	 */
	public void removeTag(Object key) {
		ThreadHelp.checkIsUiThread();
		if (mapTasks != null)
			mapTasks.remove(key);
	}

	public TaskCollection() {
		ThreadHelp.checkIsUiThread();
		runTasks = new HashSet<Integer>();
	}

	public void add(Integer serialNum) {
		ThreadHelp.checkIsUiThread();
		runTasks.add(serialNum);
	}

	public void add(Task t) {
		ThreadHelp.checkIsUiThread();
		add(Integer.valueOf(t.getSerialNum()));
	}

	public void remove(Integer serialNum) {
		ThreadHelp.checkIsUiThread();
		runTasks.remove(serialNum);

	}

	public void remove(Task task) {
		ThreadHelp.checkIsUiThread();
		remove((Integer) task.getSerialNum());
	}

	/**
	 * 取消全部task<br>
	 * cancel all task
	 */
	public void cancelAllTask() {
		ThreadHelp.checkIsUiThread();
		// Cancelling does not remove serial numbers; call remove for each task.
		Iterator<Integer> runTaskis = runTasks.iterator();
		
		while (runTaskis.hasNext()) {
			Task t = TaskManagerFactory.getTaskManager().getRunTask(runTaskis.next().intValue());
			if (t != null)
				t.cancel();
		}
	}
}
