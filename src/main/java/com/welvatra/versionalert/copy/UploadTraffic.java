/*
 * Sends one request to the URL given at construction through LoadNetData and prints the server's
 * reply. The response is not parsed or stored, so callers get no result back.
 */
package com.welvatra.versionalert.copy;

import android.content.Context;

import com.welvatra.comonnet.DataLoadFinish;
import com.welvatra.versionalert.service.LoadNetData;

import java.util.ArrayList;
import java.util.List;

public class UploadTraffic {
	private Context ctx;
	private String url;
	
	public UploadTraffic(Context ctx,String url){
		this.ctx = ctx;
		this.url = url;
	}
	
	public void upload(){
		List<String> urlList = new ArrayList<String>();
		
		new LoadNetData().Execute(ctx, url, null, new getUrlData());
	}
	
	
	
	
	/**
	 * Callback that receives the raw response string and only prints it.
	 */
	class getUrlData implements DataLoadFinish{
		@Override
		public void loadDataAfter(String data) {
			System.out.println("上传流量===="+data);
			
		}
		
	}
	
	
	
	
	
}
