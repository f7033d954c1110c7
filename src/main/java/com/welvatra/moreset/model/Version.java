package com.welvatra.moreset.model;

/**
 * The version page's reply {versionNo, versionName, apkUrl, describe}. versionalert's and
 * mycollection's Version extend it.
 */
public class Version {
	private String versionNo;
	private String versionName;
	private String apkUrl;
	private String describe;

	public String getVersionNo() {
		return versionNo;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public String getDescribe() {
		return describe;
	}
}
