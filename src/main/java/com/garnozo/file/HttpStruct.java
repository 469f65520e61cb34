/*
 * Wraps a FileStruct's images and videos as HttpFile entries that pair each file with its
 * thumbnail and the given IP. Files of size 0 are skipped and audio is not taken. Each addFile
 * call appends, so several structs build up one combined list.
 */
package com.garnozo.file;

import com.garnozo.bean.FileBean;
import com.garnozo.bean.HttpFile;

import java.util.ArrayList;

public class HttpStruct {
	private ArrayList<HttpFile> ImageList = new ArrayList<HttpFile>();
	private ArrayList<HttpFile> VideoList = new ArrayList<HttpFile>();
	
	public void addFile(FileStruct struct, String ip) {
		// Image and video lists are never null in FileStruct, so the loops need no null check.
		ArrayList<FileBean> list = struct.getFileList(FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_IMAGE);
		for(int i=0;i<list.size();i++) {
			FileBean file = list.get(i);
			if(file.getSize() > 0) {
				HttpFile mHttpFile = new HttpFile(list.get(i), struct.getThumbnailFile(file), ip);
				ImageList.add(mHttpFile);
			}
		}
		list = struct.getFileList(FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO);
		for(int i=0;i<list.size();i++) {
			FileBean file = list.get(i);
			if(file.getSize() > 0) {
				HttpFile mHttpFile = new HttpFile(list.get(i), struct.getThumbnailFile(file), ip);
				VideoList.add(mHttpFile);
			}
		}
	}
	
	/**
	 * Only images and videos exist here. Any other type gives null.
	 */
	public ArrayList<HttpFile> getFileList(int type) {
		ArrayList<HttpFile> list = null;
		switch (type) {
		case FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_IMAGE:
			list = ImageList;
			break;
		case FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO:
			list = VideoList;
			break;
		}
		return list;
	}
}
