/*
 * Shows a modal message dialog with one confirm button, configured and displayed entirely from its
 * constructor, so creating an instance is enough to put it on screen.
 */
package com.test.order;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * 自定义　ｄｉａｌｏｇ
 */
public class CusDialog extends Dialog {

    private TextView mContentTv;
    private Button mSureBtn;
    private Context mContext;
    private String mContent;

    public CusDialog(Context context, String content) {
        super(context);
        mContext = context;
        mContent = content;
        // 不能通过返回键取消
        setCancelable(false);
        // 去掉话框的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 隐藏后在出现，窗口背景显示白色,这里设置透明颜色
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // 点击外部区域不消失
        setCanceledOnTouchOutside(false);
        // 布局
        setContentView(R.layout.cus_dialog);
        // requestWindowFeature must run before setContentView, and initView needs the inflated
        // layout, so this order matters; show() comes last, so callers need not call it.
        initView();
        show();
    }

    private void initView() {
        mContentTv = (TextView) findViewById(R.id.id_conent_tv);
        mSureBtn = (Button) findViewById(R.id.id_sure_btn);

        mContentTv.setText(mContent);
        /**
         * 确定按钮
         */
        mSureBtn.setOnClickListener(new View.OnClickListener() {

            // With back presses and outside touches disabled, this button is the only user action
            // that closes the dialog.
            @Override
            public void onClick(View arg0) {
                // 将窗口取消掉
                dismiss();
            }
        });
    }
}
