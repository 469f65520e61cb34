/*
 * Keeps a static application Context so static helpers can work without one. On startup it starts
 * the app's own service through a boot action. The helpers use that Context to reach DBus, open
 * map or navigation apps, start activities by action, and broadcast key codes. Every helper
 * depends on onCreate having run first, because mContext stays null until then.
 */
package com.garnozo.car;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.garnozo.car.dbus.DBus;
import com.garnozo.log.LogEx;
import com.garnozo.utils.MapInterface;

public class GarnozoApplication extends Application {
	private static Context mContext;
	@Override
	public void onCreate() {
		super.onCreate();
		mContext=this;
		Intent i=new Intent();
		i.setAction("com.garnozo.CAR_BOOT");
		// Pinning the package makes the implicit service intent explicit, which newer Android
		// versions require before startService will accept it.
		i.setPackage(getPackageName());
		startService(i);
	}
	
	public static DBus getDBus(){
		return DBus.getInstance(mContext);
	}
	public static void GaoDeMap(double latitude, double longitude) {
		MapInterface.StartGaoDeMap(mContext, latitude, longitude);
	}
	public static void BaiduMap(double latitude, double longitude){
		Log.e(">>>>>>>>>>>>>>","latitude:"+latitude+",longitude="+longitude);
		MapInterface.StartBaiduMap(mContext, latitude, longitude);
	}
	public static void GaoDeNavigation(double latitude, double longitude) {
		Intent intent = new Intent("com.autonavi.xmgd.action.NAVIGATOR");
		// The URI puts longitude first, so latitude 39.9 and longitude 116.3 become
		// NAVI:116.3,39.9, the reverse of the parameter order.
		intent.setData(Uri.parse("NAVI:" +  longitude + "," +  latitude));
		// NEW_TASK is required here because the activity is started from the application Context
		// rather than from an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
	public static void PingWangNavigation(double latitude, double longitude){
		try {
			Intent i = new Intent();
			i.setAction("action.colink.remote_navi");
			i.putExtra("lat", latitude);
			i.putExtra("lng", longitude);
			i.putExtra("type","gd");
			mContext.sendBroadcast(i);
		} catch (Exception e) {
			LogEx.e("Exception when sendPointerSync", e.toString());
		}
	}
	public static void startActivity(String action) {
		Intent intent = new Intent(action);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
	public static void sendBroadcastKeyEvent(int KeyCode) {
		try {
			Intent i = new Intent();
			i.setAction("com.dvr.physical.btn");
			// The extra key is lowercase here but "KeyCode" in sendKeyEvent, and receivers must
			// match the exact case.
			i.putExtra("keycode", KeyCode);
			mContext.sendBroadcast(i);
			LogEx.e("asdadasd", "KeyCode = "+KeyCode);
		} catch (Exception e) {
			LogEx.e("Exception when sendPointerSync", e.toString());
		}
	}
	public static void sendKeyEvent(int KeyCode) {
		try {
			Intent i = new Intent();
			i.setAction("com.garnozo.car.KEYEVENT");
			i.putExtra("KeyCode", KeyCode);
			mContext.sendBroadcast(i);
			LogEx.e("asdadasd", "KeyCode = "+KeyCode);
		} catch (Exception e) {
			LogEx.e("Exception when sendPointerSync", e.toString());
		}
	}
	
}
