/*
 * Exercises the cash-ticket screens against StubBackend. It covers listing the logged-in user's
 * tickets, adding one by code with its refusals, showing a ticket's details, and choosing tickets
 * for an order just placed. Backend answers arrive after the click, so results are awaited with
 * ShopRun.until on toasts or list contents. The second test hands the chooser's result back to the
 * order screen itself, then checks the amounts shown there and those stored in the backend.
 */
package com.welvatra.shop;

import android.content.Intent;
import android.widget.ListView;

import com.welvatra.shop.module.cashticket.ActivityAvailableCashTicket;
import com.welvatra.shop.module.cashticket.ActivityCashTicketAdd;
import com.welvatra.shop.module.cashticket.ActivityCashTicketDetail;
import com.welvatra.shop.module.cashticket.ActivityMyCashTicket;
import com.welvatra.shop.module.cashticket.ActivityWodeXianjinquan;
import com.welvatra.shop.module.order.activity.SubmitSucc;
import com.welvatra.shop.shopwanpan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cash tickets (现金券) through CashTicketAPI: my tickets, adding one by its code, its details, using them for an order. */
@RunWith(RobolectricTestRunner.class)
public class CashTicketTest {

    /**
     * Resets the toast first, so the wait ends on a toast shown after the reset and not on one
     * left by an earlier add.
     */
    private static void addTicket(ActivityCashTicketAdd add, String code, String answer) {
        OrderConfirmTest.type(add, R.id.ticket, code);
        ShadowToast.reset();
        ShopRun.click(add.findViewById(R.id.btn_ok));
        ShopRun.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(answer, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myTicketsAreListedAddedByCodeAndShownInDetail() {
        ShopRun.backend();
        ShopRun.login();
        ActivityController<ActivityWodeXianjinquan> screen = Robolectric.buildActivity(ActivityWodeXianjinquan.class).setup();
        ListView tickets = (ListView) screen.get().findViewById(R.id.listview);
        // the seeded user's unused tickets; the expired one is left out
        ShopRun.until(() -> ShopRun.texts(tickets).toString().equals("[5元, 现金券, 10元, 现金券]"));

        ShopRun.click(screen.get().findViewById(R.id.btn_ok));
        ActivityCashTicketAdd add = ShopRun.next();
        addTicket(add, "", "请输入现金券");
        addTicket(add, "XJQ9999", "添加失败券码无效");
        // A valid code succeeds once and clears the field. The same code a second time is refused
        // as already claimed.
        addTicket(add, "XJQ1003", "添加成功");
        assertEquals("", OrderConfirmTest.text(add, R.id.ticket));
        addTicket(add, "XJQ1003", "添加失败该券已被领取");
        // Pausing and resuming reloads the list, which now ends with the 8-yuan ticket just added.
        screen.pause().resume();
        ShopRun.until(() -> ShopRun.texts(tickets).toString().equals("[5元, 现金券, 10元, 现金券, 8元, 现金券]"));

        // Position 2 is that third ticket, which the detail shows as XJQ1003.
        tickets.performItemClick(tickets.getChildAt(2), 2, 2);
        ActivityCashTicketDetail detail = ShopRun.next();
        ShopRun.until(() -> OrderConfirmTest.text(detail, R.id.ticket_detail).length() > 0);
        assertEquals("券名: 洗衣液8元现金券\n券码：XJQ1003\n品牌: 洁净家\n商品分类: \n商品: 洗衣液",
                OrderConfirmTest.text(detail, R.id.ticket_detail));

        ActivityMyCashTicket mine = Robolectric.buildActivity(ActivityMyCashTicket.class).setup().get();
        assertEquals(5, ((ListView) mine.findViewById(R.id.cashticket_list)).getCount());
        assertEquals("添加", OrderConfirmTest.text(mine, R.id.btn_ok));
    }

    @Test
    public void ticketsChosenForAnOrderLowerTheAmountToPay() {
        OrderConfirmTest.start();
        // 鲜榨橙汁 9.90 + 5.00 delivery
        SubmitSucc done = OrderConfirmTest.placeOrder("1003", 0);
        String sn = OrderConfirmTest.order(0).get("order_sn").getAsString();
        ShopRun.click(done.findViewById(R.id.cash_ticket));
        Intent request = ShopRun.started();
        // Worked: 9.90 for the juice plus 5.00 delivery gives the 14.90 the chooser receives.
        assertEquals("14.90", request.getStringExtra("totalPrice"));
        assertEquals("1003", request.getStringExtra("goods_id_list"));
        ActivityAvailableCashTicket choose = ShopRun.open(request);
        ListView tickets = (ListView) choose.findViewById(R.id.cashticket_list);
        ShopRun.until(() -> tickets.getChildCount() == 2);
        assertEquals("劵号￥5  有效期至 2099-12-31", OrderConfirmTest.text(choose, R.id.title));

        ShopRun.click(choose.findViewById(R.id.btn_ok));
        assertEquals("请选择您要使用的优惠券", ShadowToast.getTextOfLatestToast());
        ShopRun.click(tickets.getChildAt(0).findViewById(R.id.checkBox_select));
        ShopRun.click(tickets.getChildAt(1).findViewById(R.id.checkBox_select));
        // 5 + 10 = 15 is more than 14.90, so OK is refused. Dropping the 10 leaves 5, which fits.
        assertEquals("总共优惠:￥15", OrderConfirmTest.text(choose, R.id.text_prices));
        ShopRun.click(choose.findViewById(R.id.btn_ok));
        assertEquals("优惠券金额超过订单金额，不可使用", ShadowToast.getTextOfLatestToast());
        ShopRun.click(tickets.getChildAt(1).findViewById(R.id.checkBox_select));
        assertEquals("总共优惠:￥5", OrderConfirmTest.text(choose, R.id.text_prices));
        ShopRun.click(choose.findViewById(R.id.btn_ok));
        ShopRun.until(() -> choose.isFinishing());
        // Before the order screen gets any result, the backend already shows 5.00 off the order
        // and the coupon tied to its order_sn.
        assertEquals("5.00", OrderConfirmTest.order(0).get("coupon_amt").getAsString());
        assertTrue(StubBackend.get("coupons").contains("\"order_sn\":\"" + sn + "\""));

        // Robolectric does not pass one activity's result to another, so receiveResult hands the
        // chooser's code and intent to the order screen.
        shadowOf(done).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("XJQ1001", OrderConfirmTest.text(done, R.id.id_coupons_code_tv));
        assertEquals("优惠金额：￥5", OrderConfirmTest.text(done, R.id.cutoff_money));
        // 14.90 - 5 = 9.90, shown here as 9.9 but passed to payment as 9.90.
        assertEquals("实际支付：￥9.9", OrderConfirmTest.text(done, R.id.real_pay));
        ShopRun.click(done.findViewById(R.id.topay));
        assertEquals("9.90", ShopRun.started().getStringExtra("goods_price"));
    }
}
