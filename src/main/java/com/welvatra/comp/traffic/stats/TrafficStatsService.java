package com.welvatra.comp.traffic.stats;

import android.content.Context;

/**在线程里面统计流量*/
interface TrafficStatsService {

	/**获取wifi 上行流量*/
	 long getUpTrafficForWifi();
	/**获取非wifi 上行流量*/
	long getUpTrafficFornormal();
	/**获取 wifi 下行流量*/
	long getDownTrafficForWifi();
	/**获取非 wifi 下行流量*/
	long getDownTrafficFornormal();
	/**当前是否是wifi*/
	boolean isWifi();
	/**
	 * Runs run on the stats thread. Valid only between startStats and destroy.
	 */
	void syncPost(Runnable run);
	/**流量有变化时的监听<br/>
	 * 在统计线程里面跑*/
	 void setOntrafficSrarsListening(Runnable run);
	/**统计开启之后只执行一次<br/>
	 * 在统计线程里面跑*/
	void setOnStartAfter(Runnable run);
	/**开始统计,delayed 为统计间隔;结束时记得调用destroy()*/
	void startStats(Context c,int delayed);
	
	/**
	 * Stops the stats thread and unregisters the wifi receiver. Saved counters persist for the
	 * next startStats.
	 */
	void destroy();
	/**上传流量数据<br/>
	 * 在统计线程里面跑*/
	void updateToServer(Runnable isSuccess,Runnable isFail);

}
