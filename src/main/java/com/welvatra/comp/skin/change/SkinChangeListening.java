package com.welvatra.comp.skin.change;

import android.view.View;

/**
 * Called for every non-null View field on each refresh, annotated or not. The count starts at -1
 * and rises only for annotated fields.
 */
public interface SkinChangeListening {
	/**
	 * 
	 * @param v 被更换皮肤的view
	 * @param changeCount 更换次数
	 */
	public void onSkinChanging(View v, int changeCount);

}
