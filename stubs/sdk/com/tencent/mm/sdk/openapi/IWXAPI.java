package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat OpenSDK's API (no registry serves the SDK): handleIntent and sendReq are called. */
public interface IWXAPI {
    /** Hands the answer that "WeChat" put in the intent to the handler's onResp. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** Hands a request (a share) to WeChat; false when it was not sent. */
    boolean sendReq(BaseReq req);
}
