package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat OpenSDK's share request (no registry serves the SDK): the message to send. */
public class SendMessageToWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;
    }
}
