package com.welvatra.versionalert.entity;

/**
 * The start-up init reply {status, data, curtime, traindatatype, uckey, ucpwd}.
 */
public class FirstData {
	private Data data;
	private String curtime;
	private String traindatatype;
	private String uckey;
	private String ucpwd;

	public Data getData() {
		return data;
	}

	public String getCurtime() {
		return curtime;
	}

	public String getTraindatatype() {
		return traindatatype;
	}

	public String getUckey() {
		return uckey;
	}

	public String getUcpwd() {
		return ucpwd;
	}
}
