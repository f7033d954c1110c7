/*
 * Work hook for Request: loadNetData runs on a worker thread, then loadAfter runs on the UI
 * thread.
 */
package com.welvatra.comonnet;

public interface LoadData {
	void loadNetData();
	void loadAfter(String json);
}
