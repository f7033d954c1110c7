package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/** Stand-in for the WeChat OpenSDK's API (no registry serves the SDK): only handleIntent is called. */
public interface IWXAPI {
    /** Hands the answer that "WeChat" put in the intent to the handler's onResp. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
