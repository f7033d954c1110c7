/*
 * Handles a list-item tap by launching one fixed package if it is installed. Otherwise it
 * downloads that package's APK through FileDownLoad, which shows a progress dialog and then opens
 * the installer.
 */
package com.welvatra.apprecommend.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.AdapterView;

import com.welvatra.apprecommend.util.AdapterData;
import com.welvatra.apprecommend.util.FileDownLoad;

import java.util.List;

public class LVItemClickListener implements AdapterView.OnItemClickListener {
	private Activity activity;
	private AdapterData adapterData;// 适配器要用到的原始数据
	private String apk_name;
	private String down_icon;
	private String down_url;
	
	public LVItemClickListener(Activity activity, AdapterData adapterData) {
		this.activity = activity;
		this.adapterData = adapterData;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(isApkInstall("com.welvatra.uctrain.ui")){
			Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.welvatra.uctrain.ui");
			// The launch intent is null for a package with no launcher activity, and then nothing
			// is started.
			if(intent != null){
				activity.startActivity(intent);
			}
		}else{
			FileDownLoad loadfile = new FileDownLoad(activity);
			loadfile.downloadFile( "http://downloads.example/upload/apk/app_v3.2.0412.apk",apk_name);
		}
		
	}
   /**
    * Scans every installed package and compares names ignoring case; an empty list gives false.
    */
   public boolean isApkInstall(String packageName){
	   boolean hasinstall = false;
	   List<PackageInfo> pkgList = activity.getPackageManager().getInstalledPackages(0);
	   for(int i=0; i<pkgList.size(); i++){
		   PackageInfo pI = pkgList.get(i);
		   if(pI.packageName.equalsIgnoreCase(packageName)){
			   hasinstall = true;
		   }
	   }
	   return hasinstall;
   }
}
