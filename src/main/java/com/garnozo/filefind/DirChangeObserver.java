/*
 * Scans root directories breadth-first, reporting each non-directory to the listener and creating
 * a FileObserver for every directory visited. Once the scan ends, all observers start; their
 * events go to onEvent. Completed writes are reported through addNewFile, files moved in through
 * addFile, and deletions and moves out through removeFile. FindFileStart and FindFileEnd bracket
 * the scan.
 */
package com.garnozo.filefind;

import android.os.FileObserver;

import com.garnozo.bean.LocationFile;
import com.garnozo.filefind.Listener.SearchFileListener;

import java.io.File;
import java.util.ArrayList;

public class DirChangeObserver {
	/**
	 * Work queue that startWatching drains, so paths must be appended again before another scan.
	 */
	private ArrayList<String> mPathList = new ArrayList<String>();
	private ArrayList<FileChangeObserver> mFileChangeObserver = new ArrayList<FileChangeObserver>();
	private SearchFileListener mFindFileListener;
	
	public DirChangeObserver(SearchFileListener l) {
		mFindFileListener = l;
	}
	public void append(String path) {
		mPathList.add(path);
	}
	
	public void append(ArrayList<String> paths) {
		mPathList.addAll(paths);
	}
	
	public void startWatching() {
		if(mFindFileListener != null) mFindFileListener.FindFileStart();
		while(!mPathList.isEmpty()) {
			// Found directories go to the end of this queue, so the walk is breadth-first; unlike
			// FileManage, hidden entries are included.
			String parent = mPathList.remove(0);
			mFileChangeObserver.add(new FileChangeObserver(parent));
			File path = new File(parent);
			File[] files = path.listFiles();
			if(files != null) {
				for(File f : files) {
					if(f.isDirectory() && !f.getName().equals(".") && !f.getName().equals("..")) mPathList.add(f.getPath());	
					else {
						if(mFindFileListener != null) {
							LocationFile mLocationFile = new LocationFile(f);
							mFindFileListener.addFile(mLocationFile);
						}
					}
				}
			}
		}
		// Observers start only after the whole tree is listed, so changes made during the scan are
		// not reported.
		for(int i=0;i<mFileChangeObserver.size();i++) {
			mFileChangeObserver.get(i).startWatching();
		}
		if(mFindFileListener != null) mFindFileListener.FindFileEnd();
	}
	
	public void stopWatching() {
		for(int i=0;i<mFileChangeObserver.size();i++) {
			FileChangeObserver sfo = mFileChangeObserver.get(i);
			sfo.stopWatching();
		}
		// Stopped observers are dropped, so a later startWatching watches only newly appended
		// paths.
		mFileChangeObserver.clear();
	}
	
	class FileChangeObserver extends FileObserver {
		private String mPath = null;
		
		public FileChangeObserver(String path) {
			super(path);
			mPath = path;
		}
		
		@Override
		public void onEvent(int event, String path) {
			String tmp_path = mPath;
			// The event path is relative to the watched directory, or null for the directory
			// itself. For example, "a.jpg" under "/sdcard/DCIM" becomes "/sdcard/DCIM/a.jpg".
			if(path != null) tmp_path += "/" + path;
			DirChangeObserver.this.onEvent(event, tmp_path);
		}
	}
	
	// Forwards file events of the watched directories to the listener
	private void onEvent(int event, String path) {
		switch (event) {
		case FileObserver.CLOSE_WRITE: {
			File file = new File(path);
			if(file.exists()) {
				if(mFindFileListener != null) {
					LocationFile mLocationFile = new LocationFile(file);
					mFindFileListener.addNewFile(mLocationFile);
				}
			}
			break;
		}
		case FileObserver.MOVED_FROM:
		case FileObserver.DELETE:
			// No existence check here, since the file is already gone from this path.
			if(mFindFileListener != null) mFindFileListener.removeFile(path);
			break;
		case FileObserver.MOVED_TO: {
			File file = new File(path);
			if(file.exists()) {
				if(mFindFileListener != null) {
					LocationFile mLocationFile = new LocationFile(file);
					mFindFileListener.addFile(mLocationFile);
				}
			}
			break;
		}
		default:
			break;
		}
	}
}
