/*
 * Shows the user's prize list. initView binds a ListView to an adapter over resultData, then
 * initData runs a Request whose loadNetData fetches JSON for the current ticket and device UUID
 * into jsondata, and whose loadAfter parses its dataInfo array into PrizeDetailBean items. Because
 * the adapter holds the same list, appending to resultData and calling notifyDataSetChanged
 * updates the screen. The order in onCreate matters, since loadAfter uses the adapter that
 * initView creates.
 */
package com.welvatra.shop.module.mycenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvatra.comonnet.HttpRequst;
import com.welvatra.comonnet.LoadData;
import com.welvatra.comonnet.Request;
import com.welvatra.shop.common.Common;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.versionalert.tool.UUIDTool;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/***************************************************************************************************
 *
 * 中奖详情的界面
 */
public class PrizeDetailActivity extends Activity implements View.OnClickListener {


    private ListView list;
    private ImageButton mBackIb;
    private PrizeDetailAdapter adapter;
    private List<PrizeDetailBean> resultData = new ArrayList<>();
    /**
     * Raw reply body written by loadNetData and read by loadAfter, so the two callbacks pass the
     * result through this field rather than through the data argument.
     */
    private String jsondata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_detail);
        initView();
        initData();
    }

    private void initData() {
        new Request(this, "正在加载", new LoadData() {
            @Override
            public void loadNetData() {


                String WinningUrl= "http://shop.example/pub2014.php?code=" + UrlManager.ShopCode + "&act=myacts&token=";
                String newWinningUrl=WinningUrl+Common.USER_TICKET+ "&user_name=" + UUIDTool.getUUID();

                // A new DefaultHttpClient is stored in HttpRequst's shared static client before
                // the call that uses it.
                HttpRequst.client = new DefaultHttpClient();
                jsondata = HttpRequst.getRequest(newWinningUrl);
            }
            @Override
            public void loadAfter(String data) {
                try {
                    // Any failure here, such as a null reply, a missing dataInfo key or JSON that
                    // does not fit the bean list, is caught and shown as a load-failed toast,
                    // leaving resultData unchanged.
                    String dadaInfo = new JSONObject(jsondata).getString("dataInfo");
                    Gson gson = new Gson();
                    List<PrizeDetailBean> results = gson.fromJson(dadaInfo, new TypeToken<List<PrizeDetailBean>>() {
                    }.getType());
                    resultData.addAll(results);
                } catch (Exception e) {
                    Toast.makeText(PrizeDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }
                // Runs on failure too, so the list just redraws with what it already holds.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        mBackIb = (ImageButton) findViewById(R.id.id_back_ib);
        list = (ListView) findViewById(R.id.lottery_gain_list);

        mBackIb.setOnClickListener(this);

        adapter = new PrizeDetailAdapter(this, resultData);

        list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int myid = v.getId();
        if (myid == R.id.id_back_ib) {
            finish();
        }
    }
}
