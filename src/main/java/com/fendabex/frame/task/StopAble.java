/*
 * Defines cooperative cancellation: cancel() clears a flag that running code polls through
 * getIsContinue, and StopAbleImpl keeps that flag volatile.
 */
package com.fendabex.frame.task;

public interface StopAble {

	/**
	 * 是否继续
	 * @return
	 */
	boolean getIsContinue();

	void cancel();

	public class StopAbleImpl implements StopAble {
		private volatile boolean IsContinue = true;

		@Override
		public boolean getIsContinue() {
			return IsContinue;
		}

		@Override
		public void cancel() {
			IsContinue = false;
		}

	}
}
