/*
 * Keeps a static list of activities that callers add and remove; Kill_All_Activity calls finish on
 * each non-null entry, ignoring exceptions and leaving entries listed.
 */
package com.welvatra.shop;

import android.app.Activity;

import java.util.ArrayList;

public class MyActivitys {
	private static ArrayList<Activity> list = new ArrayList<Activity>();

	public static void Kill_All_Activity() {
		for (int i = 0; i < list.size(); i++) {
			try {
				Activity activity = list.get(i);
				  if (activity != null) {  
	                  activity.finish();  
					
				}
			} catch (Exception e) {
			}
		}
	}
	
	public static void Add_Activity(Activity act) {
		 // Duplicates are allowed; remove drops one occurrence.
		 list.add( act);
	}
	public static void Remove_Activity(Activity act) {
		try {
			list.remove( act);
		} catch (Exception e) {
		}
		
	}
	
}
