/*
 * Reads and writes Commodity rows in the commodity table, keyed by goods_id. insert, update and
 * update2 turn a Commodity into ContentValues with transObjToMap, the select methods turn rows
 * back with rowToObj, and getHistory, getCollection and getShoppingCar pick rows whose flag column
 * is above zero. Each method opens the database through AbstractDBDao and closes it before
 * returning. insert and the two delete methods mostly report failure as false, while selectOne,
 * both select methods and update throw DBException.
 */
package com.welvatra.shop.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.welvatra.shop.database.DBException;
import com.welvatra.shop.database.bean.Commodity;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：商品表<br>
 */

public class CommodityDao extends AbstractDBDao<Commodity> {
    private final String tableName = "commodity";

    public CommodityDao(Context c) {
        super(c);
    }

    @Override
    public boolean insert(Commodity entity) throws DBException {
        boolean result =false;
        if (entity == null) {
        } else {
            SQLiteDatabase db = null;
            long res = -1;
            try {
                // Opened inside the try, so even a failure to open the database makes insert
                // return false.
                db = createWriteDB();
                res = db.insert(tableName, null, this.transObjToMap(entity));
                if (res > -1) {
                    result = true;
                }
            } catch (Exception e) {
                result = false;

            } finally {
                closeDB(db);
            }
        }
        return result;
    }

    @Override
    public Commodity selectOne(String id) throws DBException {
        Commodity commodity = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = createReadDB();
            // "" + id turns a null id into the text "null", so selectOne(null) searches for
            // goods_id 'null' instead of failing.
            c = db.query(tableName, null, "goods_id=?",
                    new String[]{"" + id}, null, null, null);
            // Only the first row is mapped; goods_id is the PRIMARY KEY, so at most one row
            // matches, and null is returned when none does.
            if (c != null && c.moveToFirst()) {
                commodity = rowToObj(c);
            }
        } catch (Exception e) {
            throw new DBException("selectOne Fault" + e.getMessage());
        } finally {
            closeCursor(c);
            closeDB(db);
        }

