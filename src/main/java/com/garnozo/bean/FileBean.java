/*
 * Abstract description of a media file, giving its path, type, name, ID, thumbnail, size and date,
 * plus a set of classify codes where -1 means the type is unknown.
 */
package com.garnozo.bean;

import android.util.Log;

public abstract class FileBean {
	/**
	 * getFileType returns one of these codes.
	 */
	public static final int MULTIMEDIA_ACTIVITY_CLASSIFY_UNKOWN = -1;
	public static final int MULTIMEDIA_ACTIVITY_CLASSIFY_IMAGE = 0;
	public static final int MULTIMEDIA_ACTIVITY_CLASSIFY_AUDIO = 1;
	public static final int MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO = 2;
	public static final int MULTIMEDIA_ACTIVITY_CLASSIFY_THUMBNAIL = 3;

	public abstract String getPath();

	public abstract int getFileType();

	public abstract String getFileName();

	public abstract String getFileID();
	
	public abstract String getThumbnail();

	public abstract long getSize();

	public abstract String getDate();

	/**
	 * The default delete only logs; subclasses backed by a real file override it.
	 */
	public void delete() {
		Log.e("asda>>>>>>>>>>>>>>>", "delete");
	}
}
