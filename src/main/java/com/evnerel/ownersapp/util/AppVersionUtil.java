/*
 * Reads this app's own version code and version name from PackageManager.
 */
package com.evnerel.ownersapp.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * APP版本工具类,获取APP版本
 *
 */
public class AppVersionUtil {
	/**
	 * 获取应用程序的版本号
	 *
	 * @param context Context
	 * @return the version code
	 */
	public static int getVersionCode(Context context) {
		// Stays 0 when the context is null or the package lookup fails, so callers get 0 instead
		// of an exception.
		int versionCode = 0;
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
				versionCode = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return versionCode;
	}

	/**
	 * 获取应用的版本名称
	 *
	 * @param context Context
	 * @return the version name
	 */
	public static String getVersionName(Context context) {
		// Uses the same fallback as getVersionCode, returning an empty string when the context is
		// null or the lookup fails.
		String versionName = "";
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
				versionName = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return versionName;
	}
}
