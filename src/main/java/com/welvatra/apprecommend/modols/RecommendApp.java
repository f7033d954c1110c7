package com.welvatra.apprecommend.modols;

import com.welvatra.apprecommend.util.IModel;

import java.util.List;

/**
 * Reply of act=recommend_app: one page of apps, the total count, and the bases of their apk and
 * icon paths.
 */
public class RecommendApp implements IModel {
	private List<RecommendData> data;
	private Page page;
	private String apk_path;
	private String ico_path;

	public List<RecommendData> getData() {
		return data;
	}

	public Page getPage() {
		return page;
	}

	public String getApk_path() {
		return apk_path;
	}

	public String getIco_path() {
		return ico_path;
	}

	public static class Page {
		private String totalRow;

		public String getTotalRow() {
			return totalRow;
		}
	}
}
