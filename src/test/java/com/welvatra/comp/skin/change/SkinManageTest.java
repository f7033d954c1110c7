/*
 * Drives SkinManage through the MainActivity demo screen: it initialises the manager, registers
 * annotated views, switches to an installed skin package and falls back to the app's own drawables
 * when the skin lacks one. It also checks two failures: switching to a package that is not
 * installed, and registering a field whose ViewSkin names a drawable that does not exist.
 */
package com.welvatra.comp.skin.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.welvatra.comp.skin.change.annotation.DrawType;
import com.welvatra.comp.skin.change.annotation.ViewSkin;
import com.welvatra.comp.skin.change.exception.SkinNotExistException;
import com.welvatra.shop.shopwanpan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SkinManageTest {

	/**
	 * Its ViewSkin names a drawable that does not exist, so registering an instance must throw
	 * IllegalStateException.
	 */
	static class Broken {
		@ViewSkin(resources = { "R.drawable.no_such_skin" }, drawTypes = { DrawType.imageDrawable_1 })
		ImageView image = new ImageView(RuntimeEnvironment.getApplication());
	}

	@Test
	public void initRegisterAndChangeSkin() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		PackageInfo skin = new PackageInfo();
		skin.packageName = "com.welvatra.comp.skin.theme.dark";
		// Installing an empty package gives the screen a skin to offer, and its button is tagged
		// with the package name.
		shadowOf(app.getPackageManager()).installPackage(skin);

		// the demo screen inits with its own package and registers itself: drawables applied by name
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(R.drawable.ic_launcher, shadowOf(a.imcgv.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ic_launcher, shadowOf(a.vg.getBackground()).getCreatedFromResId());
		Drawable top = a.tx.getCompoundDrawables()[1];
		assertEquals(R.drawable.arrow, shadowOf(top).getCreatedFromResId());
		// The top compound drawable is expected to be 110 pixels wide.
		assertEquals(110, top.getBounds().width());
		assertEquals(R.drawable.arrow, shadowOf(a.tx.getBackground()).getCreatedFromResId());
		// Starting the screen is expected to show three toasts; the skin change below adds three
		// more.
		assertEquals(3, ShadowToast.shownToastCount());

		// its button for the installed skin changes the skin and refreshes the screen; the skin
		// has no such drawable, so the app's own stays
		a.vg.findViewWithTag(skin.packageName).performClick();
		assertEquals(6, ShadowToast.shownToastCount());
		Context[] outc = new Context[1];
		// getID reports through outc which context resolved the id; getting the application back
		// shows that the app's drawable was used.
		assertEquals(R.drawable.arrow, SkinManage.getID("R.drawable.arrow", outc));
		assertSame(app, outc[0]);

		try {
			// A package that is not installed must raise SkinNotExistException.
			SkinManage.skinChange("com.welvatra.comp.skin.theme.none");
			throw new AssertionError("no SkinNotExistException");
		} catch (SkinNotExistException expected) {
		}
		try {
			SkinManage.registerSkin(new Broken(), true);
			throw new AssertionError("missing skin resource accepted");
		} catch (IllegalStateException expected) {
		}
	}
}
