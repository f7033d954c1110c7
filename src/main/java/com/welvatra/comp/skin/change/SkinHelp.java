/*
 * Finds candidate skins in two separate ways. ScanSkins lists entry names in the deprecated
 * Config.SkinPackDic folder. ScanSkin filters installed packages by a package-name prefix used as
 * a regex.
 */
package com.welvatra.comp.skin.change;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SkinHelp {
	public static List<String> ScanSkins(Context c) {
		File f = new File(Config.SkinPackDic);
		String[] fs = f.list();
		List<String> ls = new ArrayList<String>();
		// 目录不存在或不可读时返回空列表
		if (fs == null) {
			return ls;
		}
		for (String string : fs) {
			ls.add(string);
		}
		return ls;
	}

	public static List<PackageInfo> ScanSkin(Context c, String SkinPackPrefix) {
		List<PackageInfo> skins = new ArrayList<PackageInfo>();
		List<PackageInfo> packs = c.getPackageManager().getInstalledPackages(0);
		// The prefix is used as a regex, so each '.' matches any character. With find(),
		// "com.welvatra.comp.skin.theme" matches "com.welvatra.comp.skin.theme.blue" and also any
		// name that contains the prefix anywhere.
		String rex = SkinPackPrefix + ".*";
		Pattern pattern = Pattern.compile(rex);
		Matcher m = null;
		for (PackageInfo p : packs) {
			m = pattern.matcher(p.packageName);
			if (m.find()) {
				skins.add(p);
			}
		}
		return skins;
	}
}
