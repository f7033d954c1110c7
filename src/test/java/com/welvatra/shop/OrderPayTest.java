/*
 * Drives a placed order through the payment chooser under Robolectric and checks what each payment
 * button leads to. payOrder places the order and opens PaymentModel from SubmitSucc, then unionPay
 * and weixinPay each click one button, replay the screen it starts and return the message shown.
 * Whether a payment succeeds comes from static answerPaid flags on UPPayAssistEx and WXPayUtils,
 * which a test sets before calling a helper. Each test calls payOrder first and can then call the
 * helpers in any order, because each helper returns to the same PaymentModel.
 */
package com.welvatra.shop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.test.order.PaymentModel;
import com.unionpay.UPPayAssistEx;
import com.weixin.paydemo.WXPayUtils;
import com.welvatra.shop.module.order.activity.MyShopOrderActivity;
import com.welvatra.shop.module.order.activity.SubmitSucc;
import com.welvatra.shop.shopwanpan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SubmitSucc's payment chooser (com.test.order.PaymentModel) with the UnionPay and WeChat stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    @After
    public void unpaid() {
        // The answerPaid flags are static and outlive a test, so a test that set them to true
        // would otherwise make the next test's payments succeed.
        UPPayAssistEx.answerPaid(false);
        WXPayUtils.answerPaid(false);
    }

    /** Places an order of 全麦饼干 (20.80 with delivery) and opens the payment chooser from SubmitSucc. */
    private static PaymentModel payOrder() {
        OrderConfirmTest.start();
        SubmitSucc done = OrderConfirmTest.placeOrder("1005", 0);
        ShopRun.click(done.findViewById(R.id.topay));
        Intent intent = ShopRun.started();
        // The chooser must carry the order number the backend returned for the first order and the
        // total as the string "20.80", not a number.
        assertEquals(OrderConfirmTest.order(0).get("order_sn").getAsString(), intent.getStringExtra("order_sn"));
        assertEquals("20.80", intent.getStringExtra("goods_price"));
        return ShopRun.open(intent);
    }

    /** Pays with UnionPay: the trade number from the backend, the UnionPay screen, the answer shown. */
    private static String unionPay(PaymentModel pay) {
        ShopRun.click(pay.findViewById(com.test.order.R.id.unionPay));
        // The screen starts only after the backend answers with the trade number, so reading the
        // started intent any earlier would find nothing.
        ShopRun.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent request = ShopRun.started();
        Activity unionPay = ShopRun.open(request);
        // Robolectric does not return results between activities on its own, so the result code
        // and intent are passed back to PaymentModel here, and PaymentModel then shows its alert.
        shadowOf(pay).receiveResult(request, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Clicks the WXPayUtils button and takes the next activity it opens. ShopRun.idle(10) lets
     * queued work run before the text of R.id.result is read.
     */
    private static String weixinPay(PaymentModel pay) {
        ShopRun.click(pay.findViewById(com.test.order.R.id.wxzhifu_select));
        Activity answer = ShopRun.next();
        ShopRun.idle(10);
        return OrderConfirmTest.text(answer, R.id.result);
    }

    @Test
    public void cancelledPaymentsLeaveTheOrderUnpaid() {
        PaymentModel pay = payOrder();
        String sn = OrderConfirmTest.order(0).get("order_sn").getAsString();
        assertEquals("用户取消了支付", unionPay(pay));
        // The backend's payments record must hold a request with this order_sn even though the
        // payment was cancelled. On failure, the whole record is printed as the assertion message.
        assertTrue(StubBackend.get("payments"), StubBackend.get("payments").contains("\"order_sn\":\"" + sn + "\""));
        assertEquals("取消微信支付", weixinPay(pay));
        // A pay_status of "0" means neither of the two cancelled payments marked the order as
        // paid.
        assertEquals("0", OrderConfirmTest.order(0).get("pay_status").getAsString());

        // Alipay opens the web payment page of the order, the card terminal a note
        ShopRun.click(pay.findViewById(com.test.order.R.id.zhifu_select));
        Intent web = ShopRun.started();
        assertEquals("ZHIFUBAO", web.getStringExtra("PAY_TYPE"));
        assertEquals(sn, web.getStringExtra("order_sn"));
        ShopRun.click(pay.findViewById(com.test.order.R.id.pos_select));
        // The card note comes from a plain dialog rather than the alert read by unionPay, so its
        // text is collected from the dialog's view tree.
        assertTrue(ShopRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请带上身份证到联通指定营业点刷pos机"));
    }

    @Test
    public void aPaidOrderMovesToThePaidTab() {
        PaymentModel pay = payOrder();
        String sn = OrderConfirmTest.order(0).get("order_sn").getAsString();
        WXPayUtils.answerPaid(true);
        assertEquals("微信支付成功", weixinPay(pay));
        UPPayAssistEx.answerPaid(true);
        assertEquals("支付成功！", unionPay(pay));
        // Pressing the negative button of the success alert closes PaymentModel and leads to
        // MyShopOrderActivity.
        OrderConfirmTest.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(pay.isFinishing());
        // the backend learns of the payment
        StubBackend.markPaid(sn);
        MyShopOrderActivity mine = ShopRun.next();
        ShopRun.settle();
        // Before a tab is chosen, the order list shows no rows, so the order cannot be found by
        // accident before R.id.haspay is clicked.
        assertEquals("[]", ShopRun.texts(mine.findViewById(R.id.pagelayout)).toString());
        ShopRun.click(mine.findViewById(R.id.haspay));
        ShopRun.until(() -> ShopRun.texts(mine.findViewById(R.id.pagelayout)).contains("订单号：" + sn));
        assertTrue(ShopRun.texts(mine.findViewById(R.id.pagelayout)).contains("未配送"));
    }
}
