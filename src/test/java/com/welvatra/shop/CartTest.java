/*
 * Drives MainActivity's cart tab against StubBackend. Goods are added from a product list, then
 * totals, quantity buttons, selection, deletion and check-out are checked both on screen and in
 * CommodityDao's stored rows. The first test follows one cart from filling to empty, including the
 * log-in that check-out asks for. The second logs in first and walks through the flash-sale
 * refusals.
 */
package com.welvatra.shop;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatra.shop.database.dao.CommodityDao;
import com.welvatra.shop.module.classify.activity.ActivityClassify_3_4;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.module.mycenter.activity.Login;
import com.welvatra.shop.module.order.activity.OrderConfirm;
import com.welvatra.shop.shopwanpan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab: lists the cart, quantities, selection, totals, delete, check-out, the empty cart. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Test
    public void cartListsChangesTotalsAndChecksOutTheSelectedGoods() {
        ShopRun.backend();
        MainActivity main = ShopRun.startMain();
        // two goods into the cart from a product list, then its cart icon
        ActivityClassify_3_4 list = ShopRun.goodsList("1001,1005");
        // Goods 1001 is favourited as well as carted, which is why it stays in the store after
        // leaving the cart below.
        ShopRun.clickRow(list, R.id.listview, 0, R.id.iv_shoucang);
        ShopRun.clickRow(list, R.id.listview, 0, R.id.iv_gouwuche);
        ShopRun.clickRow(list, R.id.listview, 1, R.id.iv_gouwuche);
        list.to_gouwuche(null);
        main = ShopRun.backToMain();

        LinearLayout cart = (LinearLayout) main.findViewById(R.id.fragment_shopping_car_container);
        TextView total = (TextView) main.findViewById(R.id.home_view_product_price_count);
        assertEquals(2, cart.getChildCount());
        assertEquals("73.80", total.getText().toString());
        View tea = cart.getChildAt(0), biscuits = cart.getChildAt(1);
        assertEquals("全麦饼干", ((TextView) biscuits.findViewById(R.id.shopping_car_view_product_name)).getText().toString());
        ShopRun.click(biscuits.findViewById(R.id.shopping_car_view_add_one));
        assertEquals("2", ((TextView) biscuits.findViewById(R.id.shopping_car_view_product_num)).getText().toString());
        assertEquals("89.60", total.getText().toString());
        ShopRun.click(tea.findViewById(R.id.shopping_car_view_product_select));
        // Worked: one add lifts the total from 73.80 to 89.60, so the biscuits cost 15.80 and the
        // tea 58.00. Deselecting the tea leaves 2 × 15.80 = 31.60.
        assertEquals("31.60", total.getText().toString());
        CommodityDao dao = new CommodityDao(main);
        // The store follows the screen: biscuits (1005) hold quantity "2", and the deselected tea
        // stores check -100.
        assertEquals("2", dao.selectOne("1005").getGoods_sum());
        assertEquals(-100, dao.selectOne("1001").getCheck());

        // check-out: first the login, then OrderConfirm with the selected goods
        ShopRun.click(main.findViewById(R.id.fragment_shopping_car_buy));
        // While logged out, check-out opens Login instead of the order screen. After ShopRun.login
        // the same button goes on.
        assertEquals(Login.class.getName(), ShopRun.started().getComponent().getClassName());
        ShopRun.login();
        ShopRun.click(main.findViewById(R.id.fragment_shopping_car_buy));
        Intent confirm = ShopRun.started();
        assertEquals("31.60", confirm.getStringExtra("totalprice"));
        // OrderConfirm.selectgoodslist is static and holds just the selected biscuits, with
        // quantity 2.
        assertEquals(1, OrderConfirm.selectgoodslist.size());
        assertEquals(2, OrderConfirm.selectgoodslist.get(0).getShuliang());
        OrderConfirm order = ShopRun.open(confirm);
        assertFalse(order.isFinishing());

        // delete both: the empty cart leads back to the home tab
        ShopRun.click(cart.getChildAt(1).findViewById(R.id.shopping_car_view_product_delete));
        ShopRun.click(cart.getChildAt(0).findViewById(R.id.shopping_car_view_product_delete));
        // out of the cart, still a favourite
        assertEquals(0, dao.selectOne("1001").getType_car());
        assertEquals(1, dao.selectOne("1001").getType_collected());
        assertEquals(0, cart.getChildCount());
        assertEquals("0.00", total.getText().toString());
        View empty = main.findViewById(R.id.fragment_shopping_car_no_goods);
        assertTrue(empty.isShown());
        ShopRun.click(empty);
        main = ShopRun.backToMain();
        assertTrue(main.findViewById(R.id.gridview).isShown());
    }

    @Test
    public void checkOutKeepsTheFlashSaleRules() {
        ShopRun.backend();
        MainActivity main = ShopRun.startMain();
        ShopRun.login();
        ActivityClassify_3_4 list = ShopRun.goodsList("1003,1006");
        // Row 0 is clicked twice to reach quantity 2, which the one-item flash-sale rule refuses.
        // sort_one below lowers it to 1.
        ShopRun.clickRow(list, R.id.listview, 0, R.id.iv_gouwuche);
        ShopRun.clickRow(list, R.id.listview, 0, R.id.iv_gouwuche);
        ShopRun.clickRow(list, R.id.listview, 1, R.id.iv_gouwuche);
        list.to_gouwuche(null);
        main = ShopRun.backToMain();
        LinearLayout cart = (LinearLayout) main.findViewById(R.id.fragment_shopping_car_container);
        View buy = main.findViewById(R.id.fragment_shopping_car_buy);

        ShopRun.click(buy);
        assertEquals("购买失败，限量商品只能买一个", ShadowToast.getTextOfLatestToast());
        ShopRun.click(cart.getChildAt(0).findViewById(R.id.shopping_car_view_sort_one));
        ShopRun.click(buy);
        // With one of each, the refusal now comes from the one-kind-per-day rule across the two
        // carted goods.
        assertEquals("购买失败，每天只能买一种限量商品", ShadowToast.getTextOfLatestToast());
        ShopRun.click(cart.getChildAt(0).findViewById(R.id.shopping_car_view_product_select));
        ShopRun.click(cart.getChildAt(1).findViewById(R.id.shopping_car_view_product_select));
        ShopRun.click(buy);
        assertEquals("还没选择商品哦！", ShadowToast.getTextOfLatestToast());
        // Deselecting both rows leaves nothing to buy, and none of the refused check-outs started
        // a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
