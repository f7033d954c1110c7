/*
 * Exercises the favourites store under Robolectric. MyCollectUtil.putData writes rows, and
 * CollectDbOperator reads them all or a page at a time, updates one, deletes one and clears the
 * table. CommonNet.getStrByInputStream is checked on a multi-byte UTF-8 stream.
 */
package com.welvatra.mycollection;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;

import com.welvatra.mycollection.util.CollectDbOperator;
import com.welvatra.mycollection.util.CommonNet;
import com.welvatra.mycollection.util.MyCollectUtil;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest {

	/**
	 * The two arrays name the map keys to store. The first test shows each value stored as JSON of
	 * the form {"data":[{"paramName":value}]}.
	 */
	static void collect(Activity activity, String goodsId, String name) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("goods_id", goodsId);
		HashMap<String, Object> content = new HashMap<String, Object>();
		content.put("goods_name", name);
		MyCollectUtil.putData(activity, param, new String[] { "goods_id" }, content, new String[] { "goods_name" },
				"ActivityProductDetail", "goods", "shop");
	}

	static String column(Cursor c, String name) {
		return c.getString(c.getColumnIndexOrThrow(name));
	}

	@Test
	public void favouritesAreSavedListedPagedUpdatedAndDeleted() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		collect(activity, "12", "苹果");
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		collect(activity, "13", "香蕉");
		collect(activity, "14", "橙子");

		CollectDbOperator db = new CollectDbOperator(activity);
		Cursor all = db.query();
		// Rows come back in insertion order, so the first row is goods 12. Its _id is kept for the
		// update and delete below.
		assertEquals(3, all.getCount());
		all.moveToFirst();
		assertEquals("{\"data\":[{\"paramName\":\"12\"}]}", column(all, "coll_pram"));
		assertEquals("{\"data\":[{\"paramName\":\"苹果\"}]}", column(all, "content_pram"));
		assertEquals("ActivityProductDetail", column(all, "coll_activity"));
		String firstId = column(all, "_id");
		all.close();

		// Start 1 with one row gives the second favourite, goods 13.
		Cursor page = db.Limitquery(1, 1);
		page.moveToFirst();
		assertEquals(1, page.getCount());
		assertEquals("{\"data\":[{\"paramName\":\"香蕉\"}]}", column(page, "content_pram"));
		page.close();

		// The row is overwritten in place: reading from start 0 shows the new content, so the row
		// keeps its first position.
		db.update(firstId, "{\"data\":[{\"paramName\":\"15\"}]}", "{\"data\":[{\"paramName\":\"梨\"}]}",
				"ActivityProductDetail", "goods", "shop");
		Cursor updated = db.Limitquery(0, 1);
		updated.moveToFirst();
		assertEquals("{\"data\":[{\"paramName\":\"梨\"}]}", column(updated, "content_pram"));
		updated.close();

		// delete takes the _id as an int, while update took it as a string. Three rows drop to
		// two, then DeleteAllRows empties the table by name.
		db.delete(Integer.parseInt(firstId));
		assertEquals(2, db.query().getCount());
		db.DeleteAllRows("tb_collection");
		assertEquals(0, db.query().getCount());
		db.close();
	}

	@Test
	public void aFavouriteWithoutParametersKeepsNoneOfThePreviousOne() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		collect(activity, "12", "苹果");
		// With every map and array null, the second row stores empty strings rather than goods
		// 12's values.
		MyCollectUtil.putData(activity, null, null, null, null, "ActivityProductDetail", "goods", "shop");
		Cursor page = new CollectDbOperator(activity).Limitquery(1, 1);
		page.moveToFirst();
		assertEquals("", column(page, "coll_pram"));
		assertEquals("", column(page, "content_pram"));
		page.close();
	}

	@Test
	public void aResponseIsReadWholeAcrossTheBufferBoundary() {
		// Two ASCII bytes come first, so the 800 three-byte characters start at byte offsets 2, 5,
		// 8 and so on. A chunk boundary at byte 1024 (1024 mod 3 is 1) therefore falls inside a
		// character.
		String text = "ab" + "苹果".repeat(400);
		assertEquals(text, CommonNet.getStrByInputStream(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))));
	}
}
