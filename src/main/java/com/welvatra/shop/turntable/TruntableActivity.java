/*
 * Runs a five-sector prize wheel. When the user is logged in, a tap on the pointer asks the server
 * for the draw result, spins the wheel image to the matching sector and toasts the prize name when
 * the spin ends. A logged-out tap opens the login screen. isStart blocks further taps from the
 * moment the request is queued until the spin ends or the server declines a spin. startDegree
 * carries the accumulated angle, so each spin starts where the last one stopped.
 */
package com.welvatra.shop.turntable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatra.shop.ShopApplication;
import com.welvatra.shop.common.Common;
import com.welvatra.shop.module.mycenter.activity.Login;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.net.request.GsonRequest;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.versionalert.tool.UUIDTool;

public class TruntableActivity extends Activity {

	private ImageButton back;

	private ImageView mStartIv;
	private ImageView mTurntableIv;
	/**
	 * 从哪里开始的
	 */
	private int startDegree = 0;
	// 1周的时间
	private static final long ONE_WHEEL_TIME = 500;
	// 几个选项
	private int itemCount = 5;

	/**
	 * Index into lotteryStr of the sector the next spin stops on; the response handler sets it
	 * just before initAnimation reads it.
	 */
	private int controlFlag = 0;
	// 奖项名称的顺序
	private String[] lotteryStr = new String[] { "特等奖", "答谢奖", "三等奖", "二等奖", "一等奖" };
	private TextView mPrizeTv;
	private TextView mActivityRuleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.turntable_activity);
		initView();
		initData();
	}

	private void initData() {

	}

	private void initView() {
		back = (ImageButton) this.findViewById(R.id.lefticon);
		mPrizeTv = (TextView) findViewById(R.id.id_prize_text);
		mActivityRuleTv = (TextView) findViewById(R.id.id_activity_rule_text);
		mPrizeTv.setText(Html
				.fromHtml("<font color='#434343'>特等奖：价值</font><font color='red'>8888</font><font color='#434343'>元空气制水机<br></br>一等奖：价值</font><font color='red'>296</font><font color='#434343'>元远梦羊毛被<br></br>二等奖：价值</font><font color='red'>99.9</font><font color='#434343'>元多力葵花籽油5L<br></br>三等奖：价值</font><font color='red'>10</font><font color='#434343'>元商联商用现金卡<br></br>答谢奖：价值</font><font color='red'>1.5</font><font color='#434343'>元深洁丽手帕纸</font>"));
		mActivityRuleTv
				.setText(Html
						.fromHtml("<font color='red'>1</font><font color='#434343'>  小票不可累计，单张小票限1次机会，团购不参加<br></br></font><font color='red'>2</font><font color='#434343'>  凭当天有效小票副联到一楼广场处抽奖<br></br></font><font color='red'>3</font><font color='#434343'>  奖品现摇现领<br></br></font><font color='red'>4</font><font color='#434343'>  活动期间顾客退/换货时，须将奖品退还方可退货<br></br>"));
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TruntableActivity.this.finish();
			}
		});
		mStartIv = (ImageView) findViewById(R.id.id_pointer_iv);
		mTurntableIv = (ImageView) findViewById(R.id.id_turntable_iv);
		mStartIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Common.IS_LOGIN) {
					// isStart turns true when the request is queued and stays true while the
					// animation runs.
					if (!isStart) {
						isStart = true;
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The request carries the login token and a device UUID, and it is
								// built and queued from this worker thread.
								String url = UrlManager.CIRCLE_URL + "&token="+Common.USER_TICKET+"&act_id=54&user_name="+UUIDTool.getUUID();
								GsonRequest<MessageBean> gsonRequest = new GsonRequest<MessageBean>(url, MessageBean.class, null,null,
										new Response.Listener<MessageBean>() {
											@Override
											public void onResponse(final MessageBean response) {
												// A rank of "0" as text ends the attempt without a
												// spin. isStart is cleared so the pointer can be
												// tapped again, and the server's message is shown.
												if("0".equals(response.getDataInfo().getBonus_rank())) {
													isStart = false;
													Toast.makeText(TruntableActivity.this, response.getDataInfo().getBonus_msg(), Toast.LENGTH_SHORT).show();
												} else {
													// Ranks 1–4 map to the lotteryStr index of the same
													// prize: rank 1 gives controlFlag 4, "一等奖", and rank
													// 4 gives 1, "答谢奖". isStart then stays true until
													// onAnimationEnd.
													int bonus_rank = Integer.parseInt(response.getDataInfo().getBonus_rank());
													if(bonus_rank == 0) {
														controlFlag = 0;
														mTurntableIv.startAnimation(initAnimation());
													}else if(bonus_rank == 1) {
														controlFlag = 4;
														mTurntableIv.startAnimation(initAnimation());
													} else if(bonus_rank == 2) {
														controlFlag = 3;
														mTurntableIv.startAnimation(initAnimation());
													} else if(bonus_rank == 3) {
														controlFlag = 2;
														mTurntableIv.startAnimation(initAnimation());
													} else if(bonus_rank == 4) {
														controlFlag = 1;
														mTurntableIv.startAnimation(initAnimation());
													} else if(bonus_rank == 5) {
														isStart = false;
														Toast.makeText(TruntableActivity.this, response.getDataInfo().getBonus_msg(), Toast.LENGTH_SHORT).show();
													} else {
														isStart = false;
													}
												}
											}
										}, new Response.ErrorListener() {
											@Override
											public void onErrorResponse(VolleyError error) {
												// A failure clears isStart on the UI thread so the
												// user can retry.
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														isStart = false;
														Toast.makeText(TruntableActivity.this, "访问服务器失败", Toast.LENGTH_SHORT).show();
													}
												});
											}
										});
								ShopApplication.getInstance().getRequestQueue().add(gsonRequest);
							}
						}).start();

					}
				} else {
					// A logged-out user goes to the login screen and no request is sent.
					Intent intent = new Intent();
					intent.setClass(TruntableActivity.this, Login.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 初始化转动动画
	 */
	private RotateAnimation initAnimation() {
		RotateAnimation rotateAnimation = null;
		int modDegree = 0;
		int toDegree = 0;
		// The first spin adds 36°, half of a 72° sector, so the pointer lands mid-sector, and
		// startDegree keeps that offset. For example, controlFlag 4 gives modDegree 288 and
		// toDegree 3168, so the wheel rotates from 0 to 3204 and startDegree becomes 3204.
		if (startDegree == 0) {
			// 多转 8 * 360 度
			modDegree = (360 / itemCount * controlFlag) - startDegree % 360;
			toDegree = modDegree + 360 * 8;
			rotateAnimation = new RotateAnimation(startDegree, startDegree + toDegree + 36, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			startDegree += 36;
		} else {
			// Later spins remove the 36° offset before finding the current sector angle. From 3204
			// with controlFlag 2, modDegree is 144 − 288 = −144, toDegree is 2736, and the spin
			// ends at 5940.
			modDegree = (360 / itemCount * controlFlag) - (startDegree - 36)
					% 360;
			toDegree = modDegree + 360 * 8;
			rotateAnimation = new RotateAnimation(startDegree, startDegree + toDegree, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		}
		startDegree += toDegree;
		// 时长随角度增加
		long time = ((modDegree / 360) + 8) * ONE_WHEEL_TIME;
		// modDegree lies between −359 and 288, so modDegree / 360 truncates to 0 and every spin
		// lasts 8 × 500 = 4000 ms.
		rotateAnimation.setDuration(time);
		// The wheel must stay at its end angle, because the next animation starts from
		// startDegree, which is this one's end.
		rotateAnimation.setFillAfter(true);
		// 设置插补器，先加速后减速
		rotateAnimation.setInterpolator(this,
				android.R.anim.accelerate_decelerate_interpolator);
		rotateAnimation.setAnimationListener(al);
		return rotateAnimation;
	}

	private boolean isStart = false;

	private Animation.AnimationListener al = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			isStart = true;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			isStart = false;
			// The final angle is mapped back to a sector: 5940 % 360 = 180 and 180 / 72 = 2, so
			// "三等奖" is shown, matching controlFlag 2.
			int index = (startDegree % 360) / (360 / itemCount);
			String text = lotteryStr[index];
			Toast.makeText(TruntableActivity.this, text, Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Back finishes the activity, and false is returned for every key, back included.
		return false;
	}

}
