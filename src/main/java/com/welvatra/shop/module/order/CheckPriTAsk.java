/*
 * Checks on a background thread whether the promote prices held for the selected goods still match
 * the server's current prices, and reports the result to the caller's Handler. doInBackground
 * joins the goods IDs with commas and stores the raw price response in goodsDataStr. onPostExecute
 * then runs on the UI thread: it classifies that text, parses it into GoodsData and compares
 * prices with comparePri. Each outcome ends in upDateData, which closes the loading dialog and
 * posts Status, Msg and IsValid. The fields carry state from the background step to the UI step,
 * and goodsIdStr only ever grows, so each instance serves a single run.
 */
package com.welvatra.shop.module.order;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welvatra.comonnet.HttpRequst;
import com.welvatra.comonnet.ParseJsonUtil;
import com.welvatra.shop.net.UrlManager;
import com.welvatra.shop.net.Urlconstant;
import com.welvatra.shop.view.LoadingDialog;

import java.util.ArrayList;

import org.apache.http.impl.client.DefaultHttpClient;

public class CheckPriTAsk extends AsyncTask<Void, Void, Void>{

	private static final String TAG = "CheckPriTAsk";
	private Handler mHandler;
	private ArrayList<Goods> selectgoodslist;
	private GoodsData goodsData;
	private String goodsIdStr = "";
	private String goodsDataStr = "";
	private boolean Status,isValid;
	private String Msg = "";
	private LoadingDialog mLoadingDialog;
	private Activity ac;
	
	public CheckPriTAsk(Activity ac,ArrayList<Goods> selectgoodslist, Handler mHandler){
		this.selectgoodslist = selectgoodslist;
		this.mHandler = mHandler;
		this.ac = ac;
	}
	@Override
	protected Void doInBackground(Void... arg0) {
		getPri();
		return null;
	}
	 @Override  
	    protected void onPostExecute(Void result) { 
		    // "".equals(null) is false, so a null response falls through to the second test and is
		    // still reported as a network error.
		    if("".equals(goodsDataStr) || goodsDataStr == null){
				Msg = "网络连接异常";
				Status = false;
				upDateData();
		    }else if(goodsDataStr.contains("\"dataInfo\":[]")){
		    	Msg = "您的商品已下架";
				Status = false;
				upDateData();
		    }else{
				 try {
						goodsData = ParseJsonUtil.fromJson(goodsDataStr,GoodsData.class);
						Log.i(TAG, goodsData.toStr());
						// A status of "0" passes on the server's description as Msg and leaves
						// isValid at its default of false.
						if("0".equals(goodsData.status)){
							Msg = goodsData.description;
							Status = false;
							upDateData();
							return;
						}
						// Status true only means the check itself ran; whether the prices match
						// travels separately in isValid.
						Status = true;
						isValid = comparePri(selectgoodslist,goodsData);
						upDateData();
					} catch (Exception e) {
						e.printStackTrace();
						Msg = "网络连接异常";
						Status = false;
						isValid = false;
						upDateData();
					}
			 }
		    super.onPostExecute(result);
	    }
	 
	/**
	 * Every outcome passes through here, so the dialog is closed exactly where the Handler message
	 * is sent; the message uses what code 101.
	 */
	private void upDateData(){
		if(null != mLoadingDialog && mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
		}
		Message msg = new Message();
		msg.what = 101;
		Bundle bdle = new Bundle();
		bdle.putBoolean("Status", Status);
		bdle.putString("Msg", Msg);
		bdle.putBoolean("IsValid", isValid);
		msg.setData(bdle);
		mHandler.sendMessage(msg);
	}
	@Override
	protected void onPreExecute() {
		mLoadingDialog = new LoadingDialog(ac, false, "提交中...");
		super.onPreExecute();
	}
	/**
	 * Builds the ID list, e.g. ids 12, 15, 20 become "12,15,20", with no comma after the last one.
	 */
	private void getPri(){
		int size = selectgoodslist.size();
		for (int i = 0; i < size; i++) {
			goodsIdStr = goodsIdStr + selectgoodslist.get(i).getGoods_id();
			if(i < size - 1){
				goodsIdStr = goodsIdStr + ",";
			}
		}
		Log.i(TAG, "goodsIdStr:"+goodsIdStr);
		// This writes the shared static Urlconstant.mainurl, so every other reader of it sees this
		// shop-specific value afterwards.
		Urlconstant.mainurl = "http://shop.example/pub2014.php?code="+UrlManager.ShopCode;
		String getPriurl = Urlconstant.mainurl + "&act=getGoodsListPrice" + "&goods_id_list=" + goodsIdStr;
		Log.i(TAG, "getPriurl:"+getPriurl);
		HttpRequst.client = new DefaultHttpClient();
		 goodsDataStr = HttpRequst.getRequest(getPriurl);
		 Log.i(TAG, "goodsDataStr:"+goodsDataStr);
		
	}
	/**
	 * For each selected item, a linear search finds the dataInfo entry with the same goods_id. The
	 * result is false if the promote prices differ as strings ("9.9" and "9.90" count as
	 * different) or if no entry is found. An empty selection gives true.
	 */
	protected boolean comparePri( ArrayList<Goods> selectgoodslist2,GoodsData goodsData2) {
		boolean temp = true;
		for(int i = 0; i < selectgoodslist2.size() ;i++){
			int j = 0;
			Goods g1 = selectgoodslist2.get(i);
			for(;j < goodsData2.dataInfo.size();j++){
				GoodsData.GoodsDataParam g2 = goodsData2.dataInfo.get(j);
				if(g1.getGoods_id().equals(g2.goods_id)){
					 if(!g1.getPromote_price().equals(g2.promote_price)){
						 temp = false;
					 }
					 break;
				}
			}
			// goods missing from the server's answer
			if(j == goodsData2.dataInfo.size()){
				return false;
			}
			// Returns on the first mismatch, so the remaining items are not checked.
			if(!temp){
				return temp;
			}
		}
		return temp; 
	}
}
