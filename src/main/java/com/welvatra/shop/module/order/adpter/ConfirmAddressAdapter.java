/*
 * Shows delivery addresses as rows. When duoren is set and fenpeiposition names a goods item, each
 * row also gets a tick box and plus/minus buttons for splitting that item's quantity across
 * addresses. Row state lives in three lists indexed by position: mChecked, sumlist and yunfeilist.
 * keepSlots pads these lists before every redraw. Each change goes through fenpeiChanged, which
 * updates OrderConfirm.dai_fenpei, clears the row's fee, asks OrderAPI.ShippingCalculator for a
 * new fee when the row has a count, and redraws. A fee reply or failure is applied only if the row
 * still holds the address and count it was requested for.
 */
package com.welvatra.shop.module.order.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welvatra.comonnet.ParseJsonUtil;
import com.welvatra.shop.module.order.Goods;
import com.welvatra.shop.module.order.activity.OrderConfirm;
import com.welvatra.shop.net.StringRspInterface;
import com.welvatra.shop.net.api.OrderAPI;
import com.welvatra.shop.shopwanpan.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 确认订单的收货地址列表（键 id, name, phone, address），选中的地址高亮。
 * 多人配送时每个地址可勾选、分配数量，并按分到的金额计算这个地址的运费。
 */
public class ConfirmAddressAdapter extends BaseAdapter {
    /** 是否多人配送 */
    public static boolean duoren = false;
    /** 正在分配的商品位置，由 ConfirmAdapter 在点击商品时设置 */
    static int fenpeiposition = -1;
    /**
     * Each map is read by the keys name, phone and address. The list is held by reference, so its
     * size sets the row count and caller edits show after a notify.
     */
    public ArrayList<HashMap<String, Object>> addressinfodata;
    /**
     * 与地址一一对应的是否勾选、分配数量、运费；比地址多出的是空位，
     * 始终至少 50 个（OrderConfirm.notifydata 重置前 50 个）
     */
    public List<Boolean> mChecked = new ArrayList<Boolean>();
    /**
     * Quantity of the goods at fenpeiposition given to each address row; within this class,
     * unticking a row also sets its count to 0.
     */
    public List<Integer> sumlist = new ArrayList<Integer>();
    /**
     * Fee per row; it is 0.0 while a request is pending or when the row has no count, and is
     * replaced by ship_fee from a matching reply.
     */
    public List<Double> yunfeilist = new ArrayList<Double>();
    private Context context;
    private ArrayList<Goods> goodslist;
    private int selectedPosition = -1;

    /**
     * Resetting the static fenpeiposition makes a new adapter start in plain mode even if an
     * earlier screen left a goods index there.
     */
    public ConfirmAddressAdapter(Context context, ArrayList<HashMap<String, Object>> addressinfodata, ArrayList<Goods> goodslist) {
        this.context = context;
        this.addressinfodata = addressinfodata;
        this.goodslist = goodslist;
        fenpeiposition = -1;
        keepSlots();
    }

    /**
     * Returns the live list rather than a copy, as do the two getters below, so caller writes
     * change the rows after the next notify.
     */
    public List<Boolean> getmChecked() {
        return mChecked;
    }

    public List<Integer> getSumlist() {
        return sumlist;
    }

    public List<Double> getYunfeilist() {
        return yunfeilist;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return addressinfodata.size();
    }

    @Override
    public Object getItem(int position) {
        return addressinfodata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // Padding first keeps getView and getDaiFenpei from reading past the list ends after the
        // address list grows.
        keepSlots();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        keepSlots();
        super.notifyDataSetInvalidated();
    }

