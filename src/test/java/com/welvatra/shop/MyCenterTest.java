/*
 * Tests the user tab of MainActivity: the rows that send a logged-out user to Login, password
 * login and its failures, logout, QQ login started from the cart, phone binding with an SMS code,
 * and the health-platform page of shop 141124367. @Before prepares the backend and makes Tencent
 * answer with null ids. @After calls Urlconstant.switchUrl(1) and restores the shop code, because
 * the tests overwrite statics such as Urlconstant.LOGIN_MEMBER and UrlManager.ShopCode, which
 * outlive a single test. Results are read from the tab's texts, the latest toast, Common.IS_LOGIN
 * and the users record in StubBackend.
 */
package com.welvatra.shop;

import android.app.Activity;
import android.widget.EditText;
import android.webkit.WebView;

import backend.StubBackend;

import com.tencent.tauth.Tencent;
import com.welvatra.shop.common.Common;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.module.main.activity.SplashActivity;
import com.welvatra.shop.module.mycenter.activity.BoundPhoneNumberActivity;
import com.welvatra.shop.module.mycenter.activity.ChangePasswordActivity;
import com.welvatra.shop.module.mycenter.activity.Login;
import com.welvatra.shop.module.mycenter.activity.WebViewActivity;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.net.Urlconstant;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.turntable.TruntableActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "my center" tab (MyCenterFragment): its two states, the rows that need a login, Login by password and by QQ, logout, phone binding. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterTest {

    @Before
    public void loggedOut() {
        ShopRun.backend();
        // With a null open id and nickname, a QQ login attempt ends without logging anyone in, as
        // the QQ test checks first.
        Tencent.answerSignedIn(null, null);
    }

    @After
    public void liveServers() {
        Urlconstant.switchUrl(1);
        UrlManager.ShopCode = "141210370";
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Starts MainActivity, switches it to the user tab and returns it.
     */
    static MainActivity myCenter() {
        MainActivity main = ShopRun.startMain();
        ShopRun.click(main.findViewById(R.id.activity_home_menu_user_layout));
        return main;
    }

    /**
     * All texts under the tab container in view order; the tests compare the first four to tell
     * the logged-in header from the logged-out one.
     */
    static List<String> tab(MainActivity main) {
        return ShopRun.texts(main.findViewById(R.id.activity_home_container));
    }

    @Test
    public void passwordLoginFillsTheTabAndLogoutEmptiesIt() {
        MainActivity main = myCenter();
        assertEquals("[会员中心, 未登录, 登 录, 我的订单]", tab(main).subList(0, 4).toString());
        // While no user is logged in, each of these four rows starts Login.
        for (int row : new int[] {R.id.wodejifen, R.id.wodehongbao, R.id.id_prize_detail_ll, R.id.wodedingdan}) {
            ShopRun.click(main.findViewById(row));
            assertEquals(Login.class.getName(), ShopRun.started().getComponent().getClassName());
        }

        ShopRun.click(main.findViewById(R.id.login));
        Login login = ShopRun.next();
        ShopRun.click(login.findViewById(R.id.tologin));
        // With both fields empty, the toast comes at once, without any wait.
        assertEquals("不能为空！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_username, "13800138000");
        type(login, R.id.et_pwd, "654321");
        ShopRun.click(login.findViewById(R.id.tologin));
        // A wrong password gives its toast and leaves the user logged out with Login still open.
        ShopRun.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Common.IS_LOGIN || login.isFinishing());

        type(login, R.id.et_pwd, "123456");
        ShopRun.click(login.findViewById(R.id.tologin));
        // The right password, 123456, finishes Login; the toast, IS_LOGIN, a ticket and the user
        // name saved in the LOGIN_SETTING preferences all follow.
        ShopRun.until(login::isFinishing);
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Common.IS_LOGIN);
        assertNotNull(Common.USER_TICKET);
        assertEquals("13800138000", login.getSharedPreferences("LOGIN_SETTING", 0).getString("USER_NAME", ""));
        main = ShopRun.resumeMain();
        // Logged in, the tab shows the nickname greeting, the bound number and the logout text in
        // the login slot.
        assertEquals("[会员中心, 您好！demo, 13800138000(已绑定), 退出登录]", tab(main).subList(0, 4).toString());
        ShopRun.click(main.findViewById(R.id.mobile));
        // With a number already bound, clicking it starts nothing.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // When a user is logged in, the same login view logs out.
        ShopRun.click(main.findViewById(R.id.login));
        // The expected login text here has no inner space, unlike the first check of the
        // logged-out tab.
        assertEquals("[会员中心, 未登录, 登录, 我的订单]", tab(main).subList(0, 4).toString());
        assertFalse(Common.IS_LOGIN);
        // the session is gone: the password can't be changed any more
        ShopRun.click(main.findViewById(R.id.ll_change_pwd));
        ChangePasswordActivity change = ShopRun.next();
        type(change, R.id.et_now_password, "123456");
        type(change, R.id.et_new_password, "abc");
        type(change, R.id.et_repeat_new_password, "abc");
        ShopRun.click(change.findViewById(R.id.btn_sure));
        // After the failure toast, the users record still holds the old password, so no change
        // reached the backend.
        ShopRun.until(() -> "修改密码失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StubBackend.get("users").contains("\"password\":\"123456\""));
        ShopRun.click(main.findViewById(R.id.dazhuanpan));
        TruntableActivity wheel = ShopRun.next();
        // The turntable pointer also needs a login: it starts Login.
        ShopRun.click(wheel.findViewById(R.id.id_pointer_iv));
        assertEquals(Login.class.getName(), ShopRun.started().getComponent().getClassName());
    }

    @Test
    public void qqLoginFromTheCartThenBindAPhoneNumber() {
        MainActivity main = ShopRun.startMain();
        ShopRun.click(main.findViewById(R.id.activity_home_menu_car_layout));
        // Buying from the cart while logged out leads to Login, where the QQ login begins.
        ShopRun.click(main.findViewById(R.id.fragment_shopping_car_buy));
        Login login = ShopRun.next();
        // QQ answers cancelled: nothing happens
        ShopRun.click(login.findViewById(R.id.qq_login));
        // Runs the pending work, so a late login would still be caught by the assert.
        ShopRun.settle();
        assertFalse(Common.IS_LOGIN || login.isFinishing());

        // QQ now answers with open id qq-7 and nickname 小明; the login finishes and a user with
        // that open id is stored.
        Tencent.answerSignedIn("qq-7", "小明");
        ShopRun.click(login.findViewById(R.id.qq_login));
        ShopRun.until(login::isFinishing);
        assertTrue(Common.IS_LOGIN);
        assertTrue(StubBackend.get("users").contains("\"qq_openid\":\"qq-7\""));
        main = ShopRun.backToMain();
        // Back on MainActivity, the cart's buy button is still shown, so the cart stays the
        // current tab.
        assertTrue(main.findViewById(R.id.fragment_shopping_car_buy).isShown());
        ShopRun.click(main.findViewById(R.id.activity_home_menu_user_layout));
        // With no number yet, the phone slot asks to be clicked for binding.
        assertEquals("[会员中心, 您好！小明, (请点击绑定手机), 退出登录]", tab(main).subList(0, 4).toString());

        ShopRun.click(main.findViewById(R.id.mobile));
        BoundPhoneNumberActivity bind = ShopRun.next();
        type(bind, R.id.id_phone_number_et, "12345");
        ShopRun.click(bind.findViewById(R.id.id_get_code_btn));
        // Five digits are refused at once with a toast.
        assertEquals("手机号码输入不正确", ShadowToast.getTextOfLatestToast());
        // a number that another account holds: refused, and the button comes back at the next tick
        type(bind, R.id.id_phone_number_et, "13800138000");
        ShopRun.click(bind.findViewById(R.id.id_get_code_btn));
        ShopRun.until(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        ShopRun.idle(1000);
        // One second after the refusal, the code button is enabled again.
        assertTrue(bind.findViewById(R.id.id_get_code_btn).isEnabled());

        type(bind, R.id.id_phone_number_et, "13900000002");
        ShopRun.click(bind.findViewById(R.id.id_get_code_btn));
        ShopRun.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ShopRun.click(bind.findViewById(R.id.id_commit_btn));
        // With the code field still empty, the commit gives the input toast without waiting for
        // the server.
        assertEquals("验证码输入不正确", ShadowToast.getTextOfLatestToast());
        // Picks a code that surely differs from the one sent: 111111 if the backend sent 000000,
        // otherwise 000000.
        type(bind, R.id.id_code_et, "000000".equals(StubBackend.smsCode("13900000002")) ? "111111" : "000000");
        ShopRun.click(bind.findViewById(R.id.id_commit_btn));
        // A wrong code of the right form is refused by the server with a different toast.
        ShopRun.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The code that the backend recorded for this number completes the binding.
        type(bind, R.id.id_code_et, StubBackend.smsCode("13900000002"));
        ShopRun.click(bind.findViewById(R.id.id_commit_btn));
        ShopRun.until(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        main = ShopRun.resumeMain();
        assertEquals("13900000002(已绑定)", tab(main).get(2));

        // logged out, in again by the number with a password (as an SMS reset sets it): named by the QQ nickname
        ShopRun.click(main.findViewById(R.id.login));
        // The QQ user's password is empty; the users record is edited to give it pw7, so a login
        // by the new number and a password is possible.
        StubBackend.put("users", StubBackend.get("users").replace("\"password\":\"\"", "\"password\":\"pw7\""));
        // Login is built fresh here instead of being reached through the tab.
        login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.et_username, "13900000002");
        type(login, R.id.et_pwd, "pw7");
        ShopRun.click(login.findViewById(R.id.tologin));
        ShopRun.until(login::isFinishing);
        // The greeting uses the QQ nickname, so the password login found the same account.
        assertEquals("您好！小明", tab(ShopRun.resumeMain()).get(1));

        // logged out, QQ log-in again; the server can't be reached
        ShopRun.click(main.findViewById(R.id.login));
        // Points the login address at a host that can't be resolved, so the next QQ login ends
        // with the network-failure toast.
        Urlconstant.LOGIN_MEMBER = "http://unreachable.invalid/index.php?act=login_p";
        login = Robolectric.buildActivity(Login.class).setup().get();
        ShopRun.click(login.findViewById(R.id.qq_login));
        ShopRun.until(() -> "可能网络原因,登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Common.IS_LOGIN);
    }

    @Test
    public void shop141124367ShowsItsHealthPlatformPageInsteadOfPointsAndPrizes() {
        // Set before the splash, so the whole app runs as this shop.
        UrlManager.ShopCode = "141124367";
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances the clock by 2000 ms so the splash moves on to MainActivity.
        ShopRun.idle(2000);
        MainActivity main = ShopRun.next();
        ShopRun.click(main.findViewById(R.id.activity_home_menu_user_layout));
        List<String> rows = tab(main);
        // This shop's tab has the health platform row and has neither the points row nor the
        // prizes row.
        assertTrue(rows.toString(), rows.contains("健康平台") && !rows.contains("我的积分") && !rows.contains("我的奖品"));
        ShopRun.click(main.findViewById(R.id.healthy_platform));
        WebViewActivity page = ShopRun.next();
        assertEquals("http://www.webhost.example:8080/d/fndindex.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The page's only text is its title.
        assertEquals("[健康平台]", ShopRun.texts(page.getWindow().getDecorView()).toString());
        ShopRun.click(page.findViewById(R.id.lefticon));
        // The left icon closes the page.
        assertTrue(page.isFinishing());
    }
}
