package com.tencent.connect.auth;

import org.json.JSONObject;

/**
 * Stand-in for the QQ Connect SDK's session token (no registry serves the SDK): the signed-in QQ
 * user's profile, or null.
 */
public class QQToken {
    private final JSONObject profile;

    public QQToken(JSONObject profile) {
        this.profile = profile;
    }

    public JSONObject getProfile() {
        return profile;
    }
}
