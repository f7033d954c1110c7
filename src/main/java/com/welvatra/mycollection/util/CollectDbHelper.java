/*
 * Defines the SQLite file and its single collection table: an autoincrement _id plus five text
 * columns for request parameters, display content, activity, type and module code.
 */
package com.welvatra.mycollection.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CollectDbHelper extends SQLiteOpenHelper {

	private final static String DATABASENAME = "mycollection.db";//数据库名称
	private final static int DATABASEVERSION = 3;//数据库版本
	private final static String TABLENAME = "tb_collection";//表名
	private final static String _id = "_id";//id
	private final static String coll_pram = "coll_pram";//请求收藏接口传使用的参数
	private final static String content_pram = "content_pram";//界面显示的参数
	private final static String coll_activity = "coll_activity";//那个页面ACTIVITY
	private final static String flag = "flag";//类型
	private final static String code="code";//模块号

	public CollectDbHelper(Context context) {

		super(context, DATABASENAME, null, DATABASEVERSION);

	}




	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(" CREATE TABLE IF NOT EXISTS " + TABLENAME + "(" +
				_id + " integer primary key autoincrement, "+
				coll_pram+ " varchar, " +
				content_pram + " varchar, " +
				coll_activity + " varchar, " +
				flag + " varchar, " +
				code+" varchar)"
		);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Any upgrade drops the table and rebuilds it empty, so every stored collection row is
		// lost when DATABASEVERSION is raised.
		db.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
		onCreate(db);

	}
}
