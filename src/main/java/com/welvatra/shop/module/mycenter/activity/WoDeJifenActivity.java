/*
 * Shows the user's points on one screen. onResume starts two form POSTs on background threads, one
 * for the totals and one for the history list, and each carries the session cookie and a token.
 * Each worker parses the JSON reply with Gson into the inner classes and posts it, or a failure
 * code, to res_han. res_han runs on the main thread and fills the three total views and the table.
 * The two tab buttons only change page and fetch the history again; the client filters the history
 * rows by page.
 */
package com.welvatra.shop.module.mycenter.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welvatra.shop.common.Common;
import com.welvatra.shop.shopwanpan.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class WoDeJifenActivity extends Activity {

	Button yihuojifen, xiaofeijifen, keyongjifen;
	TextView jifen_1, jifen_2, jifen_3;
	TableLayout tb;

	/**
	 * Both endpoints take the same POST body, a single token field; only the act query value
	 * differs.
	 */
	static String url_zongjifen = "https://shop.example/"
			+ "pub2014.php?code=8888&act=mycountjifen";
	static String url_xiangqing_jifen = "https://shop.example/"
			+ "pub2014.php?code=8888&act=jifenlist";
	/**
	 * These hold the total and available values from the last successful totals reply. Being
	 * static, they outlive this activity and stay empty until such a reply arrives.
	 */
	public static String zong = "";
	public static String keyong = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wodejifen_activity);

		yihuojifen = (Button) findViewById(R.id.yihuojifen);
		xiaofeijifen = (Button) findViewById(R.id.xiaofeijifen);
		keyongjifen = (Button) findViewById(R.id.keyongjifen);
		jifen_1 = (TextView) findViewById(R.id.jifen_1);
		jifen_2 = (TextView) findViewById(R.id.jifen_2);
		jifen_3 = (TextView) findViewById(R.id.jifen_3);
		tb = (TableLayout) findViewById(R.id.tb);

		yihuojifen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The guard skips a reload when the tab is already selected. The table is cleared
				// and given its header before the request, so the old rows vanish at once. The
				// selected button gets button_bg_2 with white text and the other is reset.
				if (page != 1) {
					tb.removeAllViews();
					add_title();
					yihuojifen.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button_bg_2));
					yihuojifen.setTextColor(Color.WHITE);
					xiaofeijifen.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button_bg));
					xiaofeijifen.setTextColor(Color.BLACK);
					// res_han reads page when the reply arrives, not when the request starts, so
					// the rows follow whichever tab is selected at that moment.
					page = 1;
					GetJiFenXiangqing(res_han);
				}
			}
		});
		xiaofeijifen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (page != 2) {
					tb.removeAllViews();
					add_title();
					xiaofeijifen.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button_bg_2));
					xiaofeijifen.setTextColor(Color.WHITE);

					yihuojifen.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button_bg));
					yihuojifen.setTextColor(Color.BLACK);
					page = 2;
					GetJiFenXiangqing(res_han);
				}
			}
		});
		keyongjifen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

	}

	/**
	 * Runs on first show and on every return, so both the totals and the history are fetched each
	 * time; the table is cleared first so rows are not duplicated.
	 */
	protected void onResume() {
		super.onResume();
		tb.removeAllViews();
		add_title();
		GetJiFen(res_han);
		GetJiFenXiangqing(res_han);

	}

	/**
	 * Starts at 1, so the first load filters for the earned tab, matching its initial selection.
	 */
	int page = 1;// 1表示已获积分，2表示消费兑换明细

	/**
	 * Inflates one table_row and fills its four cells in column order: type label, amount,
	 * reference, time; each row is appended below the header and any earlier rows.
	 */
	private void add_row(String typeText, String numText, String refText, String timeText) {

		View v = LayoutInflater.from(this)
				.inflate(R.layout.table_row, null);

		TextView t1 = (TextView) v.findViewById(R.id.tv1);

		TextView t2 = (TextView) v.findViewById(R.id.tv2);
		TextView t3 = (TextView) v.findViewById(R.id.tv3);
		TextView t4 = (TextView) v.findViewById(R.id.tv4);
		t1.setText(typeText);
		t2.setText(numText);
		t3.setText(refText);
		t4.setText(timeText);

		tb.addView(v);

	}

	private void add_title() {

		View v = LayoutInflater.from(this).inflate(
				R.layout.table_title, null);

		tb.addView(v);

	}

	public void goback(View v) {
		finish();
	}

	/**
	 * Static and free of activity state, so results reach the screen only through han: what 1 with
	 * a JiFen_Res on HTTP 200, otherwise -1. Any exception, including a network failure or
	 * malformed JSON, is also reported as -1. The client's connection manager is shut down in
	 * every case.
	 */
	public static void GetJiFen(final Handler han) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				DefaultHttpClient client = new DefaultHttpClient();
				try {

					HttpPost post = new HttpPost(url_zongjifen);
					post.setHeader("Cookie", Common.COOKIE_VAL);
					List<NameValuePair> param = new ArrayList<NameValuePair>();
					param.add(new BasicNameValuePair("token",
							Common.USER_TICKET));
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							param, "UTF-8");
					post.setEntity(entity);
					HttpResponse response = client.execute(post);
					Message msg = new Message();
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String retVal = EntityUtils.toString(response
								.getEntity());

						Log.v("总积分结果", retVal);

						JiFen_Res res = new Gson().fromJson(retVal,
								JiFen_Res.class);
						msg.what = 1;
						msg.obj = res;
						han.sendMessage(msg);
					} else {
						han.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					han.sendEmptyMessage(-1);
				} finally {
					client.getConnectionManager().shutdown();
				}

			}
		}).start();

	}

	/**
	 * Same flow as GetJiFen but for the history list, using codes 2 and -2 so res_han can tell the
	 * two replies apart.
	 */
	public static void GetJiFenXiangqing(final Handler han) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				DefaultHttpClient client = new DefaultHttpClient();
				try {

					HttpPost post = new HttpPost(url_xiangqing_jifen);
					post.setHeader("Cookie", Common.COOKIE_VAL);
					List<NameValuePair> param = new ArrayList<NameValuePair>();
					param.add(new BasicNameValuePair("token",
							Common.USER_TICKET));
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							param, "UTF-8");
					post.setEntity(entity);
					HttpResponse response = client.execute(post);
					Message msg = new Message();
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String retVal = EntityUtils.toString(response
								.getEntity());

						Log.v("详情积分结果", retVal);

						JiFen_Xiangqing_Res res = new Gson().fromJson(retVal,
								JiFen_Xiangqing_Res.class);
						msg.what = 2;
						msg.obj = res;
						han.sendMessage(msg);
					} else {
						han.sendEmptyMessage(-2);
					}
				} catch (Exception e) {
					han.sendEmptyMessage(-2);
				} finally {
					client.getConnectionManager().shutdown();
				}

			}
		}).start();
	}

	/**
	 * Created as a field, so it binds to the looper of the thread that builds the activity, the
	 * main thread; that is why it may touch views while the worker threads may not.
	 */
	Handler res_han = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			// 积分总计
			case 1:
				JiFen_Res jiFen_Res = (JiFen_Res) msg.obj;
				// A reply counts as successful only when status is the string "1"; any other value
				// shows a failure toast and leaves the views unchanged.
				if (jiFen_Res.status.equals("1")) {

					JiFen_dataInfo jiFen_dataInfo = jiFen_Res.dataInfo;

					jifen_1.setText(jiFen_dataInfo.num_jifen);
					zong = jiFen_dataInfo.num_jifen;
					jifen_2.setText(jiFen_dataInfo.jifen_used);
					keyong = jiFen_dataInfo.can_usejf;
					jifen_3.setText(jiFen_dataInfo.can_usejf);

				} else {
					Toast.makeText(WoDeJifenActivity.this, "查询积分失败", Toast.LENGTH_LONG)
							.show();
				}
				break;
			// 积分详情
			case 2:

				JiFen_Xiangqing_Res xiangqing_Res = (JiFen_Xiangqing_Res) msg.obj;
				if (xiangqing_Res.status.equals("1")) {

					ArrayList<JiFen_Xiangqing_dataInfo> xiangqing_dataInfo2 = xiangqing_Res.dataInfo;

					// On a null or empty list nothing is redrawn, so the header added by onResume
					// or a tab click stays alone. Otherwise the table is rebuilt from scratch,
					// because onResume and a click can each have added a header.
					if (xiangqing_dataInfo2 != null
							&& !xiangqing_dataInfo2.isEmpty()) {

						tb.removeAllViews();
						add_title();

						for (int i = 0; i < xiangqing_dataInfo2.size(); i++) {

							JiFen_Xiangqing_dataInfo info = xiangqing_dataInfo2
									.get(i);

							// get_type must be a decimal integer string, since Integer.parseInt
							// throws otherwise.
							int type = Integer.parseInt(info.get_type);
							boolean add = true;

							// Types 5 and 7 are the spending and exchange entries: page 1 shows
							// every other type and page 2 only these two. For example, a type 3
							// entry is added on page 1 with the check-in label and skipped on page
							// 2.
							if (page == 1) {

								if (type != 5 && type != 7) {

									add = true;
								} else {
									add = false;
								}
							} else if (page == 2) {

								if (type == 5 || type == 7) {

									add = true;
								} else {
									add = false;
								}
							}

							if (add) {
								String getTypeStr = "";
								// A type outside 1 to 7 passes the page 1 filter but keeps an
								// empty label.
								switch (type) {
								case 1:
									getTypeStr = "注册";
									break;
								case 2:
									getTypeStr = "邀请";
									break;
								case 3:
									getTypeStr = "签到";
									break;
								case 4:
									getTypeStr = "摇一摇";
									break;
								case 5:
									getTypeStr = "消费兑换";
									break;
								case 6:
									getTypeStr = "购物";
									break;
								case 7:
									getTypeStr = "商品兑换";
									break;
								}

								add_row(getTypeStr, info.num_jf, info.ref_info,
										info.add_time);

							}
						}

					}

				} else {
					Toast.makeText(WoDeJifenActivity.this, "查询积分失败", Toast.LENGTH_LONG)
							.show();
				}
				break;

			case -1:
				Toast.makeText(WoDeJifenActivity.this,
						"查询积分失败，请检查网络状态", Toast.LENGTH_LONG).show();
				break;

			case -2:
				Toast.makeText(WoDeJifenActivity.this,
						"查询积分详情失败，请检查网络状态", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Field names must match the JSON keys, since Gson maps by field name; only status and three
	 * of the dataInfo values are read here.
	 */
	class JiFen_Res {

		String status;
		JiFen_dataInfo dataInfo;
		String more;
	}

	class JiFen_dataInfo {

		String id;
		String uid;
		String cardno;
		String email;
		String shop_id;
		String num_jifen;
		String num_coupond;
		String num_hongbao;
		String tel;
		String jifen_used;
		String can_usejf;
	}

	class JiFen_Xiangqing_Res {

		String status;
		ArrayList<JiFen_Xiangqing_dataInfo> dataInfo;
		String more;
	}

	/**
	 * One history entry; every value, amount and type included, arrives as a string.
	 */
	class JiFen_Xiangqing_dataInfo {

		String id;
		String uid;
		String num_jf;
		String get_type;
		String ref_info;
		String shop_id;
		String add_time;
	}

}
