package com.welvatra.shop.module.order.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welvatra.comonnet.ParseJsonUtil;
import com.welvatra.shop.MyActivitys;
import com.welvatra.shop.common.Common;
import com.welvatra.shop.common.Confige;
import com.welvatra.shop.database.bean.Commodity;
import com.welvatra.shop.database.dao.CommodityDao;
import com.welvatra.shop.module.order.CheckPriTAsk;
import com.welvatra.shop.module.order.Goods;
import com.welvatra.shop.module.order.GoodsJsonInfo;
import com.welvatra.shop.module.order.MyAddress;
import com.welvatra.shop.module.order.OrderNumberUtil;
import com.welvatra.shop.module.order.adpter.ConfirmAdapter;
import com.welvatra.shop.module.order.adpter.ConfirmAddressAdapter;
import com.welvatra.shop.module.order.adpter.Yunfei;
import com.welvatra.shop.net.AsyncResponseCompletedHandler;
import com.welvatra.shop.net.StringRspInterface;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.net.Urlconstant;
import com.welvatra.shop.net.api.OrderAPI;
import com.welvatra.shop.net.entity.AddressInfo;
import com.welvatra.shop.net.entity.AddressModifyRsp;
import com.welvatra.shop.net.entity.ResponseBean;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.util.CheckData;
import com.welvatra.shop.util.DateUtil;
import com.welvatra.shop.util.Util;
import com.welvatra.shop.view.InnerListView;
import com.welvatra.shop.view.LoadingDialog;
import com.welvatra.versionalert.tool.UUIDTool;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 订单确认
 */
public class OrderConfirm extends Activity implements View.OnClickListener {
    private static final String TAG = "OrderConfirm";
    /**
     * Public static view references, assigned in initView; the danshuang listener blanks
     * fenpei_spming, fenpei_zshu and dai_fenpei when the box is checked and restores the
     * fenpei_spming label when it is unchecked.
     */
    public static TextView dai_fenpei;
    private LoadingDialog mLoadingDialog;
    private RelativeLayout relativeLayout1;
    private SlidingDrawer slidingDrawer;
    private Button handlebutton;
    public static LinearLayout slidingButton;
    /**
     * Goods being ordered, held in a static field. It must be non-null before onCreate, because
     * initView hands it to both adapters, commitOrder and the order-number case loop over it, and
     * the back key clears it.
     */
    public static ArrayList<Goods> selectgoodslist;
    private InnerListView listview;
    /**
     * Static, so the listeners and handler share the single ConfirmAdapter built in initView over
     * selectgoodslist.
     */
    private static ConfirmAdapter adapter;
    ImageButton lefticon;
    private TextView titletext;
    private CheckBox danshuang;

    private TextView xingming;
    private TextView dianhau;
    private TextView maddress;
    private TextView xiugai;
    private RadioGroup deliveryTimeRadioGroup;// 配送时间
    private RadioButton rb1, rb2, rb3, rb4, rb5, rb6;
    private Button ordersubmit;
    private EditText et_memo;
    /**
     * Filled just before the order-number request as uuid, app version and SHOPCODE joined by "|".
     */
    private String logstr = "";//登陆日志、
    private TextView zongjia;
    private TextView zongyunfei;
    private LinearLayout duorenfenpei;
    private LinearLayout delivertime_lin;
    public static TextView fenpei_spming;
    public static TextView fenpei_zshu;
    /**
     * Kept in step by the drawer's open and close listeners; the back key and the danshuang
     * listener read it to decide whether to close the drawer first.
     */
    private boolean isDraweropen = false;
    private InnerListView infolistview;
    /**
     * Static so the static notifydata() can reach it; each initView replaces it, so notifydata
     * always works on the most recently created adapter.
     */
    private static ConfirmAddressAdapter addressAdapter;
    private LinearLayout addressinfo_lin;
    private boolean zk = false;
    /**
     * Copied into ConfirmAdapter.duoren and ConfirmAddressAdapter.duoren whenever it changes; when
     * true, commitOrder attaches the per-goods address list from gship to every GoodsJsonInfo.
     */
    private boolean duoren = false;
    /**
     * Flipped on each click of the arrow or the address row; its value picks the arrow drawable,
     * and each click toggles the drawer.
     */
    private boolean zhankai = false;
    private ImageButton shangxia;
    /**
     * Raw total from the intent; it is parsed with Double.parseDouble in many places, so it must
     * be a numeric string, and a missing extra makes those parses throw.
     */
    private String totalprice = ""; //总价
    private RelativeLayout bottom;//底部总价的那个布局
    /**
     * Id of the address currently shown; it is sent to OrderNumberUtil and reset to "" once the
     * last address is deleted.
     */
    private String address_id = ""; //地址id
    /**
     * Overwritten by the pickup phone dialog and by showDlg before it reaches OrderNumberUtil;
     * save_Address uses a local of the same name instead.
     */
    private String phone = "";
    private String vipNumStr;
    /**
     * The defaults match the first time slot and shop delivery, so an order placed before any
     * radio callback still carries consistent values.
     */
    private String shipping_name = "9:00-11:00";  //配送时间
    /**
     * commonData compares this with the literal 商家配送, while the shop-delivery listener stores the
     * button's text, so the minimum-order check only triggers if that label reads exactly the
     * same.
     */
    private String shipping_way = "商家配送";  //配送方式
    private String shipping_status = "0";  //商家配送为0，上门自提为3

    private RadioGroup delivery_type_rg;//配送方式、
    private RadioButton delivery_gostore_rb;//到店自提、
    private RadioButton delivery_shopdistribute_rb;//商家配送


    private TextView addAddress;
    private LinearLayout addresslaout;
    private Button saveAddress;
    private Button cancel_Address;
    private EditText et_username;
    private EditText et_telephone;
    private EditText et_address;
    private EditText et_address_street;//收货地址主体
    private Button queding;
    /**
     * Each entry has the keys id, name, phone and address, all strings. The same list object is
     * handed to ConfirmAddressAdapter, so in-place clear, add, set and remove are visible to it
     * after a notify.
     */
    private ArrayList<HashMap<String, Object>> addressinfodata = new ArrayList<HashMap<String, Object>>();  //地址数据
    private int hour = 0;
    private Context context;
    private LinearLayout userlistLyaout;
    private RelativeLayout mLocationRl;//选择地点布局
    private TextView mLocationEt;//选择定位的位置
    private LinearLayout mAdressInfoLl;//详细收货信息
    private LinearLayout mCustomerInfoLl;//用户基本信息，包括手机号等
    private TextView mNoAdressHintTv;//没有收货地址信息提示
    private String manlijianConcessions;//底部显示的满减优惠
    private String doubleConcessions;//底部显示的倍降优惠
    private TextView concessionsTv;//优惠显示的编辑框

    /**
     * Request code matched in onActivityResult for the location picker.
     */
    private final int CHOOSE_ADDRESS_ACTIVITY_REQUEST = 0x11;

