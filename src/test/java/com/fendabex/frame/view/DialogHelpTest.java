/*
 * Checks DialogHelp's keyed dialog registry. Dialogs are shown under a string key, a second
 * request with the same key reuses or replaces the entry, and dismissing by key reports whether
 * anything was registered. Idling the main looper after each dismiss lets posted UI work finish
 * before isShowing is checked.
 */
package com.fendabex.frame.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogHelpTest {

	@Test
	public void showsReusesAndDismissesDialogs() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ProgressDialog p = DialogHelp.progressDialogShow(a, "load", false, "加载中");
		assertTrue(p.isShowing());
		// The same key returns the dialog that is already shown and only swaps its message.
		assertSame(p, DialogHelp.progressDialogShow(a, "load", true, "还在加载"));
		assertEquals("还在加载", shadowOf(p).getMessage());
		assertTrue(DialogHelp.DismissProgressDialog("load"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(p.isShowing());
		// The first dismiss removed the key, so a second one finds nothing and returns false.
		assertFalse(DialogHelp.DismissProgressDialog("load"));

		Button close = new Button(a);
		close.setId(7);
		final boolean[] closed = new boolean[1];
		// The 7 matches the id given to close, so clicking that view dismisses the dialog and runs
		// the callback.
		DialogHelp.MDialog d = DialogHelp.getDialog_clear(a, android.R.style.Theme_Translucent_NoTitleBar,
				close, "info", 7, false, () -> closed[0] = true);
		d.show();
		assertTrue(d.isShowing());
		close.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		assertTrue(closed[0]);
		// Closing through the button also dropped the "info" key.
		assertFalse(DialogHelp.dismissDialog("info"));
	}

	@Test
	public void aDialogThatReplacesAShownOneStaysRegistered() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		DialogHelp.getDialog(a, null, "tip", false, null).show();
		DialogHelp.MDialog d = DialogHelp.getDialog(a, null, "tip", true, null);
		d.show();
		shadowOf(Looper.getMainLooper()).idle();
		// The key now maps to the second dialog, so dismissing by key hides d.
		assertTrue(DialogHelp.dismissDialog("tip"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
	}
}
