/*
 * Shows one recommended app's details from intent extras and turns the single button into an open
 * or download action. onCreate reads the extras, binds views through initView, loads the icon
 * through CommonNet, then picks the behaviour from Common.TYPE. In "plugin" mode it checks
 * isApkInstall and either launches the package or downloads its apk through FileDownLoad. In "app"
 * mode it always downloads. onResume repeats the install check, and both the back button and the
 * back key finish with the same slide animation.
 */
package com.welvatra.apprecommend.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatra.apprecommend.R;
import com.welvatra.apprecommend.constant.Common;
import com.welvatra.apprecommend.util.CommonNet;
import com.welvatra.apprecommend.util.FileDownLoad;

import java.util.List;

public class AppDetail extends Activity {

    private ImageButton goback;
    private Button install_btn;
    private ImageView appicon;
    private TextView name;
    private TextView topname;
    private TextView useinfo;
    private String appname;
    private String apk_name;
    private String iconurl;
    private String info;
    private String downloadurl;
    private String app_package;
    private boolean flaginstall = false;
    private FileDownLoad loadfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appdetail);
        // All six values come from one extras bundle, so getExtras() must be non-null; a missing
        // key leaves its field null.
        iconurl = getIntent().getExtras().getString("ICONURL");
        appname = getIntent().getExtras().getString("APPNAME");
        apk_name = getIntent().getExtras().getString("APKNAME");
        downloadurl = getIntent().getExtras().getString("DOWNLOADURL");
        info = getIntent().getExtras().getString("INFO");
        app_package = getIntent().getExtras().getString("APP_PACKAGE");
        System.out.println("图标地址"+iconurl);
        initView();

        name.setText(appname);
        useinfo.setText(info);
        topname.setText(appname);
        new CommonNet().setBackgroundDrawable(iconurl, appicon, 120,100, 0);

        // A Common.TYPE other than "plugin" or "app" leaves install_btn with its layout text and
        // no click listener.
        if(Common.TYPE.equals("plugin"))
        {
            if (isApkInstall(app_package)) {
                install_btn.setText("打开");
                flaginstall = true;
            } else {
                install_btn.setText("下载");
            }
            install_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // flaginstall is read at click time, so when onResume finds the package
                    // installed, this same listener switches to launching it.
                    if (flaginstall) {
                    	Intent intent = getPackageManager().getLaunchIntentForPackage(app_package);
                        // getLaunchIntentForPackage returns null when the package has no
                        // launchable activity or is no longer installed, and the click then does
                        // nothing.
                        if(intent != null)
                        {
                        	startActivity(intent);
                        }
                    } else {
                        System.out.println("apk下载地址===" + downloadurl);
                        loadfile = new FileDownLoad(AppDetail.this);
                        // The saved file is named from apk_name, not from the URL; for example,
                        // "files/demo.apk" gives "demo.apk".
                        String plugin_downFileName = getDownLoadFileName(apk_name);
                        loadfile.downloadFile(downloadurl, plugin_downFileName);
                    }
                }
            });
        }else if(Common.TYPE.equals("app"))
        {
            install_btn.setText("下载");
            install_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					System.out.println("apk下载地址===" + downloadurl);
					loadfile = new FileDownLoad(AppDetail.this);
					String appdownFileName = getDownLoadFileName(apk_name);
					loadfile.downloadFile(downloadurl, appdownFileName);
				}
			});
        }
        goback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
                // Called right after finish so the slide replaces the default exit transition.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
    }

    private void initView() {
        goback = (ImageButton) findViewById(R.id.goback);
        install_btn = (Button) findViewById(R.id.install_btn);
        install_btn.setBackgroundColor(Common.TOPBAR_COLOR);
        appicon = (ImageView) findViewById(R.id.appicon);
        name = (TextView) findViewById(R.id.appname);
        useinfo = (TextView) findViewById(R.id.useinfo);
        topname = (TextView) findViewById(R.id.titletext);
    }

    // 判断是否已安装
    public boolean isApkInstall(String packageName) {
        boolean hasinstall = false;
        // Scans every installed package rather than stopping at the first match, comparing names
        // case-insensitively, so a null name never matches.
        List<PackageInfo> pkgList = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pkgList.size(); i++) {
            PackageInfo pI = pkgList.get(i);
            if (pI.packageName.equalsIgnoreCase(packageName))
                hasinstall = true;
        }
        return hasinstall;
    }

    @Override
    protected void onResume() {
        // Only plugin mode re-checks, and only while Common.intallback is set; this path can
        // switch the button to open but never back to download.
        if (Common.TYPE.equals("plugin")) {
            if(Common.intallback)
            {
                if (isApkInstall(app_package)) {
                    install_btn.setText("打开");
                    flaginstall = true;
                }
            }
        }
        super.onResume();
    }

	/**
	 * 获得下载的文件名
	 */
	private String getDownLoadFileName(String down_url) {
		String downFileName = null;
		// Keeps the text after the last slash: "dl/pkg/app.apk" splits to ["dl","pkg","app.apk"]
		// and yields "app.apk". Split drops trailing empty strings, so "dl/pkg/" yields "pkg".
		if (down_url.contains("/")) {
			String[] name = down_url.split("/");
			downFileName = name[name.length - 1];
			System.out.println(downFileName);
		} else {
			downFileName = down_url;
			System.out.println(downFileName);
		}
		return downFileName;
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            // Returning true consumes the back key, so the default back handling does not also
            // run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
