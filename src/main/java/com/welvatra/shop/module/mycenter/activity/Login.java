/*
 * Login screen that fills the username from the LOGIN_SETTING preferences, sends the typed
 * username and password to LoginAPI, and offers register, forgotten-password and QQ login entry
 * points. LoginAPI and QLogin both report back through the same handler, where msg.what decides
 * the outcome. The loginback code saves the username, copies the returned name, ticket and mobile
 * into Common and the credentials into ShopCommon, then closes the screen, while the loginfail
 * code shows a message. The activity registers itself with MyActivitys on create and removes
 * itself on destroy, and focus listeners swap underline drawables to highlight the focused field.
 */
package com.welvatra.shop.module.mycenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatra.shop.MyActivitys;
import com.welvatra.shop.common.Common;
import com.welvatra.shop.common.LoginConstant;
import com.welvatra.shop.common.ShopCommon;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.net.api.LoginAPI;
import com.welvatra.shop.net.entity.LoginRespone;
import com.welvatra.shop.net.entity.QLogin;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.util.SharePreferenceHelper;
import com.welvatra.shop.view.LoadingDialog;

/**
 * 登陆界面
 */
public class Login extends Activity implements View.OnClickListener {
	private ImageView lefticon;
	private TextView titletext, forgetpwd, qq_login;
	private EditText et_username, et_pwd;
	private Button register, tologin;//register注册按钮
	private Context ctx;
	private ImageView pwdline, userline;
	/**
	 * Kept as fields because the handler copies them into ShopCommon after a successful login,
	 * long after onClick has returned.
	 */
	private String usernameStr, pwdStr;
	private LoadingDialog mLoadingDialog;// 提示框
	/**
	 * Message what codes that the handler compares with to tell a successful login from a failed
	 * one.
	 */
	private final int loginback = 37;
	private final int loginfail = 32;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.shoplogin);

		ctx = this;
		MyActivitys.Add_Activity(this);
		initView();
		initData();
	}


	@Override
	public void onDestroy() {
		MyActivitys.Remove_Activity(this);

		super.onDestroy();
	}

	private void initView() {
		lefticon = (ImageView) findViewById(R.id.lefticon);
		lefticon.setOnClickListener(this);

		forgetpwd = (TextView) findViewById(R.id.forgetpwd);
		forgetpwd.setOnClickListener(this);

		register = (Button) findViewById(R.id.register);
		register.setOnClickListener(this);

		et_username = (EditText) findViewById(R.id.et_username);
		et_pwd = (EditText) findViewById(R.id.et_pwd);

		userline = (ImageView) findViewById(R.id.userline);
		pwdline = (ImageView) findViewById(R.id.pwdline);
		tologin = (Button) findViewById(R.id.tologin);
		tologin.setOnClickListener(this);

		qq_login = (TextView) findViewById(R.id.qq_login);
		qq_login.setOnClickListener(this);
		et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 判断是否是获得焦点，true是焦点
				if (hasFocus) {

					userline.setBackgroundResource(R.drawable.skin_shuruxian);
					pwdline.setBackgroundResource(R.drawable.huixian);
				} else {
					// 失去焦点了
					userline.setBackgroundResource(R.drawable.huixian);
				}
			}
		});
		et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					pwdline.setBackgroundResource(R.drawable.skin_shuruxian);
					userline.setBackgroundResource(R.drawable.huixian);
				} else {
					// 失去焦点了
					pwdline.setBackgroundResource(R.drawable.huixian);
				}
			}
		});

	}

	/**
	 * Built along with the activity on the main thread, so results posted by LoginAPI or QLogin
	 * are handled there and can update views directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// QLogin reports its failures with a String
			LoginRespone result = msg.obj instanceof LoginRespone ? (LoginRespone) msg.obj : null;
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// The success branch reads result without a null check, so a loginback message must
			// carry a LoginRespone.
			if (msg.what == loginback) {
                // The saved username is what initData puts back in the field the next time this
                // screen opens.
                SharePreferenceHelper sp = new SharePreferenceHelper(Login.this, "LOGIN_SETTING");
                sp.put("USER_NAME", et_username.getText().toString());

                tologin.setClickable(true);
				Common.USER_NAME = result.getUname();
				Common.TICKET = result.getTicket();
				Common.USER_MOBILE = result.getMobile();
				ShopCommon.LOGIN_BUSINESS_NUM = usernameStr;
				ShopCommon.LOGIN_BUSINESS_PAW = pwdStr;
				ShopCommon.LOGIN_LAST = "0";
                // When LoginConstant.isBackToCar is set, MainActivity is started with action 2 and
                // mGoToPage 2 before this screen finishes, and the flag is cleared so later logins
                // do not repeat the jump.
                if(LoginConstant.isBackToCar){
					Intent i = new Intent(Login.this, MainActivity.class);
					i.putExtra("action", 2);
					MainActivity.mGoToPage = 2;
					startActivity(i);
					LoginConstant.isBackToCar = false;
				}
				Toast.makeText(Login.this, "登陆成功", Toast.LENGTH_SHORT).show();
				finish();
			} else if (msg.what == loginfail) {
				tologin.setClickable(true);
				// A failed login may carry a LoginRespone, whose description is shown, or a plain
				// string, which is passed to alert as it is.
				alert(result != null ? result.getDescription() : (String) msg.obj);
			}
			super.handleMessage(msg);
		}
	};

	public void initData() {
		SharePreferenceHelper sp = new SharePreferenceHelper(this, "LOGIN_SETTING");
		et_username.setText(sp.get("USER_NAME", ""));
	}

	public void alert(String result) {
		// Maps the "succ" and "error" codes to readable text and shows any other string unchanged
		// as a centred toast; result must not be null, since equals is called on it.
		if (result.equals("succ"))
			result = "登录成功";
		else if (result.equals("error"))
			result = "账号或密码错误";
		Toast toast = Toast.makeText(this, result, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onClick(View v) {

		// A separate if rather than else-if, so a back click finishes and then falls through the
		// checks below, none of which match.
		if (v.getId() == R.id.titletext || v.getId() == R.id.lefticon) {
			finish();
		}
		if (v.getId() == R.id.register) {
			Intent intent = new Intent();
			intent.putExtra("title", "买家注册");
			intent.putExtra("isShop", false);
			intent.setClass(this, Register.class);
			startActivity(intent);
		} else if (v.getId() == R.id.tologin) {

			usernameStr = et_username.getText().toString();
			pwdStr = et_pwd.getText().toString();
			Log.i("登录账号", "账号" + usernameStr);
			// Only the empty string is refused, and the input is not trimmed, so a password made
			// of spaces is still sent.
			if (!usernameStr.equals("") && !pwdStr.equals("")) {
				mLoadingDialog = new LoadingDialog(Login.this, false, "提交中...");
				tologin.setClickable(true);
				new LoginAPI().login(usernameStr, pwdStr, handler);
			} else {
				alert("不能为空！");
			}

		} else if (v.getId() == R.id.forgetpwd) {// 忘记密码
			Intent intent=new Intent(Login.this,RetrievePasswordActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.qq_login) {// 第三方QQ登录
			// QLogin gets the same handler, so a QQ login ends in the same loginback and loginfail
			// handling.
			final QLogin login = new QLogin(this, handler);
            login.init();
            login.onClickLogin();
		}
	}
}
