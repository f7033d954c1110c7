package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat OpenSDK's factory (no registry serves the SDK; there is no WeChat app
 * here). Its IWXAPI reads the answer from the intent extras that the stand-in WXPayUtils sets
 * ("_wxapi_command_type", "_wxapi_baseresp_errcode"); an intent without them is a share, answered
 * as not sent (-2, cancelled). A share request (sendReq) is not sent.
 */
public class WXAPIFactory {
    public static final String COMMAND_TYPE = "_wxapi_command_type", ERR_CODE = "_wxapi_baseresp_errcode";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                handler.onResp(new BaseResp(intent.getIntExtra(COMMAND_TYPE, 2), intent.getIntExtra(ERR_CODE, -2)));
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
