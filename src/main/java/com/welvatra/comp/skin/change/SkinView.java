/*
 * Deprecated contract exchanging a layout id string for an int layout-change callback.
 */
package com.welvatra.comp.skin.change;

@Deprecated
public interface SkinView {
	String getLayoutId();
	void onLayoutChange(int layoutId);
}
