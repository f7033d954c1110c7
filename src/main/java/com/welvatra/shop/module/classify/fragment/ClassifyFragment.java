/*
 * Shows a fixed grid of top-level shop categories and opens ActivityClassify_3_2 for the tapped
 * one. onCreateView inflates the layout, and initView then collects its cells in row-major order.
 * The first seven cells receive their text, icon and click listener from three parallel arrays.
 * onClick finds the tapped cell's index and passes the matching cat_id and name as extras.
 */
package com.welvatra.shop.module.classify.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatra.shop.module.classify.activity.ActivityClassify_3_2;
import com.welvatra.shop.module.classify.adpter.AdapterClassify;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.net.entity.CommodityCategory;
import com.welvatra.shop.shopwanpan.R;

import java.util.ArrayList;

/**
 * <b>功能描述</b>：分类
 */
public class ClassifyFragment extends Fragment implements View.OnClickListener {
	private LinearLayout layout_2;
	/**
	 * Grid cells in row-major order; onClick relies on this order to index the parallel arrays.
	 */
	private ArrayList<LinearLayout> itemlist;
	/** 一级分类 */
	private ArrayList<CommodityCategory> level1;
	/** 一级分类的parent id */
	private final int LEVEL1_PARENT_ID = 0;
	/** 获取Category的url */
	private String url;
	private AdapterClassify adapter;
	private boolean isShowTile = true;
	/** 分类的名称 */
	private String[] item_texts = new String[] { "食品酒水", "生鲜食物", "个护化妆",
			"家庭清洁", "母婴玩具", "家居生活", "进口畅销" };
	/** 分类的drawable */
	private int[] item_drawables = new int[] { R.drawable.shipinjiushui,
			R.drawable.shilingshengxian, R.drawable.gehuhuazhuang,
			R.drawable.jiatingqingjie, R.drawable.muyingwanju,
			R.drawable.jiajushenghuo, R.drawable.jinkouchangxiao };
	/** 分类的catid */
	private String[] cat_id = new String[] { "498", "499", "500", "501", "502",
			"503", "497" };

	public ClassifyFragment() {
		super();
		// Built once per fragment from UrlManager.ShopCode.
		this.url = "http://api.mall.example/pub2014.php?code="
				+ UrlManager.ShopCode + "&act=getcats" + "parent_id=";
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout_2 = (LinearLayout) inflater.inflate(R.layout.activity_classify_3,
				container, false);
		initView();
		// Index i must line up across item_texts, item_drawables and cat_id, and cells after the
		// seventh are left untouched. In each cell, child 0 is the label and child 1 shows the
		// icon as its background.
		for (int i = 0; i < item_texts.length; i++) {
			LinearLayout ll = itemlist.get(i);
			((TextView) ll.getChildAt(0)).setText(item_texts[i]);
			ll.getChildAt(1).setBackgroundDrawable(
					getResources().getDrawable(item_drawables[i]));
			ll.setOnClickListener(this);
		}
		return layout_2;
	}

	private void initView() {
		itemlist = new ArrayList<LinearLayout>();
		// Rows 1 to 4 of the root layout, skipping child 0, each contribute three cells, giving 12
		// in row-major order.
		for (int i = 1; i < 5; i++) {
			LinearLayout ll = (LinearLayout) layout_2.getChildAt(i);
			for (int j = 0; j < 3; j++) {
				itemlist.add((LinearLayout) ll.getChildAt(j));
			}
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < itemlist.size(); i++) {
			// Matches cells by view id, so the cells need distinct ids. Index i then picks
			// cat_id[i] and item_texts[i]; for example, the second cell opens cat_id "499".
			if (v.getId() == itemlist.get(i).getId()) {
				Intent in = new Intent(getActivity(), ActivityClassify_3_2.class);
				in.putExtra("cat_id", cat_id[i]);
				in.putExtra("title", item_texts[i]);
				startActivity(in);
			}
		}

	}

}
