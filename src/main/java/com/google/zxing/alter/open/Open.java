/*
 * Registers a receiver on the app-local broadcast bus for the decode-success action named in the
 * string resources; unregistering is left to the caller.
 */
package com.google.zxing.alter.open;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.example.scanner.R;

public class Open {
    public static void registerOnDecodeSucceeded(Context context, BroadcastReceiver r) {
        LocalBroadcastManager.getInstance(context).registerReceiver(r, new IntentFilter(context.getString(R.string.action_onDecodeSucceeded)));
    }
}
