/*
 * Shows a menu with two rows, each opening a different page. The activity registers itself as the
 * listener for both rows, and onClick picks the target by the clicked view's ID. One row opens a
 * separate activity, and the other opens the web viewer on a bundled HTML asset.
 */
package com.welvatra.shop.module.about;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.welvatra.moreset.activity.More_AppXieYi_Activity;
import com.welvatra.shop.module.web.ActivityShowWeb;
import com.welvatra.shop.shopwanpan.R;

public class AboutJingduActivity extends Activity implements View.OnClickListener
{
    private RelativeLayout mCompanyProfile, mCompanyJindu;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutjingdu);
        initView();

    }

    private void initView()
    {
        mCompanyProfile = (RelativeLayout) findViewById(R.id.company_profile);
        mCompanyProfile.setOnClickListener(this);

        mCompanyJindu = (RelativeLayout) findViewById(R.id.company_jingdu);
        mCompanyJindu.setOnClickListener(this);
    }

    public void goBack(final View v)
    {
        finish();
    }

    @Override
    public void onClick(final View arg0)
    {
        // Dispatches on the view ID; a click from any other view matches no case and does nothing.
        switch (arg0.getId())
        {
            case R.id.company_profile:
                // Opens the agreement screen with no extras.
                Intent i = new Intent(this, More_AppXieYi_Activity.class);
                startActivity(i);
                break;
            case R.id.company_jingdu:
                Intent i2 = new Intent();
                // This follows the same extras contract as the about screen: a local asset URL
                // under "address" and a fixed heading under "title".
                i2.putExtra("address", "file:///android_asset/aboutjdtx.html");
                i2.putExtra("title", "示例企业介绍");
                i2.setClass(this, ActivityShowWeb.class);
                startActivity(i2);
                break;
        }

    }
}
