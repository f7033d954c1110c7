package com.welvatra.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StubBackend;

import com.welvatra.comonnet.TestHost;
import com.welvatra.shop.common.Common;
import com.welvatra.shop.common.LoginConstant;
import com.welvatra.shop.database.dao.CommodityDao;
import com.welvatra.shop.module.classify.activity.ActivityClassify_3_4;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.module.main.activity.SplashActivity;
import com.welvatra.shop.net.api.LoginAPI;
import com.welvatra.shop.shopwanpan.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers for the shop's screens: the stand-in backend, the main looper (the app's network
 * replies arrive on it), the screens the app starts, and the texts a screen shows.
 */
public final class ShopRun {

    private static ActivityController<MainActivity> main;

    /** The MainActivity screens the test started (stopMain stops them). */
    private static final List<ActivityController<?>> mains = new ArrayList<ActivityController<?>>();

    private ShopRun() {
    }

    /** Starts the stand-in backend: in @BeforeClass, before the application's start-up requests. */
    public static void server() {
        StubBackend.start();
    }

    /**
     * Starts the stand-in backend with its seed data; nobody is logged in, and the goods store (a
     * process-wide database, kept from test to test) is empty.
     */
    public static void backend() {
        StubBackend.start();
        StubBackend.reset();
        Common.IS_LOGIN = false;
        Common.USER_TICKET = null;
        LoginConstant.isBackToCar = false;
        new CommodityDao(RuntimeEnvironment.getApplication()).exceSql("delete from commodity");
    }

    /** Runs the main looper's due tasks and lets the clock go on by ms. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (the replies of the backend included). */
    public static void until(BooleanSupplier condition) {
        TestHost.until(condition);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the backend's replies in flight arrive: half a second, then until the app's request
     * queue holds no request (cancelAll's filter sees each one and cancels none).
     */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        until(() -> {
            int[] pending = {0};
            ShopApplication.getInstance().getRequestQueue().cancelAll(request -> {
                pending[0]++;
                return false;
            });
            return pending[0] == 0;
        });
    }

    /**
     * Starts the app as its launcher does once the guide has been seen: SplashActivity, then the
     * MainActivity it opens, with its home tab filled from the backend.
     */
    public static MainActivity startMain() {
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).edit()
                .putBoolean("isFirstIn", false).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(2000);
        main = Robolectric.buildActivity(MainActivity.class, started()).setup();
        mains.add(main);
        until(() -> main.get().findViewById(R.id.home_view_product_name) != null);
        return main.get();
    }

    /**
     * The running MainActivity (launch mode singleTask) comes back to the front with the intent that
     * a screen started it with.
     */
    public static MainActivity backToMain() {
        Intent intent = started();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        main.pause().stop().restart().start().newIntent(intent).resume();
        idle(100);
        return main.get();
    }

    /** The screen on top has finished: the running MainActivity comes back to the front. */
    public static MainActivity resumeMain() {
        main.pause().stop().restart().start().resume();
        idle(100);
        return main.get();
    }

    /** The product list of those goods (ids "1001,1005") as the app opens it, with its rows shown. */
    public static ActivityClassify_3_4 goodsList(String ids) {
        final ActivityClassify_3_4 list = Robolectric.buildActivity(ActivityClassify_3_4.class,
                new Intent().putExtra("type", 3).putExtra("cat_id", ids)).setup().get();
        until(() -> items(list) == ids.split(",").length);
        idle(100);
        return list;
    }

    /** The number of goods a product list shows. */
    public static int items(ActivityClassify_3_4 screen) {
        ListView list = (ListView) screen.findViewById(R.id.listview);
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Clicks the view of that id in row i of the list. */
    public static void clickRow(Activity screen, int listId, int i, int id) {
        click(((ListView) screen.findViewById(listId)).getChildAt(i).findViewById(id));
    }

    /** Logs in the backend's seeded user through the app's LoginAPI. */
    public static void login() {
        new LoginAPI().login("demo", "123456", new Handler());
        until(() -> Common.IS_LOGIN);
    }

    /** The intent of the screen the app started last (fails if none). */
    public static Intent started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    /** Starts the screen of that intent as the system would, and returns it resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
            if (screen.get() instanceof MainActivity) {
                mains.add(screen);
            }
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * After a test (TestShopApplication calls it): lets the replies in flight arrive, then stops the
     * MainActivity screens the test started, as leaving the app does. Their home tab's banner thread
     * and refresh timer end with them instead of posting into the next test's set-up.
     */
    static void stopMain() {
        if (mains.isEmpty()) {
            return;
        }
        settle();
        for (ActivityController<?> screen : mains) {
            screen.pause().stop();
        }
        mains.clear();
    }

    /** Opens the screen the app started last. */
    public static <T extends Activity> T next() {
        return open(started());
    }

    /** Clicks the view and runs the main looper. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown text views (buttons included) under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
