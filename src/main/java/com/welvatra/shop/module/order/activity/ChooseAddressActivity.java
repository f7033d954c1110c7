/*
 * Asks for the user's district, then returns it as the activity result together with the latitude
 * and longitude currently held in Version_Constant. goback finishes without a result.
 */
package com.welvatra.shop.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welvatra.shop.shopwanpan.R;
import com.welvatra.versionalert.constant.Version_Constant;

/**
 * 选择收货地点：输入所在地区（城市、区），连同本机定位的经纬度返回给 OrderConfirm
 */
public class ChooseAddressActivity extends Activity {

    private EditText mLocationEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);
        mLocationEt = (EditText) findViewById(R.id.et_location);
    }

    public void goback(View v) {
        // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
        finish();
    }

    public void sure(View v) {
        String address = mLocationEt.getText().toString().trim();
        // Because the text was trimmed first, input made only of spaces also counts as empty and
        // keeps the screen open.
        if ("".equals(address)) {
            Toast.makeText(this, "请输入所在地区", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("address", address);
        // Joining with "" turns the coordinates into strings, so the receiver reads them with
        // getStringExtra. They are the static values at tap time, not a new location fix.
        data.putExtra("lat", "" + Version_Constant.lat);
        data.putExtra("lng", "" + Version_Constant.lng);
        // RESULT_OK together with the extras reaches the caller's onActivityResult once finish
        // runs.
        setResult(RESULT_OK, data);
        finish();
    }
}
