package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat OpenSDK's text content (no registry serves the SDK). */
public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