        return commodity;
    }

    @Override
    public List<Commodity> select(String sqlstr, String[] args)
            throws DBException {
        List<Commodity> collection = new ArrayList<Commodity>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        // Opened outside the try, so a failure to open escapes as the DBException from
        // createReadDB. Only SQLException is wrapped; other exceptions pass through unwrapped,
        // with cursor and database still closed.
        db = createReadDB();
        try {
            // args bind to the ? placeholders in order; null suits a query with none.
            cursor = db.rawQuery(sqlstr, args);
            while (cursor != null && cursor.moveToNext()) {
                Commodity fEvent = rowToObj(cursor);
                collection.add(fEvent);
            }
        } catch (SQLException e) {
            throw new DBException(e.getMessage());
        } finally {
            closeCursor(cursor);
            closeDB(db);
        }
        return collection;
    }

    @Override
    public List<Commodity> select(String sql) throws DBException {
        List<Commodity> articles = new ArrayList<Commodity>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = createReadDB();
            cursor = db.rawQuery(sql, null);
            while (cursor != null && cursor.moveToNext()) {
                Commodity fEvent = rowToObj(cursor);
                articles.add(fEvent);
            }
        } catch (Exception e) {
            // Unlike the two-argument select, this one wraps every exception, including a failure
            // to open the database.
            throw new DBException("CommodityDao Search Fail" + e.getMessage());
        } finally {
            closeCursor(cursor);
            closeDB(db);
        }
        return articles;
    }

    @Override
    public boolean delete(Commodity bean) throws DBException {
        boolean result = false;
        if (bean == null) {
        } else {
            SQLiteDatabase db = null;
            // Opened outside the try, so a failure to open throws DBException instead of returning
            // false.
            db = createWriteDB();

            try {
                // db.delete returns the number of rows removed, which is never negative. Deleting
                // an unknown goods_id returns 0 and still gives true, so true means the statement
                // ran, not that a row existed.
                int res = db.delete(tableName, "goods_id=?",
                        new String[]{"" + bean.getGoods_id()});
                if (res > -1) {
                    result = true;
                }
            } catch (Exception e) {
                result = false;
            } finally {
                closeDB(db);
            }
        }
        return result;
    }

    public boolean delete(String goodsId) throws DBException {
        boolean result = false;
        SQLiteDatabase db = null;
        db = createWriteDB();

        try {
            // A null goodsId becomes the text "null", which matches only a row stored with that
            // text.
            int res = db.delete(tableName, "goods_id=?", new String[]{"" + goodsId});
            if (res > -1) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        } finally {
            closeDB(db);
        }
        return result;
    }

    @Override
    public boolean update(Commodity entity) throws DBException {
        boolean result = false;
        if (entity == null) {
        } else {
            // Built before the database is opened, from the same mapping insert uses.
            ContentValues cv = this.transObjToMap(entity);

            SQLiteDatabase db = null;
            db = createWriteDB();
            int index = -1;
            // Wraps the update in a transaction: endTransaction commits it if
            // setTransactionSuccessful was reached, and rolls it back otherwise.
            db.beginTransaction();
            try {
                // The count of changed rows is ignored, so updating a goods_id that is not stored
                // changes nothing yet returns true.
                db.update(tableName, cv, "goods_id=?",
                        new String[]{entity.getGoods_id()});
                db.setTransactionSuccessful();
                result = true;
            } catch (Exception e) {
                throw new DBException("CommodityDao Resopnse Code:" + index);
            } finally {
                // endTransaction runs before closeDB so the transaction is finished on a handle
                // that is still open.
                db.endTransaction();
                closeDB(db);
            }

        }
        return result;
    }

    @Override
    public Commodity rowToObj(Cursor cursor) {
        // The constructor sets check to 100; check_box below overwrites it.
        Commodity commodity = new Commodity();

        // getColumnIndex returns -1 for a column the cursor lacks, and reading that index fails,
        // so every name here must be a column in TableSqlString.
        commodity.setShop_id(cursor.getString(cursor.getColumnIndex("shop_id")));
        commodity.setGoods_id(cursor.getString(cursor.getColumnIndex("goods_id")));
        commodity.setGoods_img(cursor.getString(cursor.getColumnIndex("goods_img")));
        commodity.setGoods_name(cursor.getString(cursor.getColumnIndex("goods_name")));
        commodity.setShop_price(cursor.getString(cursor.getColumnIndex("shop_price")));
        commodity.setPromote_price(cursor.getString(cursor.getColumnIndex("promote_price")));
        commodity.setBrand_id(cursor.getString(cursor.getColumnIndex("brand_id")));
        commodity.setBrand_name(cursor.getString(cursor.getColumnIndex("brand_name")));
        commodity.setCat_id(cursor.getString(cursor.getColumnIndex("cat_id")));
        commodity.setCat_name(cursor.getString(cursor.getColumnIndex("cat_name")));
        commodity.setIs_new(cursor.getString(cursor.getColumnIndex("is_new")));
        commodity.setIs_best(cursor.getString(cursor.getColumnIndex("is_best")));
        commodity.setIs_hot(cursor.getString(cursor.getColumnIndex("is_hot")));
        commodity.setIs_miao(cursor.getString(cursor.getColumnIndex("is_miao")));
        commodity.setGoods_desc(cursor.getString(cursor.getColumnIndex("goods_desc")));
        commodity.setTejia_begin_time(cursor.getString(cursor.getColumnIndex("tejia_begin_time")));
        commodity.setTejia_end_time(cursor.getString(cursor.getColumnIndex("tejia_end_time")));
        commodity.setTejia_price(cursor.getString(cursor.getColumnIndex("tejia_price")));
        commodity.setMailijian_man(cursor.getString(cursor.getColumnIndex("mailijian_man")));
        commodity.setMailijian_jian(cursor.getString(cursor.getColumnIndex("mailijian_jian")));
        commodity.setGoods_sn(cursor.getString(cursor.getColumnIndex("goods_sn")));
        commodity.setRef_id(cursor.getString(cursor.getColumnIndex("ref_id")));
        commodity.setGoods_sum(cursor.getString(cursor.getColumnIndex("goods_sum")));
        // getInt reads a NULL column as 0, so a row with a NULL flag counts as not being in that
        // list.
        commodity.setType_car(cursor.getInt(cursor.getColumnIndex("type_car")));
        commodity.setType_collected(cursor.getInt(cursor.getColumnIndex("type_collected")));
        commodity.setType_history(cursor.getInt(cursor.getColumnIndex("type_history")));
        commodity.setCheck(cursor.getInt(cursor.getColumnIndex("check_box")));// 是否选中
        commodity.setGattr(cursor.getString(cursor.getColumnIndex("gattr")));// 商品规格
        commodity.setEven_price(cursor.getString(cursor.getColumnIndex("even_price")));// 补差金额
        commodity.setTj(cursor.getString(cursor.getColumnIndex("tj")));// 推荐积分


        return commodity;
    }

    @Override
    public ContentValues transObjToMap(Commodity entity) {
        // The "" + prefix turns null into the text "null", so a null shop_price is stored as
        // 'null', not SQL NULL. brand_id, is_miao, gattr, even_price and tj are put directly and
        // stay NULL when null.
        ContentValues cv = new ContentValues();
        cv.put("shop_id", "" + entity.getShop_id());
        cv.put("goods_id", "" + entity.getGoods_id());
        cv.put("goods_img", "" + entity.getGoods_img());
        cv.put("goods_name", "" + entity.getGoods_name());
        cv.put("shop_price", "" + entity.getShop_price());
        cv.put("promote_price", "" + entity.getPromote_price());
        cv.put("brand_id", entity.getBrand_id());
        cv.put("brand_name", "" + entity.getBrand_name());
        cv.put("cat_id", "" + entity.getCat_id());
        cv.put("cat_name", "" + entity.getCat_name());
        cv.put("is_new", "" + entity.getIs_new());
        cv.put("is_best", "" + entity.getIs_best());
        cv.put("is_hot", "" + entity.getIs_hot());
        cv.put("is_miao", entity.getIs_miao());
        cv.put("goods_desc", "" + entity.getGoods_desc());
        cv.put("tejia_begin_time", "" + entity.getTejia_begin_time());
        cv.put("tejia_end_time", "" + entity.getTejia_end_time());
        cv.put("tejia_price", "" + entity.getTejia_price());
        cv.put("mailijian_man", "" + entity.getMailijian_man());
        cv.put("mailijian_jian", "" + entity.getMailijian_jian());
        cv.put("goods_sn", "" + entity.getGoods_sn());
        cv.put("ref_id", "" + entity.getRef_id());
        cv.put("goods_sum", "" + entity.getGoods_sum());
        // The ints go into INTEGER columns; a check left at the constructor's 100 is stored in
        // check_box as 100.
        cv.put("type_car", entity.getType_car());
        cv.put("type_collected", entity.getType_collected());
        cv.put("check_box", entity.getCheck());
        cv.put("type_history", entity.getType_history());
        cv.put("gattr", entity.getGattr());
        cv.put("even_price", entity.getEven_price());// 补差金额
        cv.put("tj", entity.getTj());// 推荐积分
        return cv;
    }

    /**
     * Replaces a row by deleting, then inserting, without a shared transaction. delete returns
     * true even when no row matched, so this also adds new rows. If the insert fails after the
     * delete, the old row is gone and the result is false. A null entity makes delete return
     * false, and insert is skipped.
     */
    public boolean update2(Commodity entity) {
        boolean result = false;
        if (this.delete(entity) && this.insert(entity)) {
            result = true;
        }
        return result;
    }

    /**
     * 浏览记录<br>
     *
     */
    public List<Commodity> getHistory() {
        // A row can sit in several lists at once, because each list has its own flag column.
        String sql = "Select * From commodity where type_history > 0;";
        return select(sql);
    }

    /**
     * 收藏<br>
     *
     */
    public List<Commodity> getCollection() {
        // Favourites are the rows with type_collected above zero.
        String sql = "Select * From commodity where type_collected > 0;";
        return select(sql);
    }

    /**
     * 购物车<br>
     *
     */
    public List<Commodity> getShoppingCar() {
        // The cart is the rows with type_car above zero; check_box holds each row's selection
        // separately.
        String sql = "Select * From commodity where type_car > 0;";
        return select(sql);
    }
}
