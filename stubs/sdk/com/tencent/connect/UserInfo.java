package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Stand-in for the QQ Connect SDK's profile request (no registry serves the SDK): answers the
 * token's profile {nickname, figureurl_qq_2}.
 */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token.getProfile() == null) {
            listener.onError(new UiError());
        } else {
            listener.onComplete(token.getProfile());
        }
    }
}
