/*
 * Declares a game's View with activity-style lifecycle hooks and key and touch handlers, so a
 * hosting activity can forward these events to it.
 */
package com.welvatra.comp.game.adapter.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public interface GameView {

    public View getView();

    public Context getContext();

    public void setContext(Context c);

    public boolean onKeyDown(int keyCode, KeyEvent event);

    public boolean onTouchEvent(MotionEvent event);

    public void onActivityCreate();

    public void onStart();

    public void onRestart();

    public void onResume();

    public void onPause();

    public void onstop();

    public void onDestroyView();
}
