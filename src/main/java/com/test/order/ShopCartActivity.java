/*
 * Shows the locally stored shopping cart as a list, lets the user change each item's quantity, and
 * keeps the total price label in step with the database. On every onStart, setView reads the total
 * from CartService and wires the pay button, then initCartData reloads all rows and attaches a
 * fresh CartAdapter. The cart-empty flag set during that reload decides at click time whether the
 * pay button opens ConfirmOrderActivity, which is passed the displayed total as text. Row images
 * are loaded by LoadImageAsyncTask and kept in a map of soft references keyed by image path, so
 * rows scrolled back into view can reuse bitmaps until memory pressure clears them.
 */
package com.test.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.test.order.dao.CartService;
import com.test.order.model.cart.OrderInfo;
import com.test.order.util.BitmapUtils;
import com.test.order.util.LoadImageAsyncTask;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCartActivity extends Activity {
	private String TAG = "ShopCartActivity";
	private ListView cart_listview;
	private TextView total_price, go_pay;
	/**
	 * Filled by initCartData; the adapter reads this field directly, and the quantity buttons
	 * update its entries in place so recycled rows redraw with the new count.
	 */
	private List<OrderInfo> infos;
	/**
	 * Keyed by the goods image path; soft references may be cleared by the garbage collector, so a
	 * hit is only usable when get() is non-null.
	 */
	private Map<String, SoftReference<Bitmap>> mImageCache;
	/**
	 * Starts true, so the pay button refuses until initCartData has found at least one row.
	 */
	private boolean CART_IS_EMPTY = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopcart);
		cart_listview = (ListView) findViewById(R.id.cart_listview);
		total_price = (TextView) findViewById(R.id.total_price);
		go_pay = (TextView) findViewById(R.id.go_pay);
		// Created once per activity instance, so cached bitmaps survive the reload that each
		// onStart performs.
		mImageCache = new HashMap<String, SoftReference<Bitmap>>();
	}

	@Override
	protected void onStart() {
		// The pay listener reads CART_IS_EMPTY when clicked, not when registered, so initCartData
		// setting the flag afterwards still takes effect.
		setView();
		initCartData();
		super.onStart();
	}

	private void setView() {
		CartService cartService = new CartService(this);
		float value = cartService.getTotalSum();
		System.out.println("@@@@@@@@@@@@@@@value=" + value);
		// The sum comes back scaled by 100 and is divided as a double; two items at 19.9 give
		// 3980.0, shown as 39.8.
		total_price.setText("" + (value / 100.0));

		go_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CART_IS_EMPTY) {
					Toast.makeText(ShopCartActivity.this, "往购物车加点东西吧.", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent intent = new Intent();
					// The amount sent on is the label text, i.e. whatever setView or the last
					// quantity click wrote there.
					intent.putExtra("money", total_price.getText().toString());
					intent.setClass(ShopCartActivity.this,
							ConfirmOrderActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	private void initCartData() {
		CartService cartService = new CartService(this);
		infos = cartService.getAllData();
		// getAllData returns null when the query fails and an empty list when the table has no
		// rows; both cases count as an empty cart.
		if (infos != null && infos.size() > 0) {
			CART_IS_EMPTY = false;
			// A new adapter per reload makes the list show the freshly loaded rows without a
			// separate change notification.
			CartAdapter adapter = new CartAdapter();
			cart_listview.setAdapter(adapter);
		} else {
			// Reset so the pay button blocks again if the cart was emptied since the last visit.
			CART_IS_EMPTY = true;
			Toast.makeText(ShopCartActivity.this, "购物车为空", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Reads the outer infos field rather than a copy, so it always sees the list most recently
	 * assigned by initCartData.
	 */
	class CartAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Inflates and looks up child views only for new rows; recycled rows reuse the
			// ViewHolder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ShopCartActivity.this,
						R.layout.cart_lv_item, null);
				holder.goodName = (TextView) convertView
						.findViewById(R.id.goodName);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.attr = (TextView) convertView.findViewById(R.id.attr);
				holder.cart_reduce = (TextView) convertView
						.findViewById(R.id.cart_reduce);
				holder.produCount = (TextView) convertView
						.findViewById(R.id.produCount);
				holder.cart_add = (TextView) convertView
						.findViewById(R.id.cart_add);
				holder.prodImg = (ImageView) convertView
						.findViewById(R.id.prodImg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final OrderInfo info = infos.get(position);
			holder.goodName.setText(info.getGoods_name());
			holder.price.setText("" + info.getPrice());
			holder.attr.setText(info.getArrtibute());
			holder.produCount.setText("" + info.getNum());
			// Records which position this row now shows; the image callback compares against it to
			// detect a recycled row.
			holder.prodImg.setTag(position);
			holder.cart_reduce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The count is read back from the label, which each click keeps current.
					int num = Integer.parseInt(holder.produCount.getText()
							.toString().trim());
					// At 1 the click does nothing, so this button never removes the item. The
					// database row is updated first, then the label and in-memory item, and the
					// total is recomputed from the database.
					if (num > 1) {
						num--;
						CartService cartService = new CartService(
								ShopCartActivity.this);
						OrderInfo orderInfo = cartService.find(info
								.getGoods_id());
						orderInfo.setNum(num);
						cartService.update(orderInfo);
						holder.produCount.setText("" + num);
						info.setNum(num);
						float value = cartService.getTotalSum();
						total_price.setText("" + (value / 100.0));
					}
				}
			});
			holder.cart_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int num = Integer.parseInt(holder.produCount.getText()
							.toString().trim());
					// Clicks stop raising the count once it reaches 100; the same update order as
					// the minus button follows.
					if (num < 100) {
						num++;
						CartService cartService = new CartService(
								ShopCartActivity.this);
						OrderInfo orderInfo = cartService.find(info
								.getGoods_id());
						orderInfo.setNum(num);
						cartService.update(orderInfo);
						holder.produCount.setText("" + num);
						info.setNum(num);
						float value = cartService.getTotalSum();
						total_price.setText("" + (value / 100.0));
					}
				}
			});
			final String imgPath = info.getGoods_img();
			// A live cached bitmap returns early and skips starting a load task.
			if (mImageCache.containsKey(imgPath)) {
				SoftReference<Bitmap> softBitmap = mImageCache.get(imgPath);
				if (softBitmap != null && softBitmap.get() != null) {
					holder.prodImg.setImageBitmap(softBitmap.get()); // 缓存中有则取出设置
					return convertView;
				}
			}
			// 缓存中没有则加载
			final int capturedPosition = position;
			LoadImageAsyncTask task = new LoadImageAsyncTask(
					new LoadImageAsyncTask.LoadImageCallBack() {
						// The holder can be rebound to another position while the load runs, so
						// this captured value is the only record of which row asked.
						int postion = capturedPosition; // 加载图片的index

						@Override
						public void beforeImageLoad() {
						}

						@Override
						public void afterImageLoad(Bitmap result) {
							// If the row was recycled during the load, say requested for position
							// 3 but now showing 12, the tag is 12, so the bitmap is neither shown
							// nor cached.
							int holder_value = (Integer) holder.prodImg
									.getTag();
							if (postion == holder_value) { // 加载图片完成后与ImageView相对应的index（需要取出ImageView的值比较，否则会出现拖动后加载的图片在别的位置显示）
								if (result != null) {
									// 四个圆角
									Bitmap roundedCornerBitmap = BitmapUtils
											.getRoundedCornerBitmap(result, 12f);
									holder.prodImg
											.setImageBitmap(roundedCornerBitmap);
									// The rounded bitmap is what gets cached, so cache hits need
									// no further processing.
									SoftReference<Bitmap> value = new SoftReference<Bitmap>(
											roundedCornerBitmap);
									mImageCache.put(imgPath, value); // 缓存加载的图片
								} else {
									holder.prodImg
											.setImageResource(R.drawable.ic_launcher);
								}
							}
						}
					});
			// With an empty path the task is built but never executed, and the default launcher
			// icon is shown.
			if (!TextUtils.isEmpty(imgPath)) {
				task.execute(imgPath);
			} else {
				holder.prodImg.setImageResource(R.drawable.ic_launcher);
			}
			return convertView;
		}
	}

	/**
	 * Holds the child views of one row so recycled rows skip findViewById lookups.
	 */
	static class ViewHolder {
		ImageView prodImg;
		TextView goodName;
		TextView price;
		TextView attr;
		TextView cart_reduce;
		TextView produCount;
		TextView cart_add;
	}
}
