/*
 * Indexes local media files by ID and by path, and keeps image, audio and video lists with the
 * newest added first. When built with thumbnails on, adding a video creates a sibling thumbnail at
 * path plus ATT_THUMBNAIL if it is missing or empty. That thumbnail is registered under its own
 * ID, and the video path is mapped to that ID, which getThumbnailFile and delete then use. Removal
 * by ID or by path drops the bean from both indexes and from its type list, and deletes its file
 * on disk. No locking is done, so callers must keep access on one thread or synchronize.
 */
package com.garnozo.file;

import android.util.Log;

import com.garnozo.bean.FileBean;
import com.garnozo.bean.LocationFile;
import com.garnozo.utils.VideoThumbnail;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class FileStruct {
	private ArrayList<FileBean> ImageArrayList = new ArrayList<FileBean>();
	private ArrayList<FileBean> VideoArrayList = new ArrayList<FileBean>();
	private ArrayList<FileBean> AudioArrayList = new ArrayList<FileBean>();
	
	/**
	 * ID to bean; with thumbnails on it also holds the generated video thumbnails.
	 */
	private HashMap<String, FileBean> mFileMap = new HashMap<String, FileBean>();
	/**
	 * Path to ID, filled only by addFile's final step, so generated thumbnails are not in it.
	 */
	private HashMap<String, String> mPathID = new HashMap<String, String>();
	
	/**
	 * Video path to the ID of its thumbnail in mFileMap.
	 */
	private HashMap<String, String> ThumbnailMap = new HashMap<String, String>();
	private ArrayList<String> mThumbnailList = new ArrayList<String>();
	/**
	 * Set only by the constructor; the no-argument constructor leaves thumbnails off.
	 */
	private boolean isThumbnailCreate = false; 
	
	public FileStruct() {
	}
	
	public FileStruct(boolean isflag) {
		isThumbnailCreate = isflag;
	}
	
	public void addFile(FileBean file) {
		switch (file.getFileType()) {
		case FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_IMAGE:
			// Inserting at index 0 keeps the most recently added file first in each list.
			ImageArrayList.add(0, file);
			break;
		case FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_AUDIO:
			AudioArrayList.add(0, file);
			break;
		case FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO:
			VideoArrayList.add(0, file);
			if(isThumbnailCreate) {
				String path = file.getPath();
				File thumbail = new File(path+FileConstant.ATT_THUMBNAIL);
				// A zero-length file counts as missing, so an earlier empty write is redone.
				if(!(thumbail.exists() && thumbail.length() > 0)) {
					VideoThumbnail.saveVideoBitmap(path, thumbail.getPath());
				}
				LocationFile mLocationFile = new LocationFile(thumbail);
				// The thumbnail is findable by getFile through its own ID, but removeFile by its
				// path will not find it.
				mFileMap.put(mLocationFile.getFileID(), mLocationFile);
				ThumbnailMap.put(file.getPath(), mLocationFile.getFileID());
			}
		break;
			
		case FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_THUMBNAIL:
			if(isThumbnailCreate) {
				// Thumbnail files are remembered for clearThumbnailFile and go into no type list.
				mThumbnailList.add(file.getPath());
			}
			break;
		default:
			// Unknown types return before indexing, so getFile and removeFile never see them.
			return;
		}
		// Reached for the three media types and for thumbnail-type files, whether or not
		// thumbnails are on.
		mFileMap.put(file.getFileID(), file);
		mPathID.put(file.getPath(), file.getFileID());
	}
	
	public FileBean getFile(String id) {
		if(mFileMap.containsKey(id)) {
			return mFileMap.get(id);
		}
		return null;
	}
	
	/**
	 * Callers remove the map entries first; this deletes the file on disk, then drops it from its
	 * type list, and for a video also deletes its thumbnail's file on disk.
	 */
	private void delete(FileBean bean) {
		bean.delete();
		switch (bean.getFileType()) {
		case FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_IMAGE:
			ImageArrayList.remove(bean);
			break;
		case FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_AUDIO:
			AudioArrayList.remove(bean);
			break;
		case FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO:
			VideoArrayList.remove(bean);
			if(isThumbnailCreate) {
				if(ThumbnailMap.containsKey(bean.getPath())) {
					FileBean ThumbnailFile = mFileMap.get(ThumbnailMap.get(bean.getPath()));
					if(ThumbnailFile != null) {
						ThumbnailFile.delete();
					}
				}
			}
			break;
		}
	}
	
	public void removeFileID(String id) {
		if(mFileMap.containsKey(id)) {
			FileBean bean = mFileMap.remove(id);
			// Drops the path index too, so removeFile cannot find the bean afterwards.
			if(mPathID.containsKey(bean.getPath())) {
				mPathID.remove(bean.getPath());
			}
			Log.e(">>>>>>>>>>>>", id);
			delete(bean);
		}
		else {
			Log.e(">>>>>>>>>>>>", "not " + id);
		}
	}
	
	public void removeFile(String path) {
		if (mPathID.containsKey(path)) {
			// mPathID.remove returns the ID, which then removes the bean from mFileMap, so both
			// indexes lose it in one step.
			FileBean bean = mFileMap.remove(mPathID.remove(path));
			delete(bean);
		}
	}
	
	public void clear() {
		// Only forgets entries; no file on disk is deleted.
		ImageArrayList.clear();
		AudioArrayList.clear();
		VideoArrayList.clear();
		mFileMap.clear();
		mPathID.clear();
		mThumbnailList.clear();
	}
	
	/**
	 * Returns the live internal list, not a copy. Any type other than image, audio or video gives
	 * null.
	 */
	public ArrayList<FileBean> getFileList(int type) {
		ArrayList<FileBean> list = null;
		switch (type) {
		case FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_IMAGE:
			list = ImageArrayList;
			break;
		case FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_AUDIO:
			list = AudioArrayList;
			break;
		case FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO:
			list = VideoArrayList;
			break;
		}
		return list;
	}
	
	/**
	 * Falls back to the file itself when no thumbnail is mapped. Types other than image, audio or
	 * video give null.
	 */
	public FileBean getThumbnailFile(FileBean file) {
		FileBean ThumbnailFile = null;
		switch (file.getFileType()) {
		case FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_IMAGE:
		case FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_AUDIO:
		case FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO:
			ThumbnailFile = file;
			if(isThumbnailCreate) {
				String path = file.getPath();
				if(ThumbnailMap.containsKey(path)) {
					// Can be null if the thumbnail's ID has been removed from mFileMap.
					ThumbnailFile = mFileMap.get(ThumbnailMap.get(path));
				}
			}
			break;
		}
		return ThumbnailFile;
	}
	
	public void clearThumbnailFile() {
		// Deletes the remembered thumbnail files from disk and then forgets them. Does nothing unless
		// thumbnails are enabled.
		if(isThumbnailCreate) {
			for(int i=0;i<mThumbnailList.size();i++) {
				String path = mThumbnailList.get(i);
				if(!mFileMap.containsKey(path)) {
					File file = new File(path);
					if(file.exists()) {
						file.delete();
					}
				}
			}
			mThumbnailList.clear();
		}
	}
}
