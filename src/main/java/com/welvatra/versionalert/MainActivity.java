/*
 * Shows the alertmain layout when the activity is created and does nothing else.
 */
package com.welvatra.versionalert;

import android.app.Activity;
import android.os.Bundle;

import com.example.versionalert.R;

public class MainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alertmain);


    }
}
