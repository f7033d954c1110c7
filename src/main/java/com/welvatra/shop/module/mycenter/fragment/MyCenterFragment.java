/*
 * Shows the shop's personal-center screen and sends each tap on its rows to the matching activity.
 * Login state is read from the static fields in Common and shown again each time the fragment
 * resumes or becomes visible again. Taps that need an account open Login when Common.IS_LOGIN is
 * false. The "more" entry gathers manifest meta-data, the app version and Urlconstant keys into
 * one intent for the settings screen. Logging out clears the user fields in Common directly. Which
 * rows appear depends on UrlManager.ShopCode.
 */
package com.welvatra.shop.module.mycenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatra.shop.common.Common;
import com.welvatra.shop.module.cashticket.ActivityWodeXianjinquan;
import com.welvatra.shop.module.mycenter.activity.ActivityWodeHongbao;
import com.welvatra.shop.module.mycenter.activity.AppMoreActivity_2;
import com.welvatra.shop.module.mycenter.activity.BoundPhoneNumberActivity;
import com.welvatra.shop.module.mycenter.activity.ChangePasswordActivity;
import com.welvatra.shop.module.mycenter.activity.Login;
import com.welvatra.shop.module.mycenter.activity.PrizeDetailActivity;
import com.welvatra.shop.module.mycenter.activity.WebViewActivity;
import com.welvatra.shop.module.mycenter.activity.WoDeJifenActivity;
import com.welvatra.shop.module.order.activity.MyShopOrderActivity;
import com.welvatra.shop.module.shoucang.ActivityShoucang;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.net.Urlconstant;
import com.welvatra.shop.net.entity.QLogin;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.turntable.TruntableActivity;
import com.welvatra.shop.util.DisplayUtil;
import com.welvatra.shop.util.Util;

/**
 * Serves as the click listener for every row and the login button, and as the checked-change
 * listener for the two checkboxes built in the "more" handler.
 */
