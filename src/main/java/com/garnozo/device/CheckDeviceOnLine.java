/*
 * Tracks discovered devices by IP and drops any that stop being seen. findDevice either registers
 * a new device or resets the miss count of a known one. Each startCheck call adds one miss to
 * every entry and removes entries that pass 8. All map access is guarded by SynLock, so discovery,
 * checking and listing may run on different threads. The broadcast listener hears about additions,
 * removals and clears, and the auto-link listener gets checkLink on every sighting.
 */
package com.garnozo.device;

import com.garnozo.bean.DeviceBean;
import com.garnozo.lan.broadcast.listener.AutoLinkListener;
import com.garnozo.lan.broadcast.listener.BroadcastLinstener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CheckDeviceOnLine {
	/**
	 * Keyed by device IP; each value keeps the first DeviceBean seen for that IP and its miss
	 * count.
	 */
	private HashMap<String, CountNumClass> mCheckMap = new HashMap<String, CountNumClass>();
	private AutoLinkListener mAutoLinkListener;
	private BroadcastLinstener mBroadcastLinstener;
	private Object SynLock = new Object();
	/**
	 * Keys to drop are collected here during iteration and removed afterwards, because removing
	 * through the map inside the loop would make the iterator throw
	 * ConcurrentModificationException.
	 */
	private ArrayList<String> mRemoveList = new ArrayList<String>();
	
	public void startCheck() {
		synchronized (SynLock) {
			Iterator<Map.Entry<String, CountNumClass>> iter = mCheckMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String,CountNumClass> entry = iter.next();
				CountNumClass val = entry.getValue();
				
				val.mCount ++;
				// A device survives 8 calls without a sighting: its count reaches 9 on the ninth
				// startCheck after its last findDevice, and only then is it removed.
				if(val.mCount > 8) {
					if(mBroadcastLinstener != null) {
						mBroadcastLinstener.removeDriver(val.device);
					}
					mRemoveList.add(entry.getKey());
				}
			}
			for(int i=0;i<mRemoveList.size();i++) {
				mCheckMap.remove(mRemoveList.get(i));
			}
			mRemoveList.clear();
		}
	}
	
	public void findDevice(DeviceBean device) {
		//全局唯一 需要同步
		DeviceBean tmpdevice = device;
		synchronized (SynLock) {
			if(mCheckMap.containsKey(device.getIP())) {
				CountNumClass mCountNumClass = mCheckMap.get(device.getIP());
				mCountNumClass.mCount = 0;
				// A known IP passes the stored bean on, not the new one, so the first bean seen
				// stays the one every listener gets.
				tmpdevice = mCountNumClass.device;
			} else {
				CountNumClass mCountNumClass = new CountNumClass();
				mCountNumClass.device = device;
				mCheckMap.put(device.getIP(), mCountNumClass);
				if(mBroadcastLinstener != null) {
					mBroadcastLinstener.findDriver(device);
				}
			}
		}
		// Called outside the lock for both new and known devices.
		if(mAutoLinkListener != null) mAutoLinkListener.checkLink(tmpdevice);
	}
	
	/**
	 * Builds a new list under the lock, so callers can iterate it freely; the beans in it are the
	 * stored ones.
	 */
	public ArrayList<DeviceBean> getDeviceList() {
		ArrayList<DeviceBean> list = new ArrayList<DeviceBean>();
		synchronized (SynLock) {
			Iterator<Map.Entry<String, CountNumClass>> iter = mCheckMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String,CountNumClass> entry = iter.next();
				CountNumClass val = entry.getValue();
				list.add(val.device);
			}
		}
		return list;
	}
	
	/**
	 * Only forwards to the auto-link listener; the entry stays in the map, and an unknown IP does
	 * nothing.
	 */
	public void unlink(String ip) {
		synchronized (SynLock) {
			if(mCheckMap.containsKey(ip)) {
				CountNumClass mCountNumClass = mCheckMap.get(ip);
				if(mAutoLinkListener != null) mAutoLinkListener.unlink(mCountNumClass.device);
			}
		}
	}
	
	public void clear() {
		synchronized (SynLock) {
			// Entries go without a removeDriver call each; the broadcast listener gets a single
			// clear instead.
			mCheckMap.clear();
			if (mBroadcastLinstener != null) mBroadcastLinstener.clear();
		}
	}
	
	public void setBroadcastLinstener(BroadcastLinstener l) {
		mBroadcastLinstener = l;
	}
	
	public void setAutoLinkListener(AutoLinkListener l) {
		mAutoLinkListener = l;
	}
	
	class CountNumClass {
		/**
		 * Set back to 0 by each findDevice for this IP.
		 */
		public int mCount = 0;
		public DeviceBean device;
	}
}
