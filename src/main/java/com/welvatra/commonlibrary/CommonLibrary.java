package com.welvatra.commonlibrary;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Shows the common_library layout and its options menu; keeps no state of its own.
 */
public class CommonLibrary extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_library);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.common_library, menu);
		return true;
	}

}
