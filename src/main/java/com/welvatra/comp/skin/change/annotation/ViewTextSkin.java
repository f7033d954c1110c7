/*
 * Runtime field annotation with three optional string attributes for text appearance, colour and
 * size, each defaulting to an empty string.
 */
package com.welvatra.comp.skin.change.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ViewTextSkin {
	
	String textAppearanceId()default "";

	String textColorId()default "";

	String textSizeId()default "";
	
}
