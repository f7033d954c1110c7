/*
 * Shows the shopping cart by loading commodity rows with type_car > 0 from the local database and
 * inflating one row view per item into a container. It keeps the cart total and two discount
 * amounts in fields. initData rebuilds the whole list and runs when the view is created, when the
 * fragment is shown again, and after a row is deleted. Each row's checkbox, quantity and delete
 * controls write the changed Commodity back through CommodityDao and call calculationTotalPrice,
 * which recomputes the total and discounts from the entire goods list. pay matches checkbox rows
 * to goods by index, builds Goods objects for the checked ones, and passes them with the totals to
 * OrderConfirm, or to Login first if the user is not logged in.
 */
package com.welvatra.shop.module.shopcar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatra.shop.common.Common;
import com.welvatra.shop.common.Confige;
import com.welvatra.shop.common.LoginConstant;
import com.welvatra.shop.database.bean.Commodity;
import com.welvatra.shop.database.dao.CommodityDao;
import com.welvatra.shop.module.classify.activity.ActivityProductDetail;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.module.mycenter.activity.Login;
import com.welvatra.shop.module.order.Goods;
import com.welvatra.shop.module.order.activity.OrderConfirm;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.net.api.ImageCache;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.util.DisplayUtil;
import com.welvatra.shop.util.Util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentShoppingCar extends Fragment implements OnClickListener{
	private ImageView gobackImg;
	private Button payBtn;
	private LinearLayout commodityLayout;
	private LinearLayout noLayout;
	/**
	 * Holds the rows from the latest query, in the same order as the child views of
	 * commodityLayout; pay relies on that index match.
	 */
	private List<Commodity> goods;
	/**
	 * The "###.00" pattern drops the leading zero, so 0.5 formats as ".50"; Double.parseDouble
	 * still reads that back as 0.5.
	 */
	private DecimalFormat df;
	private TextView moneyTxt;
	private String url = "http://img.shop.example/";
	private ArrayList<Goods> selectgoodslist;
	/**
	 * Cart total before discounts, rebuilt from scratch by each calculationTotalPrice call.
	 */
	private double zongjia = 0;
	private double doubleConcessions = 0;// 买二送一的优惠钱数
	private double manlijianConcessions = 0;// 满减的优惠钱数
	private boolean isHaveMiao = false;// 是否有秒杀的商品;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_shopping_car, container,false);
		df=new DecimalFormat("###.00");
		
		gobackImg=(ImageView) view.findViewById(R.id.fragment_shopping_car_back);
		payBtn=(Button) view.findViewById(R.id.fragment_shopping_car_buy);
		moneyTxt=(TextView) view.findViewById(R.id.home_view_product_price_count);
		commodityLayout=(LinearLayout) view.findViewById(R.id.fragment_shopping_car_container);
		
		gobackImg.setOnClickListener(this);
		// Looks up a drawable by the name stored under the TITLEICON meta-data key; the id is
		// applied after the optional resize below.
		int iconid = getActivity().getResources().getIdentifier(Util.getMetaData(getActivity(), "TITLEICON"), "drawable",
				getActivity().getPackageName());
		// The icon is forced to 38x38 dp unless ShopCode equals this fixed value.
		if(!UrlManager.ShopCode.equals("141210370")){
			LayoutParams param = gobackImg.getLayoutParams();
			param.height=DisplayUtil.dip2px(getActivity(), 38);
			param.width=DisplayUtil.dip2px(getActivity(), 38);
			gobackImg.setLayoutParams(param);
		}
		gobackImg.setBackgroundResource(iconid);
		payBtn.setOnClickListener(this);
		noLayout=(LinearLayout) view.findViewById(R.id.fragment_shopping_car_no_goods);
		noLayout.setOnClickListener(this);
		
		
		initData();
		return view;
	}

	/**
	 * Clears all rows and the total, then rebuilds them from the database, so any unsaved state in
	 * the old row views is discarded.
	 */
	private void initData(){
		zongjia=0;
		selectgoodslist = new ArrayList<Goods>();
		CommodityDao dao=new CommodityDao(getActivity());
		goods=dao.select("Select * From commodity where type_car > 0;");
		// With no cart rows, the empty-cart layout is shown and the price reads "0.00".
		if(goods==null||goods.size()<1){
			commodityLayout.removeAllViews();
			moneyTxt.setText(dFormat(zongjia));
			noLayout.setVisibility(View.VISIBLE);
			return;
		}
		noLayout.setVisibility(View.GONE);
		commodityLayout.removeAllViews();
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin=DisplayUtil.dip2px(getActivity(), 15.0f);
		
		for(int i=0;i<goods.size();i++){
			// Each listener below captures this row's Commodity, so toggles and quantity changes
			// act on the same object held in goods.
			final Commodity c=goods.get(i);
			View view=LayoutInflater.from(getActivity()).inflate(R.layout.shopping_car_view_product, null, false);
			ImageView logo=(ImageView) view.findViewById(R.id.shopping_car_view_product_logo);
			logo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), ActivityProductDetail.class);
					intent.putExtra("goods_id", c.getGoods_id());
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			});
			// Image URL is the base url, then the shop id and the goods image name separated by
			// "/".
			ImageCache.getInstance(getActivity()).into(logo, url + c.getShop_id() + "/" + c.getGoods_img(), 200, 200);
			TextView name=(TextView) view.findViewById(R.id.shopping_car_view_product_name);
			TextView guige=(TextView) view.findViewById(R.id.shopping_car_view_product_guige);
			final TextView num=(TextView) view.findViewById(R.id.shopping_car_view_product_num);
			TextView price=(TextView) view.findViewById(R.id.home_view_product_price_now);
			CheckBox cb=(CheckBox) view.findViewById(R.id.shopping_car_view_product_select);
			
			name.setText(c.getGoods_name());
			guige.setText(c.getBrand_name());
			num.setText(c.getGoods_sum());
			price.setText(c.getPromote_price());
			
			// A positive check value means the item is selected; the totals skip items whose
			// value is zero or negative.
			if(c.getCheck()>0){
				cb.setChecked(true);
				calculationTotalPrice(c);
			}else{
				cb.setChecked(false);
			}
			cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						// Checked and unchecked states are stored as 100 and -100, which keeps the
						// positive and non-positive test in calculationTotalPrice working.
						c.setCheck(100);
						calculationTotalPrice(c);
						moneyTxt.setText(dFormat(zongjia));
					}else{
						c.setCheck(-100);
						calculationTotalPrice(c);
						moneyTxt.setText(dFormat(zongjia));
					}
					// Persists the check state so it survives the next initData rebuild.
					CommodityDao dao=new CommodityDao(getActivity());
					dao.update2(c);
				}
			});
			
			view.findViewById(R.id.shopping_car_view_product_delete).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					CommodityDao dao=new CommodityDao(getActivity());
					// Setting type_car to 0 drops the item from the cart query, and the rebuild
					// then removes its row.
					c.setType_car(0);
					dao.update2(c);
					initData();
				}
			});
			
			view.findViewById(R.id.shopping_car_view_add_one).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Goods_sum is kept as a string, so each change parses it, adjusts it and
					// stores it back as text.
					int count=Integer.parseInt(c.getGoods_sum());
					count++;
					c.setGoods_sum(count+"");
					CommodityDao dao=new CommodityDao(getActivity());
					dao.update2(c);
					calculationTotalPrice(c);
					num.setText(c.getGoods_sum());
					moneyTxt.setText(dFormat(zongjia));
				}
			});
			view.findViewById(R.id.shopping_car_view_sort_one).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int count=Integer.parseInt(c.getGoods_sum());
					CommodityDao dao=new CommodityDao(getActivity());
					// Quantity never drops below 1 from this button; removing an item goes through
					// the delete control.
					if(count==1){
						return;
					}
					count--;
					c.setGoods_sum(count+"");
					dao.update2(c);
					calculationTotalPrice(c);
					num.setText(c.getGoods_sum());
					moneyTxt.setText(dFormat(zongjia));
				}
			});
			view.setLayoutParams(params);
			commodityLayout.addView(view);
		}
		moneyTxt.setText(dFormat(zongjia));
	}
	//计算总价格
	private void calculationTotalPrice(Commodity commodity){
		zongjia=0;
		manlijianConcessions = 0;
		doubleConcessions = 0;
		for(int i=0;i<goods.size();i++){
			Commodity c=goods.get(i);
			if(c.getCheck()<=0){
				continue;
			}
			String tj = c.getTj();// 是否为特价商品
			String manlijianMan = c.getMailijian_man();// 满多少钱
			String even_price = c.getEven_price();// 买二送一 这个是单价
			double goodPrice = Double.parseDouble(c.getPromote_price());// 商品价格
			int goodNum = Integer.parseInt(c.getGoods_sum());// 商品数量
			zongjia += (goodNum * goodPrice);// 商品总价
			if (tj != null && "1".equals(tj)) {
				if (manlijianMan != null && !"".equals(manlijianMan)) {//满减
					double manlijian_jian = Double.parseDouble(c.getMailijian_jian());// 减多少钱
					double manlijian_man = Double.parseDouble(c.getMailijian_man());
					// Discount is whole multiples of the threshold times the reduction: quantity 3
					// at 40 gives 120, and with threshold 50 and reduction 10, (int)(120/50)=2, so
					// 20 off.
					manlijianConcessions = manlijianConcessions + ((int) ((goodNum * goodPrice) / manlijian_man) * manlijian_jian);
					manlijianConcessions = Double.parseDouble(df.format(manlijianConcessions));// 形式化后的伪优惠价格
				} else if (even_price != null && Double.parseDouble(even_price) >= 0) {//买二送一
					double evenPrice = Double.parseDouble(even_price);
					// Every second unit is charged at even_price: price 10, even_price 6, quantity
					// 5 gives 5/2=2 pairs, so (10-6)*2=8 off.
					doubleConcessions = doubleConcessions + ((goodPrice - evenPrice) * (goodNum / 2));
					doubleConcessions = Double.parseDouble(df.format(doubleConcessions));// 形式化后的伪优惠价格
				}
			}
		}
		// Rounds the total to two decimals through df before it is shown or passed on.
		zongjia=Double.parseDouble(df.format(zongjia));
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fragment_shopping_car_back:
			break;
		case R.id.fragment_shopping_car_buy:	
			pay();
			break;
		case R.id.fragment_shopping_car_no_goods:
			goShopping();
			break;
		default:
			break;
		}
	}
	/**
	 * Sets MainActivity.mGoToPage to 0 and passes action 0 so MainActivity opens its first page.
	 */
	private void goShopping() {
		Intent i = new Intent(getActivity(), MainActivity.class);
		i.putExtra("action", 0);
		MainActivity.mGoToPage = 0;
		startActivity(i);
		getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	private void pay(){
		// Users who are not logged in go to Login with isBackToCar set, and checkout stops here.
		if(!Common.IS_LOGIN){
			LoginConstant.isBackToCar=true;
			Intent intent=new Intent();
			intent.setClass(getActivity(), Login.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			return;
		}
		isHaveMiao = false;
		// 每次结算重新收集选中的商品
		selectgoodslist = new ArrayList<Goods>();
		// Child i is the row built from goods.get(i), so the checkbox state at i selects that
		// Commodity.
		for(int i=0;i<commodityLayout.getChildCount();i++){
			View v = commodityLayout.getChildAt(i);
			CheckBox cb=(CheckBox) v.findViewById(R.id.shopping_car_view_product_select);
			if(cb.isChecked()){
				Commodity com1=goods.get(i);
				// 判断是不是秒杀商品
				if(("1".equals(com1.getIs_miao()))){
					if(isHaveMiao){
						Toast.makeText(getActivity(), "购买失败，每天只能买一种限量商品", Toast.LENGTH_SHORT).show();
						return;
					}
					if (Integer.valueOf(com1.getGoods_sum()) > 1) {
						Toast.makeText(getActivity(), "购买失败，限量商品只能买一个", Toast.LENGTH_SHORT).show();
						return;
					}
					isHaveMiao = true;
				}
				Goods goods=new Goods(com1.getShop_id(), com1.getGoods_id(), com1.getGoods_name(), 
						com1.getGoods_img(), com1.getShop_price(), com1.getPromote_price(), Integer.parseInt(com1.getGoods_sum()),
						0, "购物车", com1.getIs_miao(), com1.getMailijian_man(), com1.getMailijian_jian(), com1.getEven_price());
				goods.setGoods_sn(com1.getGoods_sn());
				goods.setRef_id(com1.getRef_id());
				goods.setGattr(com1.getGattr());
				selectgoodslist.add(goods);
			}
		}
		if(selectgoodslist.size() > 0){
			Intent intent=new Intent();
			intent.setClass(getActivity(), OrderConfirm.class);
			// The selected list is handed over through a static field on OrderConfirm, not through
			// the intent.
			OrderConfirm.selectgoodslist=selectgoodslist;
			// Final price is the total minus both discounts, for example 120 - 8 - 20 = 92,
			// formatted by the shared price format.
			intent.putExtra("totalprice", Confige.getPriceScaleFormat().format(zongjia - doubleConcessions - manlijianConcessions));			
			intent.putExtra("doubleConcessions",doubleConcessions + "");
			intent.putExtra("manlijianConcessions", manlijianConcessions + "");
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}else {
			Toast.makeText(getActivity(), "还没选择商品哦！", Toast.LENGTH_LONG).show();
		}
		
	}
	/**
	 * Rounds half up to two places and always prints two decimals with a leading digit, so 12.5
	 * becomes "12.50" and 0 becomes "0.00".
	 */
	private String dFormat(double val){
		BigDecimal b=new BigDecimal(val);  
		double f1 =b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();  
		DecimalFormat fort = new DecimalFormat("0.00");
		String count = fort.format(f1);
		return count;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			initData();
		}
	}
	
}
