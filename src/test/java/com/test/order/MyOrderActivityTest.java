/*
 * Tests the order screens with orders stored in StubBackend under "mall_orders". order builds one
 * order as JSON for uid "1" with a given id, status and amount. tab opens a tab of MyOrderActivity
 * and returns the list inside the child screen placed in containerBody, and code reads a row's
 * order number. The tests check which status lands on which tab, what the row buttons and clicks
 * start, and that a receipt is not taken once the order is no longer shipped.
 */
package com.test.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.StubBackend;

public class MyOrderActivityTest extends OrderTestBase {

    /**
     * LocalActivityManager launches through ActivityThread, which asks its system context whether
     * the intent is an SDK sandbox one; Robolectric's ActivityThread has no system context, so that
     * SDK sandbox flag is off here.
     */
    @Before
    public void noSdkSandboxActivities() {
        // Wraps the real flag values in a fake so that only this one flag changes.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        // Replacing the static field makes later reads of Flags go to the fake, so this has to run
        // before any activity is launched.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
    }

    /** An order of the seeded user in the given state, with one goods line. */
    static String order(String id, String status, String amount) {
        // The id is appended to a fixed prefix to form the order number that code reads back,
        // while status and amount come from the arguments.
        return "{\"order_id\":\"" + id + "\",\"uid\":\"1\",\"order_sn\":\"M2024000" + id + "\",\"add_time\":\"2024-05-0" + id
                + " 10:00:00\",\"order_amount\":\"" + amount + "\",\"order_status\":\"" + status + "\",\"user_tel\":\"13900000000\","
                + "\"email\":\"a@b.example\",\"consignee\":\"张三\",\"address\":\"北京 长安街1号\",\"goods\":[{\"goods_name\":\"连衣裙\","
                + "\"goods_number\":\"2\",\"goods_price\":\"12.50\",\"goods_attr\":\"均码\"}]}";
    }

    /** The list of the tab's child screen, once its orders have arrived. */
    private static ListView tab(MyOrderActivity orders, int tab) throws Exception {
        // Tab 0 means the tab that is already open at start; any other value is the id of a tab
        // view to click.
        if (tab != 0) {
            orders.findViewById(tab).performClick();
        }
        LinearLayout container = orders.findViewById(R.id.containerBody);
        // The child screen's root view is the container's first child, and its list holds the
        // orders.
        ListView list = container.getChildAt(0).findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        return populated(list);
    }

    private static String code(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.order_code)).getText().toString();
    }

    @Test
    public void theTabsListUnpaidShippedAndReceivedOrders() throws Exception {
        // Status 0 lands on the unpaid tab, 2 on the shipped tab and 3 on the received tab, as the
        // checks below show.
        StubBackend.put("mall_orders", "[" + order("1", "0", "28.00") + "," + order("2", "2", "12.50") + ","
                + order("3", "3", "3.00") + "]");
        logIn();
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)).setup().get();
        ListView unpaid = tab(orders, 0);
        assertEquals(1, unpaid.getCount());
        assertEquals("M20240001", code(unpaid, 0));
        // On the unpaid tab the row button opens payment with the order number and the order
        // amount as goods_price.
        unpaid.getChildAt(0).findViewById(R.id.btn_gopay).performClick();
        Intent pay = nextStarted();
        assertEquals(PaymentModel.class.getName(), pay.getComponent().getClassName());
        assertEquals("M20240001", pay.getStringExtra("order_sn"));
        assertEquals("28.00", pay.getStringExtra("goods_price"));

        ListView shipped = tab(orders, R.id.tv_delivery);
        // The selected tab is highlighted with the order_menu_sel color.
        assertEquals(getColor(orders, R.color.order_menu_sel), ((ColorDrawable) orders.findViewById(R.id.tv_delivery).getBackground()).getColor());
        assertEquals("M20240002", code(shipped, 0));
        // On the shipped tab the same button confirms receipt: the order leaves the list and its
        // stored status becomes 3.
        shipped.getChildAt(0).findViewById(R.id.btn_gopay).performClick();
        waitFor(() -> shipped.getAdapter().getCount() == 0);
        assertTrue(StubBackend.get("mall_orders").contains("\"order_id\":\"2\",\"uid\":\"1\",\"order_sn\":\"M20240002\","
                + "\"add_time\":\"2024-05-02 10:00:00\",\"order_amount\":\"12.50\",\"order_status\":\"3\""));

        ListView received = tab(orders, R.id.tv_finish);
        // The received tab now holds order 3 and then the newly received order 2.
        assertEquals(2, received.getCount());
        assertEquals("M20240003", code(received, 0));
        received.performItemClick(received.getChildAt(1), 1, 1);
        // The detail screen is started from the child activity that owns the list, so that
        // activity's shadow is read instead of the host's.
        Intent detail = shadowOf((Activity) received.getContext()).getNextStartedActivity();
        assertEquals(MyOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("oid"));
        // The detail screen gets the order id and the amount.
        assertEquals("12.50", detail.getStringExtra("total"));
    }

    private static int getColor(Activity a, int id) {
        return a.getResources().getColor(id);
    }

    @Test
    public void aReceiptIsOnlyTakenForShippedOrders() throws Exception {
        StubBackend.put("mall_orders", "[" + order("2", "2", "12.50") + "]");
        logIn();
        DeliveryOrderActivity shipped = Robolectric.buildActivity(DeliveryOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeliveryOrderActivity.class)).setup().get();
        ListView list = shipped.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        // The stored order is marked received after the list has loaded, so the row still offers
        // the button.
        StubBackend.put("mall_orders", "[" + order("2", "3", "12.50") + "]");
        View row = populated(list).getChildAt(0);
        row.findViewById(R.id.btn_gopay).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog stays up while the receipt request runs.
        waitFor(() -> !progress.isShowing());
        // The receipt was not taken, so the row stays.
        assertEquals(1, list.getAdapter().getCount());
    }
}
