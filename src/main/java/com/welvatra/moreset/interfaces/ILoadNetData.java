/*
 * Two-step load contract: AsynTaskLoad runs loadNetData in the background, then loadDataAfter.
 */
package com.welvatra.moreset.interfaces;

/**
 * 
 * 加载 网络数据 方法模板
 * 
 */
public interface ILoadNetData{
	
	public void loadNetData();
	
	public void loadDataAfter();
	

}
