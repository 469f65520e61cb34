package com.garnozo.bussiness.bean;

import java.util.ArrayList;

/**
 * The IDs of the deleted files.
 */
public class DeleteFileResponse extends ResponseBean {
	private ArrayList<String> mDelFileList;

	public void setmDelFileList(ArrayList<String> mDelFileList) {
		this.mDelFileList = mDelFileList;
	}
}
