/*
 * Lets the user pick how to pay for one order and starts that payment. onCreate reads the order
 * fields and merchant keys from the launching Intent and chooses one of two layouts. In the
 * standard layout a tap on a method row starts that method at once. In the other layout the rows
 * only toggle a checkbox, and the confirm button starts whichever method mCurCheckBox holds. Most
 * methods open OrderPayWebView with a PAY_TYPE extra. The unionpay path first fetches a
 * transaction number over the network and then hands it to UPPayAssistEx. Results from the bank
 * screen and from the payment control come back through onActivityResult.
 */
package com.test.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvatra.comonnet.DataLoadFinish;
import com.welvatra.comonnet.LoadNetData;
import com.welvatra.comonnet.ParseJsonUtil;
import com.test.order.constant.Common;
import com.test.order.model.TnData;
import com.test.order.model.Unionpayparam;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.weixin.paydemo.WXPayUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.NameValuePair;

public class PaymentModel extends Activity implements View.OnClickListener {

	ImageButton goback;
	private TextView other_tv;
	private Button unionPay;
	private String uniompay_url;
	private LinearLayout other_pay_lin;
	private ProgressDialog mProgressdDialog;
	private TextView titletext;
	/**
	 * Class names sent to OrderPayWebView as the close_jumpto_activity extra when closeAc is
	 * empty; which one is sent depends on select_jump_activity being "1".
	 */
	public static String myoderpath = "com.welvatra.uctrain.comp.activity.mycenter.WoDeDingdanActivity";
	private String select_jump_activity = "";
	public static String insurebackpath = "com.welvatra.uctrain.comp.activity.mycenter.NewTuipiaoGaiqian";
	private String abcUrl = Common.payUrl + "type=abcpay";
	private FrameLayout yinlian_ly;
	private String goods_desribe;
	private String goods_total_price;
	private String order_sn;
	private String tikect_size;
	/** zhifu_select为支付宝支付的布局  caifutong_select为财富通支付 wxzhifu_select为微信支付的布局  **/
	private RelativeLayout zhifu_select, caifutong_select, wxzhifu_select,
			abc_select, all_bank_select;
	// 关闭当前页面，返回的activity
	private String closeAc;
	private RelativeLayout mAbcRl;
	private CheckBox mAbcCb;
	private CheckBox mAbcCreditCb;
	private CheckBox mUnionCb;
	private CheckBox mZhifubaoCb;
	private CheckBox mWeixinCb;
	private CheckBox mPosCb;
	private CheckBox mBankCb;
	private Button mSurePayBtn;
	private TextView mAbcCreditHintTv;
	private RelativeLayout mUnionRl;
	private RelativeLayout mZhifubaoRl;
	private RelativeLayout mWeixinRl;
	private RelativeLayout mPosRl;
	private RelativeLayout mBankRl;
	private RelativeLayout mAbcCreditRl;
	/**
	 * The one checked payment checkbox in the confirm-button layout, or null until a row is
	 * tapped; onClick keeps at most one box checked through it.
	 */
	private CheckBox mCurCheckBox;
	private RelativeLayout pos_select;
	View top_bar;
	private String pay_type;
	private String shop_id_rt;
	private String appId;
	private String Appsecret;
	private String Mchid;
	private String Key;
	private String wx_app_key;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Every extra is read once here, and each may be null if the caller did not set it; the
		// pay methods below only pass these values on.
		goods_desribe = getIntent().getStringExtra("goodsDscribe");
		goods_total_price = getIntent().getStringExtra("goods_price");
		order_sn = getIntent().getStringExtra("order_sn");
		uniompay_url = getIntent().getStringExtra("uniompay_url");
		tikect_size = getIntent().getStringExtra("tikect_size");
		closeAc = getIntent().getStringExtra("closeAc");
		pay_type = getIntent().getStringExtra("pay_type");//支付方式
		select_jump_activity = getIntent().getStringExtra("select_jump_activity");
		shop_id_rt = getIntent().getStringExtra("shop_id_rt");
		appId = getIntent().getStringExtra("appId");
		Appsecret = getIntent().getStringExtra("Appsecret");
		Mchid = getIntent().getStringExtra("Mchid");
		Key = getIntent().getStringExtra("Key");
		wx_app_key=getIntent().getStringExtra("wx_app_key");
		
