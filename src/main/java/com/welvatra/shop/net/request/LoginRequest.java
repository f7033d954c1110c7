/*
 * Volley request that turns the login reply into a LoginRespone. On status "1" it copies the
 * user's ticket, name, id, email and mobile into both UserInfo and Common, and it captures the
 * first session cookie from the headers. Charset and JSON syntax errors become ParseError
 * responses.
 */
package com.welvatra.shop.net.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.welvatra.shop.common.Common;
import com.welvatra.shop.common.UserInfo;
import com.welvatra.shop.net.entity.LoginRespone;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginRequest extends GsonRequest<LoginRespone> {

    public LoginRequest(String url, Map<String, String> map,
            Response.Listener<LoginRespone> listener,
            Response.ErrorListener errorListener) {
        // The map is passed through as the request parameters, and LoginRespone.class tells
        // GsonRequest what to build.
        super(url, LoginRespone.class, null, map, listener, errorListener);
    }

    @Override
    protected Response<LoginRespone> parseNetworkResponse(
            NetworkResponse response) {
        Response<LoginRespone> result;
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            Log.w("GsonRequest", jsonString);
            String headinfo = response.headers.toString();
            // The headers map is searched as its toString text, so the lazy pattern stops at the
            // first semicolon of the first Set-Cookie entry; any later cookies are ignored.
            Pattern pattern = Pattern.compile("Set-Cookie.*?;");
            Matcher m = pattern.matcher(headinfo);
            if (m.find()) {
                String str = m.group();
                // Drops the 11 characters of "Set-Cookie=" and the trailing ";", so
                // "Set-Cookie=sid=abc;" becomes "sid=abc".
                str = str.substring(11, str.length() - 1);
                Log.w("GsonRequest", "cookie received");
                UserInfo.COOKIE_VAL = str;
                Common.COOKIE_VAL = str;
            }

            LoginRespone loginRespone = mGson.fromJson(jsonString,
                    LoginRespone.class);
            // The static user fields change only for status "1"; other statuses leave any earlier
            // login data in place.
            if (loginRespone.getStatus().equals("1")) {
                UserInfo.USER_TICKET = loginRespone.getTicket();
                UserInfo.USER_NAME = loginRespone.getUname();
                UserInfo.USER_UID = loginRespone.getUid();
                UserInfo.USER_EMAIL = loginRespone.getEmail();
                UserInfo.USER_MOBILE = loginRespone.getMobile();

                Common.USER_TICKET = loginRespone.getTicket();
                Common.USER_NAME = loginRespone.getUname();
                Common.USER_UID = loginRespone.getUid();
                Common.USER_EMAIL = loginRespone.getEmail();
                Common.USER_MOBILE = loginRespone.getMobile();
                Common.IS_LOGIN = true;
            }
            // Success here means only that the reply parsed, so a status other than "1" still
            // reaches the listener, which must check getStatus itself.
            result = Response.success(loginRespone,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

}
