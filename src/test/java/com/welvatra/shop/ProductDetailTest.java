/*
 * Opens the product page of the first item in the home grid and checks what it shows and what its
 * buttons store. @BeforeClass starts the server before the application's onCreate runs. @Before
 * then resets the backend and starts MainActivity for each test. The cart, buy-now and favourite
 * buttons write to the local commodity table, and the test reads it back through CommodityDao
 * after each step. Reopening the page afterwards shows the stored state.
 */
package com.welvatra.shop;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.welvatra.shop.database.bean.Commodity;
import com.welvatra.shop.database.dao.CommodityDao;
import com.welvatra.shop.module.classify.activity.ActivityProductDetail;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.shopwanpan.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product page: the goods with price, promotion, badges (no free-delivery amount: the init is refused); cart, buy now, favourite. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    /**
     * A fresh MainActivity is set by start() before every test, so no screen state is shared
     * between tests.
     */
    private MainActivity main;

    @BeforeClass
    public static void backend() {
        // before the application's onCreate, whose init request it refuses
        ShopRun.server();
    }

    @Before
    public void start() {
        ShopRun.backend();
        main = ShopRun.startMain();
    }

    /** Opens the page of the first of today's goods (龙井绿茶) from the home tab. */
    private ActivityProductDetail open() {
        GridView goods = (GridView) main.findViewById(R.id.gridview);
        // Simulates a tap on grid position 0 with an item id of 0.
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        final ActivityProductDetail page = ShopRun.next();
        // The page fills in asynchronously, so open() waits until the name is no longer empty
        // before returning.
        ShopRun.until(() -> text(page, R.id.activity_product_detail_name).length() > 0);
        return page;
    }

    private static String text(ActivityProductDetail page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheGoodsWithPricePromotionBadgesAndFreeDelivery() {
        ActivityProductDetail page = open();
        assertEquals("龙井绿茶  250g/罐", text(page, R.id.activity_product_detail_name));
        assertEquals("58.00", text(page, R.id.home_view_product_price_now));
        assertEquals("68.00", text(page, R.id.home_view_product_price_original));
        assertEquals(View.VISIBLE, page.findViewById(R.id.f1).getVisibility());
        assertEquals("特价", text(page, R.id.tv_special_type));
        assertEquals("库存：120", text(page, R.id.product_num));
        // The free-delivery amount is left as an empty string rather than hidden.
        assertEquals("", text(page, R.id.tv_no_fee_price));
        assertEquals("西湖茶庄", text(page, R.id.activity_product_detail_brand));
        assertTrue(text(page, R.id.xiangqing_text).contains("明前龙井"));
        // new and best, not hot
        assertEquals(View.VISIBLE, page.findViewById(R.id.activity_product_detail_is_new).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.activity_product_detail_is_best).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.activity_product_detail_is_hot).getVisibility());
    }

    @Test
    public void cartBuyNowAndFavouriteKeepTheStoredFlagsAndQuantity() {
        ActivityProductDetail page = open();
        // One favourite click, then two plus clicks and one minus click, leave a stored quantity
        // of 2 with type_car 2 and type_collected 1.
        ShopRun.click(page.findViewById(R.id.activity_product_detail_collect));
        ShopRun.click(page.findViewById(R.id.imageViewjia));
        ShopRun.click(page.findViewById(R.id.imageViewjia));
        ShopRun.click(page.findViewById(R.id.imageViewjian));
        ShopRun.click(page.findViewById(R.id.shopping_car_view_product_add_shopping_car));
        assertEquals("成功加入购物车！", ShadowToast.getTextOfLatestToast());
        Commodity stored = new CommodityDao(page).selectOne("1001");
        assertEquals(2, stored.getType_car());
        assertEquals("2", stored.getGoods_sum());
        assertEquals(1, stored.getType_collected());

        page = open();
        // Counts distinct goods in the cart, so a single item with a quantity of 2 reads as "1".
        assertEquals("1", text(page, R.id.activity_product_detail_shopping_car_count));
        // The favourite state is checked by the drawable resource the button background was
        // created from.
        assertEquals(R.drawable.collect_light, shadowOf(page.findViewById(R.id.activity_product_detail_collect)
                .getBackground()).getCreatedFromResId());
        // Buy now adds one more, raising the quantity from 2 to 3. It leaves the favourite flag
        // unchanged, closes the page and opens the cart tab of MainActivity.
        ShopRun.click(page.findViewById(R.id.shopping_car_view_product_buy_now));
        stored = new CommodityDao(page).selectOne("1001");
        assertEquals("3", stored.getGoods_sum());
        assertEquals(1, stored.getType_collected());
        assertTrue(page.isFinishing());
        MainActivity cart = ShopRun.backToMain();
        assertTrue(cart.findViewById(R.id.fragment_shopping_car_buy).isShown());

        page = open();
        // A second favourite click toggles the flag back to 0 and does not change the quantity of
        // 3.
        ShopRun.click(page.findViewById(R.id.activity_product_detail_collect));
        assertEquals(0, new CommodityDao(page).selectOne("1001").getType_collected());
        assertEquals("3", new CommodityDao(page).selectOne("1001").getGoods_sum());
    }
}
