/*
 * Drives MyOrderDetailActivity against orders seeded into StubBackend's mall_orders store. The
 * first test logs in, opens order 1, checks the total header and every field of the first goods
 * line, then checks that the back button finishes the screen. The second shows that an order owned
 * by another uid gives a no-data toast and no adapter, and that a missing oid gives a
 * query-failure toast instead.
 */
package com.test.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.StubBackend;

public class MyOrderDetailActivityTest extends OrderTestBase {

    /**
     * Passes the oid and a fixed total of 28.00 as extras, and runs setup so that onCreate through
     * onResume have run before it returns.
     */
    private static MyOrderDetailActivity start(String oid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailActivity.class);
        return Robolectric.buildActivity(MyOrderDetailActivity.class, intent.putExtra("oid", oid).putExtra("total", "28.00"))
                .setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOrdersGoodsLines() throws Exception {
        StubBackend.put("mall_orders", "[" + MyOrderActivityTest.order("1", "3", "28.00") + "]");
        logIn();
        MyOrderDetailActivity detail = start("1");
        // Read before any waiting, so the total header comes from the total extra and not from the
        // background request.
        assertEquals("总金额：28.00", text(detail.getWindow().getDecorView(), R.id.total_money));
        ListView list = detail.findViewById(R.id.listview);
        // The adapter appears only once the background lookup returns, so the main looper is
        // pumped until then; populated then lays out the rows so that getChildAt(0) is not null.
        waitFor(() -> list.getAdapter() != null);
        View line = populated(list).getChildAt(0);
        assertEquals("订单号：M20240001", text(line, R.id.order_sn));
        assertEquals("商品名称：连衣裙", text(line, R.id.goods_name));
        assertEquals("数量：2", text(line, R.id.goods_number));
        assertEquals("单价：12.50", text(line, R.id.goods_price));
        assertEquals("小计：25.00", text(line, R.id.order_amount));
        assertEquals("收货人:张三", text(line, R.id.consignee));
        assertEquals("地址:北京 长安街1号", text(line, R.id.address));

        detail.findViewById(R.id.back).performClick();
        assertEquals(true, detail.isFinishing());
    }

    @Test
    public void anotherUsersOrderOrNoneIsNotShown() throws Exception {
        // Rewriting uid 1 to 2 makes the only order belong to a different user than the one shown
        // in the first test, so nothing may be listed.
        StubBackend.put("mall_orders", "[" + MyOrderActivityTest.order("1", "3", "28.00").replace("\"uid\":\"1\"", "\"uid\":\"2\"") + "]");
        logIn();
        MyOrderDetailActivity detail = start("1");
        waitForToast("没有数据");
        assertEquals(null, ((ListView) detail.findViewById(R.id.listview)).getAdapter());
        // A second screen with no oid extra at all; this path ends in the query-failed toast
        // rather than the no-data one.
        start(null);
        waitForToast("查询失败");
    }
}
