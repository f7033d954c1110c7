package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat OpenSDK's request base class (no registry serves the SDK): no members are called. */
public class BaseReq {
}
