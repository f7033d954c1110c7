/*
 * Callback that receives the response text of a finished request, or null.
 */
package com.welvatra.comonnet;

public interface DataLoadFinish {
	void loadDataAfter(String jsondata);
}
