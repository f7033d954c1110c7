/*
 * Runs every SingTask on one shared single-thread executor, so their bodies execute one at a time
 * in submission order.
 */
package com.fendabex.frame.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class SingTask<P, PR, R> extends CommonTask<P, PR, R> {

	private static final ExecutorService _Executors = Executors.newSingleThreadExecutor();

	@Override
	protected void executorTaskRun(Runnable run) {
		_Executors.execute(run);
	}
}
