/*
 * Global settings for skin switching: a flag controlling whether missing skin resources throw, and
 * a deprecated external-storage skin folder.
 */
package com.welvatra.comp.skin.change;

import android.os.Environment;

import java.io.File;

public class Config {
	/** 是否检查皮肤包中有无存在的资源 */
	public static boolean isCheckSkinPack = true;
	/**
	 * 放换肤模块的目录
	 */
	@Deprecated
	public final static String SkinPackDic = Environment.getExternalStorageDirectory() + File.separator + "Skin/";

}
