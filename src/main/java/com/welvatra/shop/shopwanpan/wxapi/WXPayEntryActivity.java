/*
 * Shows the result of a WeChat payment on a result screen with a visible title, divider and close
 * button. onCreate creates the IWXAPI, passes it the launching intent and only then runs initView;
 * onNewIntent passes later intents to the same api. onResp reacts only to payment responses and
 * updates the text through a Handler.
 */
package com.welvatra.shop.shopwanpan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvatra.shop.shopwanpan.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    /**
     * It is created while the activity is constructed, so it posts to the main thread's looper.
     */
    private Handler mHandler = new Handler();
    private Button 	mButton;
    private TextView mResult;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_result);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
        initView();
    }

    private void initView() {
    	mResult = (TextView) findViewById(R.id.result);
    	mButton = (Button) findViewById(R.id.btn_ok);
    	mButton.setVisibility(View.VISIBLE);
    	mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
    	findViewById(R.id.title).setVisibility(View.VISIBLE);
    	findViewById(R.id.line).setVisibility(View.VISIBLE);
    	mResult.setText("");
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(final BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		// 5: 微信支付结果
		if(resp.getType()==5){
			// Posting defers the update until onCreate has returned. If handleIntent reports the
			// result synchronously, mResult is already assigned by then, and initView's empty text
			// cannot overwrite the result.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// errCode is compared as text: 0 means success, -1 means failure, and every
					// other code is shown as a cancelled payment.
					if("0".equals(String.valueOf(resp.errCode))){
						mResult.setText("微信支付成功");
					}else if("-1".equals(String.valueOf(resp.errCode))){
						mResult.setText("微信支付失败");
					}else {
						mResult.setText("取消微信支付");
					}
				}
			});
		}
	}
}
