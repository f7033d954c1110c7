/*
 * Collects an account and password, checks them, then posts them as a form to API.MEMBER_LOGIN on
 * a background thread through LoginTask. The session cookie from the response is saved in Common
 * before the body is read. On a response with status 1, the user fields are copied into Common and
 * the screen forwards to the activity picked by the "index" extra. The money, phone and email
 * extras pass through to that activity unchanged. A progress dialog blocks input from the moment
 * the task starts until onPostExecute cancels it.
 */
package com.test.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.test.order.constant.API;
import com.test.order.constant.Common;
import com.test.order.model.login.LoginRespone;
import com.test.order.util.ParseJsonUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Login extends Activity {
	/**
	 * Picks where to go after a successful login: 0 opens OrderConfirmationActivity, 1 opens
	 * OffLineOrderActivity, and any other value (including the default -1) only closes this
	 * screen.
	 */
	private int index;
	/**
	 * money, phone and my_email come from the launching intent and are forwarded unchanged to the
	 * next screen.
	 */
	private String money;
	private String phone;
	private String my_email;
	private final String TAG = "Login";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		setView();

	}

	private Button login;
	private Button back;
	private TextView title;

	private void setView() {
		index = this.getIntent().getIntExtra("index", -1);
		money = this.getIntent().getStringExtra("money");
		phone = this.getIntent().getStringExtra("phone");
		my_email = this.getIntent().getStringExtra("email");
		Log.e(TAG, "邮箱=" + my_email);
		login = (Button) findViewById(R.id.login);
		back = (Button) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("登录");

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		et_login_account = (EditText) findViewById(R.id.et_login_account);
		et_login_passward = (EditText) findViewById(R.id.et_login_passward);
		// The dialog is created once and reused for every attempt: checkLogin shows it and
		// onPostExecute cancels it.
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("正在登陆,请稍候");

		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkLogin();
			}
		});

	}

	/**
	 * 检测用户输入的帐号
	 */
	private String account;
	private String password;
	private EditText et_login_account;
	private EditText et_login_passward;

	/**
	 * The account is trimmed but the password is not. An empty password or one containing a space
	 * (e.g. "a b" gives "非法密码字符") shows an inline error, and the request starts only when both
	 * checks pass.
	 */
	public void checkLogin() {
		account = et_login_account.getText().toString().trim();
		if (!account.equals("") && account != null) {
			password = et_login_passward.getText().toString();
			if (password.length() == 0) {
				et_login_passward.setError("密码不能为空");
			} else if (password.contains(" ")) {
				et_login_passward.setError("非法密码字符");
			} else {
				mDialog.show();
				// The dialog cannot be dismissed while the request runs; onPostExecute makes it
				// cancelable again before closing it.
				mDialog.setCancelable(false);
				new LoginTask().execute();
			}
		} else {
			et_login_account.setError("账号不能为空");
		}
	}

	private ProgressDialog mDialog;

	/**
	 * doInBackground does the network I/O off the UI thread and returns the body, or null on any
	 * exception. onPostExecute then runs on the UI thread.
	 */
	public class LoginTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			if (isCancelled()) {
				return null;
			}
			HttpURLConnection connection = null;
			try {
				String surl = API.MEMBER_LOGIN;

				URL url = new URL(surl);
				connection = (HttpURLConnection) url
						.openConnection();
				// setDoOutput(true) makes HttpURLConnection send the written body as a POST.
				connection.setDoOutput(true);
				connection
						.setRequestProperty("User-Agent",
								"Mozilla/4.0 (compatible; MSIE 6.0; Windows 2000)");

				OutputStreamWriter out = new OutputStreamWriter(
						connection.getOutputStream(), "UTF-8"); // utf-8编码
				// The account text is sent as the email field. Both values are URL-encoded, so "a
				// b" becomes "a+b".
				out.write("email=" + URLEncoder.encode(account, "UTF-8")
						+ "&password=" + URLEncoder.encode(password, "UTF-8"));
				out.flush();
				out.close();
				// Keeps the cookie up to the first ';', e.g. "sid=abc; Path=/" becomes "sid=abc".
				// Later requests send it as the Cookie header.
				String cookieVal = connection.getHeaderField("Set-Cookie");// 获取cookie头字段
				if (cookieVal != null) {
					int end = cookieVal.indexOf(";");
					Common.COOKIE_VAL = end >= 0 ? cookieVal.substring(0, end) : cookieVal;
				}
				// For HTTP error statuses this call throws. The catch then leads to a null result
				// and the network-failure toast.
				InputStream urlStream = connection.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(urlStream));
				String ss;
				StringBuilder total = new StringBuilder();
				while ((ss = bufferedReader.readLine()) != null) {
					total.append(ss);
				}
				bufferedReader.close();
				data = new String(total.toString().getBytes(), "UTF-8");

				return data;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
			// Reached only after a caught exception, so the caller gets null.
			return null;
		}

		private String data;

		@Override
		protected void onPostExecute(String result) {
			// Once the activity is finishing, no toast or navigation is attempted.
			if (Login.this.isFinishing()) {
				return;
			}
			if (mDialog != null) {
				mDialog.setCancelable(true);
				mDialog.cancel();
			}
			if (result == null) {
				Toast.makeText(Login.this, "可能由于网络原因,登录失败.", Toast.LENGTH_SHORT)
						.show();
			} else if (!result.contains("status")) {
				Toast.makeText(Login.this, "服务器异常", Toast.LENGTH_SHORT).show();
			} else {
				LoginRespone respone = ParseJsonUtil.fromJson(data,
						LoginRespone.class);
				Toast.makeText(Login.this, respone.getDescription(),
						Toast.LENGTH_SHORT).show();
				// Status 1 means success, and the ticket, name, uid and email become global state
				// in Common for later requests. Any other status only shows the server's
				// description and leaves the user on this screen.
				if (1 == respone.getStatus()) {
					Common.IS_LOGIN = true;
					Common.USER_TICKET = respone.getTicket();
					Common.USER_NAME = respone.getUname();
					Common.USER_UID = respone.getUid();
					Common.USER_EMAIL = respone.getEmail();
					Log.e(TAG, "USER_UID:" + Common.USER_UID);
					if (index == 0) {
						Intent intent = new Intent(Login.this,
								OrderConfirmationActivity.class);
						intent.putExtra("money", money);
						intent.putExtra("phone", phone);
						intent.putExtra("email", my_email);
						Login.this.startActivity(intent);
						
					}else if(index == 1){
						Intent intent = new Intent(Login.this,
								OffLineOrderActivity.class);
						intent.putExtra("money", money);
						intent.putExtra("phone", phone);
						intent.putExtra("email", my_email);
						Login.this.startActivity(intent);

					}
					// Runs after any successful login, even when index matched neither branch.
					Login.this.finish();
				}
				super.onPostExecute(result);
			}
		}

		@Override
		protected void onPreExecute() {// 任务启动，可以在这里显示一个对话框，这里简单处理

			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(String... values) {// 更新进度
			if (!isCancelled()) {
				super.onProgressUpdate(values);
			}
		}
	}
}
