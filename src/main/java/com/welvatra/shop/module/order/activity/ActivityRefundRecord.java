/*
 * Shows a list screen whose footer holds a clear button; the button only logs its click.
 * RecordListAdapter always reports three rows, each inflated from the record-item layout with no
 * data bound. getData posts the user token to url_record on a worker thread, using the same cookie
 * and token from Common as the refund request.
 */
package com.welvatra.shop.module.order.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvatra.shop.common.Common;
import com.welvatra.shop.shopwanpan.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 退款记录
 */
public class ActivityRefundRecord extends Activity{
	
	Context mContext;
	
	ListView mRecordList;
	
	RecordListAdapter mAdapter;
	
	Button mClearBtn;
	
	/**
	 * Target address for getData, read by its worker thread when the request is built.
	 */
	String url_record;//获取退款记录
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_refund_record);
		mContext = this;
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void onBack(View v){
		finish();
	}
	
	private void initView(){
		mRecordList = (ListView)findViewById(R.id.list_record);
		// The footer is inflated without a parent, and its button is wired before the footer joins
		// the list.
		LinearLayout v = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.refund_record_btn, null);
		mClearBtn = (Button)v.findViewById(R.id.btn_clear);
	
		mClearBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				Log.d("CHB","click");
			}
		});
		
		// The footer is added before setAdapter, which older Android versions require for footers
		// to appear.
		mRecordList.addFooterView(v);
		mAdapter = new RecordListAdapter();
		mRecordList.setAdapter(mAdapter);
	}
	
	public void getData(){
		
		// The request runs off the UI thread, and any failure is only logged.
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
                    DefaultHttpClient client = new DefaultHttpClient();
                    HttpPost post = new HttpPost(url_record);
                    post.setHeader("Cookie", Common.COOKIE_VAL);

                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("token", Common.USER_TICKET));
                    final HttpEntity entity = new UrlEncodedFormEntity(params,
                            "UTF-8");
                    post.setEntity(entity);
                    client.execute(post);
                    new Message();
				} catch (Exception e) {
					Log.e("CHB", "get refund record failed", e);
				}
			}
			
		}).start();
	}
	
	class RecordListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Fixed count: the list always shows three rows, whatever data exists.
			return 3;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each row is a plain inflated layout, and position is not used.
			View v = LayoutInflater.from(mContext).inflate(R.layout.refund_record_item,null);
			return v;
		}
	}
}
