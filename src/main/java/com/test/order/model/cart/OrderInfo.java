/*
 * A cart row that cannot change except for num. The constructor sets all seven fields, getters
 * read them, and only setNum changes the quantity afterwards.
 */
package com.test.order.model.cart;

/**
 * One row of tb_cart.
 */
public class OrderInfo {
    private String goods_id;
    private String shop_id;
    private String goods_name;
    /**
     * Price is held as a float here, while the order replies carry their prices as text.
     */
    private float price;
    private String arrtibute;
    private int num;
    private String goods_img;

    /**
     * Arguments follow field order: goods id, shop id, name, price, attribute, quantity, image.
     */
    public OrderInfo(String goods_id, String shop_id, String goods_name, float price, String arrtibute, int num, String goods_img) {
        this.goods_id = goods_id;
        this.shop_id = shop_id;
        this.goods_name = goods_name;
        this.price = price;
        this.arrtibute = arrtibute;
        this.num = num;
        this.goods_img = goods_img;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public float getPrice() {
        return price;
    }

    public String getArrtibute() {
        return arrtibute;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getGoods_img() {
        return goods_img;
    }
}
