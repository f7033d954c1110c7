package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK's response base class (no registry serves the SDK): the answer
 * WeChat hands back, with its error code (0 done, -2 cancelled) and its command type (2 share, 5 pay).
 */
public class BaseResp {
    public int errCode;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
