package com.garnozo.file;

import com.garnozo.bean.FileBean;
import com.garnozo.bean.HttpFile;

import java.util.ArrayList;

/**
 * Builds the image and video entries offered for the given ip from a FileStruct's lists.
 */
public class HttpStruct {
	private ArrayList<HttpFile> ImageList = new ArrayList<HttpFile>();
	private ArrayList<HttpFile> VideoList = new ArrayList<HttpFile>();
	
	/**
	 * Each call appends to the lists, and earlier entries are kept.
	 */
	public void addFile(FileStruct struct, String ip) {
		// 0: image
		ArrayList<FileBean> list = struct.getFileList(0);
		for(int i=0;i<list.size();i++) {
			FileBean file = (FileBean) list.get(i);
			// Files with a size of 0 or less are skipped.
			if(file.getSize() > 0) {
				HttpFile mHttpFile = new HttpFile(list.get(i), struct.getThumbnailFile(file), ip);
				ImageList.add(mHttpFile);
			}
		}
		// 2: video
		list = struct.getFileList(2);
		for(int i=0;i<list.size();i++) {
			FileBean file = (FileBean) list.get(i);
			if(file.getSize() > 0) {
				HttpFile mHttpFile = new HttpFile(list.get(i), struct.getThumbnailFile(file), ip);
				VideoList.add(mHttpFile);
			}
		}
	}
	
	/**
	 * Only types 0 and 2 exist here. Any other type gives null.
	 */
	public ArrayList<HttpFile> getFileList(int type) {
		ArrayList<HttpFile> list = null;
		switch (type) {
		case 0:
			list = ImageList;
			break;
		case 2:
			list = VideoList;
			break;
		}
		return list;
	}
}
