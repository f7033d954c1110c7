package com.welvatra.versionalert.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import com.welvatra.versionalert.constant.Version_Constant;

/**
 * Finds the device's last known position for the init request: sets Version_Constant.lat/lng and
 * sends 17 to the handler, or sends 12 when there is none.
 */
public class NewLocationInfo {
	private Context context;
	private Handler handler;

	public NewLocationInfo(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void init() {
		Location location = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (location == null || l.getTime() > location.getTime())) {
					location = l;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (location == null) {
			handler.sendEmptyMessage(12);
		} else {
			Version_Constant.lat = location.getLatitude();
			Version_Constant.lng = location.getLongitude();
			handler.sendEmptyMessage(17);
		}
	}
}
