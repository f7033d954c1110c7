/*
 * Returns the TaskManager supplied by TaskManagerImple.getInstace().
 */
package com.fendabex.frame.task;

public class TaskManagerFactory {

	public static TaskManager getTaskManager() {
		return TaskManagerImple.getInstace();
	}
}
