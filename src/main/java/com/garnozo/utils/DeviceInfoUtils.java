package com.garnozo.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfoUtils {

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/**
	 * The device's own ID; null or empty when the system has none.
	 */
	public static String getUUID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * This app's installed versionCode, or 0 when it cannot be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