    /**
     * JSON of one MyAddress, built by commitOrder and passed to OrderNumberUtil through
     * setShipinfo.
     */
    private String addrjson; //收货人信息json串
    /**
     * JSON array of GoodsJsonInfo built by commitOrder and passed to OrderNumberUtil.
     */
    private String goods_info; //商品信息json串
    /**
     * Comma-separated goods ids without a trailing comma, for example "7,9"; forwarded to
     * SubmitSucc.
     */
    private String goods_id_list;//商品id集合
    /**
     * Chooses what save_Address does: true sends an add request, false modifies the entry at
     * modifyposition. It becomes true when there are no addresses, after a delete empties the
     * list, or when addAddress is clicked, and false when xiugai opens the form.
     */
    private boolean saveflag = false;
    /**
     * Index into addressinfodata of the selected address; the modify request reads its id, and the
     * ADDRESS_MODIFY and ADDRESS_DELET cases reselect through it.
     */
    private int modifyposition = 0;

    // 当前选择的配送时间单选按钮的ID
    private int radioButtonID = 1;

    /**
     * Other rules: only 1 makes commitOrder demand an address, 0 makes the submit button ask for a
     * phone first, and 0 sends an empty address string to SubmitSucc.
     */
    private int selectypeRBID = 1;//到店自提或商家配送单选按键id；



