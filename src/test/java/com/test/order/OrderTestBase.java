package com.test.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.test.order.constant.Common;
import com.test.order.util.OrderHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.StubBackend;

/**
 * The order module's tests: the backend stand-in runs with its seed data (user demo@shop.example,
 * password 123456), the module's login state is logged out, and its screens' background requests
 * are waited for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OrderTestBase {
    static final String USER = "demo@shop.example", PASSWORD = "123456";

    @Before
    public void startBackend() {
        StubBackend.start();
        StubBackend.reset();
        Common.IS_LOGIN = false;
        Common.USER_TICKET = null;
        Common.COOKIE_VAL = null;
        Common.USER_UID = null;
    }

    /** Runs the main looper until done holds (the screens' AsyncTasks run on real threads). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs the seeded user in through the module's own Login screen. */
    static void logIn() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText(USER);
        ((EditText) login.findViewById(R.id.et_login_passward)).setText(PASSWORD);
        login.findViewById(R.id.login).performClick();
        waitFor(() -> Common.IS_LOGIN);
    }

    /** Puts goods into tb_cart as a goods screen would. */
    static void addToCart(String goodsId, String name, String price) {
        addToCart(goodsId, name, price, "");
    }

    static void addToCart(String goodsId, String name, String price, String img) {
        new OrderHelper(RuntimeEnvironment.getApplication()).add2Cart(goodsId, "37", name, price, "均码", img);
    }

    /** The activity that the screen started last (and takes it off the list). */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lays the list's rows out so that they can be clicked. */
    static ListView populated(ListView list) {
        shadowOf(list).populateItems();
        return list;
    }
}
