/*
 * Counts this app's network bytes in Wi-Fi and non-Wi-Fi buckets on a dedicated HandlerThread.
 * startStats creates the thread, registers a Wi-Fi broadcast receiver and posts init. init reloads
 * saved totals, records baseline TrafficStats counters for the app uid, then starts statsrun,
 * which reposts itself every delayed milliseconds. Counters and trafficType are written only on
 * that thread, so the receiver forwards changes through handler. syncPost and updateToServer need
 * the handler that startStats creates.
 */
package com.welvatra.comp.traffic.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**在线程里面统计流量*/
class TrafficHelp implements TrafficStatsService{
	private long trafficUpWifi;
    private long trafficDownWifi;
    private long trafficUpNormal;
    private long trafficDownNormal;
    /**
     * Last raw TrafficStats readings for the uid; each poll subtracts these to get the bytes moved
     * since the previous poll, then replaces them.
     */
    private long trafficUpTotal;
    private long trafficDownTotal;
    private String appPackageName = null;
    private int delayed=1000;
    private HandlerThread trafficStatsThread = null;
    private Handler handler = null;
    private Context context = null;
    /**
     * SharedPreferences file name, set in startStats to the package name followed by
     * "TrafficHelp".
     */
    private String  savefileNmae="";
    /**
     * Bucket that new bytes are added to; it stays TypeNormal until the receiver reports a Wi-Fi
     * connection, and its value is also the preference key suffix.
     */
    private int trafficType = 0;
    private final int TypeNormal = 0;
    private final int TypeWifi = 1;
    @Override
	public long getUpTrafficForWifi() {
		return trafficUpWifi;
	}
    @Override
	public long getUpTrafficFornormal() {
		return trafficUpNormal;
	}
    @Override
	public long getDownTrafficForWifi() {
		return trafficDownWifi;
	}
    @Override
	public long getDownTrafficFornormal() {
		return trafficDownNormal;
	}
    @Override
	public boolean isWifi() {
		return trafficType==TypeWifi;
	}
    @Override
	public void syncPost(Runnable run){
		// Queues run on the stats thread; it throws NullPointerException when called before
		// startStats or after destroy, because handler is null then.
		handler.post(run);
	}
    private Runnable trafficSrarsListening;
    
