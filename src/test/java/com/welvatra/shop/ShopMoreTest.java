/*
 * Exercises the shop's More screen, reached from my center's more entry, row by row. Each row
 * click is performed on a view the adapter builds on demand, and the intent it starts is read back
 * to check its target and extras without opening it. The about row is followed through its screens
 * and web pages, and the exit row through its confirm dialog. The version-check row is followed
 * through the no-update, newer-version and unreadable-reply answers, which StubBackend.put
 * switches between. Each test resets the backend and logs out first.
 */
package com.welvatra.shop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import backend.StubBackend;

import com.welvatra.moreset.activity.AdviceFeedbackActivity;
import com.welvatra.moreset.activity.LiuliangTongji;
import com.welvatra.moreset.activity.More_AppXieYi_Activity;
import com.welvatra.moreset.constant.Common;
import com.welvatra.shop.module.about.AboutActivity;
import com.welvatra.shop.module.about.AboutJingduActivity;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.module.mycenter.activity.AppMoreActivity_2;
import com.welvatra.shop.module.web.ActivityShowWeb;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.shopwanpan.wxapi.WXEntryActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop's own More screen (AppMoreActivity_2) as my center opens it, the shop's about screens, the WeChat share answer. */
@RunWith(RobolectricTestRunner.class)
public class ShopMoreTest {

    /**
     * Kept so exitClosesTheAppsScreens can check that the MainActivity opened by openMore finishes
     * too.
     */
    private MainActivity main;

    @Before
    public void backend() {
        ShopRun.backend();
    }

    /**
     * Reaches my center through MyCenterTest.myCenter, clicks its more entry and opens the screen
     * that click started.
     */
    AppMoreActivity_2 openMore() {
        main = MyCenterTest.myCenter();
        ShopRun.click(main.findViewById(R.id.gengduo));
        return ShopRun.next();
    }

    /**
     * The row view comes from the adapter rather than from the list's children, so any row index
     * works even if the list has not laid it out.
     */
    static Intent row(AppMoreActivity_2 more, int row) {
        ListView list = (ListView) more.findViewById(R.id.mylistview_1);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // idle(0) runs the tasks the click posted without moving the clock.
        ShopRun.idle(0);
        // getNextStartedActivity consumes the intent, so each call sees only what its own click
        // started, or null when the row opens a dialog instead.
        return shadowOf(more).getNextStartedActivity();
    }

    static String title(android.app.Activity page) {
        return ((TextView) page.findViewById(R.id.id_title_tv)).getText().toString();
    }

    static String loaded(android.app.Activity page) {
        // Reads the last URL the screen's WebView was asked to load.
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void rowsOpenTheirScreensWithTheShopsSettingsAndTheAboutPages() {
        AppMoreActivity_2 more = openMore();
        // The first text is the screen title and the rows follow in order, so row index i is list
        // entry i+1: row 0 is the traffic statistics entry and row 7 is exit.
        assertEquals("[更多, 流量统计, 系统插件, 应用推荐, 意见反馈, 关于我们, 软件分享, 版本检查, 退出]",
                ShopRun.texts(more.getWindow().getDecorView()).toString());
        assertEquals(LiuliangTongji.class.getName(), row(more, 0).getComponent().getClassName());
        assertEquals(Common.plugin_url, row(more, 1).getStringExtra("RECOMMEND_URL"));
        assertEquals(Common.app_url, row(more, 2).getStringExtra("RECOMMEND_URL"));
        Intent feedback = row(more, 3);
        assertEquals(AdviceFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("http://app.shop.example/upload/version/myshopwanpan.html", feedback.getStringExtra("UPDATE_URL"));
        assertEquals("141210370", feedback.getStringExtra("SHOP_CODE"));
        Intent share = row(more, 5);
        assertEquals("com.share.ui.ShareMainActivity", share.getComponent().getClassName());
        assertEquals("欢迎下载万盘商城APP \nhttp://dl.shop.example/myshopwanpan.apk", share.getStringExtra("Etext"));

        // Row 4's intent is opened rather than only read, so the about screen's entries can be
        // followed further.
        AboutActivity about = ShopRun.open(row(more, 4));
        assertTrue(ShopRun.texts(about.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("万盘商城", "V1.0")));
        ShopRun.click(about.findViewById(R.id.company_wanpan));
        ActivityShowWeb page = ShopRun.next();
        assertEquals("万盘商城介绍", title(page));
        assertEquals("file:///android_asset/aboutme.html", loaded(page));
        ShopRun.click(about.findViewById(R.id.jingdu));
        AboutJingduActivity company = ShopRun.next();
        ShopRun.click(company.findViewById(R.id.company_profile));
        // The company-profile screen is checked only by class, through the application's last
        // started intent.
        assertEquals(More_AppXieYi_Activity.class.getName(), ShopRun.started().getComponent().getClassName());
        ShopRun.click(company.findViewById(R.id.company_jingdu));
        page = ShopRun.next();
        assertEquals("示例企业介绍", title(page));
        assertEquals("file:///android_asset/aboutjdtx.html", loaded(page));
    }

    @Test
    public void versionCheckOffersTheNewerVersionAndDownloadsItsApk() {
        AppMoreActivity_2 more = openMore();
        // The first check runs against the backend's seed version reply, and its dialog reports
        // the current version as the newest.
        row(more, 6);
        ShopRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前已是最新版本\r\n当前版本", ((TextView) dialog.findViewById(R.id.city_info)).getText().toString());

        StubBackend.put("version", "{\"versionNo\":\"1.1\",\"versionName\":\"1.1\",\"apkUrl\":"
                + "\"http://downloads.example/upload/apk/myshopwanpan.apk\",\"describe\":\"更新说明：[积分]\"}");
        File apk = new File(Environment.getExternalStorageDirectory(), "UCaiDownload/myshopwanpan_C001.apk");
        // Deleting the file first makes the later length check prove that this download wrote it.
        apk.delete();
        row(more, 6);
        // Waiting for a dialog other than the first one tells the offer apart from the earlier
        // answer.
        ShopRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本(v1.1)\r\n更新说明：[积分]", ((TextView) offer.findViewById(R.id.city_info)).getText().toString());
        ShopRun.click(offer.findViewById(R.id.update));
        // The install intent is started only after the download, so the test waits with peek,
        // which leaves the intent queued for getNextStartedActivity.
        ShopRun.until(() -> shadowOf(more).peekNextStartedActivity() != null);
        Intent install = shadowOf(more).getNextStartedActivity();
        assertEquals(apk.getPath(), install.getData().getPath());
        assertTrue(apk.length() > 0);

        // no version can be read: the loading dialog goes and nothing is offered
        StubBackend.put("version", "null");
        row(more, 6);
        // Right after the click the latest dialog is the loading one. Once it closes, the offer
        // must still be the latest alert, which shows that no new offer was made.
        Dialog loading = ShadowDialog.getLatestDialog();
        ShopRun.until(() -> !loading.isShowing());
        assertEquals(offer, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void exitClosesTheAppsScreens() {
        AppMoreActivity_2 more = openMore();
        // Row 7 asks for confirmation; its positive button finishes both this screen and
        // MainActivity.
        row(more, 7);
        ShopRun.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(more.isFinishing() && main.isFinishing());
    }

    @Test
    public void weChatShareAnswerIsShown() {
        // WeChat calls back with its answer to a share; the stand-in's share is never sent
        WXEntryActivity answer = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        // Built from an empty intent, the screen shows the share-cancelled text in its result view
        // and in a toast.
        assertEquals("分享取消", ((TextView) answer.findViewById(R.id.result)).getText().toString());
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }
}
