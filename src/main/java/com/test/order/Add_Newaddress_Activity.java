/*
 * Screen for adding a new delivery address, or editing an existing one when the boolean "edit"
 * extra is set. In edit mode the form is filled from intent extras, including the address id aid.
 * On submit, the five trimmed fields are checked in order, turned into JSON by generateJson and
 * stored in json_address. An AsyncTask then POSTs that JSON as a form, together with the user's
 * token, to the add or the update API. The reply text decides whether a success or a failure toast
 * is shown, and the screen then closes; a null reply leaves it open.
 */
package com.test.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.test.order.constant.API;
import com.test.order.constant.Common;
import com.test.order.model.address.AddAddressJsonInfo;
import com.test.order.util.OrderNumBerUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 添加或编辑收货地址界面
 */
public class Add_Newaddress_Activity extends Activity {
	private static final String TAG = "Add_Newaddress_Activity";
	
	private EditText address_name;
	private EditText address_phone;
	private EditText address_postalcode;
	private EditText address_address;
	private EditText address_region;
	private Button Submit;
	/**
	 * Holds the JSON built by generateJson; both POST helpers read it, so it must be set before
	 * either task starts.
	 */
	private String json_address;
	private String mName,mPhone,mPostalcode,mAddress,mRegion;
	private boolean isEdit;
	/**
	 * Address id taken from the edit intent; it is set only in edit mode and is sent as aid by
	 * updateAddressByPost.
	 */
	private String aid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_newaddress);
		
		// The extra defaults to false, so an intent without it opens the add form.
		isEdit = getIntent().getBooleanExtra("edit", false);
		
        Resources rs = this.getResources();
		TextView title = (TextView)findViewById(R.id.title);
		title.setTextColor(rs.getColor(R.color.red));
		
		address_name = (EditText)findViewById(R.id.address_name);
		address_phone  = (EditText)findViewById(R.id.address_phone);
		address_postalcode = (EditText)findViewById(R.id.address_postalcode);
		address_address = (EditText)findViewById(R.id.address_address);
		address_region = (EditText)findViewById(R.id.address_region);
		Submit = (Button)findViewById(R.id.submit);
		
		if(isEdit){
			title.setText("编辑收货地址");
			// initData writes into the EditTexts found above, so it has to run after those
			// findViewById calls.
			initData();
		}else{
			title.setText("增加收货地址");
		}
		
		Submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mName = address_name.getText().toString().trim();
				mPhone = address_phone.getText().toString().trim();
				mPostalcode = address_postalcode.getText().toString().trim();
				mAddress = address_address.getText().toString().trim();
				mRegion = address_region.getText().toString().trim();
				
				// Only the first empty field gets an error, so the user fixes the fields one at a
				// time; input made only of spaces counts as empty after trim.
				if(mName.length()<=0){
					address_name.setError("请填写姓名！");
				}
				else if(mPhone.length()<=0){
					address_phone.setError("请填写手机号码！");
				}
				else if(mPostalcode.length()<=0){
					address_postalcode.setError("请填写邮政编码！");
				}
				else if(mAddress.length()<=0){
					address_address.setError("请填写详细地址！");
				}
				else if(mRegion.length()<=0){
					address_region.setError("请填写区域！");
				}else{
					// generateJson must run before the task starts, because the background POST
					// reads json_address rather than the fields.
					generateJson();
					if(isEdit){
						updateAddress();
					}else{
						addAddress();
					}
				}
			}
		});
		
	}
	
	/**
	 * Fills the form from the extras aid, name, mobile, zipcode, address and area that the calling
	 * screen passes.
	 */
	private void initData(){
		Bundle bundle = getIntent().getExtras();  
		aid = bundle.getString("aid");  
		address_name.setText(bundle.getString("name"));
		address_phone.setText(bundle.getString("mobile"));
		address_postalcode.setText(bundle.getString("zipcode"));
		address_address.setText(bundle.getString("address"));
		address_region.setText(bundle.getString("area"));
	}
	
	
	private void generateJson() {

		AddAddressJsonInfo addAddressJsonInfo = new AddAddressJsonInfo();
		addAddressJsonInfo.setAddress(mAddress);
		// The region field is stored in the JSON city property; there is no separate area
		// property.
		addAddressJsonInfo.setCity(mRegion);
		addAddressJsonInfo.setConsignee(mName);
		addAddressJsonInfo.setMobile(mPhone);
		addAddressJsonInfo.setZipcode(mPostalcode);

		Gson gson = new Gson();

		json_address = gson.toJson(addAddressJsonInfo);

	}
	
	private void addAddress(){
		// The progress dialog is created and shown in onPreExecute on the UI thread and cancelled
		// in onPostExecute, so it covers the whole POST.
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			String data;
			private ProgressDialog progressDialog;

			@Override
			protected String doInBackground(Void... params) {
				try {
					// Any exception leaves data null, which onPostExecute reports as a network
					// problem.
					data = addAddressByPost();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return data;
			}

			@Override
			// 在执行线程前首先调用
			protected void onPreExecute() {
				// 启动ProgressDialog，显示正在加载信息框
				progressDialog = new ProgressDialog(Add_Newaddress_Activity.this);
				progressDialog.setMessage("正在加载...");
				progressDialog.show();
				super.onPreExecute();
			}

			@Override
			// 获取返回结果
			protected void onPostExecute(String result) {

				if (progressDialog != null) {
					progressDialog.cancel();
				}
				if (!this.isCancelled()) {

					Log.e(TAG, "添加收获地址json--》" + result);
					// A null result means the POST threw; the screen stays open so the user can
					// submit again.
					if (result == null) {
						Toast.makeText(Add_Newaddress_Activity.this, "可能由于网络问题，没有获取数据", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Success is judged by a plain substring test on the reply, without
						// parsing the JSON; for example, a body containing "aid":"12" counts as
						// added.
						if(result.contains("aid")){
							Toast.makeText(Add_Newaddress_Activity.this, "添加成功", Toast.LENGTH_SHORT)
							.show();
						}else{
							Toast.makeText(Add_Newaddress_Activity.this, "添加失败", Toast.LENGTH_SHORT)
							.show();
						}	
						// Reached for every non-null reply, so the screen closes after success and
						// after failure alike.
						finish();
					}

				}
			}
		};
		task.execute();
	}

	// 通过POST获取数据
	private String addAddressByPost() throws Exception {
		String post_params, fromServer, sResponse = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(API.ADD_ADDRESS).openConnection();

			// 准备发送数据，设置相关请求
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(true);
			// The cookie header is added only when a user ticket exists; the token form field is
			// built from USER_TICKET either way.
			if (Common.USER_TICKET != null) {
				// 设置需要发送的cookies到服务器进行身份验证
				conn.setRequestProperty("Cookie", Common.COOKIE_VAL);
				Log.e(TAG, "发送COOKIE--》");
			}

			// 表单参数需要URL编码
			post_params = "token=" + OrderNumBerUtil.formValue(Common.USER_TICKET) + "&" + "address="
					+ URLEncoder.encode(json_address, "UTF-8");
			Log.e(TAG, "Request URL=" + API.ADD_ADDRESS);

			// 设置Http请求头信息
			conn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows 2000)");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// The length is the byte count of the whole form string; URL encoding keeps the
			// address part ASCII.
			conn.setRequestProperty("Content-Length",
					"" + post_params.toString().getBytes().length);

			conn.setDoInput(true);
			conn.connect();

			// 发送数据并刷新缓存
			OutputStreamWriter out = new OutputStreamWriter(
					conn.getOutputStream(), "UTF-8");
			out.write(post_params.toString());
			out.flush();
			// Closing the writer completes the request body before getInputStream waits for the
			// reply.
			out.close(); // 关闭信息流，开始接收服务器回传的数据

			InputStream urlStream = conn.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(urlStream, "UTF-8"));
			StringBuilder total = new StringBuilder();
			// readLine drops line breaks, so a reply of several lines is joined into one string;
			// the substring checks in onPostExecute still work on it.
			while ((fromServer = bufferedReader.readLine()) != null) {
				total.append(fromServer);
			}
			bufferedReader.close();

			System.out.println("fromServer==" + new String(total.toString().getBytes(), "UTF-8"));
			sResponse = new String(total.toString().getBytes(), "UTF-8");
		} finally {
			// Runs whether the exchange succeeded or threw, releasing the connection; any
			// exception still reaches doInBackground.
			conn.disconnect();
		}
		return sResponse;
	}
	
	/**
	 * Same task shape as addAddress, but it calls updateAddressByPost and judges success by a
	 * different test.
	 */
	private void updateAddress(){
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			String data;
			private ProgressDialog progressDialog;

			@Override
			protected String doInBackground(Void... params) {
				try {
					data = updateAddressByPost();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return data;
			}

			@Override
			// 在执行线程前首先调用
			protected void onPreExecute() {
				// 启动ProgressDialog，显示正在加载信息框
				progressDialog = new ProgressDialog(Add_Newaddress_Activity.this);
				progressDialog.setMessage("正在加载...");
				progressDialog.show();
				super.onPreExecute();
			}

			@Override
			// 获取返回结果
			protected void onPostExecute(String result) {

				if (progressDialog != null) {
					progressDialog.cancel();
				}
				if (!this.isCancelled()) {

					Log.e(TAG, "更新收获地址json--》" + result);
					if (result == null) {
						Toast.makeText(Add_Newaddress_Activity.this, "可能由于网络问题，没有获取数据", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Success requires the exact text "status":"1" in the reply; any other
						// status value, or extra spacing around the colon, shows the failure
						// toast.
						if(result.contains("\"status\":\"1\"")){
							Toast.makeText(Add_Newaddress_Activity.this, "修改成功", Toast.LENGTH_SHORT)
							.show();
						}else{
							Toast.makeText(Add_Newaddress_Activity.this, "修改失败", Toast.LENGTH_SHORT)
							.show();
						}
						finish();
					}

				}
			}
		};
		task.execute();
	}
	
	// 通过POST获取数据
	private String updateAddressByPost() throws Exception {
		String post_params, fromServer, sResponse = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(API.UPDATE_ADDRESS).openConnection();

			// 准备发送数据，设置相关请求
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(true);
			if (Common.USER_TICKET != null) {
				// 设置需要发送的cookies到服务器进行身份验证
				conn.setRequestProperty("Cookie", Common.COOKIE_VAL);
				Log.e(TAG, "发送COOKIE--》");
			}

			// 表单参数需要URL编码
			post_params = "token=" + OrderNumBerUtil.formValue(Common.USER_TICKET) + "&" + "address="
					+ URLEncoder.encode(json_address, "UTF-8") + "&" + "aid=" + aid;
			Log.e(TAG, "Request URL=" + API.UPDATE_ADDRESS);

			// 设置Http请求头信息
			conn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows 2000)");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length",
					"" + post_params.toString().getBytes().length);

			conn.setDoInput(true);
			conn.connect();

			// 发送数据并刷新缓存
			OutputStreamWriter out = new OutputStreamWriter(
					conn.getOutputStream(), "UTF-8");
			out.write(post_params.toString());
			out.flush();
			out.close(); // 关闭信息流，开始接收服务器回传的数据

			InputStream urlStream = conn.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(urlStream, "UTF-8"));
			StringBuilder total = new StringBuilder();
			while ((fromServer = bufferedReader.readLine()) != null) {
				total.append(fromServer);
			}
			bufferedReader.close();

			System.out.println("fromServer==" + new String(total.toString().getBytes(), "UTF-8"));
			sResponse = new String(total.toString().getBytes(), "UTF-8");
		} finally {
			conn.disconnect();
		}
		return sResponse;
	}

	
	/**
	 * Reacts only to the view whose id is back, closing the screen without sending anything.
	 */
	public void doOnclick(View view) {

		if (view.getId() == R.id.back) {
			finish();
		}
	}
	
}
