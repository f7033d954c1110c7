/*
 * Checks that with UrlManager.ShopCode set to 141124367 before SplashActivity runs, the app
 * reaches a home tab with four banner pages and two goods, whose buy button and protocol link open
 * the product detail and a web page. ShopCode is a static field shared by every test in the run,
 * so the @After method sets it back to 141210370 for the tests that follow.
 */
package com.welvatra.shop;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.welvatra.shop.module.classify.activity.ActivityProductDetail;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.module.main.activity.SplashActivity;
import com.welvatra.shop.module.mycenter.activity.WebViewActivity;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.shopwanpan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shop 141124367 has its own home tab, FragmentHomeFu: its banner, the goods of category 930 and the protocol pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeFuTest {

    @After
    public void otherShop() {
        UrlManager.ShopCode = "141210370";
    }

    @Test
    public void shop141124367ShowsItsOwnHomeWithTheGoodsOfCategory930() {
        ShopRun.backend();
        // Set before SplashActivity is built, so the whole run from splash to home sees this shop
        // code.
        UrlManager.ShopCode = "141124367";
        // this shop has no guide: the splash goes straight to MainActivity
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances the clock by 2000 ms so the splash can move on; the next started activity is
        // then MainActivity.
        ShopRun.idle(2000);
        final MainActivity main = ShopRun.next();
        final LinearLayout goods = (LinearLayout) main.findViewById(R.id.fragment_home_quick_scrollview);
        // The goods strip and the banner fill separately; waiting for both keeps the counts below
        // from being read while one is still empty.
        ShopRun.until(() -> goods.getChildCount() > 0
                && ((ViewPager) main.findViewById(R.id.fragment_home_viewpager)).getAdapter().getCount() > 0);
        assertEquals(4, ((ViewPager) main.findViewById(R.id.fragment_home_viewpager)).getAdapter().getCount());
        List<String> texts = ShopRun.texts(goods);
        assertEquals(2, goods.getChildCount());
        // The message of this assert is the whole text list, so a failure shows what the strip
        // held.
        assertTrue(texts.toString(), texts.contains("红富士苹果") && texts.contains("有机菠菜") && texts.contains("￥ 6.50"));
        // The buy button of the second goods row, child 1, opens the detail of goods 1012.
        ShopRun.click(goods.getChildAt(1).findViewById(R.id.btn_buy));
        ActivityProductDetail detail = ShopRun.next();
        assertEquals("1012", detail.getIntent().getStringExtra("goods_id"));
        // The protocol link opens WebViewActivity with the purchase and delivery agreement as its
        // title extra.
        ShopRun.click(main.findViewById(R.id.id_buy_protocol));
        WebViewActivity page = ShopRun.next();
        assertEquals("购买及配送协议", page.getIntent().getStringExtra("title"));
    }
}
