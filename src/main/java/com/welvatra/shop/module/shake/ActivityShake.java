/*
 * Turns phone shakes into point requests. The accelerometer is registered while the activity is
 * resumed and released on pause. A reading above the threshold on any axis calls shake() unless a
 * request is already in flight. shake() sends a Volley request carrying the shop code and user
 * token, then shows the reply's description and points, or a retry message on error. The activity
 * is added to MyActivitys on create and removed on destroy.
 */
package com.welvatra.shop.module.shake;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.welvatra.shop.MyActivitys;
import com.welvatra.shop.ShopApplication;
import com.welvatra.shop.common.Common;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.shopwanpan.R;

/**
 * 摇一摇：摇动手机赢取积分
 */
public class ActivityShake extends Activity implements SensorEventListener {

    /** 任一方向的加速度超过此值（m/s²）即视为摇动 */
    private static final float SHAKE_THRESHOLD = 15f;

    private SensorManager mSensorManager;
    private TextView mShakeResult;
    private TextView mShakePoint;
    /**
     * Blocks repeat requests, since one shake produces many sensor events. It is cleared in both
     * the success and the error callback.
     */
    private boolean mRequesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);
        MyActivitys.Add_Activity(this);
        mShakeResult = (TextView) findViewById(R.id.shake_text);
        mShakePoint = (TextView) findViewById(R.id.shake_point);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering stops readings, and so stops shakes, while the screen is not in front.
        mSensorManager.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        MyActivitys.Remove_Activity(this);
        super.onDestroy();
    }

    public void goBack(View v) {
        finish();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        // Accelerometer values include gravity, so a phone lying still reads about 9.8 on one axis
        // and stays under 15. A reading of 16 on any axis triggers.
        if (!mRequesting && (Math.abs(v[0]) > SHAKE_THRESHOLD || Math.abs(v[1]) > SHAKE_THRESHOLD
                || Math.abs(v[2]) > SHAKE_THRESHOLD)) {
            shake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** 摇动后向服务器领取积分 */
    private void shake() {
        // Set before sending so that events arriving during the request are ignored.
        mRequesting = true;
        mShakeResult.setText("正在摇...");
        String url = "http://shop.example/pub2014.php?code=" + UrlManager.ShopCode + "&act=addshake&token="
                + Common.USER_TICKET;
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                mRequesting = false;
                // Gson fills description and dataInfo by field name.
                Reponse rs = new Gson().fromJson(s, Reponse.class);
                mShakeResult.setText(rs.description);
                mShakePoint.setText("可用积分：" + rs.dataInfo);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mRequesting = false;
                mShakeResult.setText("网络异常，请再摇一次");
            }
        });
        // Queued under the tag ActivityShake.
        ShopApplication.getInstance().addToRequestQueue(request, "ActivityShake");
    }

    class Reponse {
        public String description;
        public String dataInfo;
    }
}
