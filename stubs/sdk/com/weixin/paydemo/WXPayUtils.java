package com.weixin.paydemo;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Stand-in for the WeChat pay helper (no registry serves it; there is no WeChat here): execute()
 * hands the pay answer to the app's wxapi.WXPayEntryActivity as WeChat would. The answer is
 * "cancelled" (-2) unless a test called answerPaid(true); then it is "paid" (0).
 */
public class WXPayUtils {
    private static boolean paid;
    private final Activity activity;

    /** For tests only: whether the next payments are answered as paid. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public WXPayUtils(Activity activity, String goodsDescribe, String orderSn, String totalPrice, String appId,
            String mchId, String key, String appSecret, String shopIdRt, String ticketSize) {
        this.activity = activity;
    }

    public void execute() {
        Intent answer = new Intent().setClassName(activity, activity.getPackageName() + ".wxapi.WXPayEntryActivity");
        answer.putExtra(WXAPIFactory.COMMAND_TYPE, 5);
        answer.putExtra(WXAPIFactory.ERR_CODE, paid ? 0 : -2);
        activity.startActivity(answer);
    }
}