public class MyCenterFragment extends Fragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Root view inflated in onCreateView; initviews looks up all child views from it, so it must
	 * be set first.
	 */
	private View v;
	private TextView userMobile;
	private TextView username;
	private ImageView touxiang;
	private LinearLayout wodeshoucang;
	private LinearLayout wodedingdan;
	private LinearLayout gengduo;
	private LinearLayout wodejifen;
	private LinearLayout wodehongbao;
	private LinearLayout wodexianjinquan;
	private LinearLayout healthyPlatform;
	private LinearLayout mPrizeDetailLl;
	private LinearLayout dazhuanpan;
	private LinearLayout changePwdLl;
	private Button login;
	/**
	 * Host activity, captured in onCreateView and used to build intents and read preferences.
	 */
	private Context ctx = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false for attachToRoot lets the fragment manager add the view to the container
		// itself.
		v = inflater.inflate(R.layout.mycenter_2, container, false);
		ctx = getActivity();
		initviews();
		return v;
	}

	/**
	 * Binds the widget fields, hides rows for certain shop codes, registers listeners and sets up
	 * the logo; onResume later reads the fields bound here.
	 */
	private void initviews() {
		username = (TextView) v.findViewById(R.id.username);
		userMobile = (TextView) v.findViewById(R.id.mobile);
		touxiang = (ImageView) v.findViewById(R.id.touxiang);
		wodeshoucang = (LinearLayout) v.findViewById(R.id.wodeshoucang);
		wodedingdan = (LinearLayout) v.findViewById(R.id.wodedingdan);
		gengduo = (LinearLayout) v.findViewById(R.id.gengduo);
		wodejifen = (LinearLayout) v.findViewById(R.id.wodejifen);
		wodehongbao = (LinearLayout) v.findViewById(R.id.wodehongbao);
		wodexianjinquan = (LinearLayout) v.findViewById(R.id.wodexianjinquan);
		healthyPlatform = (LinearLayout) v.findViewById(R.id.healthy_platform);
		mPrizeDetailLl = (LinearLayout) v.findViewById(R.id.id_prize_detail_ll);
		dazhuanpan = (LinearLayout) v.findViewById(R.id.dazhuanpan);
		changePwdLl = (LinearLayout) v.findViewById(R.id.ll_change_pwd);
		login = (Button) v.findViewById(R.id.login);

		//屏蔽某些功能
		if ("141210370".equals(UrlManager.ShopCode)) {
			healthyPlatform.setVisibility(View.GONE);
		} else if ("141124367".equals(UrlManager.ShopCode)) {
			wodejifen.setVisibility(View.GONE);
			wodexianjinquan.setVisibility(View.GONE);
			mPrizeDetailLl.setVisibility(View.GONE);  //奖品详情
		}

		
		// Every clickable view routes to onClick, which picks the action from the view id.
		gengduo.setOnClickListener(this);
		username.setOnClickListener(this);
		userMobile.setOnClickListener(this);
		touxiang.setOnClickListener(this);
		wodeshoucang.setOnClickListener(this);
		wodedingdan.setOnClickListener(this);
		wodejifen.setOnClickListener(this);
		wodehongbao.setOnClickListener(this);
		wodexianjinquan.setOnClickListener(this);
		mPrizeDetailLl.setOnClickListener(this);
		healthyPlatform.setOnClickListener(this);
		dazhuanpan.setOnClickListener(this);
		changePwdLl.setOnClickListener(this);
		login.setOnClickListener(this);

		// 设置图标
		int iconid = getActivity()
				.getResources()
				.getIdentifier(
						Util.getMetaData(getActivity(), "TITLEICON"),
						"drawable",
						getActivity().getPackageName());
		// iconid comes from the drawable named by the TITLEICON meta-data; getIdentifier returns 0
		// when no such drawable exists.
		ImageView logo = (ImageView) v.findViewById(R.id.fragment_logo);
		// Every shop except 141210370 gets the logo forced to 38 dp square, converted to pixels by
		// DisplayUtil.
		if (!UrlManager.ShopCode.equals("141210370")) {
			ViewGroup.LayoutParams params = logo.getLayoutParams();
			params.height = DisplayUtil.dip2px(getActivity(), 38); // 高度
			params.width = DisplayUtil.dip2px(getActivity(), 38); // 宽度
			logo.setLayoutParams(params);
		}
		logo.setBackgroundResource(iconid);

		// This block sets the final visibility of the healthy-platform row. It is visible only for
		// shop 141124367 and gone otherwise, whatever the earlier branch did.
		if (UrlManager.ShopCode.equals("141124367")) {
			healthyPlatform.setVisibility(View.VISIBLE);
		} else {
			healthyPlatform.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view; the ids match those bound in initviews.
		switch (v.getId()) {
		case R.id.gengduo: {
			final View customview = LayoutInflater.from(ctx).inflate(
					R.layout.morecustomer, null);
			CheckBox cb_tixing = (CheckBox) customview
					.findViewById(R.id.cb_tixing);
			CheckBox Beacon_cb = (CheckBox) customview
					.findViewById(R.id.beacon_cb);

			SharedPreferences cpsp = ctx.getSharedPreferences("cp_sp",
					Context.MODE_PRIVATE);
			// Both flags default to true, so the boxes start checked when the preferences have
			// never been written.
			boolean mhasSet = cpsp.getBoolean("hasSet", true);
			boolean BeaconSet = cpsp.getBoolean("BeaconSet", true);
			if (mhasSet == true) {
				cb_tixing.setChecked(true);
			} else {
				cb_tixing.setChecked(false);
			}
			if (BeaconSet) {
				Beacon_cb.setChecked(true);
			} else {
				Beacon_cb.setChecked(false);
			}
			cb_tixing.setOnCheckedChangeListener(this);
			Beacon_cb.setOnCheckedChangeListener(this);

			// 更多设置项数据绑定
			String version_code = "";
			String pkName = ctx.getPackageName();
			// If the package can't be found, version_code stays as the empty string.
			try {
				version_code = ctx.getPackageManager().getPackageInfo(pkName,
						0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String projectcode = Util.getMetaUrlCode(ctx, "APPCODE");
			String app_name = Util.getMetaUrlCode(ctx, "PAYCONTENT");
			String shop_code = Urlconstant.mainshop_code;
			String verurl = "";
			String url;
			String debug = Util.getMetaUrlCode(ctx, "debug");
			// A debug meta-data value of exactly "0" selects the production update base; any other
			// value selects the test server.
			if (debug.equals("0"))
				url = "http://app.shop.example/upload/version/";
			else
				url = "http://203.0.113.61/uctest/ucapp/upload/version/";

			// For example, a project code of "abc" gives the chosen base followed by "abc.html".
			verurl = url + projectcode + ".html";
			Log.i("m_tag", "verurl:" + verurl);
			SharedPreferences pf = ctx.getSharedPreferences("skin_name",
					Context.MODE_PRIVATE);
			// Falls back to the app's own package name when no skin has been saved.
			String skin_name = pf.getString("skin_packName",
					ctx.getPackageName());
			// Updates the global Urlconstant.WEIXIN_APP_ID from meta-data before it is copied into
			// the intent below, so other readers of that field also see the new value.
			Urlconstant.WEIXIN_APP_ID = Util.getMetaUrlCode(ctx,
					"WEIXIN_APP_ID");
			// The settings screen gets all of its configuration through these extras: version,
			// names, shop code, update URL, skin, and the share-platform keys.
			Intent intent = new Intent(ctx, AppMoreActivity_2.class);
			intent.putExtra("VERSIONCODE", version_code);
			intent.putExtra("APP_NAME", app_name);
			intent.putExtra("app", projectcode);
			intent.putExtra("SHOP_CODE", shop_code);
			intent.putExtra("IS_GAOTIE", false);
			intent.putExtra("APP_UPDATE_URL", verurl);
			intent.putExtra("SKIN_NAME", skin_name);
			intent.putExtra("SINA_APP_KEY", Urlconstant.SINA_APP_KEY);
			intent.putExtra("SINA_APP_SECRET", Urlconstant.SINA_APP_SECRET);
			intent.putExtra("TENCENT_APP_KEY", Urlconstant.TENCENT_APP_KEY);
			intent.putExtra("TENCENT_APP_SECRET",
					Urlconstant.TENCENT_APP_SECRET);
			intent.putExtra("WEIXIN_APPID", Urlconstant.WEIXIN_APP_ID);
			intent.putExtra("APP_SHARE", "欢迎下载" + app_name
					+ "APP \n" + "http://dl.shop.example/" + projectcode
					+ ".apk");
			startActivity(intent);
			this.getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		}
		case R.id.username:
			// 点击用户名不做处理
			break;
		case R.id.mobile:
			// Opens phone binding only for a logged-in user with no bound number; the tap does
			// nothing otherwise.
			if (Common.IS_LOGIN && (Common.USER_MOBILE == null || "".equals(Common.USER_MOBILE))) {
				Intent intent = new Intent(ctx, BoundPhoneNumberActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.touxiang:
			// 点击头像不做处理
			break;
		case R.id.wodeshoucang: {
			Intent intent = new Intent();
			intent.setClass(ctx, ActivityShoucang.class);
			startActivity(intent);
			break;
		}
		case R.id.dazhuanpan:
			Intent intent1 = new Intent();
			intent1.setClass(ctx, TruntableActivity.class);
			startActivity(intent1);
			break;

		case R.id.wodedingdan:
			// Orders, points, red packets, cash tickets and prize details all use the same gate:
			// the target screen when logged in, otherwise Login, both with a slide-in animation.
			if (Common.IS_LOGIN) {
				Intent intent2 = new Intent();
				intent2.setClass(ctx, MyShopOrderActivity.class);
				startActivity(intent2);
				this.getActivity().overridePendingTransition(
						R.anim.in_from_right, R.anim.out_to_left);
			} else {
				Intent intent = new Intent();
				intent.setClass(ctx, Login.class);
				ctx.startActivity(intent);
				this.getActivity().overridePendingTransition(
						R.anim.in_from_right, R.anim.out_to_left);
			}
			break;
		case R.id.wodejifen:
			if (Common.IS_LOGIN) {
				Intent intent = new Intent();
				intent.setClass(ctx, WoDeJifenActivity.class);
				startActivity(intent);
				this.getActivity().overridePendingTransition(
						R.anim.in_from_right, R.anim.out_to_left);
			} else {
				Intent intent = new Intent();
				intent.setClass(ctx, Login.class);
				ctx.startActivity(intent);
				this.getActivity().overridePendingTransition(
						R.anim.in_from_right, R.anim.out_to_left);
			}
			break;
		case R.id.wodehongbao:
			if (Common.IS_LOGIN) {
				Intent intent = new Intent();
				intent.setClass(ctx, ActivityWodeHongbao.class);
				startActivity(intent);
				this.getActivity().overridePendingTransition(
						R.anim.in_from_right, R.anim.out_to_left);
			} else {
				Intent intent = new Intent();
				intent.setClass(ctx, Login.class);
				ctx.startActivity(intent);
				this.getActivity().overridePendingTransition(
						R.anim.in_from_right, R.anim.out_to_left);
			}
			break;
		case R.id.wodexianjinquan:
			if (Common.IS_LOGIN) {
				Intent intent = new Intent();
				intent.setClass(ctx, ActivityWodeXianjinquan.class);
				startActivity(intent);
				this.getActivity().overridePendingTransition(
						R.anim.in_from_right, R.anim.out_to_left);
			} else {
				Intent intent = new Intent();
				intent.setClass(ctx, Login.class);
				ctx.startActivity(intent);
				this.getActivity().overridePendingTransition(
						R.anim.in_from_right, R.anim.out_to_left);
			}
			break;

		case R.id.login:
			// Logging out only clears the static session fields in Common and resets the widgets
			// to the logged-out look; it makes no server call. The QQ session is also ended when
			// QLogin.mTencent has been created.
			if (Common.IS_LOGIN) {
				// 退出登录
				Common.IS_LOGIN = false;
				Common.USER_TICKET = null;
				Common.USER_NAME = null;
				Common.USER_IMG_URL = null;
				Common.USER_MOBILE = null;
				login.setText("登录");
				username.setText("未登录");
				userMobile.setVisibility(View.INVISIBLE);
				touxiang.setImageResource(R.drawable.touxiang);
				if (QLogin.mTencent != null)
					QLogin.mTencent.logout(ctx);
			} else {
				// 去登陆
				Intent intent = new Intent();
				intent.setClass(ctx, Login.class);
				ctx.startActivity(intent);
				this.getActivity().overridePendingTransition(
						R.anim.in_from_right, R.anim.out_to_left);
			}
			break;
		// Unlike the other account rows, this one opens its web view without checking login.
		case R.id.healthy_platform:
			Intent mIntent = new Intent(getActivity(), WebViewActivity.class);
			ctx.startActivity(mIntent);
			break;
		case R.id.id_prize_detail_ll:
			if (Common.IS_LOGIN) {
				 Intent mIntent1 = new Intent(getActivity(), PrizeDetailActivity.class);
				startActivity(mIntent1);
			} else{
				Intent intent2 = new Intent();
				intent2.setClass(ctx, Login.class);
				ctx.startActivity(intent2);
				this.getActivity().overridePendingTransition(
						R.anim.in_from_right, R.anim.out_to_left);
			}
			break;
		case R.id.ll_change_pwd:
			Intent changePwdIntent =  new Intent(getActivity(), ChangePasswordActivity.class);
			startActivity(changePwdIntent);
			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (Common.IS_LOGIN) {
			userMobile.setVisibility(View.VISIBLE);
			login.setText("退出登录");
			// A non-empty account name takes priority over the QQ nickname.
			if (Common.USER_NAME != null && !Common.USER_NAME.equals("")) {
				username.setText("您好！" + Common.USER_NAME);
				if (Common.USER_MOBILE != null && !"".equals(Common.USER_MOBILE))
					userMobile.setText(Common.USER_MOBILE + "(已绑定)");
				else
					userMobile.setText("(请点击绑定手机)");
			} else {

				// The QQ branch runs only when both the nickname and the avatar URL are set; if
				// either is null, the name and number texts are left as they were.
				if (Common.QQ_USERNAME != null && Common.USER_IMG_URL != null) {
					username.setText("您好！" + Common.QQ_USERNAME);
					if (Common.USER_MOBILE != null
							&& !"".equals(Common.USER_MOBILE))
						userMobile.setText(Common.USER_MOBILE + "(已绑定)");
					else
						userMobile.setText("(请点击绑定手机)");

					// Captures the URL so the callback can tell whether it is still current when
					// the download ends.
					final String imgUrl = Common.USER_IMG_URL;
					// Created on the main thread during onResume, so posted work runs on the UI
					// thread, where the ImageView may be changed; the download itself runs on the
					// background thread.
					final Handler handler = new Handler();
					new Thread(new Runnable() {
						@Override
						public void run() {

							final Bitmap bitmap = Util
									.getbitmap(imgUrl);
							handler.post(new Runnable() {
								@Override
								public void run() {
									// Skips a stale bitmap if the user logged out or the avatar
									// URL changed while the image was loading.
									if (Common.IS_LOGIN && imgUrl.equals(Common.USER_IMG_URL))
										touxiang.setImageBitmap(bitmap);
								}
							});

						}
					}).start();

				}
			}

		} else {
			login.setText("登 录");
			username.setText("未登录");
			userMobile.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			onResume();
		}
	}

}
