package com.welvatra.comp.skin.change.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注需要换肤的控件字段
 */

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ViewSkin {
	/**
	 * Sentinels inside resourcesIDs. Res_NotFind makes DrawType throw; Res_Null means clear the
	 * drawable or color.
	 */
	public final static int Res_NotFind=-1;
	public final static int Res_Null=-2;
	
	/**<p>
	 * 换肤所用的绘制类型,见 {@link DrawType}<br>
	 * {@link DrawType#viewBackground_1}<br>
	 * {@link DrawType#imageDrawable_1}<br>
	 * </p>
	 */
	DrawType[] drawTypes();
	/**<p>
	 * 绘制类型的配置参数,如 {@link DrawType#textDrawableTop_Bottom_Left_Right_4_WH} 的宽高
	 * </p>
	 */
	 @Deprecated
	String[]resConfigs() default {};
	/**
	 * 资源,一般为@drawable/xx
	 */
	String[] resources() ;
	 
	
}
