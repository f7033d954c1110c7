/*
 * Adapts a game view object from the plugin to GameView by calling each method by name through
 * reflection. Methods are looked up on the object's runtime class at every call. A failed call, a
 * null wrapped object included, is printed and gives null, which the boolean handlers turn into
 * false.
 */
package com.welvatra.comp.game.api;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.welvatra.comp.game.adapter.view.GameView;

class GameViewLoad implements GameView {

	/**
	 * Plugin object that receives every forwarded call; it may be null when startGame failed.
	 */
	Object o;

	/**
	 * A null o throws NullPointerException at getClass, which the catch turns into a null result.
	 */
	private Object Methodinvoke(String name, Class<?>[] cs, Object... ps) {
		Object result = null;
		try {
			result = o.getClass().getMethod(name, cs).invoke(o, ps);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public GameViewLoad(Object o) {
		this.o = o;
	}
	@Override
	public View getView() {
		
		// Returns null when the plugin call fails, so callers must check before adding the View to
		// a layout.
		return (View) Methodinvoke("getView", null, null);
	}

	@Override
	public Context getContext() {
		return (Context)Methodinvoke("getContext", null, null);
	}

	@Override
	public void setContext(Context c) {
		// Looked up with Context.class as the parameter type, so the plugin must declare exactly
		// setContext(Context).
		Methodinvoke("setContext", new Class[]{Context.class}, c);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A failed call returns null, which is treated as false;
		// onTouchEvent behaves the same way.
		return Boolean.TRUE.equals(Methodinvoke("onKeyDown", new Class[]{int.class,KeyEvent.class}, keyCode,event));
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return Boolean.TRUE.equals(Methodinvoke("onTouchEvent", new Class[]{MotionEvent.class}, event));
	}
	@Override
	public void onActivityCreate() {
		Methodinvoke("onActivityCreate", null, null);
	}
	@Override
	public void onStart() {
		Methodinvoke("onStart", null, null);
	}
	@Override
	public void onRestart() {
		Methodinvoke("onRestart", null, null);
	}
	@Override
	public void onResume() {
		Methodinvoke("onResume", null, null);
	}
	@Override
	public void onPause() {
		Methodinvoke("onPause", null, null);
	}
	@Override
	public void onstop() {
		Methodinvoke("onstop", null, null);
	}
	@Override
	public void onDestroyView() {
		Methodinvoke("onDestroyView", null, null);
	}
	

}
