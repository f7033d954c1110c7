package com.welvatra.versionalert.entity;

/**
 * sysmsg of SecondData: the system message's version, source and type.
 */
public class SysMsg {
	private String ver;
	private String src;
	private String type;

	public String getVer() {
		return ver;
	}

	public String getSrc() {
		return src;
	}

	public String getType() {
		return type;
	}
}
