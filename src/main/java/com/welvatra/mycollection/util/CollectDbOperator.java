/*
 * Wraps inserts, queries, updates and deletes on tb_collection through CollectDbHelper. Each
 * method reopens a database from the helper and stores it in the shared db field. close therefore
 * releases only the most recent handle plus the helper, and cursors from query and Limitquery must
 * be read before close is called.
 */
package com.welvatra.mycollection.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CollectDbOperator {

	private CollectDbHelper dbOpenHelper;
	private SQLiteDatabase db;
	private final static String TABLENAME = "tb_collection";

	public CollectDbOperator(Context context) {
		dbOpenHelper = new CollectDbHelper(context);

	}
   
   /**
    * db is null until some method has opened a database.
    */
   public void close(){
	 
	   if (db != null) {
		   db.close();
	   }
	   dbOpenHelper.close();
   }
	/**
	 * 插入
	 * @parammer 参数
	 * @content_parammer  内容标题
	 * @flag 类型
	 * @code 模块号
	 */
	public void InsertData(String parammer, String content_parammer, String coll_activity,
			String flag,String code){
		db=dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("coll_pram", parammer);
		values.put("content_pram", content_parammer);
		values.put("coll_activity", coll_activity);
		values.put("flag", flag);
		values.put("code", code);
		db.insert(TABLENAME, null, values);
	}
	/**
	 * 查询所有
	 */
	public Cursor query() {
		db = dbOpenHelper.getWritableDatabase();
		Cursor cursor = db.query(TABLENAME, null, null, null, null, null, null);
		return cursor;
	}
	/**
	 * 指定开始位置sql语句
	 * @firstResult 开始位置 从0开始算起
	 * @maxResult    数量
	 */
	public Cursor Limitquery(int firstResult, int maxResult) {
		db = dbOpenHelper.getWritableDatabase();
		// firstResult is zero-based: firstResult 20 and maxResult 10 give "limit 10 offset 20",
		// which returns rows 21 through 30.
		String sql="select * from "+TABLENAME+" limit "+String.valueOf(maxResult)+" offset "+String.valueOf(firstResult);
		Cursor cursor = db.rawQuery(sql, null);
		return cursor;
	}
	/**
	 * 删除
	 */
	public void delete(int id) {
		// This method closes its own handle right after the delete, unlike the others.
		db = dbOpenHelper.getReadableDatabase();
		db.delete(TABLENAME, "_id=?", new String[]{String.valueOf(id)});
        db.close();
	}
	/**更新
	 * @coll_id 收藏id
	 * @parammer 参数
	 * @content_parammer  内容标题
	 * @flag 类型
	 * @code 模块号
	 */
	public void update(String coll_id,String parammer,String content_parammer,
			String coll_activity,String flag,String code){
		db=dbOpenHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("coll_pram", parammer);
		contentValues.put("content_pram", content_parammer);
		contentValues.put("coll_activity", coll_activity);
		contentValues.put("flag", flag);
		contentValues.put("code", code);
		// coll_id is matched against _id; no row changes when it matches none.
		db.update(TABLENAME, contentValues, "_id=?", new String[]{coll_id});
	}
    
	/**
	 * 删除指定的表
	 */
	public void dropTable(String taleName){
		
		// Any table name is accepted and dropped from the same database file.
		dbOpenHelper.getWritableDatabase().execSQL("DROP TABLE IF EXISTS "+taleName);
		
	}
	/**删除一张表中的所有数据
	 * @param data 指定表名
	 */
	public void DeleteAllRows(String data){
		db=dbOpenHelper.getWritableDatabase();
		// A null where clause deletes every row of the named table.
		db.delete(data, null, null);
	}
	
	
}
