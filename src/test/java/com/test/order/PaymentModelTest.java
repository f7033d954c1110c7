/*
 * Exercises PaymentModel as the order screens start it, with an order number, price, description,
 * item count, shop id and a screen to return to. For API.SHOP_CODE the layout has direct buttons.
 * Union pay asks the backend for a trade number, recorded in the payments store, and launches
 * PayActivity for a result; a cancel comes back as an AlertDialog. Tenpay opens OrderPayWebView at
 * once. Shop 141124367 instead offers mutually exclusive check rows plus a confirm button, leading
 * to web payments, the app's wxapi entry activity or a POS dialog.
 */
package com.test.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.test.order.constant.API;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.StubBackend;

public class PaymentModelTest extends OrderTestBase {

    /** PaymentModel as the order screens start it; the FND shop has its own layout. */
    private static PaymentModel start(String shop) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentModel.class);
        // closeAc names the screen to go back to after paying; the web payment screens get it as
        // close_jumpto_activity.
        intent.putExtra("order_sn", "M202400001").putExtra("goods_price", "28.0").putExtra("goodsDscribe", "连衣裙")
                .putExtra("tikect_size", "3").putExtra("shop_id_rt", shop).putExtra("closeAc", MyOrderActivity.class.getName());
        return Robolectric.buildActivity(PaymentModel.class, intent).setup().get();
    }

    @Test
    public void unionPayAsksForATradeNumberOfTheOrderAndReportsTheCancel() throws Exception {
        PaymentModel pay = start(API.SHOP_CODE);
        pay.findViewById(R.id.unionPay).performClick();
        // The trade-number request runs on a background thread, so the looper is pumped until the
        // plugin has been started for a result.
        waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        Intent plugin = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), plugin.getComponent().getClassName());
        String payments = StubBackend.get("payments");
        // The tn extra given to PayActivity must be the trade number the backend recorded, and
        // that record must carry order M202400001.
        assertTrue(payments, payments.contains("\"tn\":\"" + plugin.getStringExtra("tn") + "\""));
        assertTrue(payments, payments.contains("\"order_sn\":\"M202400001\""));

        // PayActivity is run only to obtain the result it sets. That result is passed back by
        // hand, since Robolectric does not forward it, and PaymentModel reports it as a cancelled
        // payment.
        PayActivity plugIn = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
        shadowOf(pay).receiveResult(plugin, shadowOf(plugIn).getResultCode(), shadowOf(plugIn).getResultIntent());
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户取消了支付", shadowOf(answer).getMessage().toString());
        // The negative button only closes the dialog: PaymentModel stays open, and the plugin
        // intent is the only activity started on the application's list.
        answer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(pay.isFinishing());
        assertEquals(plugin, nextStarted());
        assertNull(nextStarted());
    }

    @Test
    public void theFndChoicesAreExclusiveAndEachGoesToItsPayment() {
        PaymentModel pay = start("141124367");
        // Confirming with no row checked starts nothing.
        pay.findViewById(R.id.btn_sure_pay).performClick();
        assertNull(shadowOf(pay).getNextStartedActivity());

        // Checking POS and then rl_zhifubao leaves only the latter checked, so the rows behave as
        // one exclusive choice.
        pay.findViewById(R.id.rl_pos).performClick();
        pay.findViewById(R.id.rl_zhifubao).performClick();
        assertFalse(((CheckBox) pay.findViewById(R.id.cb_pos)).isChecked());
        assertTrue(((CheckBox) pay.findViewById(R.id.cb_zhifubao)).isChecked());
        pay.findViewById(R.id.btn_sure_pay).performClick();
        Intent web = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderPayWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("ZHIFUBAO", web.getStringExtra("PAY_TYPE"));
        assertEquals(MyOrderActivity.class.getName(), web.getStringExtra("close_jumpto_activity"));

        // Choosing another row replaces the previous choice, and the same confirm button now sends
        // ABC_CREDIT as the PAY_TYPE.
        pay.findViewById(R.id.rl_abc_credit).performClick();
        pay.findViewById(R.id.btn_sure_pay).performClick();
        assertEquals("ABC_CREDIT", shadowOf(pay).getNextStartedActivity().getStringExtra("PAY_TYPE"));

        // The weixin row does not go through the web page: it starts the app's own
        // wxapi.WXPayEntryActivity with ERR_CODE set to -2 in its extras.
        pay.findViewById(R.id.rl_weixin).performClick();
        pay.findViewById(R.id.btn_sure_pay).performClick();
        Intent weixin = shadowOf(pay).getNextStartedActivity();
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".wxapi.WXPayEntryActivity",
                weixin.getComponent().getClassName());
        assertEquals(-2, weixin.getIntExtra(WXAPIFactory.ERR_CODE, 0));

        // POS opens a CusDialog with instructions. A back press does not dismiss it; only its sure
        // button does.
        pay.findViewById(R.id.rl_pos).performClick();
        pay.findViewById(R.id.btn_sure_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CusDialog && dialog.isShowing());
        assertEquals("请带上身份证到联通指定营业点刷pos机", ((TextView) dialog.findViewById(R.id.id_conent_tv)).getText().toString());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.id_sure_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tenpayReturnsToTheCallersScreen() {
        PaymentModel pay = start(API.SHOP_CODE);
        // On the SHOP_CODE layout, the caifutong button opens the web payment at once, with no
        // confirm step.
        pay.findViewById(R.id.caifutong_select).performClick();
        Intent web = shadowOf(pay).getNextStartedActivity();
        assertEquals("CAIFUTONG", web.getStringExtra("PAY_TYPE"));
        assertEquals(MyOrderActivity.class.getName(), web.getStringExtra("close_jumpto_activity"));

        OrderPayWebView page = Robolectric.buildActivity(OrderPayWebView.class, web).setup().get();
        // The page loads CAIFUTONG_URL with the order_sn appended directly.
        assertEquals(API.CAIFUTONG_URL + "M202400001", shadowOf((android.webkit.WebView) page.findViewById(R.id.myWebView)).getLastLoadedUrl());
        // Closing the page finishes it and starts the class named in close_jumpto_activity.
        page.findViewById(R.id.close_btn).performClick();
        assertTrue(page.isFinishing());
        assertEquals(MyOrderActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
