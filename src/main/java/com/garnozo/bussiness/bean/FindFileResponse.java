/*
 * Response body listing found files, filled from the HTTP file list for a given type.
 */
package com.garnozo.bussiness.bean;

import com.garnozo.bean.FileBean;
import com.garnozo.bean.HttpFile;
import com.garnozo.file.HttpStruct;

import java.util.ArrayList;

public class FindFileResponse extends ResponseBean {

	private ArrayList<HttpFile> List = new ArrayList<HttpFile>();

	/**
	 * Appends rather than replaces, so repeated calls accumulate entries; a null list for the type
	 * adds nothing.
	 */
	public void setFindFile(HttpStruct httpstruc, int type) {
		ArrayList<HttpFile> tmpList = httpstruc.getFileList(type);
		if (tmpList != null) {
			List.addAll(tmpList);
		}
	}

	/**
	 * Returns a new list typed as FileBean, so changes to it do not affect this response.
	 */
	public ArrayList<FileBean> getList() {
		ArrayList<FileBean> list = new ArrayList<FileBean>();
		list.addAll(List);
		return list;
	}

	/**
	 * Stores the given list itself, not a copy.
	 */
	public void setList(ArrayList<HttpFile> list) {
		List = list;
	}

}
