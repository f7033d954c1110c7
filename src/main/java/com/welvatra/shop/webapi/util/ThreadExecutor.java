/*
 * A lazily created, process-wide singleton wrapping a cached thread pool. doTask submits work and
 * returns its Future.
 */
package com.welvatra.shop.webapi.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 任务调度器：在后台线程池中执行请求
 */
public class ThreadExecutor {

	private static ThreadExecutor instance;
	/**
	 * Idle threads are reused. New ones are created without limit whenever all threads are busy.
	 */
	private final ExecutorService service = Executors.newCachedThreadPool();

	public static synchronized ThreadExecutor defaultInstance() {
		// synchronized makes concurrent first calls share one instance.
		if (instance == null) {
			instance = new ThreadExecutor();
		}
		return instance;
	}

	public <T> Future<T> doTask(Callable<T> task) {
		return service.submit(task);
	}
}
