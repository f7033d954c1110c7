package com.welvatra.comp.utils.photo;

import android.view.View;

/**
 * Posts a runnable to run after roughly one frame at 60 fps.
 */
public class Compat {

	/**
	 * Integer division: 1000 / 60 gives 16 ms, just under one 60 fps frame.
	 */
	private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

	public static void postOnAnimation(View view, Runnable runnable) {
		view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
	}
}
