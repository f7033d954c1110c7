/*
 * Demo screen that builds a few views, makes them skinnable through annotated fields, and offers
 * one button per discovered skin package. In onCreate, SkinManage.init must run before
 * registerSkin, and the annotated fields must already hold their views when registerSkin refreshes
 * them. Each button's click passes its package name to SkinManage.skinChange, which re-skins every
 * registered object and calls back onSkinChanging. onDestroy removes the activity from the
 * registered list.
 */
package com.welvatra.comp.skin.change;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatra.comp.skin.change.annotation.DrawType;
import com.welvatra.comp.skin.change.annotation.ViewSkin;
import com.welvatra.comp.skin.change.annotation.ViewTextSkin;
import com.welvatra.shop.shopwanpan.R;

import java.util.List;

public class MainActivity extends Activity implements SkinChangeListening {
	/**
	 * Static handle to the live activity; onSkinChanging uses it as the Toast context.
	 */
	public static MainActivity c = null;
	public static Resources r = null;
	/**
	 * SkinManage reads these annotations by reflection; each resource string has the form
	 * R.type.name and is resolved against the current skin package.
	 */
	@ViewTextSkin(textAppearanceId = "R.style.text")
	@ViewSkin(resources = { "R.drawable.ic_launcher", "R.drawable.arrow", "R.drawable.ic_launcher",
			"R.drawable.arrow", "R.drawable.arrow" }, drawTypes = { DrawType.textDrawableTop_Bottom_Left_Right_4_WH,
					DrawType.viewBackground_1 }, resConfigs = { "100", "100", "110", "110", "120", "120", "130", "130" })
	TextView tx;
	@ViewSkin(resources = { "R.drawable.ic_launcher" }, drawTypes = { DrawType.viewBackground_1 })
	ViewGroup vg;
	@ViewSkin(resources = { "R.drawable.ic_launcher" }, drawTypes = { DrawType.imageDrawable_1 })
	ImageView imcgv;

	@Override
	public void onSkinChanging(View v, int index) {
		// The index is the count SkinManage passes, which stays -1 until an annotated field has
		// been handled.
		Toast.makeText(c, "更换" + index + v.getClass().getName(), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		c = this;
		setContentView(R.layout.aboutinfo);

		// The views are created and assigned before registerSkin runs; otherwise the fields would
		// be null and the refresh would skip them.
		tx = new TextView(this);
		tx.setText("ssss\nssss\nsss");
		
		imcgv = new ImageView(this);
		imcgv.setLayoutParams(new ViewGroup.LayoutParams(200, 200));

		vg = (ViewGroup) findViewById(R.id.linearLayout);
		vg.addView(tx);
		vg.addView(imcgv);
		
		try {
			// Passing the app's own package makes its own resources the current skin, and true
			// makes missing resources throw during refresh.
			SkinManage.init(this, this.getPackageName(),true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// With true, the activity's annotated views are skinned immediately instead of waiting
			// for the first skinChange.
			SkinManage.registerSkin(this,true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<PackageInfo> skins = SkinHelp.ScanSkin(this, "com.welvatra.comp.skin.theme");
		
		try {
			// Adding the app itself gives a button that switches back to the default skin.
			skins.add(this.getPackageManager().getPackageInfo(this.getPackageName(), 0));
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		for (final PackageInfo p : skins) {
			Button b=new Button(this);
			b.setText(p.packageName);
			vg.addView(b);
			
			// The click handler reads the package name back from the tag instead of capturing p.
			b.setTag(p.packageName);
			b.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						SkinManage.skinChange((String)v.getTag() );
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			SkinManage.unregisterSkin(this);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
