/*
 * Binds a list of ProductInfo rows to product cells, each showing a name, spec, current and
 * original price, a promotion badge and a remote image, and lets each cell's buy button add that
 * product to the local cart. getView reuses a cached ViewHolder for recycled views and fills it
 * from the row at the given position. It also rebinds the button listener every time, so a click
 * always acts on the product the cell now shows. Cart writes go through CommodityDao: an existing
 * Commodity is read by goods id or built from the ProductInfo, its count is raised, and it is
 * written back with update2.
 */
package com.welvatra.shop.module.classify.adpter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatra.shop.database.bean.Commodity;
import com.welvatra.shop.database.dao.CommodityDao;
import com.welvatra.shop.net.api.ImageCache;
import com.welvatra.shop.net.entity.ProductInfo;
import com.welvatra.shop.shopwanpan.R;

import java.util.ArrayList;

public class DetailListAdpter extends BaseAdapter {
	private Context mContext;
	/**
	 * Backing rows, kept as the same list reference that was passed in; getCount and getView index
	 * into it by position.
	 */
	private ArrayList<ProductInfo> mItemList;
	private CommodityDao mCommodityDao;

	/**
	 * Image base URL; getView appends shop_id, a slash and goods_img to it.
	 */
	private String imgUrl = "http://img.mall.example/";

	public DetailListAdpter(Context context,
			ArrayList<ProductInfo> item) {
		this.mContext = context;
		this.mItemList = item;
		mCommodityDao = new CommodityDao(mContext);
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Final copy of the holder, so the click listener below can start the animation on this
		// cell's image.
		final ViewHolder holderRef;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.fragment_detail_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.goods_image);
			holder.goodAttr = (TextView) convertView
					.findViewById(R.id.goods_attr);
			holder.goodName = (TextView) convertView
					.findViewById(R.id.goods_name);
			holder.goodPrice = (TextView) convertView
					.findViewById(R.id.goods_prices);
			holder.goodOriginalPrice = (TextView) convertView
					.findViewById(R.id.price_original);
			holder.btn = (ImageButton) convertView.findViewById(R.id.buy_btn);
			holder.priceLine = (FrameLayout) convertView
					.findViewById(R.id.f1);// 不满足条件时就把第一个布局隐藏
			holder.activityLayout = (FrameLayout) convertView.findViewById(R.id.fl_activity_layout);
			holder.activityName = (TextView) convertView.findViewById(R.id.tv_activity_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holderRef = holder;
		String tj = mItemList.get(position).getTj();
		String manlijianMan = mItemList.get(position).getMailijian_man();
		String even_price = mItemList.get(position).getEven_price();
		// The badge shows only when tj is "1". Its label is chosen in order: a non-empty
		// mailijian_man, then an even_price that parses to zero or more, otherwise the default
		// label. For example, tj "1", mailijian_man "" and even_price "0" picks the second label.
		if(tj!=null && "1".equals(tj)){
			holder.activityLayout.setVisibility(View.VISIBLE);
			if(manlijianMan!=null&&!"".equals(manlijianMan)){
				holder.activityName.setText("满\n减");
			}
			else if(even_price!=null && Double.parseDouble(even_price)>=0){
				holder.activityName.setText("偶\n降");
			}else{
				holder.activityName.setText("特\n价");
			}
		}else{
			holder.activityLayout.setVisibility(View.GONE);
		}
		holder.goodName.setText(mItemList.get(position).getGoods_name());
		String attr = mItemList.get(position).getGoodsdw();
		// A spec of just "/" is replaced with placeholder text.
		if(attr.equals("/")){
			attr = "暂无规格";
		}
		holder.goodAttr.setText(attr);

		double now, org;
		// A missing promote or shop price counts as 0, so when both are missing the check 0 >= 0
		// hides the original price.
		if (mItemList.get(position).getPromote_price() == null) {
			now = 0;
		} else {
			now = Double
					.valueOf(mItemList.get(position).getPromote_price());
		}

		if (mItemList.get(position).getShop_price() == null) {
			org = 0;
		} else {
			org = Double.valueOf(mItemList.get(position).getShop_price());
		}

		holder.goodOriginalPrice.setText(checkNumber(org));
		holder.goodPrice.setText(checkNumber(now));

		// The original price line is shown only when the promotional price is lower, e.g. 8.0
		// against 10.0. INVISIBLE keeps its space, so the cell layout does not shift.
		if (now >= org) {
			holder.priceLine.setVisibility(View.INVISIBLE);
		}else {
			holder.priceLine.setVisibility(View.VISIBLE);
		}

		// Captured on each bind, since a recycled view gets a new listener pointing at its current
		// row.
		final ProductInfo pi = mItemList.get(position);
		holder.btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation ani = AnimationUtils.loadAnimation(mContext,
						R.anim.gouwu);
				holderRef.img.startAnimation(ani);
				try {
					// Loads the stored cart entry by goods id, or starts a new one from this
					// product.
					Commodity cy = mCommodityDao.selectOne(pi.getGoods_id());
					if (cy == null) {
						cy = new Commodity(pi);
					}
					// type_car is raised to at least 1 before saving.
					if (cy.getType_car() < 1) {
						cy.setType_car(1);
					}
					// goods_sum
					if (cy.getGoods_sum() == null
							|| cy.getGoods_sum().equals("")
							|| cy.getGoods_sum().equals("null")) {
						cy.setGoods_sum("1");
					} else {
						// An existing count is incremented as text, e.g. "2" becomes "3"; a null,
						// empty or literal "null" count starts at "1" instead.
						int sum = Integer.parseInt(cy.getGoods_sum());
						sum++;
						cy.setGoods_sum(sum + "");
					}
					mCommodityDao.update2(cy);
					Toast.makeText(mContext, "已经添入购物车", Toast.LENGTH_SHORT)
							.show();
				} catch (Exception e) {
					// Any failure in the lookup, the parse or the write, such as a non-numeric
					// goods_sum, is logged and reported with a failure toast.
					Log.e("DetailListAdpter", "add to cart failed", e);
					Toast.makeText(mContext, "加入购物车失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		// Requests the image at 150 by 150 into this cell's ImageView.
		ImageCache.getInstance(mContext)
				.into(holder.img,
						imgUrl + mItemList.get(position).getShop_id() + "/" + mItemList.get(position).getGoods_img(), 150, 150);
		return convertView;
	}

	/**
	 * Pads a single decimal digit to two: 12.5 gives "12.50" and 12.0 gives "12.00", while 3.456
	 * stays "3.456" because nothing is rounded.
	 */
	private String checkNumber(double price) {
		String temp = String.valueOf(price);
		String pointStr = temp.substring(temp.lastIndexOf(".") + 1,
				temp.length());
		if (pointStr.length() == 1) {
			temp += "0";
		}
		return temp;
	}

	/**
	 * Cached in the view's tag, so findViewById runs only when a cell is first inflated.
	 */
	class ViewHolder {
		ImageView img;
		TextView goodAttr;
		TextView goodName;
		TextView goodPrice;
		TextView goodOriginalPrice;
		ImageButton btn;
		FrameLayout priceLine;
		FrameLayout activityLayout;
		TextView activityName;
	}
}
