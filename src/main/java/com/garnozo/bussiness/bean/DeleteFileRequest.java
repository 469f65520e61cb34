package com.garnozo.bussiness.bean;

import java.util.ArrayList;

/**
 * The IDs of the files to delete.
 */
public class DeleteFileRequest {
	private ArrayList<String> mDelFileList;

	public ArrayList<String> getmDelFileList() {
		return mDelFileList;
	}

	public void setmDelFileList(ArrayList<String> mDelFileList) {
		this.mDelFileList = mDelFileList;
	}
}
