/*
 * Reads the package name and version from an APK file on disk without installing it.
 */
package com.garnozo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApkInfoUtils {
	public static ApkInfo apkInfo(String absPath,Context context){  
	    PackageManager pm = context.getPackageManager();  
	    try {
	    	PackageInfo pkgInfo = pm.getPackageArchiveInfo(absPath,   
                    PackageManager.GET_ACTIVITIES);
	    	// getPackageArchiveInfo gives null when the file cannot be parsed; that case and any
	    	// exception both make the method return null.
	    	if(pkgInfo != null){
	    		ApkInfo info = new ApkInfo();
	    		info.packageName = pkgInfo.packageName;
	    		info.version = pkgInfo.versionName;
	    		info.versionCode = pkgInfo.versionCode;
	    		return info;
	    	}
	    }catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}  
}
