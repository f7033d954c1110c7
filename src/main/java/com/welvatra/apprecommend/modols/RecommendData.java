package com.welvatra.apprecommend.modols;

/**
 * One recommended app; down_url and ico are relative to the reply's apk_path and ico_path.
 */
public class RecommendData {
	private String id;
	private String cat_id;
	private String name;
	private String down_url;
	private String ico;
	private String short_info;
	private String app_package;

	public String getId() {
		return id;
	}

	public String getCat_id() {
		return cat_id;
	}

	public String getName() {
		return name;
	}

	public String getDown_url() {
		return down_url;
	}

	public String getIco() {
		return ico;
	}

	public String getShort_info() {
		return short_info;
	}

	public String getApp_package() {
		return app_package;
	}
}
