package com.welvatra.moreset.model;

/**
 * Reply of act=addfeedback; status "1" when the feedback was taken.
 */
public class FeedBack {
	private String status;

	public String getStatus() {
		return status;
	}
}
