package com.fendabex.frame.task;

/**
 * 可以更新进度
 * */
public interface ProgressUpAble<T> {

	/**
	 * 更新进度
	 * @param data
	 */
	void progressUpdate(T data);

	/**
	 * 取进度数据实例
	 * @param first 是否第一次
	 * @return
	 */
	T getDataInstance(boolean first);
}
