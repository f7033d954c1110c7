/*
 * Collects free-text feedback and a star rating, builds a GET query URL from them, and sends it on
 * a background thread. The parsed reply comes back to the UI thread as handler message 32, which
 * re-enables the submit button and closes the screen on success. initIntent reads the launch
 * extras before the views are bound. setSkin registers the skin in onCreate, and onDestroy
 * unregisters it. Both the title-bar back button and the hardware back key finish with the same
 * slide animation.
 */
package com.welvatra.moreset.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatra.comp.skin.change.SkinManage;
import com.welvatra.moreset.R;
import com.welvatra.moreset.constant.Common;
import com.welvatra.moreset.interfaces.ILoadNetData;
import com.welvatra.moreset.model.FeedBack;
import com.welvatra.moreset.util.CheckNet;
import com.welvatra.moreset.util.NetworkToolUtil;
import com.welvatra.moreset.util.ParseJsonUtil;

import java.net.URLEncoder;

/**
 * 反馈意见
 */
public class AdviceFeedbackActivity extends Activity implements OnClickListener {

	private Button submit;
	private EditText feedback;
	private String feedbackurl;
	private String feedbackinfo;
	private String shop_code;
	private RatingBar ratingBar1;
	ImageButton goback;//返回
	private String updateurl;//版本更新url
	/**
	 * Stays true unless the launching intent carries an IS_GAOTIE extra.
	 */
	private boolean is_gaotie = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_advice_feedback);
		initIntent();
		// The handler is created on the main thread, so handleMessage runs there and may touch
		// views. It must exist before any submit tap, because the worker thread sends to it.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 32:
					submit.setClickable(true);
					// feed stays null if the reply parsed to nothing; then the button is only
					// re-enabled and the screen stays open.
					if (feed!=null) {
						// The status is compared as the string "1". Any other value keeps the
						// screen open for another attempt.
						if (feed.getStatus().equals("1")) {
							show("谢谢您的反馈意见，我们将致力做得更好！");
							finish();
						}else{
							if (!"".equals(feedbackinfo)&&feedbackinfo!=null) {
								show("字数不能少于5");
							}
						}
					}				
					break;
				}
			}
		};
		
		ratingBar1=(RatingBar) findViewById(R.id.ratingBar1);
		submit = (Button) findViewById(R.id.bttop_right);
		feedback = (EditText) findViewById(R.id.feedback);
		submit.setOnClickListener(this);
		
		((TextView)findViewById(R.id.titletext)).setText("意见反馈");
		goback = (ImageButton) findViewById(R.id.goback);
		goback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		setSkin();
	}
	/**
	 * 初始化跳转过来传递的参数
	 */
	public void initIntent(){
		Intent intent = getIntent();
		if(intent.hasExtra("UPDATE_URL")){
			updateurl = intent.getStringExtra("UPDATE_URL");
		}
		if(intent.hasExtra("SHOP_CODE")){
			shop_code = intent.getStringExtra("SHOP_CODE");
		}
		if(intent.hasExtra("IS_GAOTIE")){
			is_gaotie = intent.getBooleanExtra("IS_GAOTIE", true);
		}
	}
	private Handler handler;
	/**
	 * Written by the worker thread and read by the handler after message 32 arrives, so it holds
	 * the result of the latest request.
	 */
	private FeedBack feed;
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.bttop_right) {
			// Disabled before the request so repeated taps send no duplicate feedback; it is
			// re-enabled on empty input, when the network check fails, or when the request ends.
			submit.setClickable(false);
			// Trimming turns whitespace-only input into "" so it takes the empty branch below.
			feedbackinfo = feedback.getText().toString().trim();
			if ("".equals(feedbackinfo)|| feedbackinfo == null) {
				// Clears any leftover whitespace from the field.
				feedback.setText("");
				show("请输入反馈的内容，最少四个字");
				submit.setClickable(true);
			} else {
				//传递过去的参数
				feedbackurl = Common.FeedbackUrl+Common.MORE_APPCODE+
						"&uckey=YOUR_UC_KEY&ucpwd=YOUR_UC_PASSWORD&act=addfeedback&comment=" 
        				+ URLEncoder.encode(feedbackinfo)+"&rank="+ratingBar1.getRating()+
        				"&sname="+URLEncoder.encode(getResources().getString(R.string.app_name));
				if(is_gaotie==false){
        			
        		}
				// The URL built above encodes the comment and app name with the one-argument
				// URLEncoder.encode, which uses the platform default charset. The float rating is
				// appended as is, so 3.5 stars gives "&rank=3.5".
				if(CheckNet.checks(this)){
					new Thread(new Runnable() {
						public void run() {
							try {
								// Runs off the main thread, because Android rejects network I/O
								// there. Any exception from the fetch or parse falls to the catch
								// below.
								String json =NetworkToolUtil.getHttpUrlConnData(feedbackurl);
								Log.e("feedbackurljson", json) ; 
								feed = ParseJsonUtil.fromJson(json, FeedBack.class);
								// Sent whether or not parsing produced an object; the handler
								// checks feed for null.
								handler.sendEmptyMessage(32);  
							} catch (Exception e) {
								
								// On failure the button is re-enabled on the UI thread and a
								// retry hint is shown.
								e.printStackTrace();
								handler.post(new Runnable() {
									public void run() {
										submit.setClickable(true);
										show("请稍后重试");
									}
								});
							}
							
						};
						
					}).start();
				} else {
					// No network: the button is freed so the user can try again.
					submit.setClickable(true);
				}
			

			}
		}
	}

	void show(String info) {
		// Concatenating with "" shows "null" rather than failing if info is null. The toast is
		// centred on screen.
		Toast toast = Toast.makeText(this, "" + info, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Holds its own copy of the feedback text; loadDataAfter picks its toast from state.
	 */
	class SubmitFeedback implements ILoadNetData {
		private String feedbackinfo;
		private boolean state;

		public SubmitFeedback(String feedback) {
			this.feedbackinfo = feedback;
		}

		@Override
		public void loadNetData() {
			//请求网络上传反馈信息
			String feedurl = "";
			NetworkToolUtil.getHttpUrlConnData(feedurl);
		}

		@Override
		public void loadDataAfter() {
			if (state) {
				show("反馈信息成功");

			} else {
				show("请稍后重试");
			}
		}

		
	}
	/** 
	    * 捕获返回键事件。 
	   * 
	   * @param keyCode 
	   * @param event 
	   * @return 如果返回true表示已经完全处理了按键事件，不需要系统再进行其他处理。 
	   */ 
	@Override 
	 public boolean onKeyDown(int keyCode, KeyEvent event) 

	 { 

	         boolean result; 

	         // Returning true after finishing stops the default back handling, so the custom exit
	         // animation is the one used.
	         if (keyCode == KeyEvent.KEYCODE_BACK) { 

	        	 finish();
				 overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right); 
	        	 result = true; 
	         } else 
	        	 result = super.onKeyDown(keyCode, event); 

	         return result; 

	 } 
	/**
	 * 销毁时注销皮肤
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Pairs with registerSkin in setSkin. IllegalAccessException is only logged, so
			// destruction still completes.
			SkinManage.unregisterSkin(this);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 换皮肤
	 */
	public void setSkin(){
		try {
			SkinManage.registerSkin(this, true);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
