/*
 * Creates an order by form-POSTing the buyer, goods and shipping parameters on a background Task.
 * On success, the order number from the response goes to the caller's Handler with what code 145
 * under the key "ORDER_NUMBER". Failures are shown to the user as centered toasts instead. The
 * expected call order is: construct, optionally call setShipinfo and setShipping_status, then call
 * getOrderNumber. Every value is URL-encoded before sending, and shipinfo is sent as "none" unless
 * it has been set.
 */
package com.welvatra.shop.module.order;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.welvatra.shop.common.Common;
import com.welvatra.shop.net.Urlconstant;
import com.welvatra.shop.view.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class OrderNumberUtil {
	
	private Activity ac;
	/**
	 * Reset to false at the start of each run and set to true only once an order number has been
	 * parsed.
	 */
	private boolean isOk = false;
	private String TAG = "OrderNumber";
	private String goods_info = "";
	private String vipStr = "";
	private String mob = "";
	private String email = "";
	private String token = "";
	private Handler handler = null;
	private final int recieve_orderNumber = 145;
	private String shop_id  = "";
	private String memo  = "";
	private String shipping_name  = "";
	private String address_id = "";
	private String log;
	private String shipping_status;
	private String shipinfo = "none";

    public String getShipping_status() {
        return shipping_status;
    }

    public void setShipping_status(String shipping_status) {
        this.shipping_status = shipping_status;
    }

    /** 收货人信息 json 串 */
    public void setShipinfo(String shipinfo) {
        this.shipinfo = shipinfo;
    }

	public OrderNumberUtil(Activity ac, String goods_info, String vipStr, String mob, String email,String shop_id,String memo, String token, String log,String shipping_name,String address_id, Handler handler){
		this.ac = ac;
		this.goods_info = goods_info;
		this.mob = mob;
		this.email = email;
		this.shop_id = shop_id;
		this.memo = memo;
		this.token = token;
		this.log = log;
		this.vipStr = vipStr;
		this.handler = handler;
		this.shipping_name = shipping_name;
		this.address_id = address_id;
		
	}
	
	
	/**
	 * Starts a new Task on every call, because an AsyncTask instance can only be executed once.
	 */
	public void getOrderNumber(){
		new Task().execute();
	}
	
	private void upDateUI(String ordersn){
		Message msg = new Message();
		msg.what = recieve_orderNumber;
		Bundle bdle = new Bundle();
		bdle.putString("ORDER_NUMBER", ordersn);
		msg.setData(bdle);
		handler.sendMessage(msg);
	}
	
	/**
	 * The five parameters shadow fields of the same names. Token, shop_id, memo, address_id,
	 * shipping_name, shipinfo and shipping_status are read from the fields instead.
	 */
	private String AddOrderByPost(String mob, String email, String goods_info, String vipStr, String log ) throws Exception {
		HttpURLConnection conn =null;
		OutputStreamWriter out;
		try {

			String url = "http://order.example/pub2014.php?";
			URL postUrl = new URL(url + "&act=gen_order");
			conn = (HttpURLConnection) postUrl.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(true);
			// The header is sent only when Common.USER_TICKET is set, but its value comes from
			// Common.COOKIE_VAL.
			if (Common.USER_TICKET != null) {
				conn.setRequestProperty("Cookie", Common.COOKIE_VAL);
			}
			String encodedToken = encodeParam(token);
			// uname is given the email value again. A null shipping_status is sent as an empty
			// string, while any other null value becomes the text "null" through encodeParam.
			String post_params = "&mob=" + encodeParam(mob)
					+ "&email=" +  encodeParam(email) +"&goods_info="
                    + encodeParam(goods_info) + "&user_cart_no=" + encodeParam(vipStr)
                    + "&token=" + encodedToken + "&uname=" + encodeParam(email) + "&shop_id=" + encodeParam(shop_id) + "&memo=" + encodeParam(memo) + "&log="+ encodeParam(log) +"&user_address_id=" + encodeParam(address_id) +
        				"&shipping_name="+encodeParam(shipping_name)+"&shipinfo="+encodeParam(shipinfo)+"&shipping_status="+encodeParam(shipping_status == null ? "" : shipping_status);
			
			// the token is masked in the log
			Log.e(TAG, "订单的Request URL==="+Urlconstant.mainorder + "&act=gen_order" + post_params.replace("&token=" + encodedToken, "&token=***"));
			conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0;Android)");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The body is entirely URL-encoded, so it is pure ASCII and its byte count is the same
			// in the default charset and in UTF-8.
			conn.setRequestProperty("Content-Length", "" + post_params.toString().getBytes().length);
			conn.setDoInput(true);
			conn.connect();
			 out = new OutputStreamWriter(conn.getOutputStream(),"UTF-8");
			out.write(post_params.toString());
			out.flush();
			out.close();
			InputStream urlStream = conn.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlStream, "UTF-8"));
			StringBuilder total = new StringBuilder();
			String data;
			// readLine drops line breaks, so a response that spans several lines arrives as one
			// joined string.
			while ((data = bufferedReader.readLine()) != null) {
				total.append(data);
			}
			bufferedReader.close();
			data = new String(total.toString().getBytes(), "UTF-8");
			return data;
		} finally {
			conn.disconnect();
		}
	}
	
	
	/**
	 * String.valueOf turns null into "null" before encoding; for example, "a b@x" encodes to
	 * "a+b%40x".
	 */
	private static String encodeParam(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	/**
	 * Toast has to be shown on the UI thread; here it is called from onPostExecute.
	 */
	public void alert(String s) {
		Toast toast = Toast.makeText(ac, s, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}



	/**
	 * doInBackground returns the raw response, or null after any exception, and onPostExecute
	 * turns that into either a toast or a Handler message.
	 */
	class Task extends AsyncTask<Void,Void,String>{
		 private LoadingDialog mLoadingDialog;
		@Override
		protected String doInBackground(Void... params) {
			isOk = false;
			try {
				Log.i(TAG, "提交订单...");
				 String s = AddOrderByPost(mob, email, goods_info, vipStr, log);
				 Log.i("DDD", s);
				 Log.i("DDD", goods_info);
				Log.i("DDD", goods_info);
				 return s;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
	    @Override
       protected void onPreExecute() {
    	   mLoadingDialog = new LoadingDialog(ac, false, "提交中...");
    	   super.onPreExecute();
       }
	    
		@Override
		protected void onPostExecute(String result) {
			// The dialog is closed before the cancellation check, so it is dismissed even when the
			// task was cancelled.
			if(mLoadingDialog != null && mLoadingDialog.isShowing()){
				mLoadingDialog.cancel();
			}
			if (isCancelled())
				return;
			
	    	Log.d(TAG, "提交订单返回----"+ result);
			// Checked in order: null means a network failure, text without "status" means the
			// server is busy, status "0" shows the server's description, and any other status
			// takes dataInfo as the order number.
			if (result == null) {
				alert("可能网络原因，生成订单失败！");
			} else  if(!result.contains("status")){
					alert("服务器忙，请稍后再试！");
			} else {
				 try {
					 JSONObject jsonObject = new JSONObject(result);
					 String status = jsonObject.getString("status");
					 if("0".equals(status)){
						 String description = jsonObject.getString("description");
						 alert(description);
					 } else {
						 // getString throws if dataInfo is missing, and the catch below reports
						 // that as the server being busy.
						 String ordersn = jsonObject.getString("dataInfo");
						 isOk = true;
						 upDateUI(ordersn);
					 }
				} catch (Exception e) {
					e.printStackTrace();
					alert("服务器忙，请稍后再试！");
				}
			super.onPostExecute(result);
			}
		}
	}
	
}
