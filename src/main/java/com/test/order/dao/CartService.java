/*
 * Stores shopping cart rows, one per goods_id, in the local SQLite table tb_cart opened through
 * MyOpenHelper. Each data method opens the database, runs one query or write, and closes it in
 * finally, so no connection is held between calls and callers can create short-lived instances, as
 * the cart screen does on every click. Exceptions are caught and printed: save, update and delete
 * report them as false, while the read methods return null or 0. Totals are computed in SQL, the
 * count as the sum of num and the price as the sum of num times price scaled by 100.
 */
package com.test.order.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.test.order.model.cart.OrderInfo;

import java.util.ArrayList;
import java.util.List;

public class CartService {

	/**
	 * Owns the database handle that closeDB releases.
	 */
	private MyOpenHelper dbmanager;

	public CartService(Context context) {
		dbmanager = new MyOpenHelper(context);
	}

	/**
	 * goods_id is the primary key, so saving an id already in the cart makes insert return -1 and
	 * this method return false instead of adding to the quantity.
	 */
	public boolean save(OrderInfo info) {
		boolean bool = false;
		SQLiteDatabase objDb = null;
		try {
			objDb = dbmanager.getWritableDatabase();
			// 生成ContentValues对象 //相当于key-value 对象
			ContentValues values = new ContentValues();
			// 像ContentValues中存放数据
			values.put("goods_id", info.getGoods_id());
			values.put("shop_id", info.getShop_id());
			values.put("goods_name", info.getGoods_name());
			values.put("price", info.getPrice());
			values.put("price", info.getPrice());
			values.put("arrtibute", info.getArrtibute());
			values.put("num", info.getNum());
			values.put("goods_img", info.getGoods_img());
			// 执行插入
			long row = objDb.insert("tb_cart", "goods_name", values);
			bool = row != -1;
		} catch (Exception e) {
			bool = false;
			e.printStackTrace();
		} finally {
			if (objDb != null) {
				objDb.close();
			}
		}
		return bool;
	}

	/**
	 * 获取当个商品信息
	 * 
	 * @param goods_id
	 */
	public OrderInfo find(String goods_id) {
		Cursor cursor = null;
		SQLiteDatabase objDb = null;
		OrderInfo info = null;
		try {
			objDb = dbmanager.getWritableDatabase();
			cursor = objDb.query("tb_cart", new String[] { "goods_id",
					"shop_id", "goods_name", "price", "arrtibute", "num",
					"goods_img" }, "goods_id=?", new String[] { goods_id },
					null, null, null);
			while (cursor.moveToNext()) {
				info = new OrderInfo(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getFloat(3),
						cursor.getString(4), cursor.getInt(5),
						cursor.getString(6));
			}
			return info;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
			if (objDb != null) {
				objDb.close();
			}
		}
		return null;
	}

	/**
	 * 获取所有商品数据
	 */
	public List<OrderInfo> getAllData() {
		List<OrderInfo> infos = new ArrayList<OrderInfo>();
		// Opened before the try, so a failure to open propagates to the caller instead of yielding
		// null.
		SQLiteDatabase objDb = dbmanager.getWritableDatabase();

		Cursor cursor = null;
		try {
			cursor = objDb.query("tb_cart", new String[] { "goods_id",
					"shop_id", "goods_name", "price", "arrtibute", "num",
					"goods_img" }, null, null, null, null, null);
			while (cursor.moveToNext()) {
				infos.add(new OrderInfo(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getFloat(3), cursor
								.getString(4), cursor.getInt(5), cursor
								.getString(6)));
			}
			// 返回值
			return infos;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
			if (objDb != null) {
				objDb.close();
			}
		}
		return null;
	}

	/**
	 * 删除单条数据
	 */
	public boolean delete(String goods_id) {
		boolean isSucc = true;
		SQLiteDatabase objDb = null;
		try {
			objDb = dbmanager.getWritableDatabase();
			objDb.delete("tb_cart", "goods_id=?", new String[] { goods_id });
		} catch (Exception e) {
			isSucc = false;
			e.printStackTrace();
		} finally {
			if (objDb != null) {
				objDb.close();
			}
		}
		return isSucc;
	}

	/**
	 * 获取总数量
	 */

	public long getTotalCount() {
		Cursor cursor = null;
		SQLiteDatabase objDb = null;
		try {
			objDb = dbmanager.getWritableDatabase();
			// An aggregate query without grouping always yields exactly one row, so moveToNext
			// succeeds even on an empty table.
			cursor = objDb.query("tb_cart",
					new String[] { "sum(num)" },
					null, null, null, null, null);
			if (cursor.moveToNext()) {
				return cursor.getLong(0);
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
			if (objDb != null) {
				objDb.close();
			}
		}
		return 0;
	}

	/**
	 * 获取总价格 乘以100方便float类型的加减
	 */

	public float getTotalSum() {
		Cursor cursor = null;
		SQLiteDatabase objDb = null;
		try {
			objDb = dbmanager.getWritableDatabase();
			// The 100.0 factor forces real arithmetic; rows (2, 19.9) and (1, 5.5) give 3980 + 550
			// = 4530, which callers divide by 100 to show 45.3.
			cursor = objDb.query("tb_cart",
					new String[] { "sum(num*price*100.0)" }, null, null, null,
					null, null);
			if (cursor.moveToNext()) {
				return cursor.getFloat(0);
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
			if (objDb != null) {
				objDb.close();
			}
		}
		return 0;
	}

	/**
	 * Matches by goods_id and rewrites every column from info; returns true even when no row
	 * matched.
	 */
	public boolean update(OrderInfo info) {
		boolean bool = true;
		SQLiteDatabase objDb = dbmanager.getWritableDatabase();
		try {
			// 生成ContentValues对象 //相当于key-value 对象
			ContentValues values = new ContentValues();
			// 像ContentValues中存放数据
			values.put("goods_id", info.getGoods_id());
			values.put("shop_id", info.getShop_id());
			values.put("goods_name", info.getGoods_name());
			values.put("price", info.getPrice());
			values.put("price", info.getPrice());
			values.put("arrtibute", info.getArrtibute());
			values.put("num", info.getNum());
			values.put("goods_img", info.getGoods_img());
			// 执行修改
			objDb.update("tb_cart", values, "goods_id=?",
					new String[] { info.getGoods_id() });
		} catch (Exception e) {
			bool = false;
			e.printStackTrace();
		} finally {
			objDb.close();
		}
		return bool;
	}

	// 关闭数据库
	public void closeDB() {
		if (dbmanager != null) {
			dbmanager.close();
		}
	}
}
