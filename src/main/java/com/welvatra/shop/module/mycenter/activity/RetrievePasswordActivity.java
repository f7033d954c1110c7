/*
 * Resets a forgotten password by phone number. The code button checks the number, starts a 60-step
 * countdown on the button and requests an SMS code. The confirm button checks every field before
 * sending the phone number, code and new password in one request. Each request goes through
 * HttpUtil.httpGet with its own Handler, whose dispatchMessage treats what == -1 as failure. A
 * successful reset swaps the form layout for the success layout instead of closing the activity,
 * and onDestroy cancels any pending countdown tick.
 */
package com.welvatra.shop.module.mycenter.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.util.HttpUtil;
import com.welvatra.shop.view.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RetrievePasswordActivity extends Activity implements View.OnClickListener {

	/**
	 * 上下文
	 */
	private Context mContext;

	/**
	 * 手机号码编辑框
	 */
	private EditText mPhoneNumEt;

	/**
	 * 验证码编辑框
	 */
	private EditText mCodeEt;

	/**
	 * 新密码编辑框
	 */
	private EditText mNewPwdEt;

	/**
	 * 重复新密码编辑框
	 */
	private EditText mRepeatNewPwdEt;

	/**
	 * 获取验证码按钮
	 */
	private Button mGetCodeBtn;

	/**
	 * 确定按钮
	 */
	private Button mSureBtn;
	
	/**
	 * 返回键
	 */
	private ImageView mBackIv;
	
	/**
	 * 找回密码成功
	 */
	private LinearLayout mResultLl;
	
	/**
	 * 找回密码布局
	 */
	private RelativeLayout mRetrievePwdRl;
	
	/**
	 * 加载进度
	 */
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_password);
		mContext = this;
		initView();
	}

	@Override
	protected void onDestroy() {
		// Removes a queued countdown tick so it cannot update the button after the activity is
		// destroyed.
		timeHandler.removeCallbacks(runnable);
		super.onDestroy();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {

		mPhoneNumEt = (EditText) findViewById(R.id.et_phone_num);
		mCodeEt = (EditText) findViewById(R.id.et_code);
		mNewPwdEt = (EditText) findViewById(R.id.et_new_password);
		mRepeatNewPwdEt = (EditText) findViewById(R.id.et_repeat_new_password);
		mGetCodeBtn = (Button) findViewById(R.id.btn_get_code);
		mSureBtn = (Button) findViewById(R.id.btn_sure);
		mBackIv = (ImageView) findViewById(R.id.iv_back);
		mResultLl = (LinearLayout) findViewById(R.id.rl_result_success);
		mRetrievePwdRl = (RelativeLayout) findViewById(R.id.rl_retrieve_pwd);
		mGetCodeBtn.setOnClickListener(this);
		mSureBtn.setOnClickListener(this);
		mBackIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			String phoneNum = mPhoneNumEt.getText().toString().trim();

			if (null == phoneNum || "".equals(phoneNum)) {
				Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else {
				if (!isPhoneNum(phoneNum)) {
					Toast.makeText(mContext, "手机号码输入错误", Toast.LENGTH_SHORT).show();
				} else {
					// The countdown starts and the button is disabled before the request is made;
					// the first tick runs at once and shows 59 seconds.
					runnable.run();
					mGetCodeBtn.setBackgroundResource(R.drawable.shape_btn_gray_bg);
					mGetCodeBtn.setEnabled(false);
					getCodeTask(phoneNum);
				}
			}
			break;
		case R.id.btn_sure:
			phoneNum = mPhoneNumEt.getText().toString().trim();
			String code = mCodeEt.getText().toString().trim();
			String newPwd = mNewPwdEt.getText().toString().trim();
			String repeatNewPwd = mRepeatNewPwdEt.getText().toString().trim();
			// Checks run in this order: phone present, phone format, code, new password, repeated
			// password, then match. Only the first failure is reported, and retrievePwdTask runs
			// only when all of them pass.
			if (null == phoneNum || "".equals(phoneNum)) {
				Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else {
				if (!isPhoneNum(phoneNum)) {
					Toast.makeText(mContext, "手机号码输入错误", Toast.LENGTH_SHORT).show();
				} else {
					if (null == code || "".equals(code)) {
						Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
					} else {
						if (null == newPwd || "".equals(newPwd)) {
							Toast.makeText(mContext, "请输入新密码", Toast.LENGTH_SHORT).show();
						} else {
							if (null == repeatNewPwd || "".equals(repeatNewPwd)) {
								Toast.makeText(mContext, "请再次输入新密码", Toast.LENGTH_SHORT).show();
							} else if (!newPwd.equals(repeatNewPwd)) {
								Toast.makeText(mContext, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
							} else {
								retrievePwdTask(phoneNum, code, newPwd);
							}
						}
					}
				}
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * URL 参数编码
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * 找回密码
	 */
	private void retrievePwdTask(String phoneNum, String code, String newPwd) {
		
		mLoadingDialog = new LoadingDialog(this, false, "提交中...");
		
		// Overriding dispatchMessage handles every message sent to this handler, so any what value
		// other than -1 counts as success.
		Handler changePwdHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
        			mLoadingDialog.dismiss();
        		}
				// On success the result layout becomes visible and the form is set to GONE, which
				// leaves the user on this screen.
				if (-1 == msg.what) {
					Toast.makeText(mContext, "找回密码失败", Toast.LENGTH_SHORT).show();
				} else {
					mResultLl.setVisibility(View.VISIBLE);
					mRetrievePwdRl.setVisibility(View.GONE);
				}
			};
		};
		
		// The code and new password are URL-encoded; the phone number has already matched the
		// digits-only pattern in onClick.
		String findPwdUrl = HttpUtil.findPwdUrl + "&tel=" + phoneNum + "&vcode=" + encodeParam(code)
				+ "&pwd=" + encodeParam(newPwd);
		HttpUtil.httpGet(mContext, findPwdUrl, changePwdHandler, 1);
	}

	/**
	 * 获取验证码
	 * 
	 * @param phoneNumStr
	 *            手机号码
	 */
	private void getCodeTask(String phoneNumStr) {
		Handler getCodeHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				if (msg.what == -1) {
					Toast.makeText(mContext, "发送验证码失败", Toast.LENGTH_LONG).show();
				} else {
					// Any what value other than -1 casts msg.obj to String and shows it as the
					// toast text.
					Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
				}
			};
		};
		// The phone number is appended directly to the code URL taken from HttpUtil.
		HttpUtil.httpGet(mContext, HttpUtil.getPwdCodeUrl + phoneNumStr, getCodeHandler, 1);
	}

	/**
	 * 验证手机格式
	 */
	public boolean isPhoneNum(String phoneNum) {
		/**
		 * 手机正则表达式
		 */
		String p = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		
		Pattern pattern = Pattern.compile(p);

		Matcher matcher = pattern.matcher(phoneNum);

		if (matcher.matches()) {
			return true;
		}
		return false;
	}
	
	private int recLen = 60; 
	Handler timeHandler = new Handler();  
    Runnable runnable = new Runnable() {  
        @Override  
        public void run() {  
            // handler自带方法实现定时器  
            recLen--;
            mGetCodeBtn.setText("请"+"("+recLen+"s)后重试");
            // Only exactly 0 ends the countdown. Starting from 60 it reaches 0 on the sixtieth
            // tick, about 59 seconds after the click, then re-enables the button and restores 60.
            if(recLen == 0) {
            	mGetCodeBtn.setText("获取验证码");
            	mGetCodeBtn.setEnabled(true);
            	mGetCodeBtn.setBackgroundResource(R.drawable.shape_btn_blue_bg);
            	recLen = 60;
            } else {
            	timeHandler.postDelayed(this, 1000);
            }
        }  
    };
}
