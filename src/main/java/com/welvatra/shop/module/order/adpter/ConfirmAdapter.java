/*
 * Lists the order's goods. When the static duoren flag is on, it also shows under each item the
 * address shares stored in the static selectaddress and lets a tap start assigning that item. The
 * adapter, ConfirmAddressAdapter and OrderConfirm share state through static fields: a tap records
 * the position here and in ConfirmAddressAdapter.fenpeiposition, then fills and opens
 * OrderConfirm's drawer. Each constructor rebuilds selectaddress, so creating another adapter
 * discards every earlier share.
 */
package com.welvatra.shop.module.order.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvatra.shop.module.order.Goods;
import com.welvatra.shop.module.order.activity.OrderConfirm;
import com.welvatra.shop.shopwanpan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 确认订单的商品列表。多人配送时点击一件商品，打开抽屉把它的数量分配到各收货地址
 */
public class ConfirmAdapter extends BaseAdapter {
    /** 是否多人配送 */
    public static boolean duoren = false;
    /** 每件商品分到的地址，每个地址的键为 name, phone, yunfei, shuliang, address */
    public static List<ArrayList<HashMap<String, Object>>> selectaddress;
    /** 正在分配的商品位置，-1 表示没有 */
    public int clickposition = -1;
    /** 已分配过地址的商品位置，未分配的为 -1 */
    public List<Integer> selectposition;
    private Context context;
    private ArrayList<Goods> goodslist;

    public ConfirmAdapter(Context context, ArrayList<Goods> goodslist) {
        this.context = context;
        this.goodslist = goodslist;
        // The static list is replaced with one empty share list per item, in goodslist order, so
        // selectaddress.get(position) in getView lines up with the row.
        selectaddress = new ArrayList<ArrayList<HashMap<String, Object>>>();
        selectposition = new ArrayList<Integer>();
        for (int i = 0; i < goodslist.size(); i++) {
            selectaddress.add(new ArrayList<HashMap<String, Object>>());
            // Every item starts unassigned, and this list has the same length as goodslist.
            selectposition.add(-1);
        }
    }

    @Override
    public int getCount() {
        return goodslist.size();
    }

    @Override
    public Object getItem(int position) {
        return goodslist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call instead of reusing convertView.
        View v = LayoutInflater.from(context).inflate(R.layout.confirm_goods_item, null);
        TextView name = (TextView) v.findViewById(R.id.confirm_goods_name);
        TextView price = (TextView) v.findViewById(R.id.confirm_goods_price);
        TextView num = (TextView) v.findViewById(R.id.confirm_goods_num);
        TextView fenpei = (TextView) v.findViewById(R.id.confirm_goods_fenpei);

        final Goods goods = goodslist.get(position);
        name.setText(goods.getGoods_name());
        // The price is prefixed with the yuan sign as text, with no formatting of decimals.
        price.setText("￥" + goods.getPromote_price());
        num.setText("x" + goods.getShuliang());

        if (duoren) {
            fenpei.setVisibility(View.VISIBLE);
            String text = "";
            // Each share becomes two lines. For example, a share with name A, phone 1, shuliang 2,
            // yunfei 5 and address X adds "A  1  x2  运费：5" followed by "X".
            for (HashMap<String, Object> map : selectaddress.get(position)) {
                text = text + map.get("name") + "  " + map.get("phone") + "  x" + map.get("shuliang")
                        + "  运费：" + map.get("yunfei") + "\n" + map.get("address") + "\n";
            }
            // Empty text means the item has no shares yet, so a prompt is shown; trim drops the
            // last trailing newline.
            fenpei.setText("".equals(text) ? "点击分配收货地址" : text.trim());
            // The listener is attached only in multi-recipient mode, so in single mode a tap on a
            // row does nothing.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 分配这件商品：清空上次的分配，显示商品名、总数和待分配数，打开抽屉
                    clickposition = position;
                    // Set before OrderConfirm.notifydata runs, so anything that refresh reads from
                    // it already sees this item.
                    ConfirmAddressAdapter.fenpeiposition = position;
                    OrderConfirm.notifydata();
                    OrderConfirm.fenpei_spming.setText(goods.getGoods_name());
                    OrderConfirm.fenpei_zshu.setText("" + goods.getShuliang());
                    // The amount left to assign starts at the full quantity; an item of 3 shows 3
                    // in total and 3 pending.
                    OrderConfirm.dai_fenpei.setText("" + goods.getShuliang());
                    // performClick runs the drawer button's own handler, so the drawer opens
                    // exactly as it would for a user tap.
                    OrderConfirm.slidingButton.performClick();
                }
            });
        } else {
            // GONE, not INVISIBLE, so the hidden field takes no space in the row.
            fenpei.setVisibility(View.GONE);
        }
        return v;
    }
}
