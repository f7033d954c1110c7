/*
 * Shows the cart contents on an order-confirmation screen, collects a phone number, email and
 * payment choice, and forwards them with the order total to the next screen. Each onStart reloads
 * the cart from CartService, sets the CART_IS_EMPTY flag that the submit handler checks, and binds
 * the list through CartAdapter. The radio group listener writes SELECT, and the submit handler
 * reads SELECT together with Common.IS_LOGIN to choose between an online-payment screen, an
 * offline-order screen or Login. List rows load product images on background tasks and keep them
 * in a per-activity map of soft references keyed by image path.
 */
package com.test.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.test.order.constant.Common;
import com.test.order.dao.CartService;
import com.test.order.model.cart.OrderInfo;
import com.test.order.util.BitmapUtils;
import com.test.order.util.LoadImageAsyncTask;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmOrderActivity extends Activity implements RadioGroup.OnCheckedChangeListener {

    private String                         TAG            = "ConfirmOrderActivity";
    // listview显示购物车物品
    private MyListView                     cart_listview;
    /**
     * Cart rows shared by initCartData and CartAdapter; replaced on each onStart and emptied
     * rather than left null when the cart has nothing.
     */
    private List<OrderInfo>                infos;
    /**
     * Created only when the cart has items, so it stays null until then, which is why initCartData
     * checks it before notifying.
     */
    private CartAdapter                    adapter;
    // 缓存
    private Map<String, SoftReference<Bitmap>> mImageCache;
    // 支付方式 选择
    private RadioGroup                     radioGroup;
    private Button                         submit_order;
    // 联结电话 email
    private EditText                       et_phone, et_mail;

    /**
     * Payment codes stored in SELECT; the submit handler sends ONLINE_PAY down the online route
     * and any other value down the offline route.
     */
    private int                            ONLINE_PAY     = 0;
    private int                            UNONLINE_PAY   = 1;
    // 默认为网上支付
    private int                            SELECT         = ONLINE_PAY;
    // 购物车物品总价
    private String                         money;

    /**
     * Starts true so the submit button refuses to proceed until initCartData finds at least one
     * item.
     */
    private boolean                        CART_IS_EMPTY  = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_order);
        // 初始化控件
        cart_listview = (MyListView) findViewById(R.id.cart_listview);
        // Created once per activity instance, so cached bitmaps survive the cart reloads that
        // later onStart calls perform.
        mImageCache = new HashMap<String, SoftReference<Bitmap>>();
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        submit_order = (Button) findViewById(R.id.submit_order);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_mail = (EditText) findViewById(R.id.et_mail);
    }

    @Override
    protected void onStart() {
        // 获得订单总价
        money = getIntent().getStringExtra("money");
        // Runs on every onStart; setting a listener again replaces the previous one rather than
        // adding a second.
        setView();
        // 初始化购物车数据
        initCartData();
        super.onStart();
    }

    private void setView() {
        radioGroup.setOnCheckedChangeListener(this);
        submit_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: cart not empty, then phone, then email; the first failing
                // check shows its toast and no screen is started.
                if (CART_IS_EMPTY) {
                    Toast.makeText(ConfirmOrderActivity.this, "往购物车加点东西吧.",
                            Toast.LENGTH_SHORT).show();
                } else {
                    String phone = et_phone.getText().toString().trim();
                    String mail = et_mail.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(ConfirmOrderActivity.this, "请输入电话",
                                Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(mail)) {
                        Toast.makeText(ConfirmOrderActivity.this, "请输入邮箱",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Online payment goes to OrderConfirmationActivity and offline to
                        // OffLineOrderActivity; when Common.IS_LOGIN is false either route goes to
                        // Login instead, carrying the same money, phone and email extras.
                        if (SELECT == ONLINE_PAY) {
                            // 网上支付
                            if (Common.IS_LOGIN) {
                                Intent intent = new Intent(
                                        ConfirmOrderActivity.this,
                                        OrderConfirmationActivity.class);
                                intent.putExtra("money", money);
                                intent.putExtra("phone", phone);
                                intent.putExtra("email", mail);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(
                                        ConfirmOrderActivity.this,
                                        Login.class);
                                // The index extra carries which route was chosen: 0 here for
                                // online, 1 in the offline branch below.
                                intent.putExtra("index", 0);
                                intent.putExtra("money", money);
                                intent.putExtra("phone", phone);
                                intent.putExtra("email", mail);
                                startActivity(intent);
                            }

                        } else {
                            // 线下支付
                            if (Common.IS_LOGIN) {
                                Intent intent = new Intent(
                                        ConfirmOrderActivity.this,
                                        OffLineOrderActivity.class);
                                intent.putExtra("money", money);
                                intent.putExtra("phone", phone);
                                intent.putExtra("email", mail);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(
                                        ConfirmOrderActivity.this,
                                        Login.class);
                                intent.putExtra("index", 1);
                                intent.putExtra("money", money);
                                intent.putExtra("phone", phone);
                                intent.putExtra("email", mail);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
    }

    // 获得购物车数据 并显示
    private void initCartData() {
        // Queried afresh on every onStart, so changes made to the cart elsewhere appear when the
        // user returns to this screen.
        CartService dao = new CartService(this);
        infos = dao.getAllData();
        // A null result and an empty list are both treated as an empty cart.
        if (infos != null && infos.size() > 0) {
            // 购物车不为空
            CART_IS_EMPTY = false;
            // A new adapter is built and set each time items exist, so the list reads the freshly
            // loaded rows.
            adapter = new CartAdapter();
            cart_listview.setAdapter(adapter);
        } else {
            CART_IS_EMPTY = true;
            if (infos == null) {
                infos = new ArrayList<OrderInfo>();
            } else {
                // Keeping a list object lets getCount return 0, so an adapter set on an earlier
                // start shows no stale rows after notifyDataSetChanged.
                infos.clear();
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
            Toast.makeText(this, "购物车为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the activity's infos field directly, so each call sees whatever list initCartData
     * stored last.
     */
    class CartAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public Object getItem(int position) {
            return infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int itemPosition = position;
            ViewHolder holder;
            // Rows are inflated only when no recycled view is passed in; the ViewHolder stored as
            // the view's tag avoids repeating findViewById when a view is reused.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = View.inflate(ConfirmOrderActivity.this,
                        R.layout.confirm_order_lv_item, null);
                // 初始化 购物项的控件
                holder.goodName = (TextView) convertView
                        .findViewById(R.id.goodName);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.attr = (TextView) convertView.findViewById(R.id.attr);
                holder.cart_reduce = (TextView) convertView
                        .findViewById(R.id.cart_reduce);
                holder.produCount = (TextView) convertView
                        .findViewById(R.id.produCount);
                holder.cart_add = (TextView) convertView
                        .findViewById(R.id.cart_add);
                holder.prodImg = (ImageView) convertView
                        .findViewById(R.id.prodImg);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 获取响应位置的商品信息
            OrderInfo orderInfo = infos.get(position);

            holder.goodName.setText(orderInfo.getGoods_name());
            holder.price.setText(orderInfo.getPrice() + "");
            holder.attr.setText(orderInfo.getArrtibute());
            holder.produCount.setText(orderInfo.getNum() + "");
            // The image view is tagged with the position it is now bound to; a recycled view gets
            // its tag overwritten here, and the load callback depends on that.
            holder.prodImg.setTag(itemPosition);
            final String imgPath = orderInfo.getGoods_img();
            final ViewHolder finalHolder = holder;
            // 是否在缓存中
            if (mImageCache.containsKey(imgPath)) {
                SoftReference<Bitmap> softBitmap = mImageCache.get(imgPath);
                if (softBitmap != null && softBitmap.get() != null) {
                    holder.prodImg.setImageBitmap(softBitmap.get());
                    return convertView;
                }
            }
            // The task is built for every row that misses the cache but is executed only when
            // imgPath is non-empty.
            LoadImageAsyncTask loadImageTask = new LoadImageAsyncTask(
                    new LoadImageAsyncTask.LoadImageCallBack() {
                        // Remembers the position this request was made for, to compare with the
                        // view's tag when the bitmap arrives.
                        int postion = itemPosition;

                        @Override
                        public void beforeImageLoad() {
                        }

                        @Override
                        public void afterImageLoad(Bitmap result) {
                            // Ignores the result if the view was rebound meanwhile: a request for
                            // position 3 finishing after the same view was rebound to position 10
                            // sees tag 10 and does nothing, so row 10 does not get row 3's image.
                            if (this.postion == (Integer) finalHolder.prodImg
                                    .getTag()) {
                                if (result != null) {
                                    // 圆角图片
                                    result = BitmapUtils.getRoundedCornerBitmap(
                                            result, 12.0F);
                                    finalHolder.prodImg.setImageBitmap(result);
                                    SoftReference<Bitmap> value = new SoftReference<Bitmap>(
                                            result);
                                    mImageCache.put(imgPath, value);
                                } else {
                                    // A failed load shows the launcher icon and caches nothing, so
                                    // the next bind of this row tries again.
                                    finalHolder.prodImg
                                            .setImageResource(R.drawable.ic_launcher);
                                }
                            }
                        }
                    });
            if (!TextUtils.isEmpty(imgPath)) {
                loadImageTask.execute(imgPath);
            } else {
                holder.prodImg.setImageResource(R.drawable.ic_launcher);
            }
            return convertView;
        }

    }

    /**
     * Static, so a holder keeps no hidden reference to the activity.
     */
    static class ViewHolder {
        TextView  goodName;
        TextView  price;
        TextView  attr;
        ImageView prodImg;

        // 点击减法 数量减一
        TextView  cart_reduce;
        // 购买产品数量
        TextView  produCount;
        // 点击加法 数量加一
        TextView  cart_add;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two payment buttons leave SELECT and the button label unchanged; the
        // label becomes "submit order" for online and "done" for offline.
        if (checkedId == R.id.rb_online_pay) {
            SELECT = ONLINE_PAY;
            submit_order.setText("提交订单");
        } else if (checkedId == R.id.rb_unonline_pay) {
            SELECT = UNONLINE_PAY;
            submit_order.setText("完成");
        }
    }
}
