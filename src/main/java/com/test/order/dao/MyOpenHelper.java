/*
 * Creates the SQLite database file that holds the cart table and manages its schema version.
 * SQLiteOpenHelper defers creation until a database is first requested, then calls onCreate for a
 * new file or onUpgrade when the stored version is lower than version. An upgrade drops tb_cart
 * and rebuilds it, so every version increase discards the cart contents.
 */
package com.test.order.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MyOpenHelper extends SQLiteOpenHelper {

	private String TAG = "OrderOpenHelper";
	/**
	 * goods_id is the primary key, which limits the cart to one row per product.
	 */
	private String CREATE_TABLE_A = "CREATE TABLE tb_cart"
			+ "(goods_id varchar(10),shop_id varchar(10),goods_name varchar(30),price float,arrtibute text,"
			+ "num integer,goods_img varchar(100),primary key (goods_id))";

	private String CREATE_TABLE_B = "CREATE TABLE tb_order"
			+ "(goods_id varchar(10),shop_id varchar(10),goods_name varchar(30),price float,arrtibute text,"
			+ "num integer,goods_img varchar(100),primary key (goods_id))";

	/**
	 * Changing name opens a different database file; raising version triggers onUpgrade on devices
	 * with an older file.
	 */
	private static final String name = "girl_clothes";
	private static final int version = 1;

	public MyOpenHelper(Context context) {
		super(context, name, null, version);
	}

	/*
	 * SQLiteOpenHelper.onCreate(SQLiteDatabase db) 出于效率考虑SQLiteOpenHelper会延迟数据库的创建或打开
	 * 只有在调用getWritableDatabase()等方法后 才会真正创建或打开数据库(将文件保存到磁盘上)
	 * SQLiteDatabase.execSQL(String sql) 执行一条sql语句
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(TAG, "onCreate()");
		db.execSQL(CREATE_TABLE_A);
	}

	/*
	 * SQLiteOpenHelper.onUpgrade(SQLiteDatabase db, int oldVersion, int
	 * newVersion) 在数据库版本升级时调用
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG, "onUpgrade()");
		// IF EXISTS keeps the upgrade from failing when the table is missing.
		db.execSQL("DROP TABLE IF EXISTS tb_cart");
		onCreate(db);
	}

}
