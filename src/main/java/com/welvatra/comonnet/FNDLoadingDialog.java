/*
 * Spinner dialog that shows itself as soon as it is constructed. The constructor makes it
 * impossible to cancel by back key or outside touch, removes the title, makes the window
 * background transparent, inflates the layout and starts an endless rotation on the indicator
 * image, then calls show(). The caller only has to dismiss it.
 */
package com.welvatra.comonnet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.welvatra.commonlibrary.R;

/**
 * 加载等待对话框
 *
 */
public class FNDLoadingDialog extends Dialog {

    private ImageView mLoadingIndicator;

    public FNDLoadingDialog(Context context) {
        super(context);

        setCancelable(false);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_fnd_loading);

        initView();
        show();
    }

    private void initView() {
        this.mLoadingIndicator = (ImageView)findViewById(R.id.id_loading_indicator);
        // Rotates from 0 to 360 degrees about the view's center (0.5, 0.5 of its own size), one
        // turn every 800 ms, repeating without end.
        RotateAnimation roataAnim = new RotateAnimation(0F,360F, Animation.RELATIVE_TO_SELF,0.5F,Animation.RELATIVE_TO_SELF,0.5F);
        roataAnim.setDuration(800);
        roataAnim.setRepeatCount(Animation.INFINITE);
        this.mLoadingIndicator.startAnimation(roataAnim);
    }
}
