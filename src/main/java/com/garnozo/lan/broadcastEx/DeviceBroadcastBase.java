/*
 * Adds to LANBroadcast the parts shared by phone and car: the local address, a Gson instance, a
 * repeating heartbeat timer and a network check. The constructor opens the socket through run()
 * when an address is found, and in either case schedules the first network check 10 seconds later.
 * That check repeats every 10 seconds and closes or reopens the socket when the address disappears
 * or changes. run() wraps the socket start between runStart and runEnd, and closefinish forwards
 * to closeEnd only when no address is set.
 */
package com.garnozo.lan.broadcastEx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.garnozo.utils.LocaltionIPUtils;
import com.garnozo.utils.LocationAddress;

/**
 * @TODO 手机和车机的基类(封装现有手机车机相同特性抽象)
 * 
 */
public abstract class DeviceBroadcastBase extends LANBroadcast {

	protected static final String TAG = "DeviceBroadcastBase";
	protected Gson mGson = new Gson();
	protected Context mContext;

	private int mFreeHeartBeat = 0;
	private int HeartBeatDelayed = 3;
	private LocationAddress mLocationAddress = null;

	public DeviceBroadcastBase(Context context) {
		mContext = context;
		Log.e(TAG, "DeviceBroadcastBase init");
		mLocationAddress = LocaltionIPUtils.getLocalAddress();
		if (mLocationAddress != null) {
			Log.e(TAG, "start");
			// run() here calls the subclass's runStart and runEnd before the subclass's field
			// initializers and constructor body have run, so those subclass fields still hold null
			// or default values.
			run();
		} else {
			Log.e(TAG, "mLocationAddress is null>>>" + mLocationAddress);
		}
		mCheckNetwork.sendEmptyMessageDelayed(0, 10000);
	}

	@Override
	public void close() {
		super.close();
		mLocationAddress = null;
	}

	/** 开启 **/
	@Override
	protected synchronized void run() {
		Log.e(TAG, "run");
		runStart();// 外部关联前回调
		super.run();
		runEnd();// 外部关联后回调
	}

	public synchronized void changeNetwork() {
		close();
		mLocationAddress = LocaltionIPUtils.getLocalAddress();
		if (mLocationAddress != null) {
			run();
		}
	}

	@Override
	protected void closefinish() {
		// 当前为完全断开状态，所有广播指令都干掉了
		if (mLocationAddress == null) {
			closeEnd();
		}
	}

	protected void ResetHeartCount() {
		mFreeHeartBeat = 0;
	}

	protected LocationAddress getCurrAddress() {
		return mLocationAddress;
	}

	protected void removeHeartBeatHandler() {
		mHeartBeatHandler.removeMessages(0);
	}

	protected void senndHeartBeatHandler() {
		mHeartBeatHandler.removeMessages(0);
		mHeartBeatHandler.sendEmptyMessageDelayed(0, HeartBeatDelayed * 1000);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHeartBeatHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Counts ticks since the last ResetHeartCount. At 3 seconds per tick, the 11th tick
			// (count 11 > 10, about 33 seconds without a reset) calls HeartBeatTimeOut instead of
			// scheduling the next tick here.
			mFreeHeartBeat++;
			mHeartBeatHandler.removeMessages(0);
			sendHeartBeat();
			if (mFreeHeartBeat > 10) {// 实则是30秒
				HeartBeatTimeOut();
			} else {
				mHeartBeatHandler.sendEmptyMessageDelayed(0, HeartBeatDelayed
						* 1000);
			}

		}
	};

	protected abstract void sendHeartBeat();

	protected abstract void HeartBeatTimeOut();

	/**
	 * runstart,相当于关联广播而调用方法,具体互联方法由继承者处理
	 * */
	protected abstract void runStart();

	protected abstract void runEnd();

	/**
	 * closeEnd,当前广播性质被结束调用方法，具体解除互联方法由继承者处理
	 * */
	protected abstract void closeEnd();

	// 网络检测
	@SuppressLint("HandlerLeak")
	private Handler mCheckNetwork = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mCheckNetwork.removeMessages(0);
			LocationAddress mLocationAddress = LocaltionIPUtils
					.getLocalAddress();
			if (mLocationAddress == null) {
				close();
			} else {
				// Reopens when the socket has been closed, for example after a send or receive
				// error, or when the local IP differs from the one the socket was opened with.
				if (!isConnect()
						|| (getCurrAddress() != null && !mLocationAddress
								.getIP().equals(getCurrAddress().getIP()))) {
					changeNetwork();
					Log.e("", "not connect");
				}
			}
			mCheckNetwork.sendEmptyMessageDelayed(0, 10000);
		}
	};
}
