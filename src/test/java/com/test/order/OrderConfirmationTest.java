/*
 * Covers the two ways an order is placed from the cart. With OrderConfirmationActivity the user
 * picks an address through DeliveryAddressActivity, and confirming writes the order to
 * mall_orders, empties the cart and starts PaymentModel. OffLineOrderActivity places the order
 * while it opens and shows the order number in a CusDialog. Each test seeds the cart through
 * addToCart, then inspects the stored JSON and a fresh CartService. A third test shows that
 * without logIn no order is written and the cart keeps its goods.
 */
package com.test.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.test.order.dao.CartService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StubBackend;

public class OrderConfirmationTest extends OrderTestBase {

    /**
     * Extras both order screens read: money 28.0 (12.5 × 2 + 3 × 1), phone and email. The money
     * string is shown as given and is passed on to payment unchanged.
     */
    private static Intent order(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("money", "28.0")
                .putExtra("phone", "13900000000").putExtra("email", "a@b.example");
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anOnlineOrderTakesTheChosenAddressAndGoesToPayment() throws Exception {
        logIn();
        // Two addresses for uid 1; the test later picks row 1, the second entry (id 7), so the
        // fields it checks prove the clicked row is used and not simply the first one.
        StubBackend.put("mall_addresses", "[{\"address_id\":\"6\",\"uid\":\"1\",\"consignee\":\"李四\",\"mobile\":\"13922222222\","
                + "\"address\":\"南京路2号\",\"zipcode\":\"200000\",\"city\":\"上海\"},"
                + "{\"address_id\":\"7\",\"uid\":\"1\",\"consignee\":\"张三\",\"mobile\":\"13911111111\","
                + "\"address\":\"长安街1号\",\"zipcode\":\"100000\",\"city\":\"北京\"}]");
        // The same goods added twice becomes one cart line of quantity 2, which appears in the
        // stored order as goods_number 2.
        addToCart("101", "连衣裙", "12.5");
        addToCart("101", "连衣裙", "12.5");
        addToCart("102", "袜子", "3");
        OrderConfirmationActivity confirm = Robolectric.buildActivity(OrderConfirmationActivity.class,
                order(OrderConfirmationActivity.class)).setup().get();
        assertEquals("28.0", text(confirm, R.id.all_price));

        // The address row starts the address list with select_add set; in that mode a row click
        // finishes the list with a result instead of staying open.
        confirm.findViewById(R.id.confir_li_click).performClick();
        Intent choose = shadowOf(confirm).getNextStartedActivity();
        assertTrue(choose.getBooleanExtra("select_add", false));
        DeliveryAddressActivity addresses = Robolectric.buildActivity(DeliveryAddressActivity.class, choose).setup().get();
        ListView rows = addresses.findViewById(R.id.address_listview);
        waitFor(() -> rows.getAdapter() != null);
        populated(rows).performItemClick(rows.getChildAt(1), 1, 1);
        assertTrue(addresses.isFinishing());
        // Robolectric does not carry a result from one activity to another, so the list's result
        // code and intent are delivered to the confirmation screen by hand; this fills the
        // consignee, phone and address views.
        shadowOf(confirm).receiveResult(choose, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("张三", text(confirm, R.id.username));
        assertEquals("13911111111", text(confirm, R.id.userphone));
        assertEquals("长安街1号", text(confirm, R.id.useraddress));

        // Confirming posts the order on a background thread, and the screen finishes only after
        // that returns, so isFinishing is the signal that mall_orders has been written.
        confirm.findViewById(R.id.btn_sure).performClick();
        waitFor(confirm::isFinishing);
        String orders = StubBackend.get("mall_orders");
        // The order amount is stored with two decimals (28.00) even though the money extra was
        // 28.0; the store's JSON is the failure message, to show what was written.
        assertTrue(orders, orders.contains("\"order_amount\":\"28.00\"") && orders.contains("\"user_tel\":\"13900000000\"")
                && orders.contains("\"goods_name\":\"连衣裙\",\"goods_number\":\"2\"") && orders.contains("\"consignee\":\"张三\""));
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PaymentModel.class.getName(), pay.getComponent().getClassName());
        // The order_sn handed to payment must be the one stored, so the payment is tied to this
        // order.
        assertTrue(orders.contains("\"order_sn\":\"" + pay.getStringExtra("order_sn") + "\""));
        assertEquals("28.0", pay.getStringExtra("goods_price"));
        // goodsDscribe joins the distinct goods names with commas, and tikect_size is the total
        // item count, 2 + 1 = 3.
        assertEquals("连衣裙,袜子", pay.getStringExtra("goodsDscribe"));
        assertEquals("3", pay.getStringExtra("tikect_size"));
        assertTrue(new CartService(confirm).getAllData().isEmpty());
    }

    @Test
    public void anOfflineOrderIsMadeAtOnceAndShown() throws Exception {
        logIn();
        addToCart("102", "袜子", "3");
        OffLineOrderActivity offline = Robolectric.buildActivity(OffLineOrderActivity.class,
                order(OffLineOrderActivity.class)).setup().get();
        // The offline screen places its order during setup, and the number view fills only when
        // the request returns, so the looper is pumped until it is non-empty.
        waitFor(() -> !text(offline, R.id.order_number).isEmpty());
        assertTrue(StubBackend.get("mall_orders").contains("\"order_sn\":\"" + text(offline, R.id.order_number) + "\""));
        assertEquals("28.0", text(offline, R.id.order_price));
        assertTrue(new CartService(offline).getAllData().isEmpty());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof CusDialog && shown.isShowing());
        offline.findViewById(R.id.btn_sure).performClick();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void withoutLoginNoOrderIsMadeAndTheCartStays() throws Exception {
        // No logIn here, so the login state stays cleared as the base class set it; the screen
        // answers with the toast that asks to check email and phone.
        addToCart("102", "袜子", "3");
        OffLineOrderActivity offline = Robolectric.buildActivity(OffLineOrderActivity.class,
                order(OffLineOrderActivity.class)).setup().get();
        waitForToast("请检查邮箱和电话输入");
        assertEquals("", text(offline, R.id.order_number));
        // An empty JSON array shows that the reset store received no order.
        assertEquals("[]", StubBackend.get("mall_orders"));
        assertFalse(new CartService(offline).getAllData().isEmpty());
    }
}
