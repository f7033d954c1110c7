/*
 * Lets the user pick goods from an existing order and submit them for a refund with a reason memo.
 * initData reads the order number, pay time, address id and a goods_info JSON array from the
 * launching intent. It fills mDataList for the list adapter and marks every row unchecked in
 * isCheckedMap. The adapter and the select-all button both read and write isCheckedMap by row
 * index. The submit button turns the checked rows of goodInfor into GoodInfo objects, joins the
 * reason text into mMemo and calls toRefund, which posts on a worker thread and reports back
 * through mHander.
 */
package com.welvatra.shop.module.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welvatra.shop.MyActivitys;
import com.welvatra.shop.common.Common;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.util.Util;
import com.welvatra.shop.view.LoadingDialog;
import com.welvatra.shop.view.NoScrollListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交退款
 */
public class ActivityRefund extends Activity {

    private ImageView lefticon;
    /**
     * 提交
     */
    private Button mBtnRefund;
    /**
     * 全选
     */
    private Button mBtnSelectAll;

    /**
     * Records what the select-all button did last: true after it checked every row, so the next
     * press clears them all.
     */
    private boolean mSelectFlag = false;

    private String url = "http://order.example/pub2014.php?code=" + UrlManager.ShopCode + "&act=gen_order";

    /**
     * Checked state per row, keyed by list position 0..n-1; the same index is used into mDataList
     * and goodInfor, so the three must stay in step.
     */
    private SparseBooleanArray isCheckedMap = new SparseBooleanArray();

    /**
     * One map per goods row with the keys goods_name, goods_number, goods_price and gshioinfo;
     * GoodsListAdapter reads it to draw rows.
     */
    private List<HashMap<String, Object>> mDataList = new ArrayList<HashMap<String, Object>>();

    /**
     * Raw goods array from the intent, kept because submit copies more fields (shop_id, goods_sn,
     * goods_img and others) than mDataList holds.
     */
    private JSONArray goodInfor;

    private NoScrollListview mGoogsListView;
    /**
     * 原因
     */
    private CheckBox mCheckBoxNoMatch,//与描述不符
            mCheckBoxFault,//有故障
            mCheckBoxLowQuality,//质量问题
            mCheckBoxLongTime,//发货太久
            mCheckBoxPerReason;//个人原因

    private EditText mOther;
    private GoodsListAdapter mGoogsListAdapter;

    private Context mContext;

    /**
     * Reason text built on submit and read later by the worker thread in toRefund, so it is set
     * before toRefund starts.
     */
    private String mMemo;

    private LoadingDialog mLoadingDialog;

    /**
     * Gson target for the server reply; fields match JSON keys by name, and only status is checked
     * in mHander.
     */
    class Responce {
        String status;
        String curtime;
        String dataInfo;
        String more;
    }

    private TextView mOrderNum;
    private TextView mPayTime;
    private TextView mPayMethod;
    /**
     * Taken from the intent in initData and sent unchanged as form fields; shippin_name goes out
     * under the key shipping_name.
     */
    private String user_address_id,oldorder_sn,shippin_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        // Registers this screen in the shared MyActivitys list; onDestroy removes it, so the two
        // calls stay paired.
        MyActivitys.Add_Activity(this);
        mContext = this;
        // initView runs first because initData writes into the text views and the adapter it
        // creates.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        MyActivitys.Remove_Activity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class GoodsListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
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

            // Inflates a new row on each call, so the listener below captures this row's own
            // position.
            View v = LayoutInflater.from(mContext).inflate(R.layout.refund_item, null);

            CheckBox cb = (CheckBox) v.findViewById(R.id.checkBox_item);
            TextView text = (TextView) v.findViewById(R.id.textView_item_price);

