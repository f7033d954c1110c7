/*
 * Starts traffic statistics through the Traffic component when start() is called; the constructor
 * only stores the context.
 */
package com.welvatra.versionalert.copy;

import android.content.Context;

import com.welvatra.comp.traffic.stats.Traffic;

public class TrafficServiceUtil {

	private Context ctx;
	private Traffic traffic;
	
	public TrafficServiceUtil(Context ctx){
		this.ctx = ctx;
	}
	
	public void start(){
		// Each start() call creates a new Traffic instance and replaces the stored reference.
		traffic = new Traffic();
		traffic.startStats(ctx.getApplicationContext(), 1000);
		System.out.println("启动流量统计=============");
	}
	
}
