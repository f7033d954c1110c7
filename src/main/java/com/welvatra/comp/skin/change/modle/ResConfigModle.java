/*
 * Mutable holder for one DrawType config entry: value is a literal number, or a resource id looked
 * up through r when isRes is true.
 */
package com.welvatra.comp.skin.change.modle;

import android.content.res.Resources;

public class ResConfigModle {
	/**
	 * value 是否为资源id
	 */
	public boolean isRes;
	/***
	 * 数值或资源id
	 */
	public String value;
	/***
	 * isRes 为 true 时用于取资源
	 */
	public Resources r;

	public ResConfigModle() {

	}

	public ResConfigModle(boolean isres, String value, Resources r) {
		this.isRes = isres;
		this.value = value;
		this.r = r;
	}
	
}
