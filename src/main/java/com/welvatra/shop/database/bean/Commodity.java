/*
 * Extends GoodsInfo with the local state kept in the commodity table: a quantity string, three
 * list flags, the cart check value and a spec text. Two constructors copy a GoodsInfo or a
 * ProductInfo field by field, and every constructor sets check to 100. The ProductInfo copy sets
 * brand, category and description to empty strings instead of reading them from the source.
 */
package com.welvatra.shop.database.bean;

import com.welvatra.shop.net.entity.GoodsInfo;
import com.welvatra.shop.net.entity.ProductInfo;

public class Commodity extends GoodsInfo {

    /**
     * Stored as text in the goods_sum column.
     */
    private String goods_sum;
    private int type_car;// 是否加入购物车
    private int type_collected;// 收藏
    private int type_history;// 浏览记录
    /**
     * Kept in the check_box column; rowToObj overwrites the 100 set by the constructors with the
     * stored value.
     */
    private int check;// 购物车是否选中
    // 商品的规格名称以及规格名称下面的属性值名称
    private String gattr;

    public String getGattr() {
        return gattr;
    }

    public void setGattr(String gattr) {
        this.gattr = gattr;
    }

    public Commodity() {
        this.check = 100;
    }

    public Commodity(GoodsInfo g) {
        // The list flags stay 0 here, so a new Commodity belongs to none of the three lists until
        // a flag is set.
        super();
        this.setBrand_id(g.getBrand_id());
        this.setBrand_name(g.getBrand_name());
        this.setCat_id(g.getCat_id());
        this.setCat_name(g.getCat_name());
        this.setGoods_desc(g.getGoods_desc());
        this.setGoods_id(g.getGoods_id());
        this.setGoods_img(g.getGoods_img());
        this.setGoods_name(g.getGoods_name());
        this.setGoods_sn(g.getGoods_sn());
        this.setIs_best(g.getIs_best());
        this.setIs_hot(g.getIs_hot());
        this.setIs_new(g.getIs_new());
        this.setMailijian_jian(g.getMailijian_jian());
        this.setMailijian_man(g.getMailijian_man());
        this.setPromote_price(g.getPromote_price());
        this.setRef_id(g.getRef_id());
        this.setShop_id(g.getShop_id());
        this.setShop_price(g.getShop_price());
        this.setTejia_begin_time(g.getTejia_begin_time());
        this.setTejia_end_time(g.getTejia_end_time());
        this.setTejia_price(g.getTejia_price());
        this.setIs_miao(g.getIs_miao());
        this.setEven_price(g.getEven_price());
        this.setTj(g.getTj());
        // The spec text comes from getGoodsdw on the source.
        this.gattr = g.getGoodsdw();

        this.check = 100;
    }

    public Commodity(ProductInfo g) {
        super();
        // goods_sum and the flags are not set here either, so they keep null and 0.
        this.setBrand_id("");
        this.setBrand_name("");
        this.setCat_id("");
        this.setCat_name("");
        this.setGoods_desc("");
        this.setRef_id(g.getRef_id());
        this.setGoods_sn(g.getGoods_sn());
        this.setGoods_id(g.getGoods_id());
        this.setGoods_img(g.getGoods_img());
        this.setGoods_name(g.getGoods_name());
        this.setIs_best(g.getIs_best());
        this.setIs_hot(g.getIs_hot());
        this.setIs_new(g.getIs_new());
        this.setIs_miao(g.getIs_miao());
        this.setMailijian_jian(g.getMailijian_jian());
        this.setMailijian_man(g.getMailijian_man());
        this.setPromote_price(g.getPromote_price());
        this.setShop_id(g.getShop_id());
        this.setShop_price(g.getShop_price());
        this.setTejia_begin_time(g.getTejia_begin_time());
        this.setTejia_end_time(g.getTejia_end_time());
        this.setTejia_price(g.getTejia_price());
        this.setEven_price(g.getEven_price());
        this.setTj(g.getTj());
        this.gattr = g.getGoodsdw();

        this.check = 100;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public String getGoods_sum() {
        return goods_sum;
    }

    public void setGoods_sum(String goods_sum) {
        this.goods_sum = goods_sum;
    }

    public int getType_car() {
        return type_car;
    }

    public void setType_car(int type_car) {
        this.type_car = type_car;
    }

    public int getType_collected() {
        return type_collected;
    }

    public void setType_collected(int type_collected) {
        this.type_collected = type_collected;
    }

    public int getType_history() {
        return type_history;
    }

    public void setType_history(int type_history) {
        this.type_history = type_history;
    }

}
