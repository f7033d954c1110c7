/*
 * Declares a game entry point that is initialised from a config string and a Context, and then
 * started.
 */
package com.welvatra.comp.game.adapter.plug.open;

import android.content.Context;

public interface IGameOpen {

	public void init(String config, Context context);
	
	public Object startGame();
}
