/*
 * Exercises the home tab of MainActivity against the seeded backend: the banner and its dots, the
 * flash-sale strip, the goods grids, the pages that the banners and promise links open, and the
 * shake screen driven by an accelerometer registered with the shadow sensor manager. The @Before
 * method starts the backend and MainActivity and waits until both the specials grid and the banner
 * pager have items, so each test begins with a loaded tab held in the main field. Banner clicks go
 * through a helper that builds a pager page and clicks its picture. The open helper waits until a
 * started list has items before returning it.
 */
package com.welvatra.shop;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatra.shop.module.classify.activity.ActivityClassify_3_4;
import com.welvatra.shop.module.classify.activity.ActivityProductDetail;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.module.mycenter.activity.Login;
import com.welvatra.shop.module.shake.ActivityShake;
import com.welvatra.shop.module.web.ActivityShowWeb;
import com.welvatra.shop.module.web.StoryDetailAc;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.turntable.TruntableActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: banner, flash sale, today's goods, specials, the lists, stories and pages it opens, the shake screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * The loaded MainActivity from start(), used by each test and by the banner helper.
     */
    private MainActivity main;

    @Before
    public void start() {
        ShopRun.backend();
        main = ShopRun.startMain();
        // The specials grid and the banner load separately; waiting on both means neither count is
        // read while still empty.
        ShopRun.until(() -> ((GridView) main.findViewById(R.id.gv_special)).getCount() > 0
                && ((ViewPager) main.findViewById(R.id.fragment_home_viewpager)).getAdapter().getCount() > 0);
    }

    @Test
    public void showsTheBannerFlashSaleTodaysGoodsAndSpecials() {
        assertEquals(4, ((ViewPager) main.findViewById(R.id.fragment_home_viewpager)).getAdapter().getCount());
        // One dot per banner page: 4 pages, 4 dots.
        assertEquals(4, ((LinearLayout) main.findViewById(R.id.fragment_home_dots)).getChildCount());
        LinearLayout quick = (LinearLayout) main.findViewById(R.id.fragment_home_quick_scrollview);
        List<String> sale = ShopRun.texts(quick);
        // The first flash-sale item shows its price and a stock of 30; the second shows the
        // sold-out text.
        assertTrue(sale.toString(), sale.contains("鲜榨橙汁") && sale.contains("9.90") && sale.contains("库存:30"));
        assertTrue(sale.contains("苏打饼干") && sale.contains("抢光了"));
        // The sold-out item, child 1, only gives the toast that the sale is over; child 0 then
        // opens goods 1003.
        ShopRun.click(quick.getChildAt(1).findViewById(R.id.home_view_product_logo));
        assertEquals("秒杀已经结束", ShadowToast.getTextOfLatestToast());
        ShopRun.click(quick.getChildAt(0).findViewById(R.id.home_view_product_logo));
        assertEquals("1003", ShopRun.started().getStringExtra("goods_id"));

        GridView best = (GridView) main.findViewById(R.id.gridview);
        // Today's goods grid holds 5 goods.
        assertEquals(5, best.getCount());
        assertTrue(ShopRun.texts(best).contains("龙井绿茶  250g/罐"));
        GridView special = (GridView) main.findViewById(R.id.gv_special);
        assertEquals(4, special.getCount());
        assertTrue(ShopRun.texts(special).toString(), ShopRun.texts(special).contains("满\n减"));
        // An item click at position 1 of the specials grid opens ActivityProductDetail for goods
        // 1004.
        special.performItemClick(special.getChildAt(1), 1, 1);
        Intent detail = ShopRun.started();
        assertEquals(ActivityProductDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("1004", detail.getStringExtra("goods_id"));
    }

    @Test
    public void bannerPagesOpenTheirListsTheTurntableAndTheStory() {
        // Banner pages 0 and 1 open category lists with 5 and 4 goods; page 1's list also shows
        // its advertisement line.
        ActivityClassify_3_4 hot = open(banner(0));
        assertEquals(5, ShopRun.items(hot));
        ActivityClassify_3_4 drinks = open(banner(1));
        assertEquals(4, ShopRun.items(drinks));
        assertEquals("全场饮料特惠", ((TextView) drinks.findViewById(R.id.guanggao_tv)).getText().toString().trim());
        // Page 2 starts the turntable, and page 3 starts a story carrying ID 2.
        assertEquals(TruntableActivity.class.getName(), banner(2).getComponent().getClassName());
        Intent story = banner(3);
        assertEquals("2", story.getStringExtra("ID"));
        StoryDetailAc page = ShopRun.open(story);
        // The title arrives with the article, so the wait ends once it is shown; the WebView
        // content is then checked through the data it was loaded with.
        ShopRun.until(() -> "配送说明".contentEquals(((TextView) page.findViewById(R.id.id_title_tv)).getText()));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("满39元免费配送"));
        // a story whose article is gone shows nothing, its stored reply neither
        for (int i = 0; i < 2; i++) {
            // The same intent is reused, and putExtra replaces its ID with 99 on each pass, so
            // both passes open article 99.
            StoryDetailAc gone = ShopRun.open(story.putExtra("ID", "99"));
            // Runs the pending work to completion first, so a late load would still show up in the
            // assert.
            ShopRun.settle();
            assertNull(shadowOf((WebView) gone.findViewById(R.id.webView)).getLastLoadDataWithBaseURL());
        }
    }

    /** Clicks the picture of banner page i; returns the screen it starts. */
    private Intent banner(int i) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.fragment_home_viewpager);
        PagerAdapter adapter = pager.getAdapter();
        // instantiateItem builds the page view for position i directly, so any page can be clicked
        // without swiping the pager.
        View page = (View) adapter.instantiateItem(pager, i);
        ShopRun.click(page.findViewById(R.id.loadimage));
        // Returns the intent of the activity the click started; callers open it themselves when
        // they need the screen.
        return ShopRun.started();
    }

    /**
     * Opens the list intent as an activity and waits until it holds at least one item, so counts
     * are read only after loading.
     */
    private static ActivityClassify_3_4 open(Intent list) {
        final ActivityClassify_3_4 screen = ShopRun.open(list);
        ShopRun.until(() -> ShopRun.items(screen) > 0);
        return screen;
    }

    @Test
    public void promisesOpenTheAssetAndWebPages() {
        ShopRun.click(main.findViewById(R.id.fragment_home_promise_sheng));
        ActivityShowWeb sheng = ShopRun.next();
        assertEquals("省心实惠", ((TextView) sheng.findViewById(R.id.id_title_tv)).getText().toString());
        // The first promise loads a page from the app's assets; the second loads a page from the
        // server.
        assertEquals("file:///android_asset/sheng.html", shadowOf((WebView) sheng.findViewById(R.id.webView)).getLastLoadedUrl());
        ShopRun.click(main.findViewById(R.id.fragment_home_promise_kuai));
        ActivityShowWeb kuai = ShopRun.next();
        assertEquals("http://shop.example/apphtml/kuai.html", shadowOf((WebView) kuai.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void shakeAsksForTheLoginThenWinsPointsThreeTimesADay() {
        ShopRun.click(main.findViewById(R.id.fragement_home_view_shake));
        // With no user logged in, the shake entry starts Login instead of the shake screen.
        assertEquals(Login.class.getName(), ShopRun.started().getComponent().getClassName());
        ShopRun.login();
        ShopRun.click(main.findViewById(R.id.fragement_home_view_shake));
        // ActivityShake is built from the intent that the second click started but is only created
        // here, so the accelerometer can be added to the shadow sensor manager before the activity
        // is started and resumed.
        ActivityController<ActivityShake> controller = Robolectric.buildActivity(ActivityShake.class, ShopRun.started()).create();
        SensorManager sensors = (SensorManager) controller.get().getSystemService(android.content.Context.SENSOR_SERVICE);
        ShadowSensorManager device = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        device.addSensor(accelerometer);
        final ActivityShake shake = controller.start().resume().get();
        final TextView result = (TextView) shake.findViewById(R.id.shake_text);
        // Each of the first three shakes wins 2 points and the fourth gets the daily-limit text,
        // so the points end at 3 × 2 = 6.
        String[] expected = {"摇中2积分", "摇中2积分", "摇中2积分", "今天的3次已经摇完了，明天再来"};
        for (final String text : expected) {
            // The same event is sent for every shake: 20 on x and 9.8 on z.
            device.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {20f, 0f, 9.8f}).build());
            // Each shake first shows the in-progress text; the result is read once that text has
            // been replaced.
            ShopRun.until(() -> !"正在摇...".contentEquals(result.getText()));
            assertEquals(text, result.getText().toString());
        }
        assertEquals("可用积分：6", ((TextView) shake.findViewById(R.id.shake_point)).getText().toString());
    }
}
