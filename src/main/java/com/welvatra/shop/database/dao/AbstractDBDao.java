/*
 * Base for table DAOs: it opens the shared database through DatabaseHelper.defaultInstance, offers
 * null-tolerant close helpers and exceSql, and declares the CRUD and row-mapping methods a
 * subclass supplies. Each operation opens a handle, does its work and closes the handle in
 * finally. Both open methods throw DBException instead of returning null.
 */
package com.welvatra.shop.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.welvatra.shop.database.DBException;
import com.welvatra.shop.database.DatabaseHelper;

import java.util.List;

/**
 * 数据库操作的抽象类
 */

public abstract class AbstractDBDao<T> {

    /**
     * Static, so the Context given to the most recently constructed DAO is the one every DAO uses.
     */
    private static Context context;

    public AbstractDBDao(Context c) {
        context = c;
    }


    /**
     * synchronized locks only this DAO object, so two different DAO instances can still open the
     * database at the same time.
     */
    protected synchronized SQLiteDatabase createWriteDB() throws DBException {

        SQLiteDatabase dbDatabase = null;
        DatabaseHelper dbHelper;
        dbHelper = DatabaseHelper.defaultInstance(context);
        if (dbHelper == null) {
            throw new DBException("DBHelper Is Not NUll");
        }
        // 创建成功时
        dbDatabase = dbHelper.getWritableDatabase();
        if (dbDatabase == null) {
            throw new DBException("Create Writable DB Failed!");
        }
        return dbDatabase;
    }

    protected SQLiteDatabase createReadDB() throws DBException {
        SQLiteDatabase dbDatabase = null;
        DatabaseHelper dbHelper;
        dbHelper = DatabaseHelper.defaultInstance(context);
        if (dbHelper == null) {
            throw new DBException("DBHelper Is Not NUll");
        }
        // 创建成功时
        dbDatabase = dbHelper.getWritableDatabase();
        if (dbDatabase == null) {
            throw new DBException("Create Readable DB Failed!");
        }

        return dbDatabase;
    }

    protected void closeDB(SQLiteDatabase db) {
        if (db != null) {
            // Closing this handle closes the database held by the shared helper; the next
            // getWritableDatabase call opens it again.
            db.close();
        }
    }

    protected void closeCursor(Cursor c) {
        if (c != null) {
            c.close();
        }
    }

    public boolean exceSql(String sql) {
        boolean result = false;
        SQLiteDatabase db;
        // Opened outside the try, so a DBException from opening propagates as is and the finally
        // block is not reached.
        db = createWriteDB();
        try {
            db.execSQL(sql);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
            // Wraps the SQLException with the failing call as a prefix, so the method either
            // returns true or throws.
            throw new DBException("db.execSQL(sql):" + e.getMessage());
        } finally {
            closeDB(db);
        }

        return result;
    }

    public abstract boolean insert(T t) throws DBException;

    public abstract T selectOne(String id) throws DBException;

    public abstract List<T> select(String sqlstr, String[] p) throws DBException;

    public abstract List<T> select(String sqlstr) throws DBException;

    public abstract boolean delete(T t) throws DBException;

    public abstract boolean update(T t) throws DBException;

    /**
     * Maps the cursor's current row only; the caller positions the cursor.
     */
    public abstract T rowToObj(Cursor cursor);

    public abstract ContentValues transObjToMap(T t);
}
