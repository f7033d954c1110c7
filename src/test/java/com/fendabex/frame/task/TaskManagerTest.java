/*
 * Runs a counting task through the task manager and checks its progress, result, cancel and thread
 * rules. CountTask reports each count through one shared ProgressData and sleeps between steps.
 * Calls records what the callbacks deliver, and idleUntil pumps the main looper until a condition
 * holds. The first test runs a short count to its end and then cancels an unbounded one; the
 * second starts a task from a pool thread.
 */
package com.fendabex.frame.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

	/** Counts to p, reporting each step, until cancelled. */
	static class CountTask extends SingTask<Integer, String, String> {
		/**
		 * getDataInstance hands back this one object every time, so a callback reading it sees
		 * whatever count it holds when the callback runs.
		 */
		final ProgressData<String> pd = new ProgressData<String>();

		@Override
		public String onExecuting(Integer p) {
			// The loop also ends as soon as getIsContinue turns false, which is how cancel stops
			// the endless count below.
			for (int i = 1; i <= p && getIsContinue(); i++) {
				ProgressData<String> d = getDataInstance(false);
				d.setProgres(i);
				progressUpdate(d);
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					// An interrupt ends the count with a null result instead of the "counted"
					// text.
					return null;
				}
			}
			return "counted " + p;
		}

		@Override
		public ProgressData<String> getDataInstance(boolean first) {
			return pd;
		}
	}

	static class Calls implements Task.BackCall<Integer, String, String> {
		final List<Integer> progress = new ArrayList<Integer>();
		String result;
		boolean cancelled;

		public void onProgresing(Task<Integer, String, String> task, ProgressData<String> data) {
			progress.add(data.getProgres());
		}

		public void onFinish(Task<Integer, String, String> task, String r) {
			result = r;
		}

		public void onCancel(Task<Integer, String, String> task) {
			cancelled = true;
		}
	}

	static void idleUntil(Callable<Boolean> done) throws Exception {
		// At most 500 rounds of an idle plus 10 ms of sleep, roughly five seconds, before the
		// final assertion fails.
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}

	@Test
	public void runsWithProgressAndStops() throws Exception {
		TaskManager tm = TaskManagerFactory.getTaskManager();
		CountTask task = new CountTask();
		task.setId("count");
		final Calls calls = new Calls();
		task.setBackCall(calls);
		task.action();
		task.setParam(3);
		int serial = task.execTask(tm);
		// The serial returned by execTask finds the running task while it is still counting.
		assertSame(task, tm.getRunTask(serial));
		idleUntil(() -> calls.result != null);
		assertEquals("counted 3", calls.result);
		assertEquals(3, (int) calls.progress.get(calls.progress.size() - 1));
		// Once finished, the task can no longer be found by its id.
		assertNull(tm.getRunTask("count"));

		CountTask endless = new CountTask();
		endless.setId("endless");
		final Calls stopped = new Calls();
		endless.setBackCall(stopped);
		endless.action();
		// Integer.MAX_VALUE keeps the loop from ending on its own, so only cancel can stop it.
		endless.setParam(Integer.MAX_VALUE);
		endless.execTask(tm);
		idleUntil(() -> !stopped.progress.isEmpty());
		endless.cancel();
		idleUntil(() -> stopped.cancelled);
		// A cancelled task reports onCancel and never onFinish.
		assertNull(stopped.result);
		assertNull(tm.getRunTask("endless"));
	}

	@Test(expected = IllegalThreadStateException.class)
	public void joinsOnlyOnTheUiThread() throws Throwable {
		final CountTask task = new CountTask();
		task.action();
		try {
			Executors.newSingleThreadExecutor().submit(() -> task.execTask(TaskManagerFactory.getTaskManager())).get();
		} catch (java.util.concurrent.ExecutionException e) {
			// Unwraps the executor's ExecutionException so that the expected exception type is the
			// one matched.
			throw e.getCause();
		}
	}
}
