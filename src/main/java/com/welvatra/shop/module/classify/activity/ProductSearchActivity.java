/*
 * Runs a keyword product search and shows the hits in a two-column image grid. A search click
 * disables the button, empties the shared result list and calls requestData. In requestData,
 * loadNetData stores the raw response in serachresult, and loadAfter parses it into one map of
 * strings per product. Those maps fill datalist, the same list instance that SearchGridAdapter
 * reads and that onItemClick indexes, so the list, the grid cells and the click positions line up.
 * Tapping a cell opens ActivityProductDetail with that product's goods_id and closes this screen.
 */
package com.welvatra.shop.module.classify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatra.comonnet.HttpRequst;
import com.welvatra.comonnet.LoadData;
import com.welvatra.comonnet.Request;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.util.DisplayUtil;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProductSearchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private SearchGridAdapter mAdapter;

	private Context ctx;
	
	Button searchbutton;

	private String keyStr;
	
	private Display display;

	private GridView mGrid;
	private EditText keyword;

	/**
	 * Raw response of the last fetch; loadNetData writes it and loadAfter reads it, so loadAfter
	 * relies on loadNetData having run first for the same request.
	 */
	private String serachresult = "";

	/**
	 * Single result list shared with SearchGridAdapter; it is cleared and refilled in place and
	 * never reassigned, so the adapter and onItemClick read the same rows.
	 */
	private ArrayList<HashMap<String, Object>> datalist = new ArrayList<HashMap<String,Object>>();

	private int mScreenWidth;

	private int timeoutConnection = 8000; // 连接超时(单位毫秒)
	/**
	 * Read timeout in milliseconds, set as the socket timeout on each new client.
	 */
	private int timeoutSocket = 9000;
	/**
	 * Grid column count; itemWidth divides the usable width by the same 2.
	 */
	private int column_count = 2;
	
	private int itemWidth;
	private final String image_path = "http://images.example/";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productsearch);
		ctx = this;
		initView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		display = getWindowManager().getDefaultDisplay();
		// Each cell is half of the screen width less 40 pixels, for example (1080 - 40) / 2 = 520;
		// images are resized to a square of this size.
		itemWidth = (DisplayUtil.getScreenWidth(this)-40)/2;
		
		RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.topbar);
		
		ImageButton goback = (ImageButton) findViewById(R.id.goback);
		goback.setOnClickListener(this);
		searchbutton = (Button) findViewById(R.id.searchbutton);
		searchbutton.setOnClickListener(this);
		
		keyword = (EditText)findViewById(R.id.keyword);
		keyword.setSelection(0);

		mGrid = (GridView) findViewById(R.id.search_gridview);
		mGrid.setNumColumns(column_count);
		mGrid.setSelector(new ColorDrawable(0));
		mGrid.setOnItemClickListener(this);
		mScreenWidth = DisplayUtil.getScreenWidth(this);
		
	}
	
	/**
	 * Wraps the given list in a new adapter each time; the adapter keeps the list itself rather
	 * than a copy, so later clears through clearGridView reach the grid.
	 */
	public void makeData(ArrayList<HashMap<String, Object>> datalist) {
		mAdapter = new SearchGridAdapter(ctx, datalist);
		mGrid.setAdapter(mAdapter);

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the search URL from UrlManager.ShopCode and the UTF-8 encoded keyword, asking for
	 * page 1 only, then fetches it and fills the grid from the reply.
	 */
	public void requestData(final String keyStr) {
		new Request(ProductSearchActivity.this, "正在加载", new LoadData() {

			@Override
			public void loadNetData() {
				String serachurl = null;
				try {
					serachurl = "http://shop.example/pub2014.php?code="
							+ UrlManager.ShopCode
							+ "&act=listgoods&type=&psize=&page=1&brand_id=&cat_id=&keyword="
							+ URLEncoder.encode(keyStr, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				System.out.println("搜索url===" + serachurl);
				HttpParams httpParameters = new BasicHttpParams();
				// 设置连接超时时间
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				// 设置读数据超时时间
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				// Each search replaces the static HttpRequst.client with a new client carrying
				// these timeouts before getRequest is called.
				HttpRequst.client = new DefaultHttpClient(httpParameters);
				HttpRequst.client.getParams().setParameter("http.connection.timeout", 8000);

				serachresult = HttpRequst.getRequest(serachurl);
			}

			@Override
			public void loadAfter(String data) {
				// Re-enables the button that onClick disabled, whatever the outcome, so the user
				// can search again.
				searchbutton.setClickable(true);
				// A null result or the literal "Timeout" counts as a network failure; anything
				// else is treated as a server reply.
				if (serachresult != null && !serachresult.equals("Timeout")) {
					// The empty check is a text match, so it only sees this exact spelling without
					// spaces; an empty array written another way reaches the parser and leaves the
					// grid empty with no toast.
					if(serachresult.contains("\"dataInfo\":[]")){
						Toast.makeText(ctx, "没有相关结果", Toast.LENGTH_SHORT).show();
					}else{
						// A missing field or malformed JSON ends the loop. Rows added before the
						// failure are cleared, the grid is refreshed and a message is shown.
						try {
							JSONObject jsonObject = new JSONObject(serachresult);
							JSONArray array = jsonObject.getJSONArray("dataInfo");

							// 取内容
							for (int i = 0; i < array.length(); i++) {
								JSONObject item = array.getJSONObject(i);
								// 取id
								String goods_id = item.getString("goods_id");
								String shop_id = item.getString("shop_id");
								String goods_img = item.getString("goods_img");
								String goods_name = item.getString("goods_name");
								String shop_price = item.getString("shop_price");
								String promote_price = item.getString("promote_price");
								String is_new = item.getString("is_new");
								String is_best = item.getString("is_best");
								String is_hot = item.getString("is_hot");

								// Every field is kept as a string, including the is_new, is_best
								// and is_hot flags that the adapter compares with "1".
								HashMap<String, Object> map = new HashMap<String, Object>();

								map.put("goods_id", goods_id);
								map.put("shop_id", shop_id);
								map.put("goods_img", goods_img);
								map.put("goods_name", goods_name);
								map.put("shop_price", shop_price);
								map.put("promote_price", promote_price);
								map.put("is_new", is_new);
								map.put("is_best", is_best);
								map.put("is_hot", is_hot);
								
								datalist.add(map);
								
								System.out.println("goods_name"+ goods_name);
							}
							// Called once, after all rows are added, so the grid is only bound
							// after the whole array has parsed.
							makeData(datalist);
						} catch (Exception e) {
							e.printStackTrace();
							clearGridView();
							Toast.makeText(ctx, "加载失败", Toast.LENGTH_SHORT).show();
						}
					}
				}else {
					Toast.makeText(ctx, "网络连接异常", Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.goback) {// 返回按钮
			finish();
		}
		if (v.getId() == R.id.searchbutton){
			keyStr = keyword.getText().toString();
			// Only the exact empty string is rejected; a keyword of spaces is sent as is.
			if(keyStr.equals("")){
				keyword.setHint("不能为空");
			}else{
				// Disabling the button stops repeat taps until loadAfter turns it back on, and old
				// results are cleared so they are not shown while the new search loads.
				searchbutton.setClickable(false);
				clearGridView();
				requestData(keyStr);
			}
		}
	}

	public void clearGridView() {
		if (datalist != null) {
			datalist.clear();
		}
		// the grid shares this list, so it must be told it is now empty
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position indexes datalist directly, which matches the grid because the adapter reads
		// the same list.
		HashMap<String, Object> searchMap = datalist.get(position);
		
		Intent intent = new Intent();
		intent.setClass(ctx, ActivityProductDetail.class);
		intent.putExtra("goods_id", searchMap.get("goods_id").toString());
		startActivity(intent);
		// Finishing after opening the detail removes the search screen from the back stack, so
		// Back from the detail does not return to these results.
		finish();
	}

	/**
	 * A non-static inner adapter, so it can read the activity's itemWidth and image_path; it reads
	 * the list handed to it, not a copy.
	 */
	class SearchGridAdapter extends BaseAdapter {

		private Context ctx;
		private ArrayList<HashMap<String, Object>> datalist;

		public SearchGridAdapter(Context ctx,
				ArrayList<HashMap<String, Object>> datalist) {
			this.ctx = ctx;
			this.datalist = datalist;
		}

		@Override
		public int getCount() {
			return (datalist == null) ? 0 : datalist.size();
		}

		@Override
		public Object getItem(int position) {
			return (datalist == null) ? null : datalist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View imageitem, ViewGroup parent) {
			// A new row is inflated on every call and the recycled view passed in is not used, so
			// no state carries over between rows.
			View view = LayoutInflater.from(ctx).inflate(R.layout.waterfallitem, null);

			final HashMap<String, Object> searchMap = datalist.get(position);
			
			final ImageView fall_image = (ImageView) view.findViewById(R.id.waterfall_image);
			
			TextView popTV = (TextView) view.findViewById(R.id.text_pop);
			// Only one badge is set, with is_new taking precedence over is_best and is_best over
			// is_hot; if none equals "1", the label keeps its layout background.
			if(searchMap.get("is_new").toString().equals("1")){
				popTV.setBackgroundResource(R.drawable.xin);
			}else if(searchMap.get("is_best").toString().equals("1")){
				popTV.setBackgroundResource(R.drawable.tui);
			}else if(searchMap.get("is_hot").toString().equals("1")){
				popTV.setBackgroundResource(R.drawable.re);
			}
			
			TextView nameTV = (TextView) view.findViewById(R.id.text_pro_name);
			nameTV.setText(searchMap.get("goods_name").toString());

			TextView priceTV = (TextView) view.findViewById(R.id.text_pro_price);
			TextView priceOri = (TextView) view.findViewById(R.id.price_original);
			String org = searchMap.get("shop_price").toString();
			String now = searchMap.get("promote_price").toString();
			FrameLayout f1 = (FrameLayout)view.findViewById(R.id.priceOriginal);
			priceTV.setText("￥"+now);
			priceOri.setText(org);
			Log.d("ProductSearchActivity", "now"+now+"org"+org);
			// The current price is promote_price and the frame holds shop_price; the frame is
			// hidden for "99.00" and "99.00", or for a shop_price of "0.00", while "128.00" and
			// "99.00" show both.
			if(org.equals(now) || org.equals("0.00")){
				f1.setVisibility(View.GONE);
			}
			
			String shop_id = searchMap.get("shop_id").toString();
			// The URL is image_path, then shop_id, a slash and goods_img; for example shop_id "12"
			// and "a.jpg" give image_path + "12/a.jpg".
			String loadimgurl = image_path + shop_id +"/"+ searchMap.get("goods_img").toString();
			// Picasso fits the image into an itemWidth square with a center crop, and shows the
			// same drawable while loading and on error.
			Picasso.with(ctx).load(loadimgurl).resize(itemWidth, itemWidth).placeholder(R.drawable.moren2).error(R.drawable.moren2).centerCrop().into(fall_image);
			
			return view;
		}
	}
}
