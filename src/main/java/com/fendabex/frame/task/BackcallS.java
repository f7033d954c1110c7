/*
 * Sends each task event on to a list of BackCall listeners and ignores duplicates. Adding or
 * deleting a listener marks a cached array snapshot as stale. Each event rebuilds the snapshot if
 * needed and then iterates it, so listeners added or removed during dispatch affect only later
 * events.
 */
package com.fendabex.frame.task;

import com.fendabex.frame.task.Task.BackCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BackcallS implements BackCall {

	final List<BackCall> BaskCalls;

	public BackcallS(int initialCapacity) {
		super();
		this.BaskCalls = Collections.synchronizedList(new ArrayList(initialCapacity));
	}
	public BackcallS() {
		this(2);
	}
	
	public void addBaskCall(BackCall BaskCall) {
		if (BaskCall == null)
			throw new NullPointerException();
		change();
		synchronized (this) {
			// Duplicates are detected with equals, so adding the same listener twice keeps one
			// entry.
			if (!BaskCalls.contains(BaskCall)) {
				BaskCalls.add(BaskCall);
			}
		}
	}

	public int countBaskCalls() {
		return BaskCalls.size();
	}

	public synchronized void deleteBaskCall(BackCall BaskCall) {
		change();

		BaskCalls.remove(BaskCall);
	}

	public synchronized void deleteBaskCalls() {
		change();
		BaskCalls.clear();

	}

	boolean ischange = false;

	private void change() {
		ischange = true;
	}

	BackCall[] arrays;

	/**
	 * Rebuilds the array only after a change; arrays stays null until the first add, which is why
	 * the dispatch methods check for null.
	 */
	public BackCall[] initBaskCalls() {
		if (ischange)
			synchronized (this) {
				int size = BaskCalls.size();
				arrays = new BackCall[size];
				BaskCalls.toArray(arrays);
				ischange = false;
			}
		return arrays;
	}

	@Override
	public void onProgresing(Task task, ProgressData progressdata) {
		initBaskCalls();
		if (arrays != null)
      for (BackCall b : arrays) {
				b.onProgresing(task, progressdata);
			}
	}

	@Override
	public void onFinish(Task task, Object r) {
		initBaskCalls();
		if (arrays != null)
      for (BackCall b : arrays) {
				b.onFinish(task, r);
			}
	}

	@Override
	public void onCancel(Task task) {
		initBaskCalls();
		if (arrays != null)
      for (BackCall b : arrays) {
				b.onCancel(task);
			}
	}

}
