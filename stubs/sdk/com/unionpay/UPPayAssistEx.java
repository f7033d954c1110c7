package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the UnionPay payment plug-in (no registry serves it): startPayByJAR opens the
 * stand-in pay screen for the trade number tn, which answers through onActivityResult with the
 * String extra "pay_result": "cancel", or "success" once a test called answerPaid(true).
 */
public class UPPayAssistEx {
    static boolean paid;

    /** For tests only: whether the next payments are answered as paid. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
            String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, 10);
        return 0;
    }

    /** The answer of a payment. */
    public static String answer() {
        return paid ? "success" : "cancel";
    }
}
