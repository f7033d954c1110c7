/*
 * Builds the about screen: it fills in an icon and a share image from drawables named in the app's
 * meta-data, shows the app label and version read from the package manager, and wires two rows to
 * open further screens. All views are looked up in initView, which onCreate calls only after
 * setContentView, because findViewById needs the layout in place. The name field is shared state:
 * initView fills it from the package label, and the company row's click listener later reads it to
 * build the web page title.
 */
package com.welvatra.shop.module.about;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvatra.moreset.util.Util;
import com.welvatra.shop.module.web.ActivityShowWeb;
import com.welvatra.shop.shopwanpan.R;

public class AboutActivity extends Activity
{
    private ImageView mAppIcon, mShareIcon;
    private TextView mVersion, mJingdu, mName;
    private RelativeLayout mWanpan;
    /**
     * Starts empty, so if the package lookup fails, both the name view and the web page title fall
     * back to the empty string.
     */
    private String name = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();

    }

    private void initView()
    {
        mAppIcon = (ImageView) findViewById(R.id.app_icon);
        // Resolves the drawable whose name is stored under this meta-data key; getIdentifier
        // returns 0 when no such drawable exists, and setBackgroundResource(0) then clears the
        // background.
        int iconid = getResources().getIdentifier(Util.getMetaData(this, "APPICON"), "drawable", getPackageName());

        mAppIcon.setBackgroundResource(iconid);

        mShareIcon = (ImageView) findViewById(R.id.app_link);
        iconid = getResources().getIdentifier(Util.getMetaData(this, "QR_SHAREICON"), "drawable", getPackageName());
        mShareIcon.setBackgroundResource(iconid);

        mJingdu = (TextView) findViewById(R.id.jingdu);
        mJingdu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View arg0)
            {
                Intent i = new Intent(AboutActivity.this, AboutJingduActivity.class);
                startActivity(i);
                // Called right after startActivity so that the slide animation applies to this
                // transition, with the new screen entering from the right.
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        mName = (TextView) findViewById(R.id.textviewname);
        PackageManager pm = getPackageManager();
        try
        {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (info != null)
            {
                ApplicationInfo appInfo = info.applicationInfo;
                // Kept in the field rather than a local so the click listener below can reuse the
                // label when it builds the page title.
                name = pm.getApplicationLabel(appInfo).toString();
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        mName.setText(name);

        mWanpan = (RelativeLayout) findViewById(R.id.company_wanpan);
        mWanpan.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(final View arg0)
            {
                Intent i = new Intent();
                // ActivityShowWeb is passed a bundled asset page under "address" and a heading
                // under "title"; the heading is the app label followed by a fixed suffix.
                i.putExtra("address", "file:///android_asset/aboutme.html");
                i.putExtra("title", name + "介绍");
                i.setClass(AboutActivity.this, ActivityShowWeb.class);
                startActivity(i);

            }
        });

        mVersion = (TextView) findViewById(R.id.app_version);
        String verCode = "";
        try
        {
            // A second lookup of the same package, done separately from the one above; if it
            // fails, verCode stays empty.
            verCode = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e("VersionUpdateUtils", e.getMessage());
        }
        // For example, versionName "1.2" displays as "V1.2", and a failed lookup displays just
        // "V".
        mVersion.setText("V" + verCode);

    }

    /**
     * Has the public void (View) form that a layout click handler needs, and it only closes this
     * screen.
     */
    public void goBack(final View v)
    {
        finish();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

}
