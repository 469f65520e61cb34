/*
 * Walks one or more root directories depth-first on the caller's thread. In each directory it
 * reports every visible file to the listener before descending into its subdirectories. Entries
 * whose names start with "." are skipped. FindFileStart and FindFileEnd bracket the walk, but an
 * exception stops it early.
 */
package com.garnozo.filefind;

import com.garnozo.bean.LocationFile;
import com.garnozo.filefind.Listener.SearchFileListener;
import com.garnozo.log.LogEx;

import java.io.File;
import java.util.ArrayList;

public class FileManage {
	private static final String TAG = "USBFileManage";
	private SearchFileListener mFindFileListener;
	
	public FileManage(SearchFileListener l) {
		mFindFileListener = l;
	}
	
	public void select(String path) {
		ArrayList<String> pathList = new ArrayList<String>();
		pathList.add(path);
		select(pathList);
	}
	
	public void select(ArrayList<String> pathList) {
		if (mFindFileListener != null)
			mFindFileListener.FindFileStart();
		try {
			for(int i=0;i<pathList.size();i++) {
				LogEx.i(TAG, "select ["+i+"] path:"+pathList.get(i));
				selectFile(pathList.get(i));
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogEx.e(TAG, "Select File ===============================>err");
			// After a failure only FindFileStart has been sent; FindFileEnd is skipped and the
			// remaining roots are not walked.
			return;
		}
		if (mFindFileListener != null)
			mFindFileListener.FindFileEnd();
	}

	// 获取完整文件
	private void selectFile(String rootpath) throws Exception {
		File file = new File(rootpath);
		if (!file.isDirectory()) {
			LogEx.e(TAG, "selectFile not is directory");
		} else {
			File[] fs = file.listFiles();
			if (fs != null) {
				ArrayList<File> dirList = new ArrayList<File>();
				for (int i = 0; i < fs.length; i++) {
					// A leading "." covers hidden files and directories, which are neither
					// reported nor entered.
					if (!fs[i].getName().startsWith(".") && !fs[i].getName().startsWith("..")) {
						if (fs[i].isDirectory()) {
							dirList.add(fs[i]);
						} else {
							if (mFindFileListener != null) {
								LocationFile mLocationFile = new LocationFile(fs[i]);
								mFindFileListener.addFile(mLocationFile);
							}
						}

					}
				}
				// Subdirectories are entered only after all files of this directory are reported,
				// and the recursion goes as deep as the tree.
				for (int i = 0; i < dirList.size(); i++) {
					selectFile(dirList.get(i).getAbsolutePath());
				}
			} else {
				// listFiles gives null for an unreadable directory or an I/O error; the walk goes
				// on with the siblings.
				LogEx.e(TAG,"selectFileWholeDevice =====> fs == null");
				LogEx.e(TAG,"selectFileWholeDevice =====> fs == null,file paht = "+rootpath);
				LogEx.e(TAG,"selectFileWholeDevice =====> fs == null,file paht = "+file.getAbsolutePath());
			}
		}
	}

}
