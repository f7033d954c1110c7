/*
 * Declares a game manager: it is initialised with a Context, lists games, reports its game and
 * download directories, starts a game by id and resets its games.
 */
package com.welvatra.comp.game.adapter.manage;

import android.content.Context;

public interface IManager{

	public void init(Context context);
	
	public Object[] getGames();
	
	public String getGameDir();
	
	public String getGameDownLoadDir();
	
	public Object startGame(String id);
	
	public void resetGames();
	
}
