/*
 * Pages a 25-item list through ListViewHelp with a page size of 10. The anonymous subclass serves
 * pages from the server list. The assertions trace how requestRefresh and requestAppend move the
 * page index and when appending stops.
 */
package com.fendabex.frame.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListViewHelpTest {

	@Test
	public void pagesData() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> server = new ArrayList<Integer>();
		for (int i = 0; i < 25; i++)
			server.add(i);
		final List<Integer> shown = new ArrayList<Integer>();
		ListView lv = new ListView(a);
		final int[] refreshes = new int[1];
		ListViewHelp help = new ListViewHelp(lv, new ArrayAdapter<Integer>(a, android.R.layout.simple_list_item_1, shown), 10) {
			public void onRefresh() {
				refreshes[0]++;
				bindData(shown, server.subList(0, 10), server.size());
			}

			public void onAppend() {
				// Page index times page size gives the first unseen item: index 1 gives items 10
				// to 19, and index 2 gives 20 to 24, capped at 25 by Math.min.
				int from = getPageIndex() * getPageSize();
				bindData(shown, server.subList(from, Math.min(from + getPageSize(), server.size())), server.size());
			}

			public void onNone() {
			}

			public View getFooterLoadItem() {
				return null;
			}
		};

		// Appending before any refresh is refused.
		assertFalse(help.requestAppend());
		assertTrue(help.requestRefresh());
		assertEquals(10, lv.getAdapter().getCount());
		assertTrue(help.requestAppend());
		assertTrue(help.requestAppend());
		assertEquals(server, shown);
		assertEquals(3, help.getPageIndex());
		// With 25 of 25 items shown the index is 3, and no further append is accepted.
		assertFalse(help.requestAppend());

		assertTrue(help.requestRefresh());
		// A refresh replaces the shown items with the first page and resets the index to 1.
		assertEquals(server.subList(0, 10), shown);
		assertEquals(1, help.getPageIndex());
		assertEquals(2, refreshes[0]);
	}
}
