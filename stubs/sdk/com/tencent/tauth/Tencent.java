package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ Connect SDK (no registry serves it; there is no QQ app here): login answers
 * "cancelled" unless a test called answerSignedIn(openId, nickname); then it answers that QQ user
 * signed in ({access_token, expires_in, openid}), and UserInfo gives the user's profile.
 */
public class Tencent {
    private static JSONObject signedIn;
    private String token;
    private String openId;

    /** For tests only: the QQ user that the next log-ins sign in as (null: log-ins are cancelled). */
    public static void answerSignedIn(String openId, String nickname) {
        try {
            signedIn = openId == null ? null : new JSONObject().put("access_token", "qq-token-" + openId)
                    .put("expires_in", "7776000").put("openid", openId).put("nickname", nickname)
                    .put("figureurl_qq_2", "http://images.example/qq/" + openId + ".png");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return token != null && openId != null;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        if (signedIn == null) {
            listener.onCancel();
        } else {
            // As the SDK does, the session is set before the listener hears of it.
            token = signedIn.optString("access_token");
            openId = signedIn.optString("openid");
            try {
                listener.onComplete(new JSONObject().put("access_token", signedIn.getString("access_token"))
                        .put("expires_in", signedIn.getString("expires_in"))
                        .put("openid", signedIn.getString("openid")));
            } catch (JSONException e) {
                listener.onError(new UiError());
            }
        }
    }

    public void setAccessToken(String token, String expiresIn) {
        this.token = token;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public QQToken getQQToken() {
        boolean same = signedIn != null && signedIn.optString("openid").equals(openId);
        return new QQToken(same ? signedIn : null);
    }

    public void logout(Context context) {
        token = null;
        openId = null;
    }
}
