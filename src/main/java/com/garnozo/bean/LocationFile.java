package com.garnozo.bean;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.File;
import java.sql.Timestamp;
import java.util.HashMap;

public class LocationFile extends FileBean {

	/**
	 * Keys are type codes written as strings; the constructor only checks whether a code is
	 * present.
	 */
	private static HashMap<String, String> type = new HashMap<String, String>();
	/**
	 * Public and mutable, so entries added elsewhere change how every later file is classified.
	 * Keys are lower-case extensions including the dot.
	 */
	public static HashMap<String, Integer> fileTypeMap = new HashMap<String, Integer>();
	private File mfile;
	private String mFileID;
	private int mType;

	static {
		type.put("1", "audio");
		type.put("2", "video");
		type.put("0", "image");
		type.put("3", "thumbnail");
	}
 
	static {
		fileTypeMap.put(".mp3", MULTIMEDIA_ACTIVITY_CLASSIFY_AUDIO);
		fileTypeMap.put(".wma", MULTIMEDIA_ACTIVITY_CLASSIFY_AUDIO);
		fileTypeMap.put(".wav", MULTIMEDIA_ACTIVITY_CLASSIFY_AUDIO);
		fileTypeMap.put(".midi", MULTIMEDIA_ACTIVITY_CLASSIFY_AUDIO);
		fileTypeMap.put(".ogg", MULTIMEDIA_ACTIVITY_CLASSIFY_AUDIO);
		fileTypeMap.put(".aac", MULTIMEDIA_ACTIVITY_CLASSIFY_AUDIO);
		fileTypeMap.put(".m4a", MULTIMEDIA_ACTIVITY_CLASSIFY_AUDIO);
		fileTypeMap.put(".ape", MULTIMEDIA_ACTIVITY_CLASSIFY_AUDIO);
		fileTypeMap.put(".flac", MULTIMEDIA_ACTIVITY_CLASSIFY_AUDIO);

		fileTypeMap.put(".flv", MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO);
		fileTypeMap.put(".h264", MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO);
		fileTypeMap.put(".ts", MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO);
		fileTypeMap.put(".mkv", MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO);
		fileTypeMap.put(".mp4", MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO);
		fileTypeMap.put(".3gp", MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO);
		fileTypeMap.put(".wmv", MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO);
		fileTypeMap.put(".mpg", MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO);
		fileTypeMap.put(".mpeg", MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO);
		fileTypeMap.put(".avi", MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO);
		fileTypeMap.put(".rmvb", MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO);
		fileTypeMap.put(".mov", MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO);
		fileTypeMap.put(".vob", MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO);
		fileTypeMap.put(".mts", MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO);
		fileTypeMap.put(".m2ts", MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO);
		fileTypeMap.put(".m3u8", MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO);
		fileTypeMap.put(".rm", MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO);
		fileTypeMap.put(".f4v", MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO);

		fileTypeMap.put(".png", MULTIMEDIA_ACTIVITY_CLASSIFY_IMAGE);
		fileTypeMap.put(".bmp", MULTIMEDIA_ACTIVITY_CLASSIFY_IMAGE);
		fileTypeMap.put(".gif", MULTIMEDIA_ACTIVITY_CLASSIFY_IMAGE);
		fileTypeMap.put(".jpg", MULTIMEDIA_ACTIVITY_CLASSIFY_IMAGE);
		fileTypeMap.put(".jpeg", MULTIMEDIA_ACTIVITY_CLASSIFY_IMAGE);
		fileTypeMap.put(".apng", MULTIMEDIA_ACTIVITY_CLASSIFY_IMAGE);

		fileTypeMap.put(".thumbail",MULTIMEDIA_ACTIVITY_CLASSIFY_THUMBNAIL);
	}

	/**
	 * mFileID stays null when the extension is not in the table, because getFileType then returns
	 * -1.
	 */
	public LocationFile(File file) {
		mfile = file;
		mType = getFileType(file.getName());
		if (mType >= 0) {
			// Every code the table can yield (0 to 3) is a key here, so any classified file gets
			// its name as its ID.
			if (type.containsKey(mType + ""))
				mFileID = file.getName();
		}
	}

	@Override
	public String getPath() {
		// Built from the File on each call; the same URI also serves as the thumbnail.
		return "file://" + mfile.getAbsolutePath();
	}

	@Override
	public int getFileType() {
		return mType;
	}

	@Override
	public String getFileName() {
		return mfile.getName();
	}

	@Override
	public String getThumbnail() {
		return "file://" + mfile.getAbsolutePath();
	}

	@Override
	public long getSize() {
		// File.length gives 0 when the file does not exist.
		return mfile.length();
	}

	@Override
	public String getDate() {
		// lastModified gives 0 for a missing file, which renders as the epoch in local time.
		long modify = mfile.lastModified();
		Timestamp date = new Timestamp(modify);
		// Timestamp.toString renders as yyyy-mm-dd hh:mm:ss.fffffffff.
		return date.toString();
	}

	@SuppressLint("DefaultLocale")
	public int getFileType(String filename) {
		int type = -1;
		if (filename != null) {
			int i = filename.lastIndexOf('.');
			if (i > 0) {
				String tempStr = filename.substring(i).toLowerCase();
				Integer tempType = fileTypeMap.get(tempStr);
				// Audio, video and image codes are taken directly; other mapped extensions, such
				// as the thumbnail one, are taken through the second lookup, so any mapped
				// extension yields its code.
				if (tempType != null && (tempType == MULTIMEDIA_ACTIVITY_CLASSIFY_AUDIO
						|| tempType == MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO || tempType == MULTIMEDIA_ACTIVITY_CLASSIFY_IMAGE)) {
					type = tempType;
				} else {
					if (fileTypeMap.containsKey(tempStr)) {
						type = fileTypeMap.get(tempStr);
					}
				}
			}
		}
		return type;
	}

	@Override
	public String getFileID() {
		return mFileID;
	}

	@Override
	public void delete() {
		try {
			// Nothing is thrown to the caller: a missing file is only logged, and any exception
			// raised during deletion is dropped.
			if (mfile != null && mfile.exists()) {
				mfile.delete();
				Log.e("asda>>>>>>>>>>>>>>>", mfile.getName());
			} else {
				Log.e("asda>>>>>>>>>>>>>>>", "file not exist");
			}
		}

		catch (Exception ef) {

		}

	}

}
