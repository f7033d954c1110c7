/*
 * Fetches the points summary each time the screen comes to the front and shows its red-packet
 * count, or a toast when the query fails.
 */
package com.welvatra.shop.module.mycenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatra.shop.shopwanpan.R;

/**
 * 我的红包：显示积分总计（act=mycountjifen）中的红包数 num_hongbao
 */
public class ActivityWodeHongbao extends Activity {

	private TextView hongbao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wodehongbao);
		hongbao = (TextView) findViewById(R.id.hongbao_num);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Querying here, not in onCreate, refreshes the count each time the user returns to this
		// screen.
		WoDeJifenActivity.GetJiFen(res_han);
	}

	public void goback(View v) {
		finish();
	}

	/**
	 * Created with the activity on the UI thread, so handleMessage runs there and may update
	 * hongbao. what 1 carries a JiFen_Res in obj; any other what counts as a network failure.
	 */
	Handler res_han = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				WoDeJifenActivity.JiFen_Res res = (WoDeJifenActivity.JiFen_Res) msg.obj;
				// Calling equals on the literal also handles a null status, which goes to the
				// failure toast.
				if ("1".equals(res.status) && res.dataInfo != null) {
					// A missing num_hongbao shows as 0 rather than an empty field.
					hongbao.setText(res.dataInfo.num_hongbao == null ? "0" : res.dataInfo.num_hongbao);
				} else {
					Toast.makeText(ActivityWodeHongbao.this, "查询红包失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ActivityWodeHongbao.this, "查询红包失败，请检查网络状态", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
