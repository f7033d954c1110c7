/*
 * Lets a logged-in user change the password. The sure button checks that the current, new and
 * repeated new passwords are all filled in and that the two new ones match, then sends one GET
 * request through HttpUtil. The reply arrives as a Message on a Handler made for that request,
 * which closes the loading dialog. It then either reports failure, or swaps the form for the
 * success layout and clears the login fields in Common so the user is logged out after the change.
 */
package com.welvatra.shop.module.mycenter.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvatra.shop.common.Common;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.util.HttpUtil;
import com.welvatra.shop.view.LoadingDialog;

/***************************************************************************************************
 *
 * 修改密码的activity
 */
public class ChangePasswordActivity extends Activity implements View.OnClickListener {

    private EditText mNowPwdEt;//当前密码
    private EditText mNewPwdEt;//新密码
    private EditText mRepeatNewPwdEt;//重复新密码
    private Button mSureBtn;//确定修改的按钮
    private ImageView mBackIv;//返回的按钮
    private LoadingDialog mLoadingDialog;// 提示框
    private LinearLayout mResultLl;//密码重置成功后显示的布局
    private RelativeLayout mChangePwdRl;//修改密码的那块布局
    private Context mContext = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initView();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        mNowPwdEt = (EditText) findViewById(R.id.et_now_password);
        mNewPwdEt = (EditText) findViewById(R.id.et_new_password);
        mRepeatNewPwdEt = (EditText) findViewById(R.id.et_repeat_new_password);
        mSureBtn = (Button) findViewById(R.id.btn_sure);
        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mResultLl = (LinearLayout) findViewById(R.id.rl_result_success);
        mChangePwdRl = (RelativeLayout) findViewById(R.id.rl_change_pwd);
        mSureBtn.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.btn_sure) {//确定
            String oldPwd = mNowPwdEt.getText().toString().trim();
            String newPwd = mNewPwdEt.getText().toString().trim();
            String repeatNewPwd = mRepeatNewPwdEt.getText().toString().trim();
            // Checks run in the order current, new, repeated, so only the first missing field is
            // reported; for example new "abc" with repeat "abd" passes all three emptiness checks,
            // then stops at the mismatch toast without sending a request.
            if (oldPwd != null && !"".equals(oldPwd)) {
                if (newPwd != null && !"".equals(newPwd)) {
                    if (repeatNewPwd != null && !"".equals(repeatNewPwd)) {
                        if (!repeatNewPwd.equals(newPwd)) {
                            Toast.makeText(mContext, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        changePwdTask(oldPwd,newPwd);
                    } else {
                        Toast.makeText(mContext, "请再次输入新密码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "请输入新密码", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "请输入当前密码", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 请求修改密码接口
     */
    private void changePwdTask(String oldPwd, String newPwd) {
        mLoadingDialog = new LoadingDialog(ChangePasswordActivity.this, false, "提交中...");
        // Overrides dispatchMessage rather than handleMessage, so every message sent to this
        // handler, whatever its what value, goes through this code.
        Handler changePwdHandler=new Handler(){
            @Override
            public void dispatchMessage(Message msg) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
               // A what of -1 is the only failure case; any other value is treated as success.
               if(-1==msg.what){//修改密码失败
                   Toast.makeText(mContext,"修改密码失败",Toast.LENGTH_SHORT).show();
               }else{//修改密码成功
                    mResultLl.setVisibility(View.VISIBLE);
                    mChangePwdRl.setVisibility(View.GONE);

                   // Clearing these shared fields marks the user as logged out, so other screens
                   // that read Common see no logged-in user.
                   Common.IS_LOGIN=false;//当该值为false时，意味着未登陆
                   Common.USER_NAME = null;// 用户名
                   Common.USER_IMG_URL = null;// 用户头像
                   Common.USER_MOBILE = null;// 用户手机号码
               }
            }
        };
        // Passwords go through Uri.encode so characters such as & or spaces do not break the
        // query; the new password is sent as both password and repassword, and the ticket comes
        // from Common.USER_TICKET.
        String url=HttpUtil.changePwdUrl+"&ticket="+ Common.USER_TICKET+"&password="+Uri.encode(newPwd)+"&repassword="+Uri.encode(newPwd)+"&oldpassword="+Uri.encode(oldPwd);
        HttpUtil.httpGet(mContext,url,changePwdHandler,1);
    }
}
