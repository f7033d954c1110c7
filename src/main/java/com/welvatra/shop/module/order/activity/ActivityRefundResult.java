/*
 * Confirms a submitted refund and offers two ways on. The explain button opens a page from the
 * app's assets in ActivityShowWeb under a fixed title. Back, from the layout button or the
 * hardware key, starts MainActivity with action 0 after setting its static mGoToPage to 0. Each of
 * these paths finishes this screen, so it does not stay behind the next one.
 */
package com.welvatra.shop.module.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.welvatra.shop.MyActivitys;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.module.web.ActivityShowWeb;
import com.welvatra.shop.shopwanpan.R;

/**
 * 退款 提交结果页面
 */
public class ActivityRefundResult extends Activity{
	
	
	private Button mBtnExplain;//退款说明
	
	private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_refund_result);
        MyActivitys.Add_Activity(this);
        mContext = this;
        initView();
    }
    
    @Override
    protected void onDestroy() {
    	MyActivitys.Remove_Activity(this);
    	super.onDestroy();
    }

    private void initView(){
    	mBtnExplain =(Button)findViewById(R.id.btn_refund_explain);
    	mBtnExplain.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				// The page comes from the app's assets folder and is passed as the address extra.
				startWebActivity("file:///android_asset/tui.html");
			}
        });
    }
    /**
     * 返回
     * @param v
     */
    public void onBack(View v){
    	toMainActivity();
    	finish();
    }
    
    private void toMainActivity()
    {
    	Intent intent = new Intent();
		intent.setClass(mContext, MainActivity.class);
		intent.putExtra("action", 0);
		MainActivity.mGoToPage = 0;
		startActivity(intent);
    }
    
	/**
	 * 启动webview打开售后说明页面
	 * @param address 网址
	 */
	private void startWebActivity(String address){
        Intent i = new Intent();
        i.putExtra("title", "售后无忧");
        i.putExtra("address", address);
        i.setClass(this, ActivityShowWeb.class);
        startActivity(i);
        finish();
        
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling does not run on top of the
        // redirect to MainActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	toMainActivity();
        	finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
