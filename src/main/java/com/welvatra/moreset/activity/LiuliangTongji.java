/*
 * Shows Wi-Fi and mobile data use in megabytes from a Traffic object. onCreate sets up skinning
 * for the top bar and back button, then gives Traffic two runnables, one through syncPost and one
 * as its change listener; both call updatetext. updatetext posts the view updates to a Handler
 * made on the main thread, so the TextViews are written there whatever thread Traffic calls from.
 */
package com.welvatra.moreset.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatra.comp.skin.change.SkinManage;
import com.welvatra.comp.skin.change.annotation.DrawType;
import com.welvatra.comp.skin.change.annotation.ViewSkin;
import com.welvatra.comp.traffic.stats.Traffic;
import com.welvatra.moreset.R;

import java.text.DecimalFormat;

public class LiuliangTongji extends Activity implements View.OnClickListener {
	/**
	 * 标题栏背景
	 */
	@ViewSkin(drawTypes = DrawType.viewBackground_1, resources = "R.drawable.skin_bjtiao")
	View topbar;
	/**
	 * 回退按钮
	 */
	@ViewSkin(drawTypes = DrawType.imageDrawable_1, resources = "R.drawable.skin_fanhui")
	ImageButton goback;
	
	private TextView wifi;
	private TextView net;
	
	private Traffic traffic;
	
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liulaing);
		wifi=(TextView) findViewById(R.id.wifi);
		net=(TextView) findViewById(R.id.net);
		topbar=findViewById(R.id.top_bar);
		goback=(ImageButton) findViewById(R.id.goback);
		goback.setOnClickListener(this);
		setSkin();
		
		traffic = new Traffic();
		// Must exist before syncPost, because its runnable reaches updatetext, which posts through
		// this handler.
		handler=new Handler();
		traffic.syncPost(new Runnable() {
			
			@Override
			public void run() {
				//update UI
				updatetext();
			}
		});
		traffic.setOntrafficSrarsListening(new Runnable() {
			
			@Override
			public void run() {
				//update UI
				updatetext();
				
			}
		});
		
	}

	private void updatetext() {
		handler.post(new Runnable() {

			@Override
			public void run() {


				DecimalFormat df = new DecimalFormat("0.000");
				// Down and up counts are summed as floats and divided by 1024 * 1024: 1572864 +
				// 524288 gives 2.0, shown as "2.000M" by the three-decimal pattern.
				float wifiCount = ((float) traffic.getDownTrafficForWifi() + traffic.getUpTrafficForWifi()) / (1024 * 1024);
				float netCount = ((float) traffic.getDownTrafficFornormal() + traffic.getUpTrafficFornormal()) / (1024 * 1024);
				String wifitrffic = "wifi使用：" + df.format(wifiCount) + "M";
				String nettrffic = "移动网络使用：" + df.format(netCount) + "M";
				wifi.setText(wifitrffic);
				net.setText(nettrffic);
			}
		});
		
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.goback) {
			this.finish();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Undoes the registration made by setSkin in onCreate.
			SkinManage.unregisterSkin(this);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	@SuppressWarnings("rawtypes")
	public void setSkin(){
		try {
			SkinManage.registerSkin(this, true);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
