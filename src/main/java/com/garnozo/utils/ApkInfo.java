/*
 * Plain holder for the package name and version values that ApkInfoUtils.apkInfo fills.
 */
package com.garnozo.utils;

public class ApkInfo {
	public String version;
	public int    versionCode;
	public String packageName;
}