    /**
     * Last parsed fee response. commonData reads fee.dataInfo.ship_fee in its dialog, and because
     * minimumConsumption stays 0.0 until the first response, a non-negative total cannot reach
     * that dialog before fee is set.
     */
    private Yunfei fee;
    /**
     * String value sent to SubmitSucc as "fee": ship_fee from the YUNFEI case, "0.0" for pickup,
     * or the sum over all address assignments after the queding confirm.
     */
    private String yunfei;
    /**
     * Taken from delivery_amt on every fee response, even one whose status is not "1"; totals
     * below it are charged the fee and trigger the confirmation in commonData.
     */
    private double minimumConsumption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderconfirm);
        // Registers the activity in MyActivitys; onDestroy removes it again.
        MyActivitys.Add_Activity(this);
        context = this;
        // The three extras are numeric strings, and the concession ones may be null, which
        // initView treats as no concession.
        totalprice = getIntent().getStringExtra("totalprice");/**总价**/
        doubleConcessions = getIntent().getStringExtra("doubleConcessions");/**倍降优惠金额*/
        manlijianConcessions = getIntent().getStringExtra("manlijianConcessions");/**满减优惠金额*/
        goods_id_list = ""; /**商品id集合**/
        GregorianCalendar dt = new GregorianCalendar();
        hour = dt.get(GregorianCalendar.HOUR_OF_DAY);
        // initView must run before LoadAddress, because the ADDRESS_REFLASH case uses the views
        // and adapters created there.
        initView();
        LoadAddress();//加载地址列表
    }

    @Override
    protected void onResume() {
        // Refreshes hour whenever the screen returns to the foreground; initView reads the clock
        // separately through a local hour.
        GregorianCalendar dt = new GregorianCalendar();
        hour = dt.get(GregorianCalendar.HOUR_OF_DAY);
        super.onResume();
    }

    public void onDestroy() {
        // Pairs with the Add_Activity call in onCreate.
        MyActivitys.Remove_Activity(this);
        super.onDestroy();
    }

    /**
     * 初始化View
     */

    private void initView() {

        // All findViewById lookups rely on setContentView having run in onCreate.
        mLocationEt = (TextView) findViewById(R.id.edit_location);
        mLocationRl = (RelativeLayout) findViewById(R.id.rl_location);
        mAdressInfoLl = (LinearLayout) findViewById(R.id.ll_address_info);
        mCustomerInfoLl = (LinearLayout) findViewById(R.id.ll_customer_info);
        mNoAdressHintTv = (TextView) findViewById(R.id.tv_no_address_hint);

        titletext = (TextView) findViewById(R.id.titletext);
        lefticon = (ImageButton) findViewById(R.id.lefticon);
        concessionsTv = (TextView) findViewById(R.id.tv_concessions);
        // Builds the concession text from whichever amounts are present and non-zero. For example,
        // manlijian "5" with double "0" shows only the first line, both non-zero show two lines,
        // and both null or zero leave it empty. A non-numeric value makes parseDouble throw.
        String content = "";
        if (manlijianConcessions != null && Double.parseDouble(manlijianConcessions) != 0 &&
                doubleConcessions != null && Double.parseDouble(doubleConcessions) != 0) {
            content = "满减优惠金额：" + "\t" + manlijianConcessions + "\n" + "偶降优惠金额：" + "\t" + doubleConcessions;
        } else if (manlijianConcessions != null && Double.parseDouble(manlijianConcessions) != 0) {
            content = "满减优惠金额：" + "\t" + manlijianConcessions;
        } else if (doubleConcessions != null && Double.parseDouble(doubleConcessions) != 0) {
            content = "偶降优惠金额：" + "\t" + doubleConcessions;
        }
        concessionsTv.setText(content);
        mLocationRl.setOnClickListener(this);
        titletext.setOnClickListener(this);
        lefticon.setOnClickListener(this);

        /**单双人**/
        danshuang = (CheckBox) findViewById(R.id.danshuang);
        // Unchecked before the listener is attached, so setup does not fire it; by the time a user
        // toggles it, the fields it touches below have been assigned.
        danshuang.setChecked(false);
        // Unchecking returns to a single address: the address row reappears, both adapters leave
        // duoren mode, and the fee is requested again for the shown address. Checking hides the
        // row and blanks the allocation labels. Either way an open drawer is closed.
        danshuang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean ischeck) {
                if (ischeck == false) {
                    relativeLayout1.setVisibility(View.VISIBLE);
                    duoren = false;
                    ConfirmAdapter.duoren = false;
                    adapter.notifyDataSetChanged();
                    ConfirmAddressAdapter.duoren = false;
                    addressAdapter.notifyDataSetChanged();
                    duorenfenpei.setVisibility(View.GONE);
                    fenpei_spming.setText("收货地址");
                    // The displayed address loses its "-" separators and is URL-encoded before the
                    // fee request; for example "Area-12 Road" becomes "Area12 Road" and then
                    // "Area12+Road".
                    yunfeijisuan(URLEncoder.encode(maddress.getText().toString().replace("-", "")), Double.parseDouble(totalprice));
                    if (isDraweropen) {
                        slidingDrawer.animateClose();//关闭抽屉
                    }

                }
                if (ischeck == true) {
                    relativeLayout1.setVisibility(View.GONE);
                    duoren = true;
                    ConfirmAdapter.duoren = true;
                    adapter.notifyDataSetChanged();
                    ConfirmAddressAdapter.duoren = true;
                    addressAdapter.notifyDataSetChanged();
                    duorenfenpei.setVisibility(View.VISIBLE);
                    fenpei_spming.setText("");
                    fenpei_zshu.setText("");
                    dai_fenpei.setText("");

                    if (isDraweropen) {
                        slidingDrawer.animateClose();//关闭抽屉
                    }

                }
            }
        });

        listview = (InnerListView) findViewById(R.id.confirlistview);
        /**
         * 显示商品数据适配
         */
        adapter = new ConfirmAdapter(OrderConfirm.this, selectgoodslist);
        // The adapter keeps the selectgoodslist reference, so clearing the list on back also
        // empties what it shows.
        listview.setAdapter(adapter);

        addressinfo_lin = (LinearLayout) findViewById(R.id.info);/**收货人信息**/

        /** 收货人信息 **/
        xingming = (TextView) findViewById(R.id.xingming);/** 收货人**/
        dianhau = (TextView) findViewById(R.id.dianhau);    /** 电话**/
        maddress = (TextView) findViewById(R.id.address);/** 地址**/


        /**
         * 配送时间
         **/
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int hour = t.hour; // 0-23
        int minute = t.minute;
        deliveryTimeRadioGroup = (RadioGroup) findViewById(R.id.deliverytime_layout_radiogroup);

        rb1 = (RadioButton) findViewById(R.id.deliverytime_9To11);
        rb2 = (RadioButton) findViewById(R.id.deliverytime_11To13);
        rb3 = (RadioButton) findViewById(R.id.deliverytime_13To15);
        rb4 = (RadioButton) findViewById(R.id.deliverytime_15To17);
        rb5 = (RadioButton) findViewById(R.id.deliverytime_17To19);
        rb6 = (RadioButton) findViewById(R.id.deliverytime_19To21);
        // These performClick calls happen before the group listener is registered below, which is
        // why each branch sets shipping_name itself and radioButtonID stays 1.
        if (hour >= 19 && hour < 21) {
            if (hour == 20 && minute >= 30) {
                rb1.performClick();
                shipping_name = "9:00-11:00";
            } else {
                rb6.performClick();
                rb1.setVisibility(View.GONE);
                rb2.setVisibility(View.GONE);
                rb3.setVisibility(View.GONE);
                rb4.setVisibility(View.GONE);
                rb5.setVisibility(View.GONE);
                shipping_name = "19:00-21:00";
            }

        } else if (hour >= 17 && hour < 19) {
            if (hour == 18 && minute >= 30) {
                rb6.performClick();
                rb1.setVisibility(View.GONE);
                rb2.setVisibility(View.GONE);
                rb3.setVisibility(View.GONE);
                rb4.setVisibility(View.GONE);
                rb5.setVisibility(View.GONE);
                shipping_name = "19:00-21:00";
            } else {
                rb5.performClick();
                rb1.setVisibility(View.GONE);
                rb2.setVisibility(View.GONE);
                rb3.setVisibility(View.GONE);
                rb4.setVisibility(View.GONE);
                shipping_name = "17:00-19:00";
            }


        } else if (hour >= 15 && hour < 17) {
            if (hour == 16 && minute >= 30) {
                rb5.performClick();
                rb1.setVisibility(View.GONE);
                rb2.setVisibility(View.GONE);
                rb3.setVisibility(View.GONE);
                rb4.setVisibility(View.GONE);
                shipping_name = "17:00-19:00";
            } else {
                rb4.performClick();
                rb1.setVisibility(View.GONE);
                rb2.setVisibility(View.GONE);
                rb3.setVisibility(View.GONE);
                shipping_name = "15:00-17:00";
            }
        } else if (hour >= 13 && hour < 15) {
            if (hour == 14 && minute >= 30) {
                rb4.performClick();
                rb1.setVisibility(View.GONE);
                rb2.setVisibility(View.GONE);
                rb3.setVisibility(View.GONE);
                shipping_name = "15:00-17:00";
            } else {
                rb3.performClick();
                rb1.setVisibility(View.GONE);
                rb2.setVisibility(View.GONE);
                shipping_name = "13:00-15:00";
            }

        } else if (hour >= 11 && hour < 13) {
            if (hour == 12 && minute >= 30) {
                rb3.performClick();
                rb1.setVisibility(View.GONE);
                rb2.setVisibility(View.GONE);
                shipping_name = "13:00-15:00";
            } else {
                rb2.performClick();
                rb1.setVisibility(View.GONE);
                shipping_name = "11:00-13:00";
            }

        } else {
            // The final branch covers hours 0 to 10 and 21 to 23; only 10:30 to 10:59 moves to
            // rb2, and any other hour keeps rb1 and the default shipping_name.
            if (hour == 10 && minute >= 30) {
                rb2.performClick();
                rb1.setVisibility(View.GONE);
                shipping_name = "11:00-13:00";
            } else {
                rb1.performClick();
            }

        }

        delivery_type_rg = (RadioGroup) findViewById(R.id.delivery_select_rg);
        delivery_gostore_rb = (RadioButton) findViewById(R.id.delivery_gostore_rb);
        delivery_shopdistribute_rb = (RadioButton) findViewById(R.id.delivery_shopdistribute_rb);

        // Maps the checked slot to its index and label; an unknown id sets radioButtonID to -1 and
        // leaves shipping_name as it was.
        deliveryTimeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            // 监听事件，每次选中单选按钮时被触发，可以利用checkedId获取选中的单选按钮
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.deliverytime_9To11) {
                    radioButtonID = 1;
                    shipping_name = "9:00-11:00";
                } else if (checkedId == R.id.deliverytime_11To13) {
                    radioButtonID = 2;
                    shipping_name = "11:00-13:00";
                } else if (checkedId == R.id.deliverytime_13To15) {
                    radioButtonID = 3;
                    shipping_name = "13:00-15:00";
                } else if (checkedId == R.id.deliverytime_15To17) {
                    radioButtonID = 4;
                    shipping_name = "15:00-17:00";
                } else if (checkedId == R.id.deliverytime_17To19) {
                    radioButtonID = 5;
                    shipping_name = "17:00-19:00";
                } else if (checkedId == R.id.deliverytime_19To21) {
                    radioButtonID = 6;
                    shipping_name = "19:00-21:00";
                } else {
                    radioButtonID = -1;
                }

                Log.d("CHB", "radioButtonID" + radioButtonID);
            }
        });

        // Pickup hides the address block and arrow, zeroes the fee and resets the total to
        // totalprice. Shop delivery shows them again and asks for a new fee only when totalprice
        // is below minimumConsumption; otherwise the fee already displayed stays.
        delivery_type_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 根据checkedId来动态显示选中的哪一个单选按钮
                if (checkedId == delivery_gostore_rb.getId()) {
                    selectypeRBID = 0;
                    addressinfo_lin.setVisibility(View.GONE);
                    shangxia.setVisibility(View.GONE);
                    shipping_way = delivery_gostore_rb.getText().toString();
                    shipping_status = "3";
                    zongyunfei.setText("0.0");
                    // The total is formatted through Confige.getPriceScaleFormat, the same
                    // formatter used by updateData and the queding branch.
                    zongjia.setText("" + Confige.getPriceScaleFormat().format(Double.parseDouble(totalprice)));
                    yunfei = "0.0";
                } else if (checkedId == delivery_shopdistribute_rb.getId()) {
                    selectypeRBID = 1;
                    addressinfo_lin.setVisibility(View.VISIBLE);
                    delivertime_lin.setVisibility(View.VISIBLE);
                    shangxia.setVisibility(View.VISIBLE);
                    shipping_way = delivery_shopdistribute_rb.getText().toString();
                    // During the first ADDRESS_REFLASH click, minimumConsumption may still be 0.0,
                    // so no request goes out here; updataViewAndVariable has already asked for the
                    // fee.
                    if (Double.valueOf(totalprice) < minimumConsumption) {
                        yunfeijisuan(URLEncoder.encode(maddress.getText().toString().replace("-", "")), Double.parseDouble(totalprice));
                    }
                    shipping_status = "0";
                } else {
                    selectypeRBID = -1;
                }
            }
        });
        ordersubmit = (Button) findViewById(R.id.ordersubmit);//提交订单、
        ordersubmit.setOnClickListener(this);
        et_memo = (EditText) findViewById(R.id.editText_memo);
        zongjia = (TextView) findViewById(R.id.zongjia);
        // Initial total without any fee; updateData replaces it once a fee arrives.
        zongjia.setText("" + Confige.getPriceScaleFormat().format(Double.parseDouble(totalprice)));
        zongyunfei = (TextView) findViewById(R.id.zongyunfei);
        bottom = (RelativeLayout) findViewById(R.id.bottom);
        delivertime_lin = (LinearLayout) findViewById(R.id.delivertime_layout);

        // Other controls call performClick on this handle to toggle the drawer.
        slidingButton = (LinearLayout) findViewById(R.id.handle);/**抽屉打开**/
        slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
        // Registered before handlebutton is looked up below; that is harmless, because the
        // callback only runs after a user or a performClick moves the drawer.
        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

            public void onDrawerClosed() {
                isDraweropen = false;
                slidingButton.setVisibility(View.GONE);
                handlebutton.setVisibility(View.GONE);
                bottom.setVisibility(View.VISIBLE);
            }
        });

        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

            // While the drawer is open its handle and confirm button show and the bottom total bar
            // hides; closing reverses this.
            public void onDrawerOpened() {
                isDraweropen = true;
                slidingButton.setVisibility(View.VISIBLE);
                handlebutton.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.GONE);
            }

        });
        handlebutton = (Button) findViewById(R.id.handlebutton);/**多人配送分配-确定**/

        // Both start hidden to match the drawer's initial closed state.
        slidingButton.setVisibility(View.GONE);
        handlebutton.setVisibility(View.GONE);

        /**
         * 显示地址数据适配
         */

        infolistview = (InnerListView) findViewById(R.id.infolistview);
        // Shares addressinfodata and selectgoodslist with this activity rather than holding
        // separate data.
        addressAdapter = new ConfirmAddressAdapter(context, addressinfodata, selectgoodslist);
        infolistview.setAdapter(addressAdapter);
        infolistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // updataViewAndVariable already requests the fee with totalprice. This second
                // request goes out only for shop delivery below the minimum, with totalprice too.
                updataViewAndVariable(position);
                Log.i("m_tag", "更改地址之后重新选择配送方式");
                if(selectypeRBID!=-1&&delivery_type_rg.getCheckedRadioButtonId()==R.id.delivery_shopdistribute_rb){
                    if(Double.valueOf(totalprice) < minimumConsumption){
                        yunfeijisuan(URLEncoder.encode(maddress.getText().toString().replace("-", "")), Double.parseDouble(totalprice));
                    }
                }
            }
        });

        // A long press asks for confirmation and then deletes the pressed address on the server,
        // removing its row locally only when status is "1".
        infolistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("确定要删除吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // The id is read when the user confirms, using the position captured at
                        // the long press.
                        String id = addressinfodata.get(position).get("id").toString();
                        new OrderAPI().deletAddressRequest("OrderConfirm", id, new StringRspInterface() {

                            @Override
                            public void onCompleted(String r) {
                                AddressModifyRsp rsp = new Gson().fromJson(r, AddressModifyRsp.class);
                                if (rsp.getStatus().equals("1")) {
                                    // The three adapter lists are trimmed at the same index so
                                    // they stay aligned with addressinfodata.
                                    addressinfodata.remove(position);
                                    addressAdapter.mChecked.remove(position);
                                    addressAdapter.sumlist.remove(position);
                                    addressAdapter.yunfeilist.remove(position);
                                }
                                Message msg = new Message();
                                msg.obj = rsp;
                                // The literal 4 equals ADDRESS_DELET, so the handler's delete case
                                // receives it whether or not the status was "1".
                                msg.what = 4;
                                mHandler.sendMessage(msg);


                            }

                            @Override
                            public void onError(VolleyError e) {
                                mHandler.sendEmptyMessage(ERROR);

                            }
                        });
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                // Returning true reports the long press as consumed.
                return true;
            }
        });

        shangxia = (ImageButton) findViewById(R.id.shangxia);/**配送信息中箭头**/
        shangxia.setOnClickListener(this);
        relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);/**配送信息中收货地址-布局**/
        relativeLayout1.setOnClickListener(this);


        addAddress = (TextView) findViewById(R.id.addAddress);/**收货地址-添加地址**/
        addAddress.setOnClickListener(this);
        xiugai = (TextView) findViewById(R.id.xiugai);/**收货地址-修改**/
        xiugai.setOnClickListener(this);
        saveAddress = (Button) findViewById(R.id.save_Address);/** 添加地址-保存 **/
        saveAddress.setOnClickListener(this);
        cancel_Address = (Button) findViewById(R.id.cancel_Address);/** 添加地址-取消 **/
        cancel_Address.setOnClickListener(this);

        et_username = (EditText) findViewById(R.id.et_username);
        et_telephone = (EditText) findViewById(R.id.et_telephone);
        // Phone input type shows a numeric keypad; the number is still checked with CheckData on
        // save.
        et_telephone.setInputType(InputType.TYPE_CLASS_PHONE);

        et_address = (EditText) findViewById(R.id.edit_address);
        et_address_street = (EditText) findViewById(R.id.edit_address_street);

        queding = (Button) findViewById(R.id.queding);/**确定**/
        queding.setOnClickListener(this);

        /**收货地址和分配信息**/
        duorenfenpei = (LinearLayout) findViewById(R.id.duorenfenpei);/**收货地址和分配信息布局**/
        // Hidden until the danshuang box is checked.
        duorenfenpei.setVisibility(View.GONE);
        fenpei_spming = (TextView) findViewById(R.id.fenpei_spming);/**收货地址和分配信息 商品名称**/
        fenpei_spming.setText("收货地址");
        fenpei_zshu = (TextView) findViewById(R.id.fenpei_zshu);/**配送信息中单多人配送 商品总数量**/
        dai_fenpei = (TextView) findViewById(R.id.dai_fenpeishu);/**配送信息中单多人配送 待分配数量**/
        addresslaout = (LinearLayout) findViewById(R.id.addresslaout);
        // The address form starts hidden; addAddress and xiugai show it in place of
        // userlistLyaout, and cancel_Address or a valid save swaps back.
        addresslaout.setVisibility(View.GONE);/**配送信息默认隐藏**/

        userlistLyaout = (LinearLayout) findViewById(R.id.userlistLyaout);/**配送信息默认显示**/

    }

    /**
     * Used only for pickup orders: the entered number replaces phone and, if it passes
     * checkPhoneNumber, commonData runs; an empty or invalid number only shows a toast, and the
     * order is not submitted.
     */
    protected void putPhoneNumber() {

        final EditText et = new EditText(this);
        et.setSingleLine(true);
        new AlertDialog.Builder(this).setTitle("请输入您的手机号码").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                phone = et.getText().toString();
                if ("".equals(phone) || phone == null) {
                    Toast.makeText(OrderConfirm.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (checkPhoneNumber(phone)) {
                        commonData();
                    } else {
                        Toast.makeText(OrderConfirm.this, "手机号码不正确", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * 检查手机号是否正确
     */
    public boolean checkPhoneNumber(String number) {
        // Accepts exactly 11 digits beginning 13x, 15x other than 154, or 180 and 185 to 189. For
        // example "15812345678" matches, while "15412345678", "18112345678" and "14712345678" do
        // not. The pattern is compiled on every call.
        Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");// 验证手机号
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }


    /**
     * Message codes for mHandler. checkPri and recieve_orderNumber are not posted anywhere in this
     * class; mHandler is passed to CheckPriTAsk and OrderNumberUtil, and those cases read bundle
     * data.
     */
    private final int recieve_orderNumber = 0x91;
    private final int checkPri = 0x65;
    private final int ADDRESS_REFLASH = 0x01;//更新地址
    private final int ADDRESS_ADD = 0x02;//添加地址
    private final int ADDRESS_MODIFY = 0x03;//修改地址
    private final int ADDRESS_DELET = 0x04;// 删除地址
    private final int YUNFEI = 0x05;// 得到运费
    /**
     * Shared by every network failure path in this class; the handler only dismisses the loading
     * dialog and shows a generic alert.
     */
    private final int ERROR = 0x06;

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity,
     * the main thread. Network callbacks post here instead of touching views directly.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The last entry is chosen; for example, with three addresses index 2 is shown and
                // its fee requested. With none, the address views hide and saveflag turns on so
                // the next save adds. In both cases shop delivery is clicked and duoren mode is
                // reset.
                case ADDRESS_REFLASH://加载地址列表，默认为显示最后一个地址

                    if (addressinfodata.size() != 0) {
                        mAdressInfoLl.setVisibility(View.VISIBLE);
                        mCustomerInfoLl.setVisibility(View.VISIBLE);
                        mNoAdressHintTv.setVisibility(View.GONE);
                        int i = addressinfodata.size() - 1;
                        updataViewAndVariable(i);
                    } else {
                        mAdressInfoLl.setVisibility(View.GONE);
                        mCustomerInfoLl.setVisibility(View.GONE);
                        mNoAdressHintTv.setVisibility(View.VISIBLE);
                        saveflag = true;
                        // With addresses present, the loading dialog is dismissed later by the
                        // YUNFEI or ERROR case after the fee request.
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                    }

                    /**默认选择商家配送**/
                    delivery_shopdistribute_rb.performClick();

                    duoren = false;
                    ConfirmAdapter.duoren = false;
                    adapter.notifyDataSetChanged();
                    ConfirmAddressAdapter.duoren = false;
                    addressAdapter.notifyDataSetChanged();
                    duorenfenpei.setVisibility(View.GONE);
                    fenpei_spming.setText("收货地址");

                    break;
                // On success the whole list is reloaded, and ADDRESS_REFLASH then selects
                // whichever address the server returns last.
                case ADDRESS_ADD://添加地址

                    AddressModifyRsp add_rsp = (AddressModifyRsp) msg.obj;
                    if (add_rsp.getStatus().equals("1")) {
                        OrderConfirm.this.alert("添加成功");
                        LoadAddress();
                    } else {
                        OrderConfirm.this.alert("添加失败");
                    }

                    break;
                // addressinfodata was already replaced in the request callback, so this only
                // refreshes the labels, form and fee for modifyposition.
                case ADDRESS_MODIFY://修改地址

                    AddressModifyRsp modify_rsp = (AddressModifyRsp) msg.obj;
                    if (modify_rsp.getStatus().equals("1")) {
                        updataViewAndVariable(modifyposition);
                    } else {
                        OrderConfirm.this.alert("更新失败");
                    }

                    break;
                case ADDRESS_DELET://删除地址

                    AddressModifyRsp delete_rsp = (AddressModifyRsp) msg.obj;
                    if (delete_rsp.getStatus().equals("1")) {
                        OrderConfirm.this.alert("删除成功");
                        // The row was already removed in the callback, and the last remaining
                        // address becomes selected. Like updataViewAndVariable, this path also
                        // requests a new fee.
                        if (addressinfodata.size() > 0) {
                            modifyposition = addressinfodata.size() - 1;
                            // Reassigns the same list reference to the adapter before the
                            // selection moves to the new last index.
                            addressAdapter.addressinfodata = addressinfodata;
                            addressAdapter.setSelectedPosition(modifyposition);
                            et_username.setText(addressinfodata.get(modifyposition).get("name").toString());
                            et_telephone.setText(addressinfodata.get(modifyposition).get("phone").toString());
                            String str = addressinfodata.get(modifyposition).get("address").toString();
                            et_address_street.setText(getAddr(str, "foot"));

                            xingming.setText(addressinfodata.get(modifyposition).get("name").toString());
                            dianhau.setText(addressinfodata.get(modifyposition).get("phone").toString());
                            maddress.setText(addressinfodata.get(modifyposition).get("address").toString());
                            address_id = addressinfodata.get(modifyposition).get("id").toString();
                            addresStr = addressinfodata.get(modifyposition).get("address").toString();
                            // The fee is recomputed from the address text just set on maddress.
                            yunfeijisuan(URLEncoder.encode(maddress.getText().toString().replace("-", "")), Double.parseDouble(totalprice));
                        } else {
                            mAdressInfoLl.setVisibility(View.GONE);
                            mCustomerInfoLl.setVisibility(View.GONE);
                            mNoAdressHintTv.setVisibility(View.VISIBLE);
                            // With no address left, the ids and labels are cleared, so
                            // commitOrder's empty-address check stops a shop-delivery order.
                            address_id = "";
                            xingming.setText("");
                            dianhau.setText("");
                            maddress.setText("");
                            saveflag = true;
                        }

                        addressAdapter.notifyDataSetInvalidated();
                    } else {
                        OrderConfirm.this.alert("删除失败");
                    }

                    break;
                // Only status "1" updates the fee and total; any other status leaves the previous
                // figures on screen, although minimumConsumption was already updated in the
                // callback.
                case YUNFEI:
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    if (fee.status.equals("1")) {
                        Log.d("YUNFEI", "yunfei" + fee.dataInfo.ship_fee);
                        updateData(Double.parseDouble(fee.dataInfo.ship_fee));
                        yunfei = fee.dataInfo.ship_fee;
                    }
                    break;
                case ERROR:
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    alert("异常");
                    break;
                // A true Status with a true IsValid continues to order-number creation. A true
                // Status with a false IsValid reports expired goods and closes the screen. A false
                // Status shows Msg, except when it equals the network-error text.
                case checkPri:
                    Bundle b = msg.getData();
                    boolean b1 = b.getBoolean("Status");
                    if (b1) {
                        boolean isValid = b.getBoolean("IsValid");
                        Log.i("OrderConfirm", "isValid:" + isValid);
                        if (isValid) {
                            String memo = et_memo.getText().toString();
                            logstr = UUIDTool.getUUID() + "|" + UrlManager.VERSION + "|"
                                    + Util.getMetaUrlCode(OrderConfirm.this, "SHOPCODE");
                            // All collected order data goes in here; shipping_status and addrjson
                            // are set afterwards, and both must be set before getOrderNumber is
                            // called.
                            OrderNumberUtil ordernumutil = new OrderNumberUtil(OrderConfirm.this, goods_info, vipNumStr,
                                    phone, Common.USER_EMAIL, Urlconstant.mainshop_code, memo, Common.USER_TICKET, logstr, shipping_name, address_id,
                                    mHandler);
                            ordernumutil.setShipping_status(shipping_status);
                            ordernumutil.setShipinfo(addrjson);
                            ordernumutil.getOrderNumber();
                        } else {
                            alert("您的商品信息已过期");
                            OrderConfirm.this.finish();
                        }

                    } else {
                        String str = b.getString("Msg");
                        if (!str.equals("网络连接异常")) {
                            alert(str + "!");
                        }
                    }
                    break;
                case recieve_orderNumber:

                    // For each ordered goods, its local Commodity row is deleted if neither the
                    // history nor the collected counter is positive; otherwise it is kept with
                    // type_car set to -1. Goods with no local row are skipped.
                    CommodityDao commodityDao = new CommodityDao(OrderConfirm.this);
                    for (int i = 0; i < selectgoodslist.size(); i++) {
                        String goodsid = selectgoodslist.get(i).getGoods_id().toString();
                        Commodity commodity = commodityDao.selectOne(goodsid);
                        if (commodity != null) {
                            if (commodity.getType_history() <= 0 && commodity.getType_collected() <= 0) {
                                commodityDao.delete(commodity);
                            } else {
                                commodity.setType_car(-1);
                                commodityDao.update2(commodity);
                            }
                        }
                    }

                    // ORDER_NUMBER must be present in the message bundle; the extra toString would
                    // throw on null.
                    String order_number = msg.getData().getString("ORDER_NUMBER").toString();

                    Intent intent = new Intent();
                    intent.setClass(context, SubmitSucc.class);
                    intent.putExtra("SN", order_number);
                    intent.putExtra("goods_id_list", goods_id_list);
                    intent.putExtra("fee", yunfei);
                    // Sends the displayed, formatted total, which already includes any fee.
                    intent.putExtra("TOTALPRICE", zongjia.getText().toString());
                    intent.putExtra("ORDERTIME", "" + DateUtil.getSysDate("yyyy-MM-dd HH:mm:ss"));

                    //配送信息
                    intent.putExtra("shipping_name", shipping_name);
                    intent.putExtra("memo", et_memo.getText().toString());
                    // Pickup always sends the fixed label and an empty address, whatever the last
                    // selected address was.
                    if (selectypeRBID == 0) {
                        intent.putExtra("shipping_way", "到店自提");
                        intent.putExtra("addresStr", "");
                    } else {
                        intent.putExtra("shipping_way", shipping_way);
                        intent.putExtra("addresStr", addresStr);
                    }


                    startActivity(intent);
                    // The confirmation screen finishes itself so back from SubmitSucc does not
                    // return here.
                    finish();

                    break;
                default:
                    break;
            }
        }

    };


    /*** 加载地址列表*/
    private void LoadAddress() {
        // Replaces any earlier dialog instance, so the handler's dismiss calls act on the one
        // created here.
        mLoadingDialog = new LoadingDialog(this,false,"加载中...");
        new OrderAPI().addressRequest("OrderConfirm", new AsyncResponseCompletedHandler<Integer>() {

            @Override
            public Integer onCompleted(ResponseBean<?> bean) {

                // The dataInfo payload is cast to a list of AddressInfo; the list is rebuilt from
                // scratch on every load, so a reload after an add cannot leave duplicates.
                List<AddressInfo> addressArray = (List<AddressInfo>) bean.getDataInfo();
                addressinfodata.clear();
                if (!addressArray.isEmpty()) {

                    for (int i = 0; i < addressArray.size(); i++) {
                        AddressInfo add = addressArray.get(i);
                        String id = add.getId();
                        String name = add.getName();
                        String tel = add.getTel();
                        String address = add.getAddress();

                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("id", id);
                        map.put("name", name);
                        map.put("phone", tel);
                        map.put("address", address);
                        addressinfodata.add(map);
                    }
                }
                // Posted even when the server returns no addresses, so the empty-state branch of
                // ADDRESS_REFLASH runs.
                mHandler.sendEmptyMessage(ADDRESS_REFLASH);
                // The return value is fixed at 0 for every successful response.
                return 0;
            }

            @Override
            public void onError(VolleyError e) {
                mHandler.sendEmptyMessage(ERROR);

            }
        });
    }

    /**
     * 更新显示地址和变量地址
     */
    private String addresStr;

    /**
     * position must be a valid index into addressinfodata. Copies that entry to the summary
     * labels, the edit form (street part only, via getAddr) and the fields modifyposition,
     * addresStr and address_id, marks it selected in the adapter, and finally requests the fee for
     * it.
     */
    private void updataViewAndVariable(int position) {

        xingming.setText(addressinfodata.get(position).get("name").toString());      //收货人
        dianhau.setText(addressinfodata.get(position).get("phone").toString());     //电话
        maddress.setText(addressinfodata.get(position).get("address").toString());  //地址

        modifyposition = position;   //修改为选择的position, 用于修改时比较
        addresStr = addressinfodata.get(position).get("address").toString();
        address_id = addressinfodata.get(position).get("id").toString();

        et_username.setText(addressinfodata.get(position).get("name").toString());
        et_telephone.setText(addressinfodata.get(position).get("phone").toString());

        String str = addressinfodata.get(position).get("address").toString();
        et_address_street.setText(getAddr(str, "foot"));

        addressAdapter.setSelectedPosition(position);
        addressAdapter.notifyDataSetInvalidated();
        yunfeijisuan(URLEncoder.encode(maddress.getText().toString().replace("-", "")), Double.parseDouble(totalprice));
    }

    /**
     * 按“-”拆分地址（保存时地区与街道以“-”相连），取前段或后段
     **/
    private String getAddr(String str, String loc) {
        // Splits at the first "-" only. For example "A-B-C" gives "A" for head and "B-C" for foot,
        // while "ABC" gives "ABC" for head and "" for foot. save_Address joins city and street
        // with "-", so a city containing "-" would be split inside the city.
        if (str.contains("-")) {
            int index = str.indexOf("-");
            if (loc.equals("head")) {
                str = str.substring(0, index);
            } else {
                str = str.substring(index + 1);
            }
        } else {
            if (!loc.equals("head")) {
                str = "";
            }
        }
        return str;
    }

    /***
     * 运费计算
     ****/
    public void yunfeijisuan(String address, final double money) {
        // The dialog is created only if none exists yet; the request below runs either way.
        if (mLoadingDialog == null){
            mLoadingDialog = new LoadingDialog(this,false,"加载中...");
        }
        new OrderAPI().ShippingCalculator("OrderConfirm", address, money, new StringRspInterface() {

            @Override
            public void onError(VolleyError e) {
                mHandler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onCompleted(String json_fee) {
                // minimumConsumption is updated from delivery_amt before the YUNFEI message is
                // posted, so the handler and any later commonData call see the new threshold.
                fee = ParseJsonUtil.fromJson(json_fee, Yunfei.class);
                minimumConsumption = Double.parseDouble(fee.dataInfo.delivery_amt);
                Message msg = new Message();
                msg.obj = fee;
                msg.what = YUNFEI;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * The fee is shown unformatted while the total is formatted. For example, ship_fee 5.0 with
     * totalprice "38.5" shows "5.0" and format(43.5).
     */
    protected void updateData(Double ship_fee) {
        zongyunfei.setText("" + ship_fee);
        zongjia.setText("" + Confige.getPriceScaleFormat().format(ship_fee + Double.parseDouble(totalprice)));
    }

    /**
     * Both close paths of the AddNumAc dialog lead to commitOrder: cancelling clears vipNumStr and
     * phone first, while dismissing copies AddNumAc.VipNum and AddNumAc.phone.
     */
    private void showDlg() {
        AddNumAc n = new AddNumAc(this);
        AlertDialog ad = n.create();
        // 添加对话框消除事件
        ad.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                vipNumStr = "";
                phone = "";
                commitOrder();
            }
        });
        ad.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                vipNumStr = AddNumAc.VipNum;
                phone = AddNumAc.phone;
                commitOrder();
            }
        });

        ad.show();
    }

    public void commitOrder() {
        // APPCODE from the app metadata is stamped on every goods entry.
        String projectcode = Util.getMetaUrlCode(this, "APPCODE");
        // 单人配送和多人配送都在这里提交；多人配送时每件商品带上它分到的各个地址（gship）
        goods_id_list = "";
        {
            List<GoodsJsonInfo> goods = new ArrayList<GoodsJsonInfo>();
            // selectgoodslist must be non-empty: with no goods, goods_id_list stays "" and the
            // substring call below gets an end index of -1 and throws.
            for (int i = 0; i < selectgoodslist.size(); i++) {
                String goodsname = selectgoodslist.get(i).getGoods_name();
                // Everything but digits and dots is stripped before parsing. For example "¥12.50"
                // becomes "12.50" and then "12.5"; a price with no digits makes parseDouble throw.
                String gprice = "" + Double.parseDouble(selectgoodslist.get(i).getPromote_price().replaceAll("[^0-9.]", ""));
                String gnum = "" + selectgoodslist.get(i).getShuliang();
                GoodsJsonInfo orderjson = new GoodsJsonInfo(selectgoodslist.get(i).getShop_id(), selectgoodslist.get(i).getGoods_id(),
                        goodsname, gprice, gnum, selectgoodslist.get(i).getGattr(), projectcode, selectgoodslist.get(i).getGoods_img(), duoren ? gship(i) : null,
                        selectgoodslist.get(i).getIs_miao(), selectgoodslist.get(i).getMailijian_man(), selectgoodslist.get(i).getMailijian_jian()
                        , selectgoodslist.get(i).getEven_price());
                Log.d("CHB", "selectgoodslist" + selectgoodslist.get(i).getGattr());
                orderjson.setGoods_sn(selectgoodslist.get(i).getGoods_sn());
                orderjson.setRef_id(selectgoodslist.get(i).getRef_id());
                orderjson.setGattr(selectgoodslist.get(i).getGattr());
                goods_id_list = goods_id_list + selectgoodslist.get(i).getGoods_id() + ",";
                goods.add(orderjson);
            }
            // Drops the trailing comma, turning "7,9," into "7,9".
            goods_id_list = goods_id_list.substring(0, goods_id_list.length() - 1);
            Log.d("goods_id_list", "goods_id_list" + goods_id_list);
            Gson goodgson = new Gson();
            goods_info = goodgson.toJson(goods);

            String name = xingming.getText().toString();
            String tel = dianhau.getText().toString();
            String addr = maddress.getText().toString();
            // Only shop delivery needs an address; a pickup order continues even with empty
            // labels.
            if ("".equals(addr) && selectypeRBID == 1) {
                alert("没有收货地址！");
                return;
            } else {
                // The "0" and "0" fill the same constructor slots that gship fills with shuliang
                // and yunfei.
                MyAddress myaddress = new MyAddress(name, tel, "0", "0", addr);
                Gson addressgson = new Gson();
                addrjson = addressgson.toJson(myaddress);
                System.out.println("单人收货地址===" + addrjson);
                // Its result comes back through mHandler, where the checkPri case continues the
                // submission.
                CheckPriTAsk checkPri = new CheckPriTAsk(this, selectgoodslist, mHandler);
                checkPri.execute();
            }
        }
    }

    /** 多人配送时这件商品分到的各个收货地址 */
    private ArrayList<MyAddress> gship(int position) {
        // Reads the address allocation that the queding branch of onClick stored for this goods
        // position in ConfirmAdapter.selectaddress. Values are concatenated with "", so a missing
        // key becomes the text "null".
        ArrayList<MyAddress> ship = new ArrayList<MyAddress>();
        for (HashMap<String, Object> map : ConfirmAdapter.selectaddress.get(position)) {
            ship.add(new MyAddress("" + map.get("name"), "" + map.get("phone"), "" + map.get("shuliang"),
                    "" + map.get("yunfei"), "" + map.get("address")));
        }
        return ship;
    }

    /**
     * 居中显示提示
     **/
    public void alert(String s) {
        // Centres the short toast on screen; this method is used for all feedback messages in this
        // activity.
        Toast toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 刷新数据*
     */
    public static void notifydata() {
        // Resets the first 50 positions of the three adapter lists, so each list must hold at
        // least 50 entries, otherwise set throws IndexOutOfBoundsException.
        if (addressAdapter.mChecked != null) {
            for (int i = 0; i < 50; i++) {
                addressAdapter.mChecked.set(i, false);
                addressAdapter.sumlist.set(i, 0);
                addressAdapter.yunfeilist.set(i, 0.0);
            }
            addressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Confirms the drawer's allocation for the goods row held in adapter.clickposition: every
        // checked address, with its quantity and fee, becomes that goods' list in
        // ConfirmAdapter.selectaddress. The fee total is then summed over every goods: for example
        // fees 3.0 and 2.0 for one goods and 4.0 for another give 9.0, and the total becomes
        // totalprice plus 9.0.
        if (v.getId() == R.id.queding) {//多人配送分配-确定
            slidingButton.performClick();//关闭

            if (adapter.clickposition != -1) {
                // queding is disabled while the lists are rebuilt and enabled again once the
                // totals are shown.
                queding.setClickable(false);
                ArrayList<HashMap<String, Object>> oneaddress = new ArrayList<HashMap<String, Object>>();
                for (int i = 0; i < addressAdapter.getmChecked().size(); i++) {
                    if (addressAdapter.getmChecked().get(i) == true) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("name", addressinfodata.get(i).get("name"));
                        map.put("phone", addressinfodata.get(i).get("phone"));
                        map.put("yunfei", addressAdapter.getYunfeilist().get(i));
                        map.put("shuliang", addressAdapter.getSumlist().get(i));
                        map.put("address", addressinfodata.get(i).get("address").toString());
                        oneaddress.add(map);
                    }
                }
                ConfirmAdapter.selectaddress.set(adapter.clickposition, oneaddress);
                // Marks this goods position as having an allocation.
                adapter.selectposition.set(adapter.clickposition, adapter.clickposition);
                double yunfei_total = 0.0;
                for (int k = 0; k < ConfirmAdapter.selectaddress.size(); k++) {
                    ArrayList<HashMap<String, Object>> itemaddress = ConfirmAdapter.selectaddress.get(k);
                    for (int s = 0; s < itemaddress.size(); s++) {
                        double yunfei = Double.parseDouble(itemaddress.get(s).get("yunfei").toString());
                        yunfei_total = yunfei_total + yunfei;
                    }
                }
                zongyunfei.setText("" + yunfei_total);
                yunfei = "" + yunfei_total;
                zongjia.setText("" + Confige.getPriceScaleFormat().format(Double.parseDouble(totalprice) + yunfei_total));
                adapter.notifyDataSetChanged();
                queding.setClickable(true);
            }
            addressAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.shangxia || v.getId() == R.id.relativeLayout1) {//配送信息中箭头

            // Both the arrow and the address row toggle the drawer, and zhankai keeps the arrow
            // drawable in step with it.
            zhankai = !zhankai;
            if (zhankai) {
                shangxia.setBackgroundResource(R.drawable.xia);
                slidingButton.performClick();
            } else {
                shangxia.setBackgroundResource(R.drawable.shang);
                slidingButton.performClick();
            }
        } else if (v.getId() == R.id.shangxia || v.getId() == R.id.relativeLayout1) {

            zhankai = !zhankai;
            if (zhankai) {
                shangxia.setBackgroundResource(R.drawable.xia);
                slidingButton.performClick();
            } else {
                shangxia.setBackgroundResource(R.drawable.shang);
                slidingButton.performClick();
            }

        } else if (v.getId() == R.id.edit_address) {//点击地址
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } else if (v.getId() == R.id.addAddress) {
            // Opens an empty form for a new address; saveflag true makes the next save an add.
            addresslaout.setVisibility(View.VISIBLE);
            userlistLyaout.setVisibility(View.GONE);
            et_username.setText("");
            et_telephone.setText("");
            et_address_street.setText("");
            saveflag = true;
        } else if (v.getId() == R.id.xiugai) {
            addressAdapter.notifyDataSetChanged();
            String str = xingming.getText().toString();
            // An empty name label means no address is selected, so there is nothing to edit.
            if ("".equals(str)) {
                alert("没有地址信息！");
            } else {
                addresslaout.setVisibility(View.VISIBLE);
                userlistLyaout.setVisibility(View.GONE);
                et_username.setText(xingming.getText().toString());
                et_telephone.setText(dianhau.getText().toString());
                // The shown address is split back at its first "-" into location and street, the
                // inverse of the join done on save.
                et_address_street.setText(getAddr(maddress.getText().toString(), "foot"));
                mLocationEt.setText(getAddr(maddress.getText().toString(), "head"));
                saveflag = false;
            }

        } else if (v.getId() == R.id.cancel_Address) {
            addresslaout.setVisibility(View.GONE);
            userlistLyaout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.save_Address) {
            String name = et_username.getText().toString();
            String phone = et_telephone.getText().toString();
            String addrCity = mLocationEt.getText().toString();
            String addrStreet = et_address_street.getText().toString();
            // Stored form is "<location>-<street>", which getAddr and the "-"-stripping fee
            // request both rely on.
            String address = addrCity+"-"+addrStreet;
            // All four parts are required; the phone must then pass either the mobile or the
            // landline check in CheckData.
            if ("".equals(name) || "".equals(phone) || "".equals(addrCity)
                    || "".equals(addrStreet)) {
                alert("收货地址信息不全！");
            } else {

                if (CheckData.isMobileNO(phone) || CheckData.isTelephone(phone)) {
                    addresslaout.setVisibility(View.GONE);
                    userlistLyaout.setVisibility(View.VISIBLE);

                    if (saveflag) {
                        // mCurLat and mCurLng come from the location picker; they stay null if no
                        // location was picked in this activity.
                        new OrderAPI().addAddressRequest("OrderConfirm", name, phone, address, mCurLat, mCurLng, new StringRspInterface() {

                            @Override
                            public void onCompleted(String r) {
                                AddressModifyRsp rsp = new Gson().fromJson(r, AddressModifyRsp.class);
                                Message msg = new Message();
                                msg.what = ADDRESS_ADD;
                                msg.obj = rsp;
                                mHandler.sendMessage(msg);
                                // On success the adapter lists grow by one placeholder each, so
                                // they stay aligned with addressinfodata after the ADDRESS_ADD
                                // reload.
                                if (rsp.getStatus().equals("1")) {
                                    addressAdapter.mChecked.add(false);
                                    addressAdapter.sumlist.add(0);
                                    addressAdapter.yunfeilist.add(0.0);
                                }
                            }

                            @Override
                            public void onError(VolleyError e) {
                                mHandler.sendEmptyMessage(ERROR);
                            }
                        });
                    } else {
                        // The id is read before the request so the replacement map below keeps the
                        // same id.
                        String id1 = addressinfodata.get(modifyposition).get("id").toString();
                        new OrderAPI().modifyAddressRequest("OrderConfirm", name, phone, address, id1, new StringRspInterface() {

                            @Override
                            public void onCompleted(String r) {
                                AddressModifyRsp rsp = new Gson().fromJson(r, AddressModifyRsp.class);
                                Message msg = new Message();
                                msg.what = ADDRESS_MODIFY;
                                msg.obj = rsp;
                                // The local entry is replaced before the message is posted, so the
                                // ADDRESS_MODIFY case shows the new values.
                                if (rsp.getStatus().equals("1")) {
                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    map.put("id", addressinfodata.get(modifyposition).get("id").toString());
                                    map.put("name", name);
                                    map.put("phone", phone);
                                    map.put("address", address);
                                    addressinfodata.set(modifyposition, map);
                                    addressAdapter.notifyDataSetChanged();
                                }
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onError(VolleyError e) {
                                mHandler.sendEmptyMessage(ERROR);
                            }
                        });
                    }
                } else {
                    alert("请填写手机号！");
                }
            }
        } else if (v.getId() == R.id.ordersubmit) {
            // Pickup first asks for a phone number; its dialog then calls commonData.
            if (selectypeRBID == 0) {//选择到店自提
                putPhoneNumber();
            } else {
                commonData();
            }
        } else if (v.getId() == R.id.lefticon) {
            this.finish();
        } else if (v.getId() == R.id.rl_location) {
            // The picked location comes back in onActivityResult under this request code.
            Intent intent = new Intent(this, ChooseAddressActivity.class);
            startActivityForResult(intent, CHOOSE_ADDRESS_ACTIVITY_REQUEST);
        }
    }

    private String mAdress = "";
    private String mCurLat, mCurLng;
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The result code is not checked; any returned intent is read. Latitude and longitude are
        // overwritten even when they are absent, while the location text changes only for a
        // non-empty address.
        if (CHOOSE_ADDRESS_ACTIVITY_REQUEST == requestCode && data != null) {
            mAdress = data.getStringExtra("address");
            mCurLat = data.getStringExtra("lat");
            mCurLng = data.getStringExtra("lng");
            if (mAdress != null && !"".equals(mAdress)) {
                mLocationEt.setText(mAdress);
            }

        }
    }


    public void commonData() {

        // For shop delivery below the threshold, the user must confirm paying the fee before
        // commitOrder runs. For example, totalprice "30" with minimum 50.0 and ship_fee "5" asks
        // about 50.0 and 5; other cases submit directly.
        Double p = Double.parseDouble(totalprice);
        Log.d("totalprice", "totalprice" + totalprice);
        if (p < minimumConsumption && shipping_way.equals("商家配送")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("小于" + minimumConsumption + "元要付" + fee.dataInfo.ship_fee + "元运费");
            builder.setPositiveButton("确定支付", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    commitOrder();

                }
            });
            builder.setNegativeButton("取消支付", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            commitOrder();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open drawer and stays on the screen. Otherwise it clears the shared
        // selectgoodslist and finishes; either way the key is consumed. Other keys go to the
        // default handling.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isDraweropen) {
                    slidingDrawer.animateClose();//关闭抽屉

                } else {
                    selectgoodslist.clear();
                    this.finish();

                }
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;

    }

}
