/*
 * Shows one product, picked by the "goods_id" intent extra, and lets the user add it to the cart,
 * buy it at once or mark it as a favourite. initData asks commodityAPI for the goods info. A
 * cached JSON string it returns straight away is parsed and posted, and the later network result
 * is posted the same way through sendMessage. Both go to the Handler, which fills the views on the
 * main thread and then refreshes the cart count. The Commodity loaded there is the shared state
 * that the click actions change and write back through CommodityDao.update2.
 */
package com.welvatra.shop.module.classify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvatra.shop.MyActivitys;
import com.welvatra.shop.ShopApplication;
import com.welvatra.shop.database.bean.Commodity;
import com.welvatra.shop.database.dao.CommodityDao;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.net.AsyncResponseCompletedHandler;
import com.welvatra.shop.net.api.ImageCache;
import com.welvatra.shop.net.api.commodityAPI;
import com.welvatra.shop.net.entity.GoodsInfo;
import com.welvatra.shop.net.entity.ResponseBean;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.util.DisplayUtil;
import com.welvatra.shop.util.NetWorkUtil;
import com.welvatra.versionalert.constant.Version_Constant;

import java.lang.reflect.Type;
import java.util.List;

public class ActivityProductDetail extends Activity implements
		View.OnClickListener {

	private Button addShoppingCarBtn;		//添加购物车按钮
	private Button buyNowBtn;				//立即购买按钮
	private ImageView goBackImg;			//返回按钮图片
	private ImageView topImg;
	private ImageView isNewImg;				//是否是新品
	private ImageView isHotImg;				//是否是热门商品
	private ImageView isBestImg;			//是否是最佳产品
	private ImageView collectImg;			//产品的收藏图片
	private TextView productName;			//产品的名称
	private TextView productDesc;			//产品的描述
	private TextView productBrand;			//产品的品牌
	private TextView productPriceNow;		//产品的现价
	private TextView productPriceOriginal;	//产品的原价
	private TextView productNum;			//产品的库存
	private ImageView shoppingCarImg;		//购物车图片
	private TextView shoppingCarCount;		//购物车中产品的采购数量
	private TextView buyNum;				//购买数量，即加减按钮中间的数量
	private ImageView jia,jian;			//加减号
	
	/**
	 * The Message.what code for the only message kind; it must be a constant so the handler's
	 * switch can use it as a case label.
	 */
	private final int goodsInfo = 0;

	/**
	 * commodity stays null until the first goodsInfo message is handled, and until then the cart,
	 * buy and favourite actions do nothing.
	 */
	private GoodsInfo gInfo;
	private Commodity commodity;
	/**
	 * Static, so every instance shares it; it holds the number of rows from getShoppingCar.
	 */
	public static int count = 0;
	private TextView xiangqing_text;
	
	private final String url = "http://imggoods.example/";
	private Context mContext;
	/**
	 * Limits the onError retry to one per activity instance.
	 */
	private boolean retried = false;
	
	private TextView mNoFeePriceTv; //满这么多免运费 tv
	private TextView mSpecialTv; //特惠 tv
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detial);

		// Paired with Remove_Activity in onDestroy.
		MyActivitys.Add_Activity(this);
		mContext = this;
		initView();
		initData();
	}

	private void initView() {
		mNoFeePriceTv = (TextView) findViewById(R.id.tv_no_fee_price);
		// The free-delivery text is only set when noFeePrice is non-empty; otherwise the layout's
		// own text stays.
		if(Version_Constant.noFeePrice != null && !"".equals(Version_Constant.noFeePrice)) {
			mNoFeePriceTv.setText("满" + Version_Constant.noFeePrice + "元免费配送");
		}
		mSpecialTv = (TextView) findViewById(R.id.tv_special_type);
		
		shoppingCarImg = (ImageView) findViewById(R.id.activity_product_detail_shopping_car);
		shoppingCarImg.setOnClickListener(this);
		addShoppingCarBtn = (Button) findViewById(R.id.shopping_car_view_product_add_shopping_car);
		addShoppingCarBtn.setOnClickListener(this);
		buyNowBtn = (Button) findViewById(R.id.shopping_car_view_product_buy_now);
		buyNowBtn.setOnClickListener(this);
		goBackImg = (ImageView) findViewById(R.id.activity_product_detail__back);
		goBackImg.setOnClickListener(this);
		topImg =  (ImageView) findViewById(R.id.activity_product_detail_photo);
		isNewImg = (ImageView) findViewById(R.id.activity_product_detail_is_new);
		isHotImg = (ImageView) findViewById(R.id.activity_product_detail_is_hot);
		isBestImg = (ImageView) findViewById(R.id.activity_product_detail_is_best);
		collectImg = (ImageView) findViewById(R.id.activity_product_detail_collect);
		collectImg.setOnClickListener(this);
		if(ActivityClassify_3_4.FromCaiPiao){
			this.collectImg.setVisibility(View.GONE);
		}
		productName = (TextView) findViewById(R.id.activity_product_detail_name);
		productDesc = (TextView) findViewById(R.id.activity_product_detail_desc);
		productBrand = (TextView) findViewById(R.id.activity_product_detail_brand);
		productPriceNow = (TextView) findViewById(R.id.home_view_product_price_now);
		shoppingCarCount = (TextView) findViewById(R.id.activity_product_detail_shopping_car_count);
		productPriceOriginal = (TextView) findViewById(R.id.home_view_product_price_original);
		productNum = (TextView) findViewById(R.id.product_num);
		buyNum = (TextView) findViewById(R.id.shopping_car_view_product_num);
		xiangqing_text = (TextView) findViewById(R.id.xiangqing_text);
		
		// jia and jian raise and lower the buyNum quantity in onClick.
		jia = (ImageView) findViewById(R.id.imageViewjia);
		jian = (ImageView) findViewById(R.id.imageViewjian);
		
		jia.setOnClickListener(this);
		jian.setOnClickListener(this);
		
	}

	private void initData() {

		String goods_id = getIntent().getStringExtra("goods_id");
		// The returned string is cached data available at once, while the callback runs later; the
		// tag is the same one cancelled in onStop.
		String cache = new commodityAPI(mContext).getGoodsInfo("ActivityProductDetail", goods_id,
				new AsyncResponseCompletedHandler<Integer>() {

					@Override
					public Integer onCompleted(ResponseBean<?> bean) {
						GoodsInfo dataInfo = (GoodsInfo) bean.getDataInfo();
						// Results are posted to the handler rather than applied here, so all view
						// updates happen in handleMessage.
						sendMessage(goodsInfo, bean.getDataInfo());
						return 0;
					}

					@Override
					public void onError(VolleyError e) {
						Log.e("WebApi", "" + e.getMessage());
						
						//网络可用时重试
						if (!retried && NetWorkUtil.isNetworkAvailable(mContext)) {
							retried = true;
							initData();
						}
					}
				});
		// With a non-empty cache the screen is filled twice, first from the cache and then from
		// the network, and the later message overwrites the views.
		if(!cache.equals("")){
			// The anonymous TypeToken subclass keeps the full generic type, so Gson builds a
			// GoodsInfo for dataInfo instead of a plain map.
			Type beanType = new TypeToken<ResponseBean<GoodsInfo>>(){}.getType();
			ResponseBean<?> cached = transToBean(cache, beanType);
			// transToBean gives null on a parse error, and then nothing is posted.
			if(cached != null){
				sendMessage(goodsInfo, cached.getDataInfo());
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		ShopApplication.getInstance().cancelPendingRequests("ActivityProductDetail");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		MyActivitys.Remove_Activity(this);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case goodsInfo:
				handlerGoodsInfo(msg.obj);
				// Runs after every goodsInfo message, even one whose obj is null.
				getCount();
				break;
			default:
				break;
			}
		}

		private void getCount() {

			CommodityDao dao = new CommodityDao(ActivityProductDetail.this);
			List<Commodity> cs = dao.getShoppingCar();
			// No cart list counts as zero.
			if (cs == null) {
				count = 0;
			} else {
				count = cs.size();
			}
			shoppingCarCount.setText(count + "");
		}

		// A null object leaves every view unchanged.
		private void handlerGoodsInfo(Object o) {

			gInfo = (GoodsInfo) o;
			
			//特惠商品类型判断
			if(gInfo != null) {
				String tj = gInfo.getTj();
				String manlijianMan = gInfo.getMailijian_man(); //如："500.00"
				String manlijianJian = gInfo.getMailijian_jian(); //如："50.00"
				String even_price = gInfo.getEven_price();
				double goodPrice = Double.parseDouble(gInfo.getPromote_price()); //当前商品价格
				// When tj is "1", a full-reduction offer takes priority, then even_price, then
				// plain "特价". Examples: man "500.00" and jian "50.00" give "满500.00减50.00".
				// even_price 0 gives "买一送一". Price 20.00 with even_price 10.00 gives 20/2 == 10,
				// so "第二件半价". even_price 12 shows no label. A null or negative even_price falls to
				// "特价".
				if(tj != null && "1".equals(tj)) {
					//满减
					if((manlijianMan != null) && !"".equals(manlijianMan)) {
						mSpecialTv.setVisibility(View.VISIBLE);
						mSpecialTv.setText("满" + manlijianMan + "减" + manlijianJian);
					} else if(even_price != null && Double.parseDouble(even_price) >= 0) {
						double evenPrice = Double.parseDouble(even_price);
						if(evenPrice == 0) {
							mSpecialTv.setVisibility(View.VISIBLE);
							mSpecialTv.setText("买一送一");
						} else if((goodPrice)/2 == evenPrice) {
							mSpecialTv.setVisibility(View.VISIBLE);
							mSpecialTv.setText("第二件半价");
						}
					} else {
						mSpecialTv.setVisibility(View.VISIBLE);
						mSpecialTv.setText("特价");
					}
				}
				
				
				String jsontemp = new Gson().toJson(gInfo);
				Log.v("商品详情json信息", jsontemp);
				CommodityDao dao = new CommodityDao(ActivityProductDetail.this);
				// The stored row keeps the cart and favourite flags and the quantity.
				commodity = dao.selectOne(gInfo.getGoods_id());
				// With no stored row, a new Commodity is built from the server data, so the flags
				// start from whatever that constructor sets.
				if (commodity == null) commodity = new Commodity(gInfo);
				
				// Only the highlighted state is set here; otherwise the layout's icon stays.
				if(commodity.getType_collected()>0){
					collectImg.setBackgroundResource(R.drawable.collect_light);
				}
				
				// 200dp is converted to pixels for the target size of the loaded image.
				int w = DisplayUtil.dip2px(mContext, 200);
				int h = DisplayUtil.dip2px(mContext, 200);
				// Both branches load base url + shop_id + "/" + goods_img into the top image.
				if(ActivityClassify_3_4.FromCaiPiao)
					ImageCache.getInstance(getApplicationContext()).into(topImg,
						url+gInfo.getShop_id()+"/"+gInfo.getGoods_img(), w, h);
				else
					ImageCache.getInstance(getApplicationContext())
					.into(topImg,
							url+gInfo.getShop_id()+"/"+gInfo.getGoods_img(), w, h);
				
				String spec = gInfo.getGoodsdw();
				// A unit of "/" counts as no unit. For example, "Milk" with "1L" shows "Milk  1L".
				if(spec != null && !"/".equals(spec)){
					productName.setText(gInfo.getGoods_name()+"  "+spec);
				}else{
					productName.setText(""+gInfo.getGoods_name());
				}
				productDesc.setText(gInfo.getGoods_desc());

				if(gInfo.getBrand_name() == null || gInfo.getBrand_name().equals("")){
					productBrand.setVisibility(View.GONE);
				}else{
					productBrand.setText(gInfo.getBrand_name());
				}
				productPriceNow.setText(gInfo.getPromote_price());
				productPriceOriginal.setText(gInfo.getShop_price());
				String now = ""+gInfo.getPromote_price();
				String org = ""+gInfo.getShop_price();
				// The prices are compared as strings, so "20.0" and "20.00" count as different.
				// The original-price frame is hidden when the prices match or the original is
				// "0.00".
				if(now.equals(org)||org.equals("0.00")){
					FrameLayout l =(FrameLayout)findViewById(R.id.f1);
					l.setVisibility(View.INVISIBLE);
				}
				productNum.setText("库存："+gInfo.getGoods_number());
				// Each badge stays visible only when its flag is exactly "1".
				if(!gInfo.getIs_new().equals("1")){
					isNewImg.setVisibility(View.INVISIBLE);
				}
				if(!gInfo.getIs_hot().equals("1")){
					isHotImg.setVisibility(View.INVISIBLE);
				}
				if(!gInfo.getIs_best().equals("1")){
					isBestImg.setVisibility(View.INVISIBLE);
				}
				
				String xiangqing_str = "";
				if(gInfo.getBrand_name()!=null && !gInfo.getBrand_name().equals("") && !gInfo.getBrand_name().equals("null")){
					xiangqing_str += "品牌： "+gInfo.getBrand_name()+"\n\n";
				}
				if(gInfo.getCat_name()!=null && !gInfo.getCat_name().equals("") && !gInfo.getCat_name().equals("null")){
					xiangqing_str += "分类： "+gInfo.getCat_name()+"\n\n";
				}
				String goodDescription = gInfo.getGoods_desc();
				// The literal text "null" is treated like a missing description before it is
				// rendered as HTML.
				if(goodDescription == null || "null".equals(goodDescription)) {
					goodDescription = "";
				}
				xiangqing_text.setText(Html.fromHtml(goodDescription));
			}
			
			
		}
	};

	/**
	 * All data reaches the handler through this method, with what set to the message code and obj
	 * to the payload.
	 */
	private void sendMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;

		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View arg0) {

		int id = arg0.getId();
		if (id == R.id.activity_product_detail__back) {
			goBack();
		} else if (id == R.id.activity_product_detail_collect) {

			collect();
		} else if (id == R.id.shopping_car_view_product_add_shopping_car) {

			addShoppingCar();
		} else if (id == R.id.shopping_car_view_product_buy_now) {

			buyNow();
		} else if (id == R.id.activity_product_detail_shopping_car) {

			goToShoppingCar();
		} else if(id == R.id.imageViewjia) {
			// The quantity is kept only as the TextView's text and is parsed again on each click.
			buyNum.setText(""+(Integer.parseInt(buyNum.getText()+"")+1) );
			
		} else if(id == R.id.imageViewjian ) {
			int j = Integer.parseInt(buyNum.getText()+"");
			// Minus stops at 1, so the quantity never drops below one.
			if(j>1){
				buyNum.setText(""+(j-1) );
			}
		}
	}

	/**
	 * The static MainActivity fields are set before startActivity so the main screen opens on page
	 * 2; this screen then finishes.
	 */
	private void goToShoppingCar() {
		MainActivity.isClassify = false;
		Intent in = new Intent(this, MainActivity.class);
		in.putExtra("action", 2);
		MainActivity.mGoToPage = 2;
		startActivity(in);
		finish();
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * Updates the cart the same way addShoppingCar does, then opens page 2 of MainActivity.
	 */
	private void buyNow() {
		MainActivity.isClassify = false;
		if (commodity != null) {
			CommodityDao dao = new CommodityDao(this);
			commodity.setType_car(2);
			int x = Integer.parseInt(buyNum.getText()+"");
			int y;
			String goods_sum;
			// The stored sum is added to the chosen quantity. A stored "3" with buyNum 2 saves
			// "5", while a null, empty or "null" sum saves just 2.
			if(commodity.getGoods_sum()!=null&&!commodity.getGoods_sum().equals("")&&!commodity.getGoods_sum().equals("null")){
				goods_sum = commodity.getGoods_sum();
				y = x + Integer.parseInt(goods_sum);
			}else{
				y = x;
			}
			commodity.setGoods_sum(y+"");
			dao.update2(commodity);
			Intent in = new Intent(this, MainActivity.class);
			MainActivity.mGoToPage = 2;
			in.putExtra("action", 2);
			startActivity(in);
			finish();
		}

	}

	/**
	 * Sets type_car to 2 and adds buyNum to the stored goods_sum, then saves the row with update2;
	 * this screen stays open.
	 */
	private void addShoppingCar() {

		if (commodity != null) {
			
			CommodityDao dao = new CommodityDao(this);
			commodity.setType_car(2);
			int x = Integer.parseInt(buyNum.getText()+"");
			int y;
			String goods_sum;
			if(commodity.getGoods_sum()!=null&&!commodity.getGoods_sum().equals("")&&!commodity.getGoods_sum().equals("null")){
				goods_sum = commodity.getGoods_sum();
				y = x + Integer.parseInt(goods_sum);
			}else{
				y = x;
			}
			commodity.setGoods_sum(y+"");
			dao.update2(commodity);
			Toast.makeText(this, "成功加入购物车！", Toast.LENGTH_LONG).show();
		}
	}

	private void collect() {

		if (commodity != null) {

			CommodityDao dao = new CommodityDao(this);
			// Toggles the flag between 1 and 0; any value of 1 or more counts as collected, which
			// matches the check in handlerGoodsInfo.
			if (commodity.getType_collected() < 1) {
				commodity.setType_collected(1);
				dao.update2(commodity);
				collectImg.setBackgroundResource(R.drawable.shoucang_hong);

			} else {
				commodity.setType_collected(0);
				dao.update2(commodity);
				collectImg.setBackgroundResource(R.drawable.collect_gray);
			}
			
		}
	}

	/**
	 * Closes the screen with the reverse of the slide used when opening the cart.
	 */
	private void goBack() {
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	/**
	 * Returns null for a null string or for any parse exception, whose stack trace is printed.
	 */
	private ResponseBean<?> transToBean(String jsonStr ,Type type){
		ResponseBean<?> result = null;
		if(jsonStr!=null){
			Gson gson = new Gson();
			try{
				result = gson.fromJson(jsonStr, type);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}
}
