/*
 * Custom LinearLayout that inflates a torch checkbox into itself and links it both ways with the
 * hosting CaptureActivity's camera manager. Checking the box sets the torch, and a runnable that
 * reposts itself every second reads the torch state back into the box.
 */
package com.google.zxing.alter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.example.scanner.R;
import com.google.zxing.client.android.CaptureActivity;

public class CaptureActivityLayout extends LinearLayout {

    CheckBox cb_torch_switch;
    CaptureActivity _CaptureActivity;

    private void init(Context context) {
        // The view only works inside a CaptureActivity; any other context fails this cast.
        _CaptureActivity = (CaptureActivity) context;
        LayoutInflater.from(context).inflate(R.layout.view_capture_activity_layout, this);
        cb_torch_switch = (CheckBox) findViewById(R.id.cb_torch_switch);
        cb_torch_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                _CaptureActivity.getCameraManager().setTorch(isChecked);
            }
        });
        // Keep the checkbox in sync with the actual torch state once per second
        postDelayed(new Runnable() {
            @Override
            public void run() {
                postDelayed(this, 1000);
                // setChecked notifies the listener only when the state changes, so a mismatch
                // found here calls setTorch again with the state just read.
                cb_torch_switch.setChecked(_CaptureActivity.getCameraManager().getTorchState());
            }
        }, 1000);
    }

    public CaptureActivityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
