/*
 * Like LoadData, but the string that loadNetData returns on the worker thread is handed to
 * loadAfter.
 */
package com.welvatra.comonnet;

public interface LoadDatas {
	String loadNetData();
	void loadAfter(String json);
}
