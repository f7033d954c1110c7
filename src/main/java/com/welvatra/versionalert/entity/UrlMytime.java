/*
 * Holds two independent string values with a getter/setter pair each; both are null until set and
 * are never checked.
 */
package com.welvatra.versionalert.entity;

public class UrlMytime {
	private String artlist;
	private String artdata;

	public String getArtdata() {
		return artdata;
	}

	public void setArtdata(String artdata) {
		this.artdata = artdata;
	}

	public String getArtlist() {
		return artlist;
	}

	public void setArtlist(String artlist) {
		this.artlist = artlist;
	}

}
