/*
 * Adds one unit of a product to the local cart through CartService, inserting a new entry on the
 * first add and otherwise raising the stored quantity by one, then shows a Toast with the outcome.
 */
package com.test.order.util;

import android.content.Context;
import android.widget.Toast;

import com.test.order.dao.CartService;
import com.test.order.model.cart.OrderInfo;

/**
 * 添加到购物车的辅助
 **/
public class OrderHelper {
    private Context context;

    public OrderHelper(Context context) {
        this.context = context;
    }

    /**
     * @param goods_id   商品id
     * @param shop_id    商家id
     * @param goods_name 商品名字
     * @param price      商品价格
     * @param goods_desc 商品详情
     * @param goods_img  商品照片
     * @return 是否保存成功
     */
    public boolean add2Cart(String goods_id, String shop_id, String goods_name, String price, String goods_desc, String goods_img) {
        boolean boo = false;
        CartService cartService = new CartService(context);
        // Lookup is by goods_id alone, so the same goods_id under another shop_id counts as the
        // same cart entry.
        OrderInfo isHave = cartService.find(goods_id);
        if (null == isHave) {
            // price must parse as a float, otherwise NumberFormatException propagates before
            // anything is saved; a new entry starts with quantity 1.
            OrderInfo orderInfo = new OrderInfo(goods_id, shop_id, goods_name, Float.parseFloat(price), goods_desc, 1, goods_img);
            boo = cartService.save(orderInfo);
        } else {
            isHave.setNum(isHave.getNum() + 1);
            boo = cartService.update(isHave);
        }
        if (boo) {
            Toast.makeText(context, "加入购物车成功", 10).show();
        } else {
            Toast.makeText(context, "加入购物车失败", 10).show();
        }
        return boo;
    }
}
