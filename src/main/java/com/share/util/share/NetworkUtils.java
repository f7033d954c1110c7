/*
 * Reports the current connection type as one of the int codes NONE, WIFI or MOBILE by asking
 * ConnectivityManager about each network type in turn.
 */
package com.share.util.share;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

public class NetworkUtils {

	static final public int NONE = 0;
	static final public int WIFI = 1;
	static final public int MOBILE = 2;

    public static int getNetworkState(Context context) {
        int result = NONE;

        ConnectivityManager connectivity=(ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        State state = mobileInfo != null ? mobileInfo.getState() : null;

        // Mobile is checked first, so when mobile and Wi-Fi are both up the result is MOBILE. A
        // network that is still connecting counts the same as a connected one.
        if (state == State.CONNECTED || state == State.CONNECTING) {
            result = MOBILE;
        } else {
            NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            state = wifiInfo != null ? wifiInfo.getState() : null;

            if (state == State.CONNECTED || state == State.CONNECTING) {
                result = WIFI;
            }
        }

        return result;
    }

}
