/*
 * Builds a non-cancelable dialog that asks for a member number and a phone number. create keeps
 * the built AlertDialog in ad, which setCancel later closes, so the dialog must be created before
 * either button is tapped; show on a builder calls create. Confirm copies the trimmed fields into
 * the static VipNum and phone, and cancel resets both to empty. The radio group shows or hides the
 * keyboard for the number field.
 */
package com.welvatra.shop.module.order.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.util.Util;

/**
 * 输入会员编号和手机号的对话框
 */
public class AddNumAc extends AlertDialog.Builder implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	
	private final static String TAG = "AddNumAc";
	
	private EditText vipNum_Et;//编号
	
	private EditText phone_et;//手机
	
	private TextView quxiaoTv;//取消
	
	private TextView sureTv;//确定
	
	private RadioGroup use_rg;//使用
	
	private boolean isSure = false;
	
	AlertDialog ad;
	
	/**
	 * Static, so the last confirmed values outlive this dialog and are shared by every instance.
	 */
	static String VipNum = "";//获取到的编号
	static String phone = "";//获取到的手机号码
	/**
	 * 对话框视图
	 */
	View v;
	Context ct;
	public AddNumAc(Context context) {
		super(context);
		v = LayoutInflater.from(context).inflate(R.layout.addnum_dialog, null);
		ct = context;
		initView();
		setView(v);
		// Back presses and outside taps cannot close it; only the two text buttons do.
		setCancelable(false);
		
		
	}
	
	@Override
	public AlertDialog create() {
		ad = super.create();
		return ad;
	}
	
	private void initView(){
		phone_et = (EditText)v.findViewById(R.id.addnum_vip_phone);
		vipNum_Et = (EditText)v.findViewById(R.id.addnum_vip_et);
		quxiaoTv = (TextView)v.findViewById(R.id.addnum_quxiao_tv);
		sureTv = (TextView)v.findViewById(R.id.addnum_sure_tv);
		use_rg = (RadioGroup)v.findViewById(R.id.addnum_use_rg);
		
		//添加点击监听
		quxiaoTv.setOnClickListener(this);
		sureTv.setOnClickListener(this);
		use_rg.setOnCheckedChangeListener(this);
	}
	
	/**
	 * isSure picks the path: dismiss after saving the fields, or cancel after clearing them.
	 */
	public void setCancel(){
		if(isSure){
			VipNum = vipNum_Et.getText().toString().trim();
			phone = phone_et.getText().toString().trim();
			ad.dismiss();
		}else{
			VipNum = "";
			phone = "";
			ad.cancel();
		}
	}

	@Override
	public void onClick(View v){
		if(v.getId() == R.id.addnum_quxiao_tv){
			isSure = false;
			setCancel();
		}else if(v.getId() == R.id.addnum_sure_tv){
			isSure = true;
			setCancel();
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if(use_rg.getCheckedRadioButtonId() == R.id.addnum_use_rb){
			// The context is cast to Activity, so this path needs the dialog built with an
			// Activity.
			Util.showInputMethod(vipNum_Et, (Activity)ct);
		}else{
			Util.hideInputMethod(vipNum_Et, (Activity)ct);
		}
	}
}
