/*
 * Checks the app's launch path under Robolectric: the application's start-up values, and
 * SplashActivity leading to the guide on a first run or straight to MainActivity later. It also
 * checks that each of the four bottom tabs shows only its own fragment, that a recreated
 * MainActivity holds a single home page, and what back presses do on the splash and on
 * MainActivity. The class-level set-up clears two version constants and starts StubBackend before
 * any application request. Each test then resets the backend's data and logs out through
 * ShopRun.backend. Screens move forward by reading the last started intent and building it with
 * ShopRun.next.
 */
package com.welvatra.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvatra.shop.module.classify.activity.ActivityClassify_3_4;
import com.welvatra.shop.module.main.activity.GuideActivity;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.module.main.activity.SplashActivity;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.versionalert.constant.Version_Constant;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: application init, splash, the guide on the first run, MainActivity's tabs, the double-back exit. */
@RunWith(RobolectricTestRunner.class)
public class ShopLaunchTest {

    /**
     * Clears noFeePrice and Identification first, so the start-up test sees only the values the
     * init reply sets and none left from earlier code.
     */
    @BeforeClass
    public static void backend() {
        Version_Constant.noFeePrice = "";
        Version_Constant.Identification = null;
        ShopRun.server();
    }

    @Before
    public void loggedOut() {
        ShopRun.backend();
    }

    @Test
    public void firstRunShowsTheGuideThenMainActivityWithItsFourTabs() {
        // ShopApplication.onCreate: the shop code from the meta-data; the init (an authorization) is refused, no free-delivery amount
        assertEquals("141210370", UrlManager.ShopCode);
        // The refusal arrives asynchronously, so the test runs the main looper until
        // Identification holds the refused-authorization text instead of asserting at once.
        ShopRun.until(() -> "授权失败".equals(Version_Constant.Identification));
        assertEquals("", Version_Constant.noFeePrice);

        Robolectric.buildActivity(SplashActivity.class).setup();
        // 2000 ms covers the splash screen's delayed start of the next screen. Because isFirstIn
        // has not been set to false in this run, that screen is GuideActivity.
        ShopRun.idle(2000);
        GuideActivity guide = ShopRun.next();
        ShopRun.click(guide.findViewById(R.id.guide_start));
        // Leaving the guide stores isFirstIn as false; ShopRun.startMain sets the same flag
        // directly so that later launches skip the guide.
        assertFalse(guide.getSharedPreferences("first_pref", 0).getBoolean("isFirstIn", true));
        MainActivity main = ShopRun.next();
        ShopRun.until(() -> main.findViewById(R.id.gridview).isShown());

        // Tabs are visited in the order classify, home, car, user, so the final check shows the
        // home icon back to gray once another tab is chosen.
        tab(main, R.id.activity_home_menu_classify_layout, R.id.classify_listview, R.id.activity_home_menu_classify, R.drawable.menu_classify_red);
        tab(main, R.id.activity_home_menu_home_layout, R.id.gridview, R.id.activity_home_menu_home, R.drawable.menu_home_red);
        tab(main, R.id.activity_home_menu_car_layout, R.id.fragment_shopping_car_buy, R.id.activity_home_menu_car, R.drawable.menu_car_red);
        tab(main, R.id.activity_home_menu_user_layout, R.id.wodeshoucang, R.id.activity_home_menu_user, R.drawable.menu_user_red);
        assertEquals(R.drawable.menu_home_gray, shadowOf(((ImageView) main.findViewById(R.id.activity_home_menu_home))
                .getBackground()).getCreatedFromResId());
    }

    @Test
    public void backOnTheSplashScreenOpensNothingLater() {
        // The splash is backed out and destroyed, then the clock runs 6000 ms, well past its 2000
        // ms delay, to show that no delayed start survives the back press.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        ShopRun.idle(6000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Clicks a tab: only its fragment shows, and its icon turns red. */
    private static void tab(MainActivity main, int tab, int view, int icon, int red) {
        ShopRun.click(main.findViewById(tab));
        ShopRun.idle(100);
        int[] all = {R.id.gridview, R.id.classify_listview, R.id.fragment_shopping_car_buy, R.id.wodeshoucang};
        // Each content view must be shown exactly when it is this tab's own view. A view that was
        // never inflated (null) counts as hidden, so fragments not yet opened pass.
        for (int v : all) {
            View found = main.findViewById(v);
            assertEquals(v == view, found != null && found.isShown());
        }
        assertEquals(red, shadowOf(((ImageView) main.findViewById(icon)).getBackground()).getCreatedFromResId());
    }

    @Test
    public void laterRunsGoStraightToMainActivity() {
        MainActivity main = ShopRun.startMain();
        assertTrue(main.findViewById(R.id.gridview).isShown());
        // turned: the new screen holds one home page, not a new one over the old
        main.recreate();
        // The check that turned is a different object confirms that recreate replaced the instance
        // the stored controller returns.
        MainActivity turned = ShopRun.resumeMain();
        assertTrue(turned != main);
        ShopRun.until(() -> turned.findViewById(R.id.gridview) != null);
        // One child in the home container means the home page was put there once after recreate,
        // not stacked over the restored one.
        assertEquals(1, ((ViewGroup) turned.findViewById(R.id.activity_home_container)).getChildCount());
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesTheAppsScreens() {
        MainActivity main = ShopRun.startMain();
        // A second screen is started so the test can show that the exit also finishes screens
        // other than MainActivity.
        Activity list = Robolectric.buildActivity(ActivityClassify_3_4.class,
                new Intent().putExtra("type", 0)).setup().get();
        // No time passes between the two presses: the first only shows the exit toast, and the
        // second finishes both screens.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(list.isFinishing());
    }
}
