/*
 * Mutable holder for a task's maximum, current progress and attached data; only the progress has a
 * getter.
 */
package com.fendabex.frame.task;

/**
 * 任务进度: 最大值、当前进度和附带数据
 * */
public class ProgressData<T> {
	private int max;
	private int progres;
	private T data;

	public void setMax(int max) {
		this.max = max;
	}

	public void setProgres(int progres) {
		this.progres = progres;
	}

	public int getProgres() {
		return progres;
	}

	public void setData(T data) {
		this.data = data;
	}
}
