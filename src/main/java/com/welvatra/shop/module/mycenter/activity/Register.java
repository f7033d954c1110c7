/*
 * Lets a user sign up with a phone number. The code button checks the number, requests an SMS code
 * and starts a 60-step countdown that keeps the button disabled. The submit button checks the
 * form, asks the server to verify the code and, only on status "1", sends the registration
 * request. All three requests are Volley GsonRequests parsed into responeBean. The countdown
 * runnable and the code-request callbacks share recLen, so a failed code request cuts the
 * countdown short, and onDestroy removes any pending tick.
 */
package com.welvatra.shop.module.mycenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatra.shop.ShopApplication;
import com.welvatra.shop.common.Common;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.net.request.GsonRequest;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.view.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Register extends Activity implements View.OnClickListener{
	private ImageView back;
	private EditText phone,code,pass,repass;
	private Button codeBtn,commit;
	
	/**
	 * Seconds left on the code-button countdown. The runnable decrements it on each tick and puts
	 * it back to 60 when it reaches zero or below, and the code-request callbacks set it to 0 to
	 * end the countdown on the next tick.
	 */
	private int recLen = 60; 
	/**
	 * Read from the "isShop" boolean intent extra, with false as the default.
	 */
	private boolean isShop = false;
	private String getCodeUrl = "http://t.shopserver.example/index.php?app=home&mod=Public&act=p_getpvcode";
	private String commitCodeUrl = "http://t.shopserver.example/index.php?app=home&mod=Public&act=p_chkpvcode";
	private String commitUrl = "http://t.shopserver.example//index.php?app=home&mod=Public&act=register_p";
	/**
     * 进度提示框
     */
    private LoadingDialog mLoadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		initIntent();
		initView();
	}
	
	@Override
	public void onDestroy() {
		// Drops any queued countdown tick so the runnable does not touch codeBtn after the
		// activity is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	
	public void initIntent() {
		isShop = getIntent().getBooleanExtra("isShop", false);
	}
	
	private void initView() {
		back = (ImageView) findViewById(R.id.back);// 返回
		back.setOnClickListener(this);
		
		phone = (EditText) findViewById(R.id.phone);
		code = (EditText) findViewById(R.id.code);
		pass = (EditText) findViewById(R.id.pass);
		repass = (EditText) findViewById(R.id.repass);
		
		codeBtn = (Button) findViewById(R.id.code_btn);
		codeBtn.setOnClickListener(this);
		
		commit = (Button) findViewById(R.id.commit_btn);
		commit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(R.id.back == v.getId()){//返回按钮		
			finish();
		} else if(R.id.code_btn == v.getId()) {//获取验证码
			String sphone = phone.getText().toString().trim();
			if(sphone !=null && !"".equals(sphone) && isPhoneNum(sphone)) {
				getCodeTask(sphone);
				// Calling the runnable directly makes the first tick synchronous: recLen goes from
				// 60 to 59 and the button reads "(59s)后重发" at once, with later ticks posted one
				// second apart.
				runnable.run();
				codeBtn.setBackgroundResource(R.drawable.shape_btn_gray_bg);
				codeBtn.setEnabled(false);
			} else {
				Toast.makeText(Register.this, "手机号码输入不正确", Toast.LENGTH_SHORT).show();
			}
		} else if(R.id.commit_btn == v.getId()) {//注册
			
			String sphone = phone.getText().toString().trim();
			String scode = code.getText().toString().trim();
			String password = pass.getText().toString().trim();
			String repassword = repass.getText().toString().trim();
			// checkuser shows a toast for the first failing field, so the code-verification
			// request is sent only when all four fields pass.
			if(checkuser(sphone, scode, password, repassword)) {
				commitCodeTask(sphone, scode, password, repassword);
			}
		}
	}
	
	/** 
     * 验证手机格式 
     */  
    private boolean isPhoneNum(String phoneNum){  
    	// Accepts exactly 11 digits starting with 13, 15 (third digit not 4), 17, or 18 (third
    	// digit 0, 1 or 5 to 9); for example 15412345678 fails and 15012345678 passes.
    	String p = "^((17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0,1,5-9]))\\d{8}$";
        Pattern pattern = Pattern.compile(p);  
        
        Matcher matcher = pattern.matcher(phoneNum);  
          
        if(matcher.matches()) {
            return true;
        }
        return false;
    }
    
    /**
     * URL 参数编码
     */
    private static String encodeParam(String value) {
    	try {
    		// UTF-8 is a charset every Java platform must support, so the catch branch that
    		// returns the raw value is not expected to run.
    		return URLEncoder.encode(value, "UTF-8");
    	} catch (UnsupportedEncodingException e) {
    		return value;
    	}
    }
    
	private void getCodeTask(String phoneNum) {
		// Builds a GET URL carrying the phone number, type=reg and the shop code from UrlManager.
		String requestUrl = getCodeUrl + "&tel="+phoneNum+"&type=reg&shopcode="+UrlManager.ShopCode;
		GsonRequest<responeBean> mGsonRequest = new GsonRequest<responeBean>(
				requestUrl, responeBean.class, null, null, 
				new Response.Listener<responeBean>() {
					@Override
					public void onResponse(responeBean response) {
						String state = response.getStatus();
						// Any status other than "1" sets recLen to zero, so the next countdown
						// tick resets and re-enables the button; the server's description is shown
						// in either case.
						if (!"1".equals(state)) {
							recLen = 0;
						}
					
						Toast.makeText(Register.this, response.getDescription(), 
								Toast.LENGTH_SHORT).show();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A failed request also ends the countdown on its next tick, so
								// the user can ask again without waiting the full minute.
								recLen = 0;
								Toast.makeText(Register.this, "访问服务器失败", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});

		ShopApplication.getInstance().getRequestQueue().add(mGsonRequest);
	}
	
	/**
	 * Target type for Gson parsing of every response in this class; only status and description
	 * are read.
	 */
	private class responeBean {
    	private String status;
    	private String description;
    	
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
    }
	
	private boolean checkuser(String cphone, String ccode, 
			String cpassword, String crepassword) {
		boolean isSuc = false;
		// Returns true only when the phone, code and password are non-empty and the repeated
		// password matches; the checks run in that order and stop at the first failure.
		if(cphone.equals("") || cphone == null){
			Toast.makeText(Register.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        }else if(ccode.equals("") || ccode == null){
        	Toast.makeText(Register.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        }else if(cpassword.equals("") || cpassword == null){
        	Toast.makeText(Register.this, "密码不能为空", Toast.LENGTH_SHORT).show();
        }else if(!crepassword.equals(cpassword)){
        	Toast.makeText(Register.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        } else {
        	isSuc = true;
        }
		
		return isSuc;
	}

	private void commitCodeTask(final String phoneNum, String code, 
			final String password,  String repassword) {
		// The dialog created here is dismissed when the code check fails or, after a passing
		// check, when commitInfo gets its response.
		mLoadingDialog = new LoadingDialog(this, false, "提交中...");
		String requestUrl = commitCodeUrl + "&tel="+encodeParam(phoneNum)+"&vcode="+encodeParam(code)
				+"&type=reg&shopcode="+UrlManager.ShopCode;
		GsonRequest<responeBean> mGsonRequest = new GsonRequest<responeBean>(
				requestUrl, responeBean.class, null, null, 
				new Response.Listener<responeBean>() {
					@Override
					public void onResponse(responeBean response) {
						String state = response.getStatus();
						// Status "1" means the server accepted the code, and only then does this
						// callback chain the second request through commitInfo.
						if ("1".equals(state)) {
							commitInfo(phoneNum,password);
						} else {
							if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			        			mLoadingDialog.dismiss();
			        		}
							Toast.makeText(Register.this, response.getDescription(), 
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(Register.this, "访问服务器失败", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});

		ShopApplication.getInstance().getRequestQueue().add(mGsonRequest);
	}
	
	private void commitInfo(final String phone,final String password) {
		// The username parameter is always sent empty, so the account is identified by the mobile
		// number and password.
		String name = "";
		String requestUrl = commitUrl + "&username="+name+"&mobile="+encodeParam(phone)
				+"&password="+encodeParam(password)+"&shopcode="+UrlManager.ShopCode;
		GsonRequest<responeBean> mGsonRequest = new GsonRequest<responeBean>(
				requestUrl, responeBean.class, null, null, 
				new Response.Listener<responeBean>() {
					@Override
					public void onResponse(responeBean response) {
						if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
		        			mLoadingDialog.dismiss();
		        		}
						String state = response.getStatus();
						// The registration endpoint signals success with the status "success"
						// rather than "1". On success the phone number is stored in
						// Common.USER_MOBILE and the activity closes.
						if ("success".equals(state)) {
							Common.USER_MOBILE = phone;
							Toast.makeText(Register.this, response.getDescription(), 
									Toast.LENGTH_SHORT).show();
							finish();
							return;
							
						}
					
						Toast.makeText(Register.this, response.getDescription(), 
								Toast.LENGTH_SHORT).show();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(Register.this, "访问服务器失败", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});

		ShopApplication.getInstance().getRequestQueue().add(mGsonRequest);
	}
	
	/**
	 * The runnable is reposted with a one-second delay while recLen stays above zero; onDestroy
	 * removes its pending posts from this handler.
	 */
	Handler handler = new Handler();  
    Runnable runnable = new Runnable() {  
        @Override  
        public void run() {  
            // handler自带方法实现定时器  
            recLen--;
            codeBtn.setText("("+recLen+"s)后重发");
            // The check uses <= so that a recLen zeroed by a request callback, which this tick
            // then decrements to -1, still ends the countdown and restores 60.
            if(recLen <= 0) {
            	codeBtn.setText("获取验证码");
            	codeBtn.setEnabled(true);
            	codeBtn.setBackgroundResource(R.drawable.shape_btn_blue_bg);
            	recLen = 60;
            } else {
            	handler.postDelayed(this, 1000);
            }
        }  
    };
}
