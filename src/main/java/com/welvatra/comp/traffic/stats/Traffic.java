/*
 * Forwards every TrafficStatsService call to one lazily created TrafficHelp, so all callers share
 * one set of counters. instance() uses double-checked locking on the volatile instanceC flag, and
 * destroy resets both static fields so the next call builds a new helper.
 */
package com.welvatra.comp.traffic.stats;

import android.content.Context;

/** 流量管理的中转类 <br/>
 * 具体实现见 {@link TrafficStatsService}*/
public class Traffic implements TrafficStatsService {

	private static volatile TrafficStatsService mTraffic=null;
	private static volatile Integer instanceC=0;
	private static TrafficStatsService instance() {
		if(instanceC==0)
		synchronized (Traffic.class) {
			if(instanceC==0){
			mTraffic = new TrafficHelp();
			instanceC=1;
			}
		}
		return mTraffic;
	}

	@Override
	public void startStats(Context c,int delayed) {
		instance().startStats(c,delayed);
	}
	@Override
	public void destroy() {
		instance().destroy();
		// Clearing both fields lets a later startStats run on a new TrafficHelp with its own
		// thread; calling destroy before any other method first creates a helper only to destroy
		// it.
		mTraffic=null;
		instanceC=0;
	}

	
	@Override
	public void updateToServer(Runnable isSuccess,Runnable isFail) {
		instance().updateToServer(isSuccess,isFail);
	}

	@Override
	public long getUpTrafficForWifi() {
		return instance().getUpTrafficForWifi();
	}

	@Override
	public long getUpTrafficFornormal() {
		return instance().getUpTrafficFornormal();
	}

	@Override
	public long getDownTrafficForWifi() {
		return instance().getDownTrafficForWifi();
	}

	@Override
	public long getDownTrafficFornormal() {
		return instance().getDownTrafficFornormal();
	}

	@Override
	public boolean isWifi() {
		return instance().isWifi();
	}

	@Override
	public void syncPost(Runnable run){
		instance().syncPost(run);
	}

	@Override
	public void setOntrafficSrarsListening(Runnable run){
		 instance().setOntrafficSrarsListening(run);
	}

	@Override
	public void setOnStartAfter(Runnable run) {
		instance().setOnStartAfter(run);
	}
	
}
