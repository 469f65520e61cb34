/*
 * Holds one queued download: the source file, the destination path, and progress counters that its
 * own listener fills in from onProgress calls.
 */
package com.garnozo.http.bean;

import com.garnozo.bean.FileBean;
import com.garnozo.http.HttpDownLoad;

public class HttpDownLoadBean {
	private FileBean file;
	private String Path;
	/**
	 * Both stay -1 until the first onProgress call. Length can remain -1 when the server reports
	 * no content length.
	 */
	private long mLength = -1;
	private long mCount  = -1;
	private boolean isEnable   = true;
	private HttpDownLoad.DownLoadProgressListener mDownLoadProgressListener = new HttpDownLoad.DownLoadProgressListener() {
		@Override
		public void onProgress(int count, int length) {
			HttpDownLoadBean.this.mLength = length;
			HttpDownLoadBean.this.mCount = count;
		}
		
		// Empty, so finish calls from HttpDownLoadManager change nothing in this bean.
		@Override
		public void finish() {
			
		}
	};
	/**
	 * Called by HttpDownLoadManager.clear on each entry it drops from the queue.
	 */
	public void setDownLoadDisable(){
		isEnable = false;
	}
	public boolean isEnable(){
		return isEnable;
	}
	public FileBean getFile() {
		return file;
	}
	public void setFile(FileBean file) {
		this.file = file;
	}
	public String getPath() {
		return Path;
	}
	public void setPath(String path) {
		Path = path;
	}
	public HttpDownLoad.DownLoadProgressListener getDownLoadProgressListener() {
		return mDownLoadProgressListener;
	}
	public long getmLength() {
		return mLength;
	}
	public void setmLength(long mLength) {
		this.mLength = mLength;
	}
	public long getmCount() {
		return mCount;
	}
	public void setmCount(long mCount) {
		this.mCount = mCount;
	}
	
	
}
