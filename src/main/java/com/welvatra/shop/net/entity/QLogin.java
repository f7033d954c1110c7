/*
 * Runs QQ sign-in through the Tencent SDK, then logs in to the shop server with the resulting
 * token and openid. onClickLogin starts the SDK login. The SDK's reply goes to
 * BaseUiListener.onComplete, which stores the token and openid, starts getinfo for the profile,
 * and then calls doComplete. The loginListener override of doComplete sets the SDK session and
 * starts QLoginTask. That task posts to the server and waits for getinfo to finish, then reports
 * to the caller's Handler and fills the static Common fields on success.
 */
package com.welvatra.shop.net.entity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.welvatra.comonnet.HttpRequst;
import com.welvatra.comonnet.ParseJsonUtil;
import com.welvatra.shop.common.Common;
import com.welvatra.shop.net.Urlconstant;
import com.welvatra.shop.util.Util;
import com.welvatra.shop.view.LoadingDialog;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class QLogin {

	/**
	 * Static, so every QLogin shares one SDK instance; init creates it only while it is still
	 * null.
	 */
	public static Tencent mTencent;
	private String token;
	private String openid;
	private Activity activity;
	public static String mAppid;
	private LoadingDialog mLoadingDialog;
	private Handler handler;
	private String result; // 网络返回结果
	/**
	 * The caller's Handler tells outcomes apart by msg.what: 37 carries the parsed LoginRespone,
	 * and 32 carries a text message.
	 */
	private final int loginback = 37;// 登录成功Handlercode
	private final int loginfail = 32;// 登录失败Handlercode
	private Bitmap bitmap;
	private UserInfo mInfo;
	/**
	 * Volatile because getinfo's callbacks set it while QLoginTask's background thread polls it;
	 * once true it stays true for this instance.
	 */
	private volatile boolean isQLoginSuc = false; // 判断QQ登录是否成功

	// 登录监听函数
	IUiListener loginListener = new BaseUiListener() {
		// Runs only after the base onComplete has read the token and openid without a
		// JSONException, so perLogin has both values.
		@Override
		protected void doComplete(JSONObject values) {
			initOpenidAndToken(values);
			login();
		}

		// Overrides the base onCancel with nothing, so a cancelled QQ login sends no failure
		// message and does not dismiss the dialog.
		@Override
		public void onCancel() {

		}
	};

	// 初始化
	public QLogin(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		init();
	}

	// 初始化mTencent
	public void init() {
		// The app id is read through Util.getMetaData under the key TENCENT_APPID and is refreshed
		// on every init, even when mTencent already exists.
		mAppid = Util.getMetaData(activity, "TENCENT_APPID");
		Log.i("common", "mAppid:" + mAppid);
		if (mTencent == null) {
			mTencent = Tencent.createInstance(mAppid, activity);
		}
	}

	// 接受QQ登录图标点击函数
	public void onClickLogin() {
		// When the SDK already holds a valid session, nothing happens, so no listener callback
		// fires and no Handler message is sent.
		if (!mTencent.isSessionValid()) {
			mTencent.login(activity, "all", loginListener);
		}
	}

	// 登陆验证
	private void login() {
		new QLoginTask().execute();
	}

	// 初始化token和openid
	public static void initOpenidAndToken(JSONObject jsonObject) {
		// If any of the three keys is missing, getString throws, the exception is swallowed, and
		// the SDK session stays unchanged; an empty value also skips both setters.
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	private void getinfo(JSONObject jsonObject) {
		// Fetches the QQ profile asynchronously; each of the three callbacks sets isQLoginSuc, so
		// the waiting task resumes on success, cancel or error alike.
		QQToken qqToken = mTencent.getQQToken();
		UserInfo info = new UserInfo(activity, qqToken);
		info.getUserInfo(new IUiListener() {
			public void onCancel() {
				isQLoginSuc = true;
			}

			public void onComplete(Object response) {
				String nickname;
				try {
					JSONObject json = (JSONObject) response;
					nickname = json.getString("nickname");// 昵称
					String userImgUrl = json.getString("figureurl_qq_2");// 头像地址
					// The nickname is assigned only after both lookups succeed, so a reply that
					// has a nickname but no figureurl_qq_2 ends in the catch with QQ_USERNAME set
					// to "".
					if (nickname != null && !nickname.equals("")) {
						Common.QQ_USERNAME = nickname;
					} else {
						Common.QQ_USERNAME = "";
					}
					// An empty or null image URL leaves any earlier Common.USER_IMG_URL in place.
					if (userImgUrl != null && !userImgUrl.equals("")) {
						Common.USER_IMG_URL = userImgUrl;
					}
				} catch (Exception e) {
					Common.QQ_USERNAME = "";
				}

				isQLoginSuc = true;
			}

			public void onError(UiError e) {
				isQLoginSuc = true;
			}
		});

	}

	/**
	 * Turns the SDK's login outcome into Handler messages; subclasses add behaviour through
	 * doComplete.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// A null reply and an empty JSON object are both reported as failure, and doComplete
			// is not reached.
			if (null == response) {
				Message msg = new Message();
				msg = handler.obtainMessage();
				msg.what = loginfail;
				msg.obj = "登录失败";
				handler.sendMessage(msg);
			} else {
				JSONObject jsonResponse = (JSONObject) response;
				if (null != jsonResponse && jsonResponse.length() == 0) {
					Message msg = new Message();
					msg = handler.obtainMessage();
					msg.what = loginfail;
					msg.obj = "登录失败";
					handler.sendMessage(msg);
					return;
				}
				// A missing access_token or openid returns here without sending any Handler
				// message, so the caller hears nothing.
				try {
					token = jsonResponse.getString("access_token");
					openid = jsonResponse.getString("openid");
					Log.e("common", "openid:" + openid);
					getinfo((JSONObject) response);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				doComplete((JSONObject) response);
			}
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			Message msg = new Message();
			msg = handler.obtainMessage();
			msg.what = loginfail;
			msg.obj = "登录失败";
			handler.sendMessage(msg);
			Util.dismissDialog();
		}

		@Override
		public void onCancel() {
			Message msg = new Message();
			msg = handler.obtainMessage();
			msg.what = loginfail;
			msg.obj = "登录失败";
			handler.sendMessage(msg);
			Util.dismissDialog();
		}

	}

	public void onError(UiError error) {
	}

	public class QLoginTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... arg0) {
			perLogin();
			// Waits until getinfo has written the QQ nickname and avatar into Common before
			// onPostExecute reports the result.
			while (!isQLoginSuc) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}

			if (activity.isFinishing())
				return;

			// The checks run in order. A null body means the post produced nothing. A body without
			// the substring "status" is treated as a network error. Only bodies that contain it
			// are parsed as LoginRespone.
			if (result == null) {
				Message msg = new Message();
				msg = handler.obtainMessage();
				msg.what = loginfail;
				msg.obj = "可能网络原因,登录失败";
				handler.sendMessage(msg);
			} else if (!result.contains("status")) {
				Message msg = new Message();
				msg = handler.obtainMessage();
				msg.what = loginfail;
				msg.obj = "网络异常";
				handler.sendMessage(msg);
			} else {
				LoginRespone respone = ParseJsonUtil.fromJson(result,
						LoginRespone.class);
				// Only status "1" counts as success. Any other status sends the server's
				// description as the failure text.
				if (respone.getStatus().equals("1")) {
					Common.IS_LOGIN = true;
					Common.USER_TICKET = respone.getTicket();
					Common.USER_NAME = respone.getUname();
					Common.USER_UID = respone.getUid();
					Common.USER_EMAIL = respone.getEmail();
					Common.USER_MOBILE = respone.getMobile();
					Message msg = new Message();
					msg = handler.obtainMessage();
					msg.what = loginback;
					msg.obj = respone;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg = handler.obtainMessage();
					msg.what = loginfail;
					msg.obj = respone.getDescription();
					handler.sendMessage(msg);
				}
				super.onPostExecute(result);
			}
		}

		@Override
		protected void onPreExecute() {
			mLoadingDialog = new LoadingDialog(activity, false, "提交中...");
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		private void perLogin() {
			// The token and openid go into the query string with &, so LOGIN_MEMBER must already
			// contain a query part; login_type=qq is sent as a form field.
			String loginurl = Urlconstant.LOGIN_MEMBER + "&access_token="
					+ token + "&open_id=" + openid;
			Log.i("common", "登录url:" + Urlconstant.LOGIN_MEMBER);
			List<NameValuePair> checkrandparams = new ArrayList<NameValuePair>();
			checkrandparams.add(new BasicNameValuePair("login_type", "qq"));
			Log.i("common", "登录url:" + Urlconstant.LOGIN_MEMBER
					+ "&login_type=qq&open_id=" + openid);
			// Assigns a new DefaultHttpClient to the shared static HttpRequst.client before the
			// post, replacing whatever client it held.
			HttpRequst.client = new DefaultHttpClient();
			result = HttpRequst.postRequest(loginurl, checkrandparams);
			Log.i("common", "返回结果:" + result);
		}

	}

}
