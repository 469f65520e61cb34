/*
 * Opens driving navigation to a latitude and longitude in one of two map apps, each chosen by its
 * package name. Both methods add FLAG_ACTIVITY_NEW_TASK, which lets the context be one that is not
 * an Activity, such as a service or the application. If the target app is not installed,
 * startActivity throws ActivityNotFoundException to the caller.
 */
package com.garnozo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

public class MapInterface {

	public static void StartBaiduMap(Context context,double latitude,double longitude) {
        try {
            // Intent.getIntent parses an intent: URI; the part after # sets the scheme and target
            // package, and the destination is latitude then longitude joined by a comma.
            Intent intent = Intent.getIntent(  "intent://map/direction?origin=我的位置"+"&destination="+latitude+","+longitude+"&zoom=20&mode=driving&region=西安&src=yourCompanyName|yourAppName&coord_type=gcj02#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
	
	public static void StartGaoDeMap(Context context,double latitude,double longitude) {
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setPackage("com.autonavi.minimap");
		// Coordinates go in as Double.toString text, so latitude 10.5 and longitude 20.25 become
		// lat=10.5&lon=20.25.
		intent.setData(Uri.parse("androidamap://navi?sourceApplication=appname&poiname=placename&lat="
				+latitude+"&lon="+longitude+"&dev=0&style=2"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
