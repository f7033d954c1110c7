package com.welvatra.moreset.extend;

/**
 * One of a host's own "More" rows, handed to MoreItemExtend.setCustomItem: its name, icon
 * (drawable id, 0 for none) and what a tap does.
 */
public class MoreItemModel {
	private String name;
	private int icon;
	private OnItemClickListening onItemClickListening;

	public MoreItemModel(String name, int icon, OnItemClickListening onItemClickListening) {
		this.name = name;
		this.icon = icon;
		this.onItemClickListening = onItemClickListening;
	}

	public String getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}

	public OnItemClickListening getOnItemClickListening() {
		return onItemClickListening;
	}

	public interface OnItemClickListening {
		void onItemClick(MoreItemModel model);
	}
}
