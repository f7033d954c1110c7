package com.welvatra.moreset.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class CloseActivity extends Activity {

	/**
	 * Static and shared by all callers. Entries stay until removed through the list returned by
	 * getAllActivity.
	 */
	private static List<Activity> openActivity = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static List<Activity> getAllActivity() {
		return openActivity;
	}

	public static void setOpenActivity(Activity openActivity) {
		CloseActivity.openActivity.add(openActivity);
	}

	// 任意的地方调用这方法 退出整个程序
	public static void finishActivity(Context context) {
		// Clears the app's task and relaunches the launcher activity with "exit" set to true; the
		// launcher reads the extra and finishes, which closes the app. getLaunchIntentForPackage
		// returns null when the package has no launcher activity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("exit", true);
		context.startActivity(intent);
	}
}
