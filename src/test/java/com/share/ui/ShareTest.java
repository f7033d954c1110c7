/*
 * Tests the share screens. open has ShareUtil.share2d start the share screen from a plain
 * activity, then launches ShareMainActivity with that intent, so the screen reads the text and
 * picture exactly as they were handed over. The tests check the shown fields, what each send
 * button starts, the refusal when a key is empty, and the list of apps that take a plain-text
 * ACTION_SEND.
 */
package com.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatra.moreset.util.ShareUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/** The share screen as moreset's ShareUtil opens it, with the app's icon as the picture. */
	ShareMainActivity open() {
		Activity host = Robolectric.setupActivity(Activity.class);
		ShareUtil.share2d(host, "万盘商城，购物更方便", "sk", "ss", "tk", "ts", "wx1", R.drawable.ic_launcher);
		// Robolectric only records started activities, so the intent is taken from the host's
		// shadow and launched here.
		Intent share = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(ShareMainActivity.class, share).setup().get();
	}

	@Test
	public void showsTheHandedTextAndPictureAndHandsTheShareOn() {
		ShareMainActivity screen = open();
		assertEquals("软件分享", ((TextView) screen.findViewById(R.id.SetTitleId)).getText().toString());
		assertEquals("万盘商城，购物更方便", ((EditText) screen.findViewById(R.id.edtBlog)).getText().toString());
		// The drawable id passed to share2d ends up as a bitmap in the image view.
		assertNotNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.ivImage)).getDrawable()).getBitmap());

		screen.findViewById(R.id.weixin).performClick();
		// This button shows a toast and starts nothing.
		assertEquals("分享未发送", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());

		((EditText) screen.findViewById(R.id.edtBlog)).setText("来看看这家店");
		// The text in the edit box is what gets shared, not the text share2d was given.
		screen.findViewById(R.id.btn_send_more).performClick();
		// Each send button starts a chooser, and the share intent itself is the chooser's
		// EXTRA_INTENT.
		Intent chosen = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, chosen.getAction());
		assertEquals("来看看这家店", chosen.getStringExtra(Intent.EXTRA_TEXT));
		screen.findViewById(R.id.btn_send_weibo).performClick();
		// The intent behind this button is aimed at one fixed package.
		assertEquals("com.sina.weibo",
				((Intent) shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
		screen.findViewById(R.id.btn_send_sms).performClick();
		Intent sms = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The SMS intent uses the smsto: scheme with no number and carries the text as sms_body.
		assertEquals("smsto:", sms.getDataString());
		assertEquals("来看看这家店", sms.getStringExtra("sms_body"));
	}

	@Test
	public void withoutTheShareKeysSharingIsUnavailable() {
		Activity host = Robolectric.setupActivity(Activity.class);
		// An empty third argument makes share2d show a toast and start nothing.
		ShareUtil.share2d(host, "万盘商城", "", "ss", "tk", "ts", "wx1", R.drawable.ic_launcher);
		assertEquals("该功能暂不可用", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void packActivityListsTheAppsThatTakeAShare() {
		Application app = RuntimeEnvironment.getApplication();
		ResolveInfo notes = new ResolveInfo();
		notes.activityInfo = new ActivityInfo();
		notes.activityInfo.packageName = "com.example.notes";
		notes.activityInfo.name = "com.example.notes.Share";
		notes.nonLocalizedLabel = "便签";
		// Registers one activity that handles plain-text ACTION_SEND, so the package manager
		// returns exactly that one.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), notes);
		PackActivity pack = Robolectric.setupActivity(PackActivity.class);
		ListView lv = (ListView) pack.findViewById(R.id.lv);
		// PackActivity lists one row per app found, labelled with the app's label.
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("便签",
				((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.packageName)).getText().toString());
	}
}
