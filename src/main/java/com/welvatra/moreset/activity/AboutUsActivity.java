/*
 * Shows a fixed company introduction screen. onCreate sets the title, draws the heading in fake
 * bold black, and puts the first entry of a built-in text array into the introduction view. The
 * back button and the hardware back key both finish the activity with the slide-from-left,
 * out-to-right animation.
 */
package com.welvatra.moreset.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatra.moreset.R;

public class AboutUsActivity extends Activity {

	private ImageButton goback;
	private TextView titletext, about, introduction;
	/**
	 * Holds alternative introduction texts; which one appears depends only on the index used in
	 * onCreate.
	 */
	private String[] introductions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about_us);

		goback = (ImageButton) findViewById(R.id.goback);
		goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
		});

		titletext = (TextView) findViewById(R.id.titletext);
		about = (TextView) findViewById(R.id.about);
		introduction = (TextView) findViewById(R.id.introduction);

		TextPaint tp = about.getPaint();
		// Fake bold thickens the stroke on the existing paint, so no bold typeface is needed.
		tp.setFakeBoldText(true);
		about.setTextColor(Color.BLACK);

		// Three entries: index 0 is the short text, index 1 is empty, index 2 is the longer text.
		introductions = new String[] {
				"        示例企业是国内领先的互联网应用企业，致力于移动电子商务项目的开发及运营，我们将超前的发展理念与先进的网络科技相结合，推出具有划时代意义的全新网络产品，其中手机移动票务彻底颠覆了传统的机票销售模式，商务人士只要通过自己手机中的手机就可以全自动完成国内任何机票的查询及订购，而且通过示例企业指纹认证系统，实现手机直接支付，在后期还 可以实现指纹验证登机。大大简化了乘客购票及登机的程序，并提高的支付的安全性，而且降低了航空公司的运营成本。公司倡导“手机游天下，吃喝玩乐行”的理念，提供一个旅游资源整合平台，为出行者提供整体解决方案，实现在一定的预算支出内，让出旅的品质及内容最优化。其中机票、火车票、酒店、旅游景点的数据资源在示例网上实时更新，为出行者的旅游计划提供强大支持。",
				"",
				"        示例企业是国内领先的互联网应用企业，致力于移动电子商务项目的开发及以预算为核心集商家系统和会员互动的景点搜索互联网平台两大主营业务。我公司将超前的发展理念与先进的网络科技相结合，推出具有划时代意义的全新网络产品，其中移动电子商务外包项目中为示例园区提供的技术支持及开发的配套应用软件彻底颠覆了该基地传统服务模式而赢得该动漫基地的极大的技术信赖。公司旗下核心经营项目，本着公司倡导“手机游天下，吃喝玩乐行”的理念，提供一个旅游资源整合平台-示例网，为出行者提供整体解决方案，实现在一定的预算支出内，提供最新最全的国内旅游景点,旅游网,旅游购物,旅游餐饮,旅游机票,旅游酒店,旅游休闲,还有旅游天气,地图导航等,让出旅的品质及内容最优化。其中会员中心及商家系统两大应用体系中，其中商家系统为平台的服务项目机票、火车票、酒店、旅游景点的数据资源在示例网上实时更新，为出行者的旅游计划提供强大支持。会员中心力求为会员打造旅游心得交换及出行日志分享的活跃信息分享平台。商家系统致力于为不同行业的商家提供企业展示平台。示例企业拥有一批年轻的充满梦想的创业者，创业团队中的成员都是互联网技术及项目运营精英，我们有着坚定的理念及执着的追求，为了一个共同的梦想走到一起，在深圳这个创业沃土上挥洒自己的青春。玩的爽，上示例网！" };

		titletext.setText("公司简介");
		// Only entry 0 is displayed; a different index would show another entry.
		introduction.setText(introductions[0]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 手机硬按键返回
		// Handles back the same way as the goback button so both exits animate alike.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
