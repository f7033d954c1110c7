/*
 * Drives OrderConfirm from a filled cart through addresses, the delivery fee, delivery kind and
 * time, delivery split over several addresses, the server's price check and the submitted order;
 * its static helpers also serve MyOrdersTest. The flow is start, then checkOut to fill the cart
 * and open the confirm screen, then addAddress, then submit; placeOrder joins the last three.
 * Under the 39.00 free-delivery amount a fee of 5.0 is added per address, so one 15.80 goods costs
 * 20.80. Placed orders are read back from StubBackend's orders record.
 */
package com.welvatra.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvatra.shop.database.dao.CommodityDao;
import com.welvatra.shop.module.classify.activity.ActivityClassify_3_4;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.module.order.activity.ChooseAddressActivity;
import com.welvatra.shop.module.order.activity.MyShopOrderActivity;
import com.welvatra.shop.module.order.activity.OrderConfirm;
import com.welvatra.shop.module.order.activity.SubmitSucc;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * OrderConfirm from the cart: addresses, delivery fee, type and time, multi-person delivery, the price
 * check and the submitted order.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest {

    /** Starts the app and logs the seeded user in. */
    static void start() {
        // Called at the top of each test rather than from @Before, so MyOrdersTest can reuse the
        // same start.
        ShopRun.backend();
        ShopRun.startMain();
        ShopRun.login();
    }

    /**
     * Puts goods of the categories' list into the cart (one click per given row) and checks the cart
     * out; the app runs with a user logged in.
     */
    static OrderConfirm checkOut(String catIds, int... rows) {
        ActivityClassify_3_4 list = ShopRun.goodsList(catIds);
        for (int row : rows) {
            // Each clicked row puts one of its goods into the cart; a row given twice counts
            // twice, as the x2 in the multi-person test shows.
            ShopRun.clickRow(list, R.id.listview, row, R.id.iv_gouwuche);
        }
        // Goes to the cart directly; MainActivity is then current, and its cart buy button opens
        // OrderConfirm.
        list.to_gouwuche(null);
        MainActivity main = ShopRun.backToMain();
        ShopRun.click(main.findViewById(R.id.fragment_shopping_car_buy));
        OrderConfirm confirm = ShopRun.next();
        // Lets the confirm screen's loads finish before the tests read its totals.
        ShopRun.settle();
        return confirm;
    }

    /** Adds an address with the confirm screen's form, its area typed in ChooseAddressActivity. */
    static void addAddress(OrderConfirm confirm, String name, String phone, String area, String street) {
        ShopRun.click(confirm.findViewById(R.id.addAddress));
        type(confirm, R.id.et_username, name);
        type(confirm, R.id.et_telephone, phone);
        // The area is not typed on the form: the location row starts ChooseAddressActivity for it.
        ShopRun.click(confirm.findViewById(R.id.rl_location));
        Intent request = ShopRun.started();
        ChooseAddressActivity choose = ShopRun.open(request);
        type(choose, R.id.et_location, area);
        choose.sure(null);
        // Hands the chosen area back by delivering ChooseAddressActivity's result code and intent
        // to the confirm screen as the answer to the same request.
        shadowOf(confirm).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        type(confirm, R.id.edit_address_street, street);
        ShopRun.click(confirm.findViewById(R.id.save_Address));
        // The address counts as saved once its name appears in the name field; settle then runs
        // the remaining work, so the fee and total are current when read.
        ShopRun.until(() -> text(confirm, R.id.xingming).equals(name));
        ShopRun.settle();
    }

    /** Submits, accepts the delivery-fee question and opens the SubmitSucc screen that follows. */
    static SubmitSucc submit(OrderConfirm confirm) {
        ShopRun.click(confirm.findViewById(R.id.ordersubmit));
        // Accepts the fee question; the wait then stops at the next started activity, SubmitSucc.
        answer(DialogInterface.BUTTON_POSITIVE);
        ShopRun.until(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        return ShopRun.next();
    }

    /** Orders the goods for delivery to 张三 (running app, user logged in) and opens SubmitSucc. */
    static SubmitSucc placeOrder(String catIds, int... rows) {
        OrderConfirm confirm = checkOut(catIds, rows);
        addAddress(confirm, "张三", "13800138000", "杭州市西湖区", "文三路1号");
        return submit(confirm);
    }

    /** Clicks a button of the dialog shown last. */
    static void answer(int button) {
        // Uses the latest AlertDialog, so it must be called right after the click that shows the
        // dialog.
        ShopRun.click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button));
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The stand-in's orders, oldest first. */
    static JsonArray orders() {
        // Parses the orders record on every call, so each result reflects the backend at that
        // moment.
        return JsonParser.parseString(StubBackend.get("orders")).getAsJsonArray();
    }

    static JsonObject order(int i) {
        return orders().get(i).getAsJsonObject();
    }

    @Test
    public void addressesAreAddedEditedSelectedAndDeletedWithTheirDeliveryFee() {
        start();
        // One goods at 15.80 and no address yet.
        OrderConfirm confirm = checkOut("1005", 0);
        assertTrue(confirm.findViewById(R.id.tv_no_address_hint).isShown());
        assertEquals("15.80", text(confirm, R.id.zongjia));
        ShopRun.click(confirm.findViewById(R.id.ordersubmit));
        // Submitting without an address gives only a toast.
        assertEquals("没有收货地址！", ShadowToast.getTextOfLatestToast());
        ShopRun.click(confirm.findViewById(R.id.addAddress));
        ShopRun.click(confirm.findViewById(R.id.save_Address));
        // An empty form is refused; cancel then closes it.
        assertEquals("收货地址信息不全！", ShadowToast.getTextOfLatestToast());
        ShopRun.click(confirm.findViewById(R.id.cancel_Address));

        addAddress(confirm, "张三", "13800138000", "杭州市西湖区", "文三路1号");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800138000", text(confirm, R.id.dianhau));
        // The address line joins area and street with a hyphen.
        assertEquals("杭州市西湖区-文三路1号", text(confirm, R.id.address));
        // 15.80 is below the 39.00 of free delivery
        assertEquals("5.0", text(confirm, R.id.zongyunfei));
        // 15.80 + 5.0 fee = 20.80.
        assertEquals("20.80", text(confirm, R.id.zongjia));
        // The second address becomes the selected one, as the edit below shows.
        addAddress(confirm, "李四", "13900139000", "杭州市上城区", "解放路2号");

        ShopRun.click(confirm.findViewById(R.id.xiugai));
        assertEquals("李四", ((EditText) confirm.findViewById(R.id.et_username)).getText().toString());
        type(confirm, R.id.et_username, "李四娘");
        ShopRun.click(confirm.findViewById(R.id.save_Address));
        ShopRun.until(() -> text(confirm, R.id.xingming).equals("李四娘"));
        // Changing the name leaves that address's area and street as they were.
        assertEquals("杭州市上城区-解放路2号", text(confirm, R.id.address));

        // the arrow opens the address list: pick the first, delete the second
        ShopRun.click(confirm.findViewById(R.id.shangxia));
        ShopRun.idle(1000);
        ListView addresses = (ListView) confirm.findViewById(R.id.infolistview);
        // Both addresses are rows of the list after a second.
        assertEquals(2, addresses.getChildCount());
        addresses.performItemClick(addresses.getChildAt(0), 0, 0);
        assertEquals("张三", text(confirm, R.id.xingming));
        // The long-click listener is called directly, with row 1 as the view and the position.
        addresses.getOnItemLongClickListener().onItemLongClick(addresses, addresses.getChildAt(1), 1, 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        ShopRun.until(() -> "删除成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // One address is left in the backend, and the selected one stays 张三.
        assertEquals(1, JsonParser.parseString(StubBackend.get("addresses")).getAsJsonArray().size());
        assertEquals("张三", text(confirm, R.id.xingming));
        // editing keeps the address's own area and street
        ShopRun.click(confirm.findViewById(R.id.xiugai));
        type(confirm, R.id.et_telephone, "13800138001");
        ShopRun.click(confirm.findViewById(R.id.save_Address));
        ShopRun.until(() -> text(confirm, R.id.dianhau).equals("13800138001"));
        ShopRun.settle();
        assertEquals("杭州市西湖区-文三路1号", text(confirm, R.id.address));

        // picking up in the shop costs no delivery
        ShopRun.click(confirm.findViewById(R.id.delivery_gostore_rb));
        assertEquals("0.0", text(confirm, R.id.zongyunfei));
        assertEquals("15.80", text(confirm, R.id.zongjia));
        // Pick-up drops the fee to 0.0 and the total back to 15.80, and hides the address info.
        assertFalse(confirm.findViewById(R.id.info).isShown());
        ShopRun.click(confirm.findViewById(R.id.delivery_shopdistribute_rb));
        // Switching back to delivery by the shop restores the fee: 20.80 again.
        ShopRun.until(() -> "20.80".equals(text(confirm, R.id.zongjia)));
    }

    @Test
    public void anOrderCantGoToTheOnlyAddressOnceItIsDeleted() {
        start();
        OrderConfirm confirm = checkOut("1005", 0);
        addAddress(confirm, "张三", "13800138000", "杭州市西湖区", "文三路1号");
        ShopRun.click(confirm.findViewById(R.id.shangxia));
        ShopRun.idle(1000);
        ListView addresses = (ListView) confirm.findViewById(R.id.infolistview);
        addresses.getOnItemLongClickListener().onItemLongClick(addresses, addresses.getChildAt(0), 0, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        ShopRun.until(() -> "删除成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // With its only address deleted, the address line is empty.
        assertEquals("", text(confirm, R.id.address));
        ShopRun.click(confirm.findViewById(R.id.ordersubmit));
        // The fee question is still asked, but accepting it ends with the no-address toast.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("没有收货地址！", ShadowToast.getTextOfLatestToast());
        ShopRun.idle(1000);
        // A second later, no order has reached the backend.
        assertEquals(0, orders().size());
    }

    @Test
    public void submitsTheOrderWithItsDeliveryTimeAndMemoAndEmptiesTheCart() {
        start();
        OrderConfirm confirm = checkOut("1005", 0);
        // A submit before any address only gives its toast; the address is added afterwards.
        ShopRun.click(confirm.findViewById(R.id.ordersubmit));
        addAddress(confirm, "张三", "13800138000", "杭州市西湖区", "文三路1号");
        ShopRun.click(confirm.findViewById(R.id.deliverytime_19To21));
        type(confirm, R.id.editText_memo, "放门口");
        ShopRun.click(confirm.findViewById(R.id.ordersubmit));
        // The fee question names the 39.0 threshold and the 5.00 fee.
        assertEquals("小于39.0元要付5.00元运费", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        ShopRun.until(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        SubmitSucc done = ShopRun.next();

        JsonObject order = order(0);
        JsonObject line = order.getAsJsonArray("goods_info").get(0).getAsJsonObject();
        assertEquals("1005", line.get("goods_id").getAsString());
        assertEquals("1", line.get("goods_number").getAsString());
        assertEquals("20.80", order.get("order_amount").getAsString());
        // The amount includes the fee, 20.80, and shipping_name carries the chosen delivery time.
        assertEquals("19:00-21:00", order.get("shipping_name").getAsString());
        assertEquals("放门口", order.get("memo").getAsString());
        assertTrue(order.get("shipinfo").getAsString().contains("\"name\":\"张三\""));
        // The goods has left the local cart database: selectOne returns null for 1005.
        assertNull(new CommodityDao(confirm).selectOne("1005"));
        assertTrue(confirm.isFinishing());

        assertEquals("1005", done.getIntent().getStringExtra("goods_id_list"));
        assertEquals(order.get("order_sn").getAsString(), text(done, R.id.order_sn));
        assertEquals("￥20.80", text(done, R.id.zongjia));
        // SubmitSucc shows the total with the fee and the goods price without it.
        assertEquals("￥15.80", text(done, R.id.totalprice));
        String info = text(done, R.id.order_info);
        assertTrue(info, info.contains("配送时间： 19:00-21:00") && info.contains("地址：杭州市西湖区-文三路1号")
                && info.contains("备注：放门口"));
    }

    @Test
    public void pickUpInTheShopAsksForAValidPhoneNumber() {
        start();
        OrderConfirm confirm = checkOut("1005", 0);
        ShopRun.click(confirm.findViewById(R.id.delivery_gostore_rb));
        // Three numbers are tried in order: empty and five digits are refused with their toasts
        // and no order, and the 11-digit third goes through.
        for (String phone : new String[] {"", "12345", "13700137000"}) {
            ShopRun.click(confirm.findViewById(R.id.ordersubmit));
            ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(phone);
            answer(DialogInterface.BUTTON_POSITIVE);
            // Only the refused entries are checked inside the loop; 13700137000 has 11 characters.
            if (phone.length() < 11) {
                assertEquals(phone.isEmpty() ? "手机号码不能为空" : "手机号码不正确", ShadowToast.getTextOfLatestToast());
                assertEquals(0, orders().size());
            }
        }
        ShopRun.until(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        SubmitSucc done = ShopRun.next();
        assertEquals(1, orders().size());
        // A pick-up order is stored with shipping_status 3, no fee (15.80) and the typed number.
        assertEquals("3", order(0).get("shipping_status").getAsString());
        assertEquals("15.80", order(0).get("order_amount").getAsString());
        assertEquals("13700137000", order(0).get("user_tel").getAsString());
        assertTrue(text(done, R.id.order_info).contains("配送方式：到店自提"));
    }

    @Test
    public void multiPersonDeliverySendsEachShareToItsAddress() {
        start();
        // Row 0 twice: two of goods 1005, 31.60 together.
        OrderConfirm confirm = checkOut("1005", 0, 0);
        addAddress(confirm, "张三", "13800138000", "杭州市西湖区", "文三路1号");
        addAddress(confirm, "李四", "13900139000", "杭州市上城区", "解放路2号");
        // Turns on delivery to several persons; each goods row then asks for addresses to be
        // assigned.
        ShopRun.click(confirm.findViewById(R.id.danshuang));
        ListView goods = (ListView) confirm.findViewById(R.id.confirlistview);
        assertEquals("点击分配收货地址", ((TextView) goods.getChildAt(0).findViewById(R.id.confirm_goods_fenpei)).getText());
        ShopRun.click(goods.getChildAt(0));
        ShopRun.idle(1000);
        // Both items are still waiting to be assigned.
        assertEquals("2", text(confirm, R.id.dai_fenpeishu));
        ListView addresses = (ListView) confirm.findViewById(R.id.infolistview);
        // The plus of each address gives it one item; each address then shows its own fee of 5.0.
        ShopRun.click(addresses.getChildAt(0).findViewById(R.id.address_jia));
        ShopRun.click(addresses.getChildAt(1).findViewById(R.id.address_jia));
        ShopRun.until(() -> ShopRun.texts(addresses).toString().equals(
                "[张三, 13800138000, 杭州市西湖区-文三路1号, 送到这里, －, 1, ＋, 运费：5.0, "
                        + "李四, 13900139000, 杭州市上城区-解放路2号, 送到这里, －, 1, ＋, 运费：5.0]"));
        assertEquals("0", text(confirm, R.id.dai_fenpeishu));
        ShopRun.click(confirm.findViewById(R.id.queding));
        ShopRun.idle(1000);
        assertEquals("10.0", text(confirm, R.id.zongyunfei));
        // Two fees of 5.0 make 10.0, and 31.60 + 10.0 = 41.60.
        assertEquals("41.60", text(confirm, R.id.zongjia));
        // switched off and on again: the chosen address's fee, then the shares' fees
        ShopRun.click(confirm.findViewById(R.id.danshuang));
        // Switched off, only the selected address's fee counts: 31.60 + 5.0 = 36.60.
        ShopRun.until(() -> "36.60".equals(text(confirm, R.id.zongjia)));
        ShopRun.click(confirm.findViewById(R.id.danshuang));
        ShopRun.click(confirm.findViewById(R.id.queding));
        // Switched on and confirmed again, the shares come back with both fees.
        assertEquals("41.60", text(confirm, R.id.zongjia));
        SubmitSucc done = submit(confirm);
        assertTrue(text(done, R.id.order_info).startsWith("配送费：￥10.0"));

        JsonObject order = order(0);
        assertEquals("41.60", order.get("order_amount").getAsString());
        // A split order keeps its address field empty; the orders list shows the addresses under
        // the goods instead.
        assertEquals("", order.get("address").getAsString());
        // the unpaid orders list each share under the goods
        ShopRun.click(done.findViewById(R.id.titletext));
        MyShopOrderActivity mine = ShopRun.next();
        ShopRun.until(() -> ShopRun.texts(mine.findViewById(R.id.pagelayout)).contains("李四"));
        String shown = ShopRun.texts(mine.findViewById(R.id.pagelayout)).toString();
        // Each share shows name, phone, count, fee and address under the goods line.
        assertTrue(shown, shown.contains("全麦饼干, x2, ￥15.80, 张三, 13800138000, x, 1, 运费：, 5.00, 杭州市西湖区-文三路1号, "
                + "李四, 13900139000, x, 1, 运费：, 5.00, 杭州市上城区-解放路2号"));
    }

    @Test
    public void priceCheckReportsOffShelfAndChangedGoodsAndAFailedLoadEndsTheWait() {
        start();
        OrderConfirm confirm = checkOut("1005", 0);
        addAddress(confirm, "张三", "13800138000", "杭州市西湖区", "文三路1号");
        String goods = StubBackend.get("goods");
        // Gives goods 1005 is_on_sale 0 in the goods record, right after its id.
        StubBackend.put("goods", goods.replace("\"goods_id\":\"1005\",", "\"goods_id\":\"1005\",\"is_on_sale\":\"0\","));
        submitAndWait(confirm);
        assertEquals("您的商品已下架!", ShadowToast.getTextOfLatestToast());
        // Goods taken off sale leave the confirm screen open.
        assertFalse(confirm.isFinishing());
        // Starts again from the untouched goods record, this time with the price changed from
        // 15.80 to 16.80.
        StubBackend.put("goods", goods.replace("\"shop_price\":\"15.80\"", "\"shop_price\":\"16.80\""));
        submitAndWait(confirm);
        assertEquals("您的商品信息已过期", ShadowToast.getTextOfLatestToast());
        // A price change closes the screen, and neither attempt created an order.
        assertTrue(confirm.isFinishing());
        assertEquals(0, orders().size());

        // the address list fails: the screen says so and stops waiting
        StubBackend.put("addresses", "{}");
        // A new confirm screen from the same intent loads the broken address record.
        OrderConfirm again = ShopRun.open(confirm.getIntent());
        ShopRun.until(() -> "异常".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        // The latest dialog is the loading dialog, and it is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(again.isFinishing());
    }

    private static void submitAndWait(OrderConfirm confirm) {
        // Clears the toast so the wait stops only at the price check's answer.
        ShadowToast.reset();
        ShopRun.click(confirm.findViewById(R.id.ordersubmit));
        answer(DialogInterface.BUTTON_POSITIVE);
        ShopRun.until(() -> ShadowToast.getTextOfLatestToast() != null);
    }
}
