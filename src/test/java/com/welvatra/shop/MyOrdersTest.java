/*
 * Covers the orders screen reached from SubmitSucc: cancelling an unpaid order and paying it
 * again, and asking a refund for part of a paid order. Orders are placed through the
 * OrderConfirmTest helpers, and results are read both from the screen texts and from the order
 * records in StubBackend, oldest first. StubBackend.markPaid changes an order's state without
 * going through the app. The helpers find the screen, a list row and the page texts, and run a
 * cancel that waits for its toast.
 */
package com.welvatra.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welvatra.shop.module.order.activity.ActivityRefund;
import com.welvatra.shop.module.order.activity.ActivityRefundRecord;
import com.welvatra.shop.module.order.activity.ActivityRefundResult;
import com.welvatra.shop.module.order.activity.MyShopOrderActivity;
import com.welvatra.shop.module.order.activity.SubmitSucc;
import com.welvatra.shop.module.web.ActivityShowWeb;
import com.welvatra.shop.shopwanpan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MyShopOrderActivity: the unpaid orders (cancel, pay again) and the paid ones (refund). */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /** The orders screen as SubmitSucc opens it, its list loaded. */
    private static MyShopOrderActivity myOrders(SubmitSucc done) {
        // The title click on SubmitSucc opens the orders screen; settle lets its first list load
        // before the screen is returned.
        ShopRun.click(done.findViewById(R.id.titletext));
        MyShopOrderActivity mine = ShopRun.next();
        ShopRun.settle();
        return mine;
    }

    /**
     * Child i of the list with the given id, as currently laid out.
     */
    private static View row(MyShopOrderActivity mine, int id, int i) {
        return ((ListView) mine.findViewById(id)).getChildAt(i);
    }

    private static String shown(MyShopOrderActivity mine) {
        // All texts of the page layout joined into one list string for contains checks.
        return ShopRun.texts(mine.findViewById(R.id.pagelayout)).toString();
    }

    private static void cancel(View row) {
        // Clears the previous toast so the wait below stops only at the toast that this cancel
        // gives.
        ShadowToast.reset();
        ShopRun.click(row.findViewById(R.id.cancelbutton));
        // The positive button of the confirm dialog carries out the cancel.
        OrderConfirmTest.answer(DialogInterface.BUTTON_POSITIVE);
        ShopRun.until(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void unpaidOrdersAreListedCancelledAndPaidAgain() {
        OrderConfirmTest.start();
        // 乌龙茶 x4, delivery free only from 200.00: 满80减10 for each whole 80 as the cart prices it, and the fee
        StubBackend.put("delivery", StubBackend.get("delivery").replace("39.00", "200.00"));
        // Row 0 clicked four times puts four of one goods into the cart for the first order.
        OrderConfirmTest.placeOrder("1002", 0, 0, 0, 0);
        // A second order from list 1009 follows; in the records it is order(1).
        SubmitSucc done = OrderConfirmTest.submit(OrderConfirmTest.checkOut("1009", 0));
        // order(0) is the oldest record, the first order; its number is kept to find it on screen
        // later.
        String first = OrderConfirmTest.order(0).get("order_sn").getAsString();
        MyShopOrderActivity mine = myOrders(done);
        assertEquals(2, ((ListView) mine.findViewById(R.id.waitopay_listview)).getCount());
        // The newer order's line shows the tissues, one of them at 13.50.
        assertTrue(shown(mine), shown(mine).contains("抽纸, x1, ￥13.50"));

        // cancel the newer order; the older one, paid again, keeps its own goods
        cancel(row(mine, R.id.waitopay_listview, 0));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("3", OrderConfirmTest.order(1).get("order_status").getAsString());
        ShopRun.idle(100);
        assertEquals(1, ((ListView) mine.findViewById(R.id.waitopay_listview)).getCount());
        // The remaining row is the first order, with a total of 165.00.
        assertTrue(shown(mine), shown(mine).contains("订单号：" + first) && shown(mine).contains("总额：165.00"));
        ShopRun.click(row(mine, R.id.waitopay_listview, 0).findViewById(R.id.topaybutton));
        Intent again = ShopRun.started();
        // Paying again carries the order number and the goods id list 1002.
        assertEquals(first, again.getStringExtra("SN"));
        assertEquals("1002", again.getStringExtra("goods_id_list"));
        SubmitSucc pay = ShopRun.open(again);
        // SubmitSucc opened from that intent shows the same total of 165.00.
        assertEquals("￥165.00", OrderConfirmTest.text(pay, R.id.zongjia));

        // a paid order can't be cancelled any more
        StubBackend.markPaid(first);
        // The same row's cancel now gets the failure toast.
        cancel(row(mine, R.id.waitopay_listview, 0));
        assertEquals("取消订单失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidOrderAsksARefundOfTheChosenGoods() {
        OrderConfirmTest.start();
        // Rows 0 and 1 of the list for 1005,1009 go into one order.
        SubmitSucc done = OrderConfirmTest.placeOrder("1005,1009", 0, 1);
        JsonObject paid = OrderConfirmTest.order(0);
        String sn = paid.get("order_sn").getAsString();
        // Marked paid in the backend, so the order appears under the paid tab.
        StubBackend.markPaid(sn);
        MyShopOrderActivity mine = myOrders(done);
        ShopRun.click(mine.findViewById(R.id.haspay));
        ShopRun.until(() -> shown(mine).contains("订单号：" + sn));
        ShopRun.click(mine.findViewById(R.id.btn_refund));

        ActivityRefund refund = ShopRun.next();
        assertEquals(sn, OrderConfirmTest.text(refund, R.id.text_order_num));
        ShopRun.click(refund.findViewById(R.id.btn_refund));
        // A refund with nothing chosen gives a toast at once.
        assertEquals("请选货物", ShadowToast.getTextOfLatestToast());
        ListView goods = (ListView) refund.findViewById(R.id.listView_goods);
        CheckBox tissues = (CheckBox) goods.getChildAt(1).findViewById(R.id.checkBox_item);
        // Child 1 of the goods list is the tissues line, labelled with name and count.
        assertEquals("抽纸x1", tissues.getText().toString());
        ShopRun.click(tissues);
        // A reason box is ticked too; its text reaches the refund record as the memo.
        ShopRun.click(refund.findViewById(R.id.checkBox_fault));
        ShopRun.click(refund.findViewById(R.id.btn_refund));
        ShopRun.until(() -> refund.isFinishing());
        ActivityRefundResult result = ShopRun.next();

        JsonObject back = OrderConfirmTest.order(1);
        // The refund is a new record after the paid order: its amount is minus the tissues' 13.50,
        // it points back at the paid order, and it copies the shipping name.
        assertEquals("-13.50", back.get("order_amount").getAsString());
        assertEquals(sn, back.get("oldorder_sn").getAsString());
        assertEquals(paid.get("shipping_name").getAsString(), back.get("shipping_name").getAsString());
        assertEquals("有故障", back.get("memo").getAsString());
        ShopRun.click(mine.findViewById(R.id.haspay));
        // The paid tab, loaded again, shows the refund as pending.
        ShopRun.until(() -> shown(mine).contains("退款申请中"));

        ShopRun.click(result.findViewById(R.id.btn_refund_explain));
        Intent explain = ShopRun.started();
        assertEquals(ActivityShowWeb.class.getName(), explain.getComponent().getClassName());
        // The explanation opens ActivityShowWeb with a page from the app's assets.
        assertEquals("file:///android_asset/tui.html", explain.getStringExtra("address"));
        ListView records = (ListView) Robolectric.buildActivity(ActivityRefundRecord.class).setup().get()
                .findViewById(R.id.list_record);
        // A fresh refund record screen lists 4 entries.
        assertEquals(4, records.getCount());

        // the same goods asked back again: refused, and the screen says so
        ActivityRefund again = ShopRun.open(refund.getIntent());
        ShopRun.click(((ListView) again.findViewById(R.id.listView_goods)).getChildAt(1).findViewById(R.id.checkBox_item));
        ShopRun.click(again.findViewById(R.id.btn_refund));
        ShopRun.until(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