            // The listener is attached before setChecked, so restoring the state below writes the
            // same value back into isCheckedMap instead of changing it.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    isCheckedMap.put(position, isChecked);
                }
            });
            cb.setChecked(isCheckedMap.get(position));
            HashMap<String, Object> map = mDataList.get(position);
            // The label is name, then x, then quantity; for example, name Shirt and goods_number 2
            // give Shirtx2.
            cb.setText(map.get("goods_name") + "x" + map.get("goods_number"));
            text.setText(map.get("goods_price")+"");
            return v;
        }
    }

    private void initView() {
        mGoogsListView = (NoScrollListview) findViewById(R.id.listView_goods);
        mGoogsListAdapter = new GoodsListAdapter();
        mGoogsListView.setAdapter(mGoogsListAdapter);

        mBtnRefund = (Button) findViewById(R.id.btn_refund);
        lefticon = (ImageView) findViewById(R.id.lefticon_tuikuai);
        lefticon.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
        	
        });
        mBtnRefund.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean flag = false;
                List<GoodInfo>  goods = new ArrayList<GoodInfo>();

                // After initData every key 0..n-1 exists, so size() equals the row count and
                // get(i) reads row i. flag is set for each checked row even if reading its JSON
                // fails.
                for (int i = 0; i < isCheckedMap.size(); i++) {
                    if (isCheckedMap.get(i)) {
                        try {
                            JSONObject gj = goodInfor.getJSONObject(i);
                            Log.d("CHB",gj.toString());
                            GoodInfo orderjson = new GoodInfo();
                            orderjson.sid = gj.optString("shop_id");
                            orderjson.goods_sn = gj.optString("goods_sn");
                            orderjson.ref_id = gj.optString("goods_ref");
                            orderjson.gid = gj.optString("goods_id");
                            orderjson.gname = gj.optString("goods_name");
                            orderjson.gprice = gj.optString("goods_price");
                            // Quantity is sent negated as text, so goods_number 3 becomes -3, and
                            // order_status is fixed at -1 for each returned item.
                            orderjson.gnum = "-"+gj.optString("goods_number");
                            orderjson.gattr = gj.optString("goods_attr");
                            orderjson.order_status = "-1";
                            orderjson.gimg = gj.optString("goods_img");
                            // App code comes from the APPCODE meta value through Util and is
                            // stored on each item.
                            orderjson.gapp = Util.getMetaUrlCode(ActivityRefund.this,"APPCODE");
                            goods.add(orderjson);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        flag = true;
                    }
                }
                if (flag) {

                    showProcessDialog();
                    // The memo is the free text followed directly by the label of each checked
                    // reason, in on-screen order and with no separator. For example, other text
                    // "box torn" plus the fault box gives "box torn" followed by that box's label.
                    StringBuffer m = new StringBuffer();
                    m.append(mOther.getText().toString());
                    if (mCheckBoxNoMatch.isChecked()) {
                        m.append(mCheckBoxNoMatch.getText().toString());
                    }

                    if (mCheckBoxFault.isChecked()) {
                        m.append(mCheckBoxFault.getText().toString());
                    }
                    if (mCheckBoxLowQuality.isChecked()) {
                        m.append(mCheckBoxLowQuality.getText().toString());
                    }

                    if (mCheckBoxLongTime.isChecked()) {
                        m.append(mCheckBoxLongTime.getText().toString());
                    }
                    if (mCheckBoxPerReason.isChecked()) {
                        m.append(mCheckBoxPerReason.getText().toString());
                    }
                    mMemo = m.toString();
                    Log.d("CHB", mMemo);
                    // Gson turns the list into a JSON array whose keys are the GoodInfo field
                    // names; this string becomes the goods_info form field.
                    String str = new Gson().toJson(goods);
                    toRefund(str);
                } else {
                    // If nothing is checked, message -2 shows a pick-goods toast and no request is
                    // sent.
                    mHander.sendEmptyMessage(-2);
                }
            }
        });

        mBtnSelectAll = (Button) findViewById(R.id.btn_select_all);
        mBtnSelectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Toggle: the second press clears all rows. Rows ticked by hand do not change
                // mSelectFlag, so the next press follows the flag, not what is on screen.
                if (mSelectFlag) {
                    for (int i = 0; i < mDataList.size(); i++) {
                        isCheckedMap.put(i, false);
                    }
                    mSelectFlag = false;
                } else {
                    for (int i = 0; i < mDataList.size(); i++) {
                        isCheckedMap.put(i, true);
                    }
                    mSelectFlag = true;
                }
                // Rows are rebuilt from isCheckedMap, so the new states appear on screen.
                mGoogsListAdapter.notifyDataSetInvalidated();
            }
        });

        mCheckBoxNoMatch = (CheckBox) findViewById(R.id.checkBox_not_match);
        mCheckBoxFault = (CheckBox) findViewById(R.id.checkBox_fault);
        mCheckBoxLowQuality = (CheckBox) findViewById(R.id.checkBox_low_quality);
        mCheckBoxLongTime = (CheckBox) findViewById(R.id.checkBox_long_time);
        mCheckBoxPerReason = (CheckBox) findViewById(R.id.checkBox_per_reason);

        mOther = (EditText) findViewById(R.id.editText_other);

        mOrderNum = (TextView) findViewById(R.id.text_order_num);
        mPayTime = (TextView) findViewById(R.id.text_pay_time);
        mPayMethod = (TextView) findViewById(R.id.text_pay_method);

    }

    private void initData() {

        // All values come from intent extras; oldorder_sn is both shown and kept for the request.
        Intent intent = getIntent();
        mOrderNum.setText(intent.getStringExtra("oldorder_sn"));
        mPayTime.setText(intent.getStringExtra("add_time"));
        user_address_id = intent.getStringExtra("user_address_id");
        oldorder_sn = intent.getStringExtra("oldorder_sn");
        shippin_name = intent.getStringExtra("shippin_name");
        
        try {
            // Clearing first lets initData run again without doubling the rows.
            mDataList.clear();
            isCheckedMap.clear();
            Log.d("CHB", intent.getStringExtra("goods_info"));
            goodInfor = new JSONArray(intent.getStringExtra("goods_info"));
            if(goodInfor !=null){
	            for (int i = 0; i < goodInfor.length(); i++) {
	                HashMap<String, Object> dataMap = new HashMap<String, Object>();
	                
	                try {
	                    JSONObject gj = goodInfor.getJSONObject(i);
	                    dataMap.put("goods_name", gj.optString("goods_name"));
	                    dataMap.put("goods_number", gj.optString("goods_number"));
	                    dataMap.put("goods_price", gj.optString("goods_price"));
		                dataMap.put("gshioinfo", gj.optJSONArray("gshioinfo"));
	                    isCheckedMap.put(i, false);
	                    Log.i("ActivityRefund" + i, goodInfor.getJSONObject(i).toString());
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	                // Added outside the inner try, so a row whose JSON fails still gets an empty
	                // map and indices stay aligned with goodInfor.
	                mDataList.add(dataMap);
	            }
            }
        } catch (JSONException e) {
        }
        // Redraws the list once all rows are loaded; if the array itself fails to parse, the list
        // stays empty.
        mGoogsListAdapter.notifyDataSetInvalidated();
    }

    /**
     * Bound to the thread that builds the activity, so the worker in toRefund hands results here
     * to touch views. Message 1 carries a parsed Responce, -1 means a network or HTTP failure, and
     * -2 means no goods were chosen.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (mLoadingDialog != null && mLoadingDialog.isShowing())
                        mLoadingDialog.dismiss();

                    Responce rsp = (Responce) msg.obj;

                    // Status "1" opens ActivityRefundResult and closes this screen; any other
                    // value keeps the form open and shows a failure toast.
                    if (rsp.status.equals("1")) {
                        //退货申请成功，跳转至申请结果页面

                        Intent intent = new Intent();
                        intent.setClass(mContext, ActivityRefundResult.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case -1:
                    if (mLoadingDialog != null && mLoadingDialog.isShowing())
                        mLoadingDialog.dismiss();
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    Toast.makeText(mContext, "请选货物", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void showProcessDialog() {
        // Kept in a field so mHander can dismiss it once a reply or failure arrives.
        mLoadingDialog = new LoadingDialog(mContext,false,"提交中...");
    }

    /**
     * 提交
     */
    private void toRefund(final String goods) {
        // The network call runs off the UI thread; each path ends in one message to mHander, and
        // the finally block shuts the client down.
        new Thread() {
            public void run() {
                DefaultHttpClient client = new DefaultHttpClient();
                try {
                    HttpPost post = new HttpPost(url);
                    // Login cookie and user fields come from Common; the goods JSON and mMemo are
                    // the data built on submit.
                    post.setHeader("Cookie", Common.COOKIE_VAL);

                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("token", Common.USER_TICKET));
                    params.add(new BasicNameValuePair("uname", Common.USER_UID));
                    params.add(new BasicNameValuePair("mob", Common.USER_MOBILE));
                    params.add(new BasicNameValuePair("email", Common.USER_EMAIL));
                    params.add(new BasicNameValuePair("goods_info",goods));
                    params.add(new BasicNameValuePair("memo",mMemo));
                    params.add(new BasicNameValuePair("user_cart_no",""));
                    params.add(new BasicNameValuePair("user_address_id", user_address_id));
                    params.add(new BasicNameValuePair("shipping_name", shippin_name));
                    params.add(new BasicNameValuePair("shipinfo", ""));
                    params.add(new BasicNameValuePair("oldorder_sn", oldorder_sn));

                    final HttpEntity entity = new UrlEncodedFormEntity(params,
                            "UTF-8");
                    post.setEntity(entity);
                    final HttpResponse response = client.execute(post);
                    final Message msg = new Message();
                    // Only HTTP 200 is parsed. Any other status, or a thrown exception including a
                    // Gson parse error, is reported as message -1.
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        msg.what = 1;
                        String rsp = EntityUtils.toString(response.getEntity());
                        Log.v("CHB",rsp);
                        msg.what = 1;
                        msg.obj = new Gson().fromJson(rsp, Responce.class);
                        mHander.sendMessage(msg);
                    } else {
                        msg.what = -1;
                        mHander.sendMessage(msg);
                    }
                } catch (Exception ex) {
                    mHander.sendEmptyMessage(-1);
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }

        }.start();
    }

    /**
     * Public with a View argument so it can serve as a click handler; it just closes the screen.
     */
    public void onBack(View v) {
        finish();
    }

    /**
     * Serialized by Gson into goods_info; field names are the JSON keys, so renaming one changes
     * the request.
     */
    class GoodInfo {
        public String sid;
        public String goods_sn;
        public String ref_id;
        public String gid;
        public String gname;
        public String gprice;
        public String gnum;
        public String gattr;
        public String order_status;
        public String gapp;
        public String gimg;
    }
}
