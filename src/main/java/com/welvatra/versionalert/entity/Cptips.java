/*
 * Holds three string values and a string array as a mutable holder; SecondData reaches it through
 * getCptips.
 */
package com.welvatra.versionalert.entity;

public class Cptips {
	private String ver;
	private String tiptime;
	private String cpbefor;
	private String[] cpdates;
	

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getTiptime() {
		return tiptime;
	}

	public void setTiptime(String tiptime) {
		this.tiptime = tiptime;
	}

	public String getCpbefor() {
		return cpbefor;
	}

	public void setCpbefor(String cpbefor) {
		this.cpbefor = cpbefor;
	}

	public String[] getCpdates() {
		return cpdates;
	}

	/**
	 * Stores the caller's array itself, not a copy, so later edits to that array show through
	 * getCpdates.
	 */
	public void setCpdates(String[] cpdates) {
		this.cpdates = cpdates;
	}

}
