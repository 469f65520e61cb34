/*
 * Callback carrying a file's download length and count, plus a finish signal.
 */
package com.garnozo.http.listener;

import com.garnozo.bean.FileBean;

public interface HttpDownloadListener {
	public void process(FileBean file,long length,long count);
	public void finish();
}
