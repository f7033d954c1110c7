/*
 * AsynTaskLoad calls loadNetData on its worker thread, then loadDataAfter on the UI thread.
 */
package com.welvatra.apprecommend.interfaces;

public interface ILoadNetData {

	/**
	 * 加载网络数据
	 * 
	 */
	public void loadNetData();

	/**
	 * 网络操作成功后的操作
	 * 
	 */
	public void loadDataAfter();

}
