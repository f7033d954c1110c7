/*
 * Shows a full-screen prompt that a newer app version exists. The title shows the current version
 * and the body shows the new version plus its description, read from the launching intent's extras
 * and from Version_Constant. The update button hands the APK path held in Version_Constant to the
 * system package installer, while the cancel button or the back key only closes this screen. Skin
 * resources are registered in onCreate through setSkin and unregistered in onDestroy, so those two
 * calls are paired over the activity's lifetime.
 */
package com.welvatra.versionalert.copy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.example.versionalert.R;
import com.welvatra.comp.skin.change.SkinManage;
import com.welvatra.comp.skin.change.annotation.DrawType;
import com.welvatra.comp.skin.change.annotation.ViewSkin;
import com.welvatra.versionalert.constant.Version_Constant;

import java.io.File;

public class VersionUpdateActivity extends Activity implements View.OnClickListener{
	
	/**
	 * The annotation tells SkinManage which drawable to apply as this title's background once
	 * setSkin registers the activity.
	 */
	@ViewSkin(drawTypes=DrawType.viewBackground_1,resources="R.drawable.skin_bjtiao")
	TextView updatetitle;
	private TextView version_info;
	private Button update;
	private Button cancel;
	private String new_version;
	private String now_version;
	private Notification notification=new Notification();
	private RemoteViews view;
	private Intent intent;
	private PendingIntent pIntent;
	private NotificationManager manager;
	private int progress=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests made
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_version_update);
		// getExtras() returns null if the launcher passed no extras, so callers must supply them;
		// a missing key gives null, which the text below shows as "vnull".
		new_version=getIntent().getExtras().getString("NEW_VERSION");
		now_version=getIntent().getExtras().getString("NOW_VERSION");
		updatetitle=(TextView)findViewById(R.id.updatetitle);
		updatetitle.setText("版本信息(v"+now_version+")");
		version_info=(TextView)findViewById(R.id.version_info);
		version_info.setText("发现新版本(v"+new_version+")\r\n"+Version_Constant.versionInfo.getDescribe());
		update=(Button)findViewById(R.id.update);
		cancel=(Button)findViewById(R.id.cancel);
		update.setOnClickListener(this);
		cancel.setOnClickListener(this);
		setSkin();
	}

	// Back key is ignored here; onKeyDown handles it instead
	@Override
	public void onBackPressed() {
	}

	/**
	 * The dialog cannot be cancelled, so the user must choose: the negative button ends the app
	 * through exit(), and the neutral one starts installation.
	 */
	private void cancel()
	{
		new AlertDialog.Builder(this).setTitle("提示").setMessage("请您更新版本，取消将退出系统，确定更新？").setCancelable(false).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                exit();
            }
        }).setNeutralButton("确定",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				update();
			}
		}).show();
	}
	private void update()
	{
		// Nothing is downloaded here; the file must already be at this path, since it is only
		// handed to the installer.
		String filepath=Version_Constant.installApkulr;
		Log.e("安装的路径====", filepath+"");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer activity start in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		intent.setDataAndType(Uri.fromFile(new File(filepath)), "application/vnd.android.package-archive");  
		startActivity(intent);
		
	}
	
    private void exit(){
    	// Sends the user to the home screen before this activity finishes, so the screen is not
    	// left blank.
    	Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

		 finish();
			// The kill is posted rather than called directly so that finish() and the current
			// message complete before the process ends.
			new Handler().post(new Runnable() {
			    @Override
			    public void run() {
			        int nPid = android.os.Process.myPid();
			        android.os.Process.killProcess(nPid);

			    }
			});
		
    }


	@Override
	public void onClick(View v) {
		// Cancel only closes this screen, unlike the dialog in cancel(), which exits the whole
		// app.
		if(R.id.cancel==v.getId())
		{
			finish();
		}else if(R.id.update==v.getId())
		{
			update();
		}
	}
	

	//下载进度
	public void show_progress() {
		// Only sets up the manager, remote view, pending intent and icon; no notification is
		// posted here.
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		view = new RemoteViews(getPackageName(), R.layout.alertnotify);
		intent = new Intent();
		pIntent = PendingIntent.getService(this, 0, intent, 0);
		notification.icon = R.drawable.about9;
		view.setImageViewResource(R.id.image, R.drawable.about9);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event is still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
			try {
				// Undoes the registration made in setSkin; an IllegalAccessException from either
				// call is only printed.
				SkinManage.unregisterSkin(this);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
	}
	 public void setSkin() {
		try {
			SkinManage.registerSkin(this,true);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