    @Override
	public void setOntrafficSrarsListening(Runnable run){
		trafficSrarsListening= run;
	}
    private Runnable onstartAfter;
    @Override
    public void setOnStartAfter(Runnable run){
    	onstartAfter= run;
    }
    private boolean isUpdateToServeing=false;
    @Override
	public void updateToServer(final Runnable isSuccess,final Runnable isFail) {
		  		handler.post(new Runnable() {
					
					@Override
					public void run() {
						if(!isUpdateToServeing){
						isUpdateToServeing=true;
				    	HttpURLConnection urlConn=null;
						try {
				    		 // The POST runs on the stats thread, so the next poll waits until the
				    		 // request finishes; the form body looks like
				    		 // wifiup=1200&wifidown=5400&normalup=0&normaldown=300.
				    		 urlConn = (HttpURLConnection)new URL(Config.updateUrl).openConnection();  
		                     urlConn.setDoOutput(true);  
		                     urlConn.setDoInput(true);  
		                     urlConn.setRequestMethod("POST");  
		                     urlConn.setUseCaches(false);  
		                     urlConn.setInstanceFollowRedirects(true);  
		                     urlConn.setRequestProperty("Content-Type",  
		                             "application/x-www-form-urlencoded"); // 配置请求体的数据格式
		                     urlConn.connect(); 
		                     DataOutputStream out = new DataOutputStream(urlConn.getOutputStream()); 
		                     StringBuffer content = new StringBuffer();
		                     content.append("wifiup="+ trafficUpWifi+ "&wifidown="
		                    		 + trafficDownWifi+"&normalup=" + trafficUpNormal+"&normaldown="+trafficDownNormal);
		 				    out.writeBytes(content.toString());
		 				    out.flush();
		 				   out.close();
		 				   // Only HTTP 200 runs isSuccess; other codes and exceptions
		 				   // run isFail.
		 				   int code=urlConn.getResponseCode();
		 				  if(code==HttpURLConnection.HTTP_OK){
		 				    		if(isSuccess!=null)
		 				    			isSuccess.run();
		 				    	}else{
		 				    		if(isFail!=null)
		 				    			isFail.run();
		 				    	}
						} catch (Exception e) {
							e.printStackTrace();
							if(isFail!=null)
								isFail.run();
						}finally{
							if(urlConn!=null)
								urlConn.disconnect();
						}
						       isUpdateToServeing=false;
						      }
					}
				});	
	}
    
    
    @Override
	public void destroy() {
    	// quit drops queued messages, so statsrun stops rescheduling; the join waits for the
    	// thread to exit and is skipped when called on that thread, since it would wait on itself.
    	if (trafficStatsThread != null) {
            trafficStatsThread.getLooper().quit();
            if (Thread.currentThread() != trafficStatsThread) {
                try {
                    trafficStatsThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    	if(context!=null&&wifiStateReceiver!=null){
    		context.unregisterReceiver( wifiStateReceiver);
    	}
    	trafficStatsThread=null;
    	handler=null;
		context=null;
	}
    @Override
	public void startStats(Context c,int delayed) {
    	// A second call while a thread exists is ignored, including its context and delayed value.
    	if(trafficStatsThread==null){
    		this.delayed=delayed;
    		context=c;
    		appPackageName=context.getPackageName();
    		savefileNmae=context.getPackageName()+TrafficHelp.class.getSimpleName();
	    	trafficStatsThread = new HandlerThread(TrafficHelp.class.getName());
			trafficStatsThread.start();
	       // handler is bound to the new thread's looper, so everything posted to it runs in order
	       // on that one thread, and onReceive can post to it once the receiver is registered
	       // below.
	       handler = new Handler(trafficStatsThread.getLooper());
	       IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
	       filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
	       context.registerReceiver(wifiStateReceiver, filter);
				handler.post(init);
    	}
	}
    private BroadcastReceiver wifiStateReceiver= new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		String action =intent.getAction();
		// Wi-Fi switching off forces the normal bucket; other Wi-Fi states are left to the
		// network-state broadcast, where only a connected NetworkInfo selects TypeWifi.
		if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)){
			int wifistate = intent.getIntExtra(
					WifiManager.EXTRA_WIFI_STATE,WifiManager.WIFI_STATE_DISABLED);
			if (wifistate == WifiManager.WIFI_STATE_DISABLED) {
				// 在统计线程里切换类型
				handler.post(new Runnable() {
					@Override
					public void run() {
						trafficType = TypeNormal;
					}
				});
						}
		}
		else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			final int type = (info != null && info.isConnected()) ? TypeWifi : TypeNormal;
			handler.post(new Runnable() {
				@Override
				public void run() {
					trafficType = type;
				}
			});
		}
		}
	};
	private Runnable init= new Runnable() {
			@Override
			public void run() {
				// Saved totals are reloaded first, so counts build up across restarts; missing
				// keys give 0.
				trafficUpNormal = getTrafficUp(TypeNormal);
		        trafficUpWifi = getTrafficUp(TypeWifi);
		        trafficDownNormal = getTrafficDown(TypeNormal);
		        trafficDownWifi = getTrafficDown(TypeWifi);
				int uid = context.getApplicationInfo().uid;
				// Baseline raw counters taken now, so bytes moved before stats started are not
				// counted by the first poll.
				trafficUpTotal = TrafficStats.getUidTxBytes(uid);
		        trafficDownTotal = TrafficStats.getUidRxBytes(uid);
		        if(onstartAfter!=null)
		        	onstartAfter.run();
		        // Cleared after running, so a later startStats on this object does not fire it
		        // again unless it is set again.
		        onstartAfter=null;
		        if(statsrun!=null)
		        	statsrun.run();
			}
	};
    private Runnable statsrun=	new Runnable() {
		@Override
		public void run() {
			int up = trafficUpCost();
			int down = trafficDownCost();
			// When nothing moved, the listener and save are skipped, but the loop still
			// reschedules.
			if (up == 0 && down == 0)
				;
			else {
				if(trafficSrarsListening!=null)
					trafficSrarsListening.run();
				// Example: with TypeWifi and a poll measuring 600 bytes up and 1500 down, both are
				// added to the Wi-Fi totals and stored under up1 and down1.
				switch (trafficType) {
				case TypeWifi:
					trafficUpWifi += up;
		            trafficDownWifi += down;
		            save( trafficType,trafficUpWifi,trafficDownWifi);
					break;
				case TypeNormal:
					 trafficUpNormal += up;
		            trafficDownNormal += down;
		            save(trafficType, trafficUpNormal, trafficDownNormal);
					break;
				}
			}
			handler.postDelayed(this, delayed);
		}
	};
    
	private int	trafficUpCost() {
		int uid = context.getApplicationInfo().uid;
		long up = TrafficStats.getUidTxBytes(uid);
		// The long difference is cast to int before it is returned, so a delta outside int range
		// wraps.
		int xc = (int) (up - trafficUpTotal);
		trafficUpTotal = up;
		return xc;
	}
    private int trafficDownCost() {
    	 int uid = context.getApplicationInfo().uid;
    	 long down = TrafficStats.getUidRxBytes(uid);
         int xc = (int) (down - trafficDownTotal);
         trafficDownTotal = down;
         return xc;
     }
    private void save(int type, long tarfficup, long tarfficdown) {
    	SharedPreferences sp =context.getSharedPreferences(savefileNmae,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putLong("up" + type, tarfficup);
		ed.putLong("down" + type, tarfficdown);
		ed.commit();
	}
    private long getTrafficUp(int type) {
    	SharedPreferences sp =context.getSharedPreferences(savefileNmae,
				Context.MODE_PRIVATE);
		// Keys are "up" or "down" plus the type number, e.g. up0 for the non-Wi-Fi bucket.
		return sp.getLong("up" + type, 0);
    }
    private long getTrafficDown(int type) {
    	SharedPreferences sp =context.getSharedPreferences(savefileNmae,
				Context.MODE_PRIVATE);
    	return sp.getLong( "down" +type, 0);
    }

}
