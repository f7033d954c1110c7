/*
 * Holds the CREATE TABLE script for the commodity table, which DatabaseHelper finds through its
 * ITableSql mark. One row per goods_id serves cart, favourites and browsing history together: the
 * INTEGER flags type_car, type_collected and type_history say which lists a row belongs to, and
 * check_box keeps the cart selection. The other columns are TEXT, and their names have to match
 * the keys CommodityDao uses in rowToObj and transObjToMap.
 */
package com.welvatra.shop.database;

/**
 * 数据表的sql脚本
 */

public class TableSqlString {
    @ITableSql(description = "商品数据表——收藏夹、购物车")
    public static final String commodity = "CREATE TABLE commodity("+

            "shop_id TEXT,"+
            "goods_id TEXT PRIMARY KEY,"+
            "goods_img TEXT,"+
            "goods_name TEXT,"+
            "shop_price TEXT,"+
            "promote_price TEXT,"+
            "brand_id TEXT,"+
            "brand_name TEXT,"+
            "cat_id TEXT,"+
            "cat_name TEXT,"+
            "is_new TEXT,"+
            "is_best TEXT,"+
            "is_hot TEXT,"+
            "is_miao TEXT,"+
            "goods_desc TEXT,"+
            "tejia_begin_time TEXT,"+
            "tejia_end_time TEXT,"+
            "tejia_price TEXT,"+
            "mailijian_man TEXT,"+
            "mailijian_jian TEXT,"+
            "goods_sn TEXT,"+
            "ref_id TEXT,"+
            "goods_sum TEXT,"+
            "type_car INTEGER,"+
            "type_collected INTEGER,"+
            "check_box INTEGER,"+
            "type_history INTEGER,"+
            "gattr TEXT,"+
            "even_price TEXT,"+
            "tj TEXT"+


            ");";



}