    /** 删除地址会去掉一个位置，这里补齐 */
    private void keepSlots() {
        // Pads to at least 50 entries and to the address count: 3 addresses give 50 entries, 60
        // addresses give 60. Entries are never removed here.
        while (mChecked.size() < Math.max(50, addressinfodata.size())) {
            mChecked.add(false);
            sumlist.add(0);
            yunfeilist.add(0.0);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.confirm_address_item, null);
        TextView name = (TextView) v.findViewById(R.id.address_name);
        TextView phone = (TextView) v.findViewById(R.id.address_phone);
        TextView address = (TextView) v.findViewById(R.id.address_detail);
        LinearLayout fenpeiLayout = (LinearLayout) v.findViewById(R.id.address_fenpei);
        CheckBox check = (CheckBox) v.findViewById(R.id.address_check);
        TextView sum = (TextView) v.findViewById(R.id.address_sum);
        TextView yunfei = (TextView) v.findViewById(R.id.address_yunfei);

        HashMap<String, Object> map = addressinfodata.get(position);
        name.setText("" + map.get("name"));
        phone.setText("" + map.get("phone"));
        address.setText("" + map.get("address"));

        // The distribution controls need both the flag and a chosen goods item; otherwise the row
        // is a plain selectable address.
        if (duoren && fenpeiposition != -1) {
            fenpeiLayout.setVisibility(View.VISIBLE);
            check.setChecked(mChecked.get(position));
            sum.setText("" + sumlist.get(position));
            yunfei.setText("运费：" + yunfeilist.get(position));
            // The listener is attached after setChecked, so restoring the saved tick state does
            // not fire it.
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 勾选时把待分配的数量都分给这个地址，取消时清零
                    int dai = getDaiFenpei();
                    // Example: goods quantity 5, and another ticked row holds 2, so dai is 3.
                    // Ticking this row assigns 3 and leaves 0 to distribute.
                    mChecked.set(position, isChecked);
                    sumlist.set(position, isChecked ? dai : 0);
                    fenpeiChanged(position);
                }
            });
            v.findViewById(R.id.address_jia).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Plus adds one only while some quantity remains. It also ticks the row so
                    // that getDaiFenpei subtracts its count.
                    if (getDaiFenpei() > 0) {
                        mChecked.set(position, true);
                        sumlist.set(position, sumlist.get(position) + 1);
                        fenpeiChanged(position);
                    }
                }
            });
            v.findViewById(R.id.address_jian).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Minus stops at 0, and reaching 0 also unticks the row.
                    if (sumlist.get(position) > 0) {
                        sumlist.set(position, sumlist.get(position) - 1);
                        mChecked.set(position, sumlist.get(position) > 0);
                        fenpeiChanged(position);
                    }
                }
            });
            v.setBackgroundColor(Color.WHITE);
        } else {
            fenpeiLayout.setVisibility(View.GONE);
            v.setBackgroundColor(position == selectedPosition ? 0xFFFDE3E3 : Color.WHITE);
        }
        return v;
    }

    /** 正在分配的商品还没分出去的数量 */
    private int getDaiFenpei() {
        // Subtracts the counts of ticked rows among the current addresses from the goods quantity,
        // so padding slots are ignored. fenpeiposition must be a valid goods index. Example:
        // quantity 5 with ticked rows of 2 and 1 gives 2.
        int dai = goodslist.get(fenpeiposition).getShuliang();
        for (int i = 0; i < addressinfodata.size(); i++) {
            if (mChecked.get(i)) {
                dai = dai - sumlist.get(i);
            }
        }
        return dai;
    }

    private void fenpeiChanged(int position) {
        OrderConfirm.dai_fenpei.setText("" + getDaiFenpei());
        // Clearing the fee first stops a stale amount from showing while a new request is pending.
        // A row with count 0 sends no request and keeps 0.0.
        yunfeilist.set(position, 0.0);
        if (sumlist.get(position) > 0) {
            yunfeijisuan(position);
        }
        // Redraws every row, because one row's change alters what the others may still take.
        notifyDataSetChanged();
    }

    /** 按分到这个地址的商品金额计算运费 */
    private void yunfeijisuan(final int position) {
        Goods goods = goodslist.get(fenpeiposition);
        // Everything but digits and dots is stripped before parsing: a price of "￥12.50" with
        // count 3 gives 37.5. A price left empty by stripping makes parseDouble throw
        // NumberFormatException.
        double money = Double.parseDouble(goods.getPromote_price().replaceAll("[^0-9.]", "")) * sumlist.get(position);
        final String address = addressinfodata.get(position).get("address").toString();
        // The address and count are captured so the callbacks can tell whether the row changed
        // after the request was sent.
        final int count = sumlist.get(position);
        // Hyphens are removed from the address and the rest is URL-encoded before it is sent with
        // the amount.
        new OrderAPI().ShippingCalculator("OrderConfirm", URLEncoder.encode(address.replace("-", "")), money, new StringRspInterface() {

            @Override
            public void onCompleted(String json_fee) {
                // A reply counts only when it parses and its status is the string 1.
                Yunfei fee = ParseJsonUtil.fromJson(json_fee, Yunfei.class);
                // 回来之前地址或分配可能已变，只在仍然勾选且数量未变时记下
                if (fee != null && "1".equals(fee.status) && position < addressinfodata.size()
                        && address.equals(addressinfodata.get(position).get("address").toString())
                        && mChecked.get(position) && count == sumlist.get(position)) {
                    yunfeilist.set(position, Double.parseDouble(fee.dataInfo.ship_fee));
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError e) {
                // 运费没算出来时撤回这个地址的分配，避免按零运费下单
                if (position < addressinfodata.size()
                        && address.equals(addressinfodata.get(position).get("address").toString())
                        && count == sumlist.get(position)) {
                    // The label is refreshed only while a goods item is still being distributed,
                    // because getDaiFenpei needs a valid index.
                    mChecked.set(position, false);
                    sumlist.set(position, 0);
                    if (fenpeiposition != -1) {
                        OrderConfirm.dai_fenpei.setText("" + getDaiFenpei());
                    }
                    notifyDataSetChanged();
                }
                // The toast shows on every failure, even when the row had changed and nothing was
                // rolled back.
                Toast.makeText(context, "运费计算失败，请重新分配", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
