/*
 * Opens the app's single SQLite database and builds its tables from scripts gathered by
 * reflection. When the class loads, a static block scans TableSqlString for fields marked with
 * ITableSql and stores their values in sqlstr. onCreate runs each stored script the first time the
 * database file is created. defaultInstance hands out one shared helper, built lazily with
 * double-checked locking, so every DAO works through the same helper.
 */
package com.welvatra.shop.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    //数据库版本号
    private static int DB_VERSION = 1;
    //数据库的名称
    private static String DB_NAME = "WanPanShopDB_1_1.db";
    private static List<String> sqlstr = new ArrayList<String>();
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built helper to
     * other threads.
     */
    private static volatile DatabaseHelper dbHelper;

    // 初始化数据表
    static {
        Class<?> c = TableSqlString.class;
        // getDeclaredFields returns fields in no guaranteed order, so the order in which scripts
        // run is not fixed by the order they are written.
        Field[] fields = c.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].isAnnotationPresent(ITableSql.class)) {
                // Lets the scan read annotated fields even when they are not public.
                fields[i].setAccessible(true);
                try {

                    // The null receiver reads a static value, so every annotated field has to be
                    // static.
                    Object oj = fields[i].get(null);
                    sqlstr.add(oj.toString());
                } catch (IllegalArgumentException e) {

                    e.printStackTrace();
                } catch (IllegalAccessException e) {

                    e.printStackTrace();
                }
            }
        }
    }

    private static DatabaseHelper getInstance(Context context, String name, int version) {
        // The first check skips the lock once the helper exists; the second, inside the lock,
        // makes sure two racing threads create only one helper.
        if (dbHelper == null) {
            synchronized (DatabaseHelper.class) {
                if (dbHelper == null) {
                    // The first call's name and version win, and later calls get the same
                    // instance; defaultInstance always passes the same constants.
                    dbHelper = new DatabaseHelper(context, name, null, version);
                }
            }
        }
        return dbHelper;
    }


    public static DatabaseHelper defaultInstance(Context context) {
        return getInstance(context, DB_NAME, DB_VERSION);
    }

    /**
     * 重写的构造方法
     *
     * @param context 当前运行的程序上下文
     * @param name    数据库的名称
     * @param factory 游标
     * @param version 数据库的版本号
     */
    private DatabaseHelper(Context context, String name,
                           SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        /**
         * 创建数据表
         */
        try {
            // A failing statement ends the loop, and the remaining scripts are skipped. The error
            // is logged and rethrown, so the creation is rolled back and retried on the next open.
            for (String sql:sqlstr) {
                db.execSQL(sql);
                Log.i("DB_CREATE",sql);
            }
            Log.i("DB_CREATE","Successfully");

        } catch (SQLException e) {
            Log.i("DB_CREATE", e.getMessage());
            throw e;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
