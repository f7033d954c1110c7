/*
 * Builds and shows standard AlertDialog popups from static helpers: an OK-only message, an
 * OK/cancel message, a multi-choice list and a single-choice list. Each kind keeps its last dialog
 * in its own static field. A new call of that kind first dismisses the previous dialog if it is
 * still showing, so at most one dialog per kind is up at a time. A null or empty title is replaced
 * by a fixed default title before building. Button clicks go to the caller's listeners, and a
 * button given a null listener only closes the dialog.
 */
package com.welvatra.comonnet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 自定义弹窗
 * 
 *
 */
public class CustomDialog {

	/**
	 * Holds the dialog from the latest showOneBtn call, from either overload, so the next call can
	 * dismiss it; the other three fields do the same for their own kinds.
	 */
	private static Dialog oneBtnDialog = null;
	private static Dialog twoBtnDialog = null;
	private static Dialog singleSeleteDialog = null;
	private static Dialog moreSeleteDialog = null;
	
	/** 
     * 显示一个按钮的对话框 
     * @param context tiltle content listener
     * */
	public static void showOneBtn(Context context,String tiltle,String content){
		// 避免多次弹出:
		if (oneBtnDialog != null && oneBtnDialog.isShowing()){
			dismissOneBtn();
		}
		
		// Null and "" both fall back to the default title; a title made only of spaces is kept as
		// given.
		if(tiltle == null || "".equals(tiltle)){
			tiltle = "温馨提示";
		}
		// show() both builds and displays the dialog, so the stored reference is the one already
		// on screen.
		oneBtnDialog = new AlertDialog.Builder(context).setTitle(tiltle)
				.setMessage(content).setPositiveButton(android.R.string.ok, null).show();
	}
	/** 
     * 显示底部一个按钮的对话框 
     * @param context tiltle content listener
     * */
	public static void showOneBtn(Context context,String tiltle,String content,DialogInterface.OnClickListener listener){
		// 避免多次弹出:
		if (oneBtnDialog != null && oneBtnDialog.isShowing()){
			dismissOneBtn();
		}
		if(tiltle == null || "".equals(tiltle)){
			tiltle = "温馨提示";
		}
		oneBtnDialog = new AlertDialog.Builder(context).setTitle(tiltle)
				.setMessage(content).setPositiveButton(android.R.string.ok, 
						listener).show();
	}
	
	private static void dismissOneBtn(){
		if (oneBtnDialog != null && oneBtnDialog.isShowing()){
			oneBtnDialog.dismiss();
		}
	}

	/** 
     * 显示带两个按钮的对话框 
     * @param context tiltle content listener
     * */
	public static void showTwoBtn(Context context,String tiltle,String content,DialogInterface.OnClickListener listener){
		// 避免多次弹出:
		if (twoBtnDialog != null && twoBtnDialog.isShowing()){
			dismissTwoBtn();
		}
		if(tiltle == null || "".equals(tiltle)){
			tiltle = "温馨提示";
		}
		// The caller's listener is attached to the button labelled OK, and the cancel-labelled
		// button gets no listener, so only OK reaches the caller.
		twoBtnDialog = new AlertDialog.Builder(context).setTitle(tiltle)
				.setMessage(content).setNegativeButton(android.R.string.ok, 
						listener)
				.setPositiveButton(android.R.string.cancel, null).show();
	}
	public static void showTwoBtn(Context context,String tiltle,String content,DialogInterface.OnClickListener listener,DialogInterface.OnClickListener listener2){
		// 避免多次弹出:
		if (twoBtnDialog != null && twoBtnDialog.isShowing()){
			dismissTwoBtn();
		}
		if(tiltle == null || "".equals(tiltle)){
			tiltle = "温馨提示";
		}
		// Here the cancel-labelled button calls listener2, while listener still handles the
		// OK-labelled one.
		twoBtnDialog = new AlertDialog.Builder(context).setTitle(tiltle)
				.setMessage(content).setNegativeButton(android.R.string.ok, 
						listener)
				.setPositiveButton(android.R.string.cancel, listener2).show();
	}
	private static void dismissTwoBtn(){
		if (twoBtnDialog != null && twoBtnDialog.isShowing()){
			twoBtnDialog.dismiss();
		}
	}
	
	/** 
     * 显示一个从多中进行多选的对话框 
     * @param context tiltle content  listener
     * */
	public static void showMoreSelete(Context context,String tiltle,String[] content,boolean[] choose,DialogInterface.OnMultiChoiceClickListener listener,DialogInterface.OnClickListener onClickListener){
		// 避免多次弹出:
		if (moreSeleteDialog != null && moreSeleteDialog.isShowing()){
			dismissMoreSelete();
		}
		if(tiltle == null || "".equals(tiltle)){
			tiltle = "温馨提示";
		}
		// choose gives the initial check state of each item; the multi-choice listener fires on
		// each toggle, and onClickListener fires only when the OK-labelled button is pressed.
		moreSeleteDialog = new AlertDialog.Builder(context).setTitle(tiltle)
				.setMultiChoiceItems(content, choose, listener)
				.setNegativeButton(android.R.string.ok, 
						onClickListener)
				.setPositiveButton(android.R.string.cancel, null).show();
	}
	
	private static void dismissMoreSelete(){
		if (moreSeleteDialog != null && moreSeleteDialog.isShowing()){
			moreSeleteDialog.dismiss();
		}
	}
	
	/** 
     * 显示一个从多中进行单选的对话框 
     * @param context tiltle content listener
     * */
	public static void showSingleSelete(Context context,String tiltle,String[] content,DialogInterface.OnClickListener listener){
		// 避免多次弹出:
		if (singleSeleteDialog != null && singleSeleteDialog.isShowing()){
			dismissSingleSelete();
		}
		if(tiltle == null || "".equals(tiltle)){
			tiltle = "温馨提示";
		}
		// setItems adds no buttons; tapping an item calls listener with that item's index and
		// closes the dialog.
		singleSeleteDialog = new AlertDialog.Builder(context).setTitle(tiltle)
				.setItems(content, listener).show();
	}
	private static void dismissSingleSelete(){
		if (singleSeleteDialog != null && singleSeleteDialog.isShowing()){
			singleSeleteDialog.dismiss();
		}
	}
	
}
