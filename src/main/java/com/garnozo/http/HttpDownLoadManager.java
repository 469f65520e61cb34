/*
 * Queues up to ten HttpDownLoadBean entries and downloads them one at a time through one shared
 * HttpDownLoad on a business thread. The head of the list is the entry being downloaded. It is
 * removed by the finish() override on a run that was not cancelled, or by stopDownload. process()
 * handles one entry and then re-schedules itself. append() schedules it when the list goes from
 * empty to one entry, so a thread is queued only while work is waiting.
 */
package com.garnozo.http;

import com.garnozo.bussiness.base.ThreadProcessBase;
import com.garnozo.http.bean.HttpDownLoadBean;
import com.garnozo.main.InitBusinessRes;

import java.util.ArrayList;

public class HttpDownLoadManager extends ThreadProcessBase {
	private ArrayList<HttpDownLoadBean> mDownLoadList = new ArrayList<HttpDownLoadBean>();
	private HttpDownLoad mHttpDownLoad = new HttpDownLoad() {
		@Override
		public void finish() {
			// On a cancelled run the entry was already removed by stopDownload or clear, so the
			// head is left alone.
			if(!mHttpDownLoad.isCancel())
			{
				synchronized (HttpDownLoadManager.this) {
					if(mDownLoadList.size() > 0)
					{
						mDownLoadList.remove(0);
					}
				}
				mCurrHttpDownLoadBean.getDownLoadProgressListener().finish();
			}
		}
	};
	private HttpDownLoadBean mCurrHttpDownLoadBean = null;
	
	/**
	 * Returns null without queuing when an entry with the same path is queued or downloading, or
	 * when ten entries are already held. For example, an eleventh distinct path gets null.
	 */
	public HttpDownLoadBean append(HttpDownLoadBean file){
		synchronized (this) {
			for (int i = 0; i < mDownLoadList.size(); i++) {
				HttpDownLoadBean downLoad = mDownLoadList.get(i);
				if (downLoad.getPath().equals(file.getPath())) {
					return null;
				}
			}
			if (mDownLoadList.size() >= 10) {
				return null;
			}
			mDownLoadList.add(file);
			if(mDownLoadList.size() == 1)
			{
				InitBusinessRes.getInstance().addBussinessThread(this);
			}
		}
		return file;
	}
	
	public boolean stopDownload(HttpDownLoadBean file){
		synchronized (this) {
			// Compares references, so the download is cancelled only if this exact bean is the one
			// in progress.
			if(mCurrHttpDownLoadBean == file)
			{
				mHttpDownLoad.Cancel();
			}
			mDownLoadList.remove(file);
			file.getDownLoadProgressListener().finish();
		}
		return true;
	}
	
	public void clear(){
		synchronized (this) {
			mHttpDownLoad.Cancel();
			for (int i = 0; i < mDownLoadList.size(); i++) {
				mDownLoadList.get(i).setDownLoadDisable();
			}
			mDownLoadList.clear();
		}
	}
	
	/**
	 * Returns the live list itself, so callers see later additions and removals.
	 */
	public ArrayList<HttpDownLoadBean> getDownLoadingList(){
		return mDownLoadList;
	}

	@Override
	public void process() {
		if(mDownLoadList.size() > 0)
		{
			// The entry stays at index 0 during the download, so append() still treats its path as
			// a duplicate.
			mCurrHttpDownLoadBean = mDownLoadList.get(0);
			try {
				mHttpDownLoad.setDownLoadProgressListener(mCurrHttpDownLoadBean.getDownLoadProgressListener());
				mHttpDownLoad.savetoFile(mCurrHttpDownLoadBean.getFile().getPath(), mCurrHttpDownLoadBean.getPath());
			} catch (Exception e) {
				e.printStackTrace();
			}
			mCurrHttpDownLoadBean = null;
			// Re-scheduling after each entry drains the queue. Once the list is empty, process()
			// returns without re-scheduling.
			InitBusinessRes.getInstance().addBussinessThread(this);
		}
	}
	

}
