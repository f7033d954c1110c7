/*
 * Each constant applies one kind of skin resource to a view. drawableResource takes parallel
 * arrays of Resources and ids, and turns each id into a drawable, or null when the id equals
 * ViewSkin.Res_Null. It then sets the result on the view. The constructor argument, returned by
 * getDrawResourceLength, tells callers how many entries to supply. Every constant calls check
 * first and does its work inside a try block. Caught failures are ignored unless
 * Config.isCheckSkinPack is set, in which case they are rethrown as IllegalStateException carrying
 * sourceContext.
 */
package com.welvatra.comp.skin.change.annotation;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatra.comp.skin.change.Config;
import com.welvatra.comp.skin.change.modle.ResConfigModle;

/**
 * 换肤时对控件所做的绘制类型,配合 {@link ViewSkin#drawTypes()}、{@link ViewSkin#resources()}、{@link ViewSkin#resConfigs()} 使用
 */
public enum DrawType {

	/**
	 * 源码参考setBackground,资源不是drawable时按颜色设置
	 */
	viewBackground_1(1) {

		@Override
		public void drawableResource(Resources[] resources, View sourceView,
				int[] resourcesIDs, ResConfigModle[] resConfigs, String sourceContext)
				 {
			// Runs before the try block, so a null view raises NullPointerException whatever
			// Config.isCheckSkinPack says.
			check(sourceView,sourceContext);

			try {
				// A Res_NotFind id throws inside the try, so it is caught below like any drawable
				// failure and goes on to the colour attempt.
				if(resourcesIDs[0]==ViewSkin.Res_NotFind)
					throw new IllegalStateException("你所注解的资源id不存在"+sourceContext);
					sourceView
							.setBackgroundDrawable(resourcesIDs[0]==ViewSkin.Res_Null?null:resources[0].getDrawable(resourcesIDs[0]));
			} catch (Exception e) {
				// Fallback for resources that are colours rather than drawables: when the drawable
				// path throws, the same id is read with getColor, and Res_Null maps to colour 0,
				// which is fully transparent.
				try {
					sourceView
							.setBackgroundColor(resourcesIDs[0]==ViewSkin.Res_Null?0:resources[0]
									.getColor(resourcesIDs[0]));
				} catch (Exception r) {
					// Only a failure of both the drawable and the colour attempt reaches here;
					// with the check flag off it is ignored.
					if (Config.isCheckSkinPack)
						throw new IllegalStateException(sourceContext, r);
				}
			}
		}

	},
	/**
	 * 源码参考setImageDrawable
	 */
	imageDrawable_1(1) {

		@Override
		public void drawableResource(Resources[] resources, View sourceView,
				int[] resourcesIDs, ResConfigModle[] resConfigs, String sourceContext)
				{
			check(sourceView,sourceContext);

			try {
				if(resourcesIDs[0]==ViewSkin.Res_NotFind)
					throw new IllegalStateException("你所注解的资源id不存在"+sourceContext);
				// Unlike viewBackground_1 there is no colour fallback; Res_Null clears the image
				// by passing null.
				Drawable ds=resourcesIDs[0]==ViewSkin.Res_Null?null:resources[0].getDrawable(resourcesIDs[0]);
					((ImageView) sourceView)
							.setImageDrawable(ds);
			} catch (Exception r) {
					if (Config.isCheckSkinPack)
						throw new IllegalStateException(sourceContext, r);
			}
		}

	},
	/**
	 * 源码参考setCompoundDrawables,resConfigs 依次是4个drawable的宽和高
	 */
	@Deprecated
	textDrawableTop_Bottom_Left_Right_4_WH(4) {
		// Turns one config entry into pixels: value is parsed as an int, and when isRes is set
		// that int is used as a dimension resource id in r; e.g. value "24" with isRes false gives
		// 24.
		private int getValue(ResConfigModle resConfig) {
			int x = Integer.parseInt(resConfig.value);
			if (resConfig.isRes)
				x = resConfig.r.getDimensionPixelSize(x);
			return x;
		}

		@Override
		public void drawableResource(Resources[] resources, View sourceView,
				int[] resourcesIDs, ResConfigModle[] resConfigs,
				String sourceContext) throws IllegalAccessException {
			check(sourceView,sourceContext);


			try {
				// Any of the four ids being Res_NotFind aborts the whole update, so none of the
				// compound drawables changes.
				if(resourcesIDs[0]==ViewSkin.Res_NotFind||resourcesIDs[1]==ViewSkin.Res_NotFind
						||resourcesIDs[2]==ViewSkin.Res_NotFind||resourcesIDs[3]==ViewSkin.Res_NotFind)
					throw new IllegalStateException("你所注解的资源id不存在"+sourceContext);
				//源码 draw依次是 left, top, right, bottom
				
				Drawable drawableleft=resourcesIDs[0]==ViewSkin.Res_Null?null:resources[0]
						.getDrawable(resourcesIDs[0]);
				Drawable drawableTop=resourcesIDs[1]==ViewSkin.Res_Null?null:resources[1]
						.getDrawable(resourcesIDs[1]);
				Drawable drawableRight=resourcesIDs[2]==ViewSkin.Res_Null?null:resources[2]
						.getDrawable(resourcesIDs[2]); 
				Drawable drawableBottom=resourcesIDs[3]==ViewSkin.Res_Null?null:resources[3]
						.getDrawable(resourcesIDs[3]);
				// The size check runs after the drawables are loaded; its IllegalAccessException
				// is thrown inside the try, so it never leaves the method directly and is rethrown
				// wrapped only when the check flag is set.
				int resConfigLength = resConfigs == null ? 0 : resConfigs.length;
				if (resConfigLength != 8)
					throw new IllegalAccessException("你对注解"
							+ getClass().getSimpleName()
							+ " 所配置的 resConfigs 有问题。应该不为null 且长度是8"
							+ sourceContext); // 每个drawable一对宽高,共8个
		//按照源码长宽
				if (drawableleft != null)
					drawableleft.setBounds(0, 0,
							getValue(resConfigs[0 % resConfigLength]),
							getValue(resConfigs[1 % resConfigLength]));
				// resConfigs holds width/height pairs in left, top, right, bottom order, so
				// drawable n uses indices 2n and 2n+1; the length is known to be 8 here, so the
				// modulo leaves each index unchanged, and the bounds are set because
				// setCompoundDrawables uses them as given.
				if (drawableTop != null)
					drawableTop.setBounds(0, 0,
							getValue(resConfigs[2 % resConfigLength]),
							getValue(resConfigs[3 % resConfigLength]));
				if (drawableRight != null)
					drawableRight.setBounds(0, 0,
							getValue(resConfigs[4 % resConfigLength]),
							getValue(resConfigs[5 % resConfigLength]));
				if (drawableBottom != null)
					drawableBottom.setBounds(0, 0,
							getValue(resConfigs[6 % resConfigLength]),
							getValue(resConfigs[7 % resConfigLength]));
				((TextView) sourceView).setCompoundDrawables(drawableleft,
						drawableTop, drawableRight, drawableBottom);
			} catch (Exception e) {
				// A view that is not a TextView, a value that is not a number, or a missing
				// dimension resource all end here and follow the same check-flag rule.
				if (Config.isCheckSkinPack)
					throw new IllegalStateException(sourceContext, e);
			}
		}

	};
	private int length;

	private DrawType(int length) {
		this.length = length;
	}

	/**
	 * 该类型所需资源 int[] 的长度
	 * 
	 * @return
	 */
	public int getDrawResourceLength() {
		return length;
	}

	/**
	 * Shared guard that throws before any resource lookup, with sourceContext in the message to
	 * locate the annotated field.
	 */
	void check(View sourceView,String sourceContext) {
		if (sourceView == null)
			throw new NullPointerException("你所注解的字段还没初始化，请及时初始化"+sourceContext);
	}
	/**
	 * 把资源设置到控件上
	 * 
	 * @param resources 每个资源id所对应的资源
	 * @param sourceView 要换肤的控件,不能空
	 * @param resourcesIDs 资源id,顺序必须是源码的顺序
	 * @param resConfigs 配置参数。无配置 可为null。具体请看 具体enum
	 * @param sourceContext 源码位置,用于异常信息
	 * @throws IllegalAccessException
	 */
	public abstract void drawableResource(Resources[] resources, View sourceView,
			int[] resourcesIDs, ResConfigModle[] resConfigs ,String sourceContext) throws IllegalAccessException;
	
	
}
