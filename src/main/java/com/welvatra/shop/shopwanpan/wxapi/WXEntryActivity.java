/*
 * Receives the WeChat SDK's callbacks for a share and reports the outcome as a toast and in the
 * result text view. onCreate and onNewIntent pass the intent they were given to the IWXAPI, which
 * calls onResp here with the result; onReq ignores incoming requests.
 */
package com.welvatra.shop.shopwanpan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatra.shop.net.Urlconstant;
import com.welvatra.shop.shopwanpan.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;
    private TextView mResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_result);
        mResult = (TextView) findViewById(R.id.result);
        // The api is created here, before handleIntent runs, and onNewIntent reuses it for later
        // intents.
        api = WXAPIFactory.createWXAPI(this, Urlconstant.WEIXIN_APP_ID);
        api.handleIntent(getIntent(), this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
    @Override
    public void onReq(BaseReq req) { //请求回调

    }
    @Override
    public void onResp(BaseResp resp) {
        // Only codes -2, 0 and -4 have messages; any other code shows no toast and leaves the
        // screen unchanged.
        switch (resp.errCode) {
            case -2:
                Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
                mResult.setText("分享取消");
                break;
            case 0:
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                mResult.setText("分享成功");
                break;
            case -4:
                Toast.makeText(this, "分享拒绝", Toast.LENGTH_SHORT).show();
                mResult.setText("分享拒绝");
                break;
        }
    }
}
