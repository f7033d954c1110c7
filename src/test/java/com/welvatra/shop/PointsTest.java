/*
 * Covers the points features of the user centre against StubBackend. Each test starts from a reset
 * backend with no user logged in and logs in with ShopRun.login. The daily sign-in is remembered
 * in two places: the "qiandaoriqi" preferences on the device and on the backend. Clearing the
 * preferences therefore checks the server-side record on its own. Records seeded with
 * StubBackend.put feed the points table and the red packet count. Setting the static
 * Common.USER_TICKET to a value the backend does not know makes the later queries fail.
 */
package com.welvatra.shop;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import backend.StubBackend;

import com.welvatra.shop.common.Common;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.module.mycenter.activity.ActivityWodeHongbao;
import com.welvatra.shop.module.mycenter.activity.Login;
import com.welvatra.shop.module.mycenter.activity.PrizeDetailActivity;
import com.welvatra.shop.module.mycenter.activity.WoDeJifenActivity;
import com.welvatra.shop.module.signin.ActivitySignIn;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.turntable.TruntableActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The daily sign-in, my points, my red packets, the prize wheel and my prizes. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Before
    public void loggedOut() {
        ShopRun.backend();
    }

    /**
     * Casts the view to TextView, so an id that names any other kind of view throws
     * ClassCastException.
     */
    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void signInEarnsPointsOnceADayShownWithTheSpentOnesAndRedPackets() {
        MainActivity main = ShopRun.startMain();
        ShopRun.click(main.findViewById(R.id.fragement_home_view_sign));
        // A logged-out user is first sent to Login instead of the sign-in screen.
        assertEquals(Login.class.getName(), ShopRun.started().getComponent().getClassName());
        ShopRun.login();
        // Clears any sign-in date stored on the device, so the next click goes to the server
        // rather than being answered locally.
        main.getSharedPreferences("qiandaoriqi", 0).edit().clear().commit();
        // Seeds one spending record of -3 points with get_type "5". It appears only under the
        // spending tab, where it shows as 消费兑换.
        StubBackend.put("jifen", "[{\"id\":\"90\",\"uid\":\"1\",\"num_jf\":\"-3\",\"get_type\":\"5\",\"ref_info\":\"兑换纸巾\","
                + "\"shop_id\":\"37\",\"add_time\":\"2015-01-01 10:00:00\"}]");
        // Two of the three red packets carry uid "1", and the count expected later is 2.
        StubBackend.put("hongbao", "[{\"uid\":\"1\"},{\"uid\":\"1\"},{\"uid\":\"2\"}]");

        ShopRun.click(main.findViewById(R.id.fragement_home_view_sign));
        ActivitySignIn signIn = ShopRun.next();
        ShopRun.until(() -> "签到成功".equals(text(signIn, R.id.sign_in_text)));
        // The sign-in result is written asynchronously, so the test waits for the success text
        // before reading the 2 points earned.
        assertEquals("2", text(signIn, R.id.sign_in_point));
        // again today: the app knows it without asking
        ActivitySignIn again = ShopRun.open(new Intent(main, ActivitySignIn.class));
        assertEquals("已签到，不需要重复签到", text(again, R.id.sign_in_text));
        // on another phone: the server knows it
        main.getSharedPreferences("qiandaoriqi", 0).edit().clear().commit();
        ActivitySignIn other = ShopRun.open(new Intent(main, ActivitySignIn.class));
        ShopRun.until(() -> "2".equals(text(other, R.id.sign_in_point)));
        assertEquals("已签到，不需要重复签到", text(other, R.id.sign_in_text));

        ShopRun.click(main.findViewById(R.id.activity_home_menu_user_layout));
        ShopRun.click(main.findViewById(R.id.wodejifen));
        WoDeJifenActivity points = ShopRun.next();
        ShopRun.until(() -> "2".equals(text(points, R.id.jifen_3)) && ShopRun.texts(points.findViewById(R.id.tb)).size() > 4);
        // The figures read 5 and 3 while jifen_3 reads 2, which is consistent as 5 − 3 = 2.
        assertEquals("5 3", text(points, R.id.jifen_1) + " " + text(points, R.id.jifen_2));
        List<String> rows = ShopRun.texts(points.findViewById(R.id.tb));
        // The table gives four header cells and then one four-cell row, eight cells in all. Only
        // the first seven are compared because the eighth is the time of today's sign-in.
        assertEquals("[类型, 积分, 说明, 时间, 签到, 5, 签到]", rows.subList(0, 7).toString());
        assertEquals(8, rows.size());
        ShopRun.click(points.findViewById(R.id.xiaofeijifen));
        ShopRun.until(() -> ShopRun.texts(points.findViewById(R.id.tb)).size() > 4);
        assertEquals("[类型, 积分, 说明, 时间, 消费兑换, -3, 兑换纸巾, 2015-01-01 10:00:00]",
                ShopRun.texts(points.findViewById(R.id.tb)).toString());

        ShopRun.click(main.findViewById(R.id.wodehongbao));
        ActivityWodeHongbao redPackets = ShopRun.next();
        ShopRun.until(() -> "2".equals(text(redPackets, R.id.hongbao_num)));

        // a session the server no longer knows
        Common.USER_TICKET = "expired";
        ShopRun.open(new Intent(main, ActivityWodeHongbao.class));
        ShopRun.until(() -> "查询红包失败".equals(ShadowToast.getTextOfLatestToast()));
        ShopRun.open(new Intent(main, WoDeJifenActivity.class));
        ShopRun.until(() -> "查询积分失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theWheelDrawsOnceADayAndItsPrizeIsListed() {
        MainActivity main = MyCenterTest.myCenter();
        ShopRun.login();
        ShopRun.click(main.findViewById(R.id.dazhuanpan));
        TruntableActivity wheel = ShopRun.next();
        ShopRun.click(wheel.findViewById(R.id.id_pointer_iv));
        ShopRun.click(wheel.findViewById(R.id.id_pointer_iv));
        ShopRun.until(() -> wheel.findViewById(R.id.id_turntable_iv).getAnimation() != null);
        ShopRun.settle();
        assertFalse(ShadowToast.showedToast("今天已经抽过了，明天再来"));
        // Runs the looper far enough for the spin animation to end, and only then is the prize
        // toast shown.
        ShopRun.idle(10000);
        assertEquals("答谢奖", ShadowToast.getTextOfLatestToast());
        ShopRun.click(wheel.findViewById(R.id.id_pointer_iv));
        ShopRun.until(() -> "今天已经抽过了，明天再来".equals(ShadowToast.getTextOfLatestToast()));

        ShopRun.click(main.findViewById(R.id.id_prize_detail_ll));
        PrizeDetailActivity prizes = ShopRun.next();
        ListView list = (ListView) prizes.findViewById(R.id.lottery_gain_list);
        ShopRun.until(() -> list.getChildCount() == 1);
        String prize = StubBackend.get("prizes");
        // Takes the digits of coupon_code from the stored prize JSON. If the pattern does not
        // match, replaceAll returns the whole string and the later contains check fails.
        String code = prize.replaceAll(".*\"coupon_code\":\"(\\d+)\".*", "$1");
        List<String> shown = ShopRun.texts(list);
        assertTrue(shown.toString(), shown.contains("幸运大转盘") && shown.contains("答谢奖") && shown.contains("未兑换")
                && shown.contains("兑换码：" + code));
    }
}
