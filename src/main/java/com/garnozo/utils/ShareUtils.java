/*
 * Stores and reads a single device id string in a private preferences file named "DeviceInfo".
 */
package com.garnozo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUtils {

	public static void saveDeviceID(String deviceID,Context context)
	{
		SharedPreferences sf = context.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sf.edit();
		// clear drops every other key in the file, so only DeviceID remains; commit writes
		// synchronously.
		edit.clear();
		edit.putString("DeviceID", deviceID);
		edit.commit();
	}
	
	public static String getDeviceID(Context context)
	{
		SharedPreferences sf = context.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE);
		// Empty when no id has been saved.
		return sf.getString("DeviceID", "");
	}
}
