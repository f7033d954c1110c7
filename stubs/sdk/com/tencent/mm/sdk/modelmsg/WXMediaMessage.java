package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat OpenSDK's message (no registry serves the SDK): what it carries. */
public class WXMediaMessage {
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