		// The constant is compared on the left, so a null shop_id_rt gets the standard layout
		// instead of a NullPointerException.
		if("141124367".equals(shop_id_rt)) {
			setContentView(R.layout.fnd_payment_model);
			initFndView();
		} else {
			setContentView(R.layout.paymentmodel);
			initView();
		}
		
	}

	/**
	 * Wires the confirm-button layout: the seven method rows, the confirm button, the credit hint
	 * text and the back button all report to onClick.
	 */
	private void initFndView() {
		mAbcRl = (RelativeLayout) findViewById(R.id.rl_abc);
		mAbcCreditRl=(RelativeLayout) findViewById(R.id.rl_abc_credit);
		mUnionRl=(RelativeLayout) findViewById(R.id.rl_unionpay);
		mZhifubaoRl=(RelativeLayout) findViewById(R.id.rl_zhifubao);
		mWeixinRl=(RelativeLayout) findViewById(R.id.rl_weixin);
		mPosRl=(RelativeLayout) findViewById(R.id.rl_pos);
		mBankRl=(RelativeLayout) findViewById(R.id.rl_bank);
		mSurePayBtn=(Button) findViewById(R.id.btn_sure_pay);
		mAbcCreditHintTv=(TextView) findViewById(R.id.tv_abc_credit_hint);
		mAbcCb = (CheckBox) findViewById(R.id.cb_abc);
		mAbcCreditCb=(CheckBox) findViewById(R.id.cb_abc_credit);
		mUnionCb=(CheckBox) findViewById(R.id.cb_unionpay);
		mZhifubaoCb=(CheckBox) findViewById(R.id.cb_zhifubao);
		mWeixinCb=(CheckBox) findViewById(R.id.cb_weixin);
		mBankCb=(CheckBox) findViewById(R.id.cb_bank);
		mPosCb=(CheckBox) findViewById(R.id.cb_pos);
		goback = (ImageButton) findViewById(R.id.goback);
		mAbcRl.setOnClickListener(this);
		mAbcCreditRl.setOnClickListener(this);
		mUnionRl.setOnClickListener(this);
		mZhifubaoRl.setOnClickListener(this);
		mWeixinRl.setOnClickListener(this);
		mPosRl.setOnClickListener(this);
		mBankRl.setOnClickListener(this);
		mSurePayBtn.setOnClickListener(this);
		mAbcCreditHintTv.setOnClickListener(this);
		goback.setOnClickListener(this);
	}

	/**
	 * Wires the standard layout, where each row or button starts its payment directly when tapped.
	 */
	private void initView() {
		pos_select = (RelativeLayout) findViewById(R.id.pos_select);
		pos_select.setOnClickListener(this);
		zhifu_select = (RelativeLayout) findViewById(R.id.zhifu_select);
		caifutong_select = (RelativeLayout) findViewById(R.id.caifutong_select);
		wxzhifu_select =  (RelativeLayout) findViewById(R.id.wxzhifu_select);
		top_bar = findViewById(R.id.top_bar);
		goback = (ImageButton) findViewById(R.id.goback);
		titletext = (TextView) findViewById(R.id.titletext);
		
		zhifu_select.setOnClickListener(this);
		caifutong_select.setOnClickListener(this);
		wxzhifu_select.setOnClickListener(this);
		
		other_pay_lin = (LinearLayout) findViewById(R.id.other_paytype_lin);
		other_tv = (TextView) findViewById(R.id.textView1);
		other_pay_lin = (LinearLayout) findViewById(R.id.other_paytype_lin);
		goback.setOnClickListener(this);
		titletext.setText("选择支付方式");
		unionPay = (Button) findViewById(R.id.unionPay);
		yinlian_ly = (FrameLayout)findViewById(R.id.yinlian_ly);
		unionPay.setOnClickListener(this);
		yinlian_ly.setOnClickListener(this);
		abc_select = (RelativeLayout) findViewById(R.id.abc_select);
		all_bank_select = (RelativeLayout) findViewById(R.id.all_bank_select);
		abc_select.setOnClickListener(this);
		all_bank_select.setOnClickListener(this);
		setSkin();
	}

	
	/**
	 * Dispatches on the clicked view's id. Ids from the standard layout start a payment at once,
	 * while the rl_ ids only change the selection and btn_sure_pay pays with it.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.zhifu_select) {
			zhifubaoPay();
		} else if(v.getId() == R.id.unionPay || v.getId() == R.id.yinlian_ly){//银联
			try {
				unionpay();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.caifutong_select) {//财富通支付
			Intent intent = new Intent();
			intent.setClass(PaymentModel.this,OrderPayWebView.class);
			intent.putExtra("order_sn", order_sn);//订单号
			intent.putExtra("goods_sum", tikect_size);//门票张数
			intent.putExtra("goodsDscribe", goods_desribe);//门票名称
			intent.putExtra("goods_price", goods_total_price);//总价
			// Picks a close_jumpto_activity from closeAc or select_jump_activity. An extra put
			// twice under one key keeps the later value, so when closeAc is null or empty the
			// check below overwrites this choice with "".
			if (closeAc != null && !"".equals(closeAc)) {
				intent.putExtra("close_jumpto_activity", closeAc);
			} else if(!"1".equals(select_jump_activity)) {//1表示从保险退票页面到支付页面 1是保险退票页面传递过来的
				intent.putExtra("close_jumpto_activity", myoderpath);
			} else {
				intent.putExtra("close_jumpto_activity", insurebackpath);
			}
			if(closeAc == null || closeAc.equals("")) {
				intent.putExtra("close_jumpto_activity", "");
			}
			intent.putExtra("PAY_TYPE", "CAIFUTONG");//支付方式
			startActivity(intent);
		} else if(v.getId() == R.id.wxzhifu_select) {
			weixinPay();//微信支付
		} else if(v.getId() == R.id.goback) {
			finish();
		} else if(v.getId() == R.id.pos_select) {
			//刷卡
			posPay();
		} else if(v.getId() == R.id.abc_select) {//农行借记卡||农行支付
			abcPay();
		} else if(v.getId() == R.id.all_bank_select) {
			try {
				unionpay();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(v.getId() ==R.id.rl_abc){//农行借记卡
			// Every row handler follows one pattern: if its box is not yet checked, check it,
			// uncheck the old mCurCheckBox, and store the new box. For example, tapping rl_abc and
			// then rl_weixin leaves only mWeixinCb checked. Tapping a row that is already checked
			// changes nothing.
			if(!mAbcCb.isChecked()){
				mAbcCb.setChecked(true);
				if(mCurCheckBox != null){
					mCurCheckBox.setChecked(false);
				}
				mCurCheckBox = mAbcCb;
			}
		}else if(v.getId() ==R.id.rl_abc_credit){//农行信用卡
			if(!mAbcCreditCb.isChecked()){
				mAbcCreditCb.setChecked(true);
				if(mCurCheckBox != null){
					mCurCheckBox.setChecked(false);
				}
				mCurCheckBox = mAbcCreditCb;
			}
		}else if(v.getId() ==R.id.rl_unionpay){//银联
			if(!mUnionCb.isChecked()){
				mUnionCb.setChecked(true);
				if(mCurCheckBox != null){
					mCurCheckBox.setChecked(false);
				}
				mCurCheckBox = mUnionCb;
			}
		}else if(v.getId() ==R.id.rl_zhifubao){//支付宝支付
			if(!mZhifubaoCb.isChecked()){
				mZhifubaoCb.setChecked(true);
				if(mCurCheckBox != null){
					mCurCheckBox.setChecked(false);
				}
				mCurCheckBox = mZhifubaoCb;
			}
		}else if(v.getId() ==R.id.rl_weixin){//微信支付
			if(!mWeixinCb.isChecked()){
				mWeixinCb.setChecked(true);
				if(mCurCheckBox != null){
					mCurCheckBox.setChecked(false);
				}
				mCurCheckBox = mWeixinCb;
			}
		}else if(v.getId() ==R.id.rl_pos){
			if(!mPosCb.isChecked()){
				mPosCb.setChecked(true);
				if(mCurCheckBox != null){
					mCurCheckBox.setChecked(false);
				}
				mCurCheckBox = mPosCb;
			}
		}else if(v.getId() ==R.id.rl_bank){
			if(!mBankCb.isChecked()){
				mBankCb.setChecked(true);
				if(mCurCheckBox != null){
					mCurCheckBox.setChecked(false);
				}
				mCurCheckBox = mBankCb;
			}
		}else if(v.getId()==R.id.btn_sure_pay){
			// 尚未选择支付方式
			if(mCurCheckBox == null){
				return;
			}
			// Maps the checked box's id to its pay method. An id that matches none of these seven
			// branches does nothing.
			int id = mCurCheckBox.getId();
			if (id == R.id.cb_abc) {
				abcPay();
			} else if (id == R.id.cb_weixin) {
				weixinPay();
			} else if (id == R.id.cb_abc_credit) {
				abcCreditPay();
			} else if (id == R.id.cb_unionpay) {
				try {
					unionpay();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (id == R.id.cb_pos) {
				posPay();
			} else if (id == R.id.cb_bank) {
				bankPay();
			} else if (id == R.id.cb_zhifubao) {
				zhifubaoPay();
			}
		}
	}

	//支付宝支付
	private void zhifubaoPay() {
		// Sends the order fields and PAY_TYPE "ZHIFUBAO" to OrderPayWebView. The close target is
		// closeAc when it is set, and "" otherwise.
		Intent intent = new Intent();
		intent.setClass(this, OrderPayWebView.class);
		intent.putExtra("order_sn", order_sn);//订单号
		intent.putExtra("goods_sum", tikect_size);//门票张数
		intent.putExtra("goodsDscribe", goods_desribe);//门票名称
		intent.putExtra("goods_price", goods_total_price);//总价
		intent.putExtra("shop_id_rt", shop_id_rt);
		// The outer test already holds here, so the inner chain always takes its first branch and
		// passes closeAc.
		if (closeAc != null && !"".equals(closeAc)) {
			if (closeAc != null && !"".equals(closeAc)) {
				intent.putExtra("close_jumpto_activity", closeAc);
			} else if(!"1".equals(select_jump_activity)) {//1表示从保险退票页面到支付页面 1是保险退票页面传递过来的
				intent.putExtra("close_jumpto_activity", myoderpath);
			} else {
				intent.putExtra("close_jumpto_activity", insurebackpath);
			}
			intent.putExtra("PAY_TYPE", "ZHIFUBAO");//支付方式
			startActivity(intent);
		} else {
			intent.putExtra("close_jumpto_activity", "");
			intent.putExtra("PAY_TYPE", "ZHIFUBAO");//支付方式
			startActivity(intent);
		}
	}

	/**
	 * Opens a bank screen by class name with only the order number, then finishes this activity
	 * right after the launch call.
	 */
	private void bankPay() {
		Intent intent = new Intent();
		intent.setClassName(this, "com.welvatra.shop.myshopfnd.bank.FndBankActivity");
		intent.putExtra("order_sn", order_sn);//订单号
		// Request code 1000 matches the first check in onActivityResult, where a result code of
		// 1001 closes this screen.
		startActivityForResult(intent, 1000);
		this.finish();
	}

	/**
	 * Only builds a CusDialog with this activity and a fixed message; no payment request is made
	 * here.
	 */
	private void posPay() {
		new CusDialog(this, "请带上身份证到联通指定营业点刷pos机");
	}
	
	/*
	 *  农行
	 */ 
	private void abcCreditPay() {
		// Same extras as abcPay, but with PAY_TYPE "ABC_CREDIT", and no close target is passed.
		Intent intent = new Intent();
		intent.setClass(this, OrderPayWebView.class);
		intent.putExtra("order_sn", order_sn);//订单号
		intent.putExtra("goods_sum", tikect_size);//门票张数
		intent.putExtra("goodsDscribe", goods_desribe);//门票名称
		intent.putExtra("goods_price", goods_total_price);//总价
		intent.putExtra("shop_id_rt", shop_id_rt);
		intent.putExtra("PAY_TYPE", "ABC_CREDIT");//支付方式
		startActivity(intent);
	}
	/*
	 *  微信
	 */
	private void weixinPay() {
		// Passes the order fields, the merchant values read in onCreate and the shop id to
		// WXPayUtils, then calls execute(); what happens next is left to that class.
		WXPayUtils wxPayUtils = new WXPayUtils(this, goods_desribe, order_sn,
				goods_total_price, appId, Mchid, Key, Appsecret, shop_id_rt, tikect_size);
		wxPayUtils.execute();
	}
	/*
	 *  农行
	 */
	private void abcPay() {
		// Opens OrderPayWebView with PAY_TYPE "ABC". This is the only launch both layouts use for
		// the debit-card row, through abc_select and through cb_abc.
		Intent intent = new Intent();
		intent.setClass(this, OrderPayWebView.class);
		intent.putExtra("order_sn", order_sn);//订单号
		intent.putExtra("goods_sum", tikect_size);//门票张数
		intent.putExtra("goodsDscribe", goods_desribe);//门票名称
		intent.putExtra("goods_price", goods_total_price);//总价
		intent.putExtra("shop_id_rt", shop_id_rt);
		intent.putExtra("PAY_TYPE", "ABC");//支付方式
		startActivity(intent);
	}
	
	/*
	 *  银联
	 */
	public void unionpay() throws InterruptedException, ExecutionException {
		// Builds the request for a transaction number. The URL is always Common.payUrl plus
		// "type=unionpay", so the uniompay_url extra read in onCreate is not used here.
		Unionpayparam param = new Unionpayparam();
		param.setOrder_sn(order_sn);
		param.setTotal_fee(goods_total_price);
		// The one-argument URLEncoder.encode uses the platform default charset. A null
		// goods_desribe would throw here, and onClick catches and prints it.
		param.setProduct_name(URLEncoder.encode(goods_desribe));
		// Only the unit character is encoded. The count is joined in as given, so tikect_size "3"
		// becomes "3" plus the encoded unit, and a null count becomes "null".
		param.setRemarkexplain(tikect_size+URLEncoder.encode("份"));
		param.setShop_id_rt(shop_id_rt);
		param.setUniompay_url(Common.payUrl + "type=unionpay");

		List<NameValuePair> params = param.getParams();
		LoadNetData loadnetdata = new LoadNetData();
		System.out.println("payurl====" + param.getUniompay_url());
		// LoadNetData posts params to the URL while showing the loading message, then passes the
		// response body to tn_data.loadDataAfter.
		loadnetdata.Execute(this, param.getUniompay_url(), params, "加载中，请稍后...",
				new tn_data());
	}

	// 获取银联的tn数
	class tn_data implements DataLoadFinish {

		/**
		 * Called with the transaction-number response. A null body skips payment silently, with no
		 * message to the user.
		 */
		@Override
		public void loadDataAfter(String data) {
			System.out.println("tndata"+"-----"+data);
			if (data != null) {
				// The response JSON is parsed into TnData. Its tn and mode are handed to
				// UPPayAssistEx to open PayActivity, and that control's result is read later in
				// onActivityResult.
				TnData tndata = ParseJsonUtil.fromJson(data, TnData.class);
				String tns = tndata.getTn();
				String modes = tndata.getMode();
				UPPayAssistEx.startPayByJAR(PaymentModel.this, PayActivity.class, null, null, tns, modes); // 请求支付
			}
		}
	}

	// 支付成功或失败的处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Handles the bank screen's result before any payment result. A 1001 from request 1000
		// closes this screen without looking at data.
		if(requestCode == 1000 && resultCode == 1001){
			finish();
			return;
		}
		
		// With no result Intent there is nothing to report, so no dialog is shown.
		if (data == null) {
			return;
		}
		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		final String payResult = data.getExtras().getString("pay_result");
		// Any pay_result other than success, fail or cancel leaves msg empty, so the dialog then
		// shows only its title.
		if (payResult.equalsIgnoreCase("success")) {
			msg = "支付成功！";
		} else if (payResult.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (payResult.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}

		// The dialog shows the result with a single button. Only that button's handler acts on the
		// result.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only on success with a non-empty closeAc does the app open that class in this
				// package and finish this screen. Every other case just dismisses the dialog and
				// stays on this page.
				if (payResult.equalsIgnoreCase("success")) {
					if(closeAc != null && !"".equals(closeAc)){
						//关闭当前页面
						Intent intent = new Intent();
						intent.setClassName(getPackageName(), closeAc);
						startActivity(intent);
						finish();
					}
				}
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public void setSkin() {
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
