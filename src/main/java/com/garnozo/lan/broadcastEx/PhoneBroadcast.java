/*
 * Phone side of the LAN handshake: it broadcasts search packets, collects answering cars in
 * CheckDeviceOnLine, and links to one chosen car at a time, held in mCurrDevice. sendLink marks
 * the device LINKING, sends a link request and arms a 10-second timeout. A link response from that
 * device's IP marks it LINKED, calls Link and starts the heartbeat. While linked, a heartbeat goes
 * to the car every 3 seconds, each echoed heartbeat resets the missed-tick counter, and business
 * responses go to recvBussinessMsg. Timeout, an unlink from the car, sendunLink and closeEnd all
 * end in unLinkExit.
 */
package com.garnozo.lan.broadcastEx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garnozo.bean.CarDevice;
import com.garnozo.bean.DeviceBean;
import com.garnozo.bussiness.bean.YSBody;
import com.garnozo.device.CheckDeviceOnLine;
import com.garnozo.lan.broadcast.InstructionConstant;
import com.garnozo.lan.broadcast.bean.BroadcastBase;
import com.garnozo.lan.broadcast.bean.BussinessBroadcastResponse;
import com.garnozo.lan.broadcast.bean.FindDriverRequest;
import com.garnozo.lan.broadcast.bean.FindDriverResponse;
import com.garnozo.lan.broadcast.bean.HeartBeat;
import com.garnozo.lan.broadcast.bean.LinkRequest;
import com.garnozo.lan.broadcast.bean.UnLink;

public abstract class PhoneBroadcast extends DeviceBroadcastBase {
	//心跳包
	private HeartBeat mHeartBeat = null;
	/**
	 * Null when idle, LINKING between sendLink and the car's response, and LINKED afterwards;
	 * unLinkExit resets it to null.
	 */
	private DeviceBean mCurrDevice;
	/**
	 * Armed by sendLink and cancelled by a matching link response. For example, a request at 0 s
	 * with no response by 10 s resets the device through unLinkExit.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mDelayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 连接响应超时
			unLinkExit();
		}
	};
	private CheckDeviceOnLine mCheckDeviceOnLine;

	public PhoneBroadcast(Context context) {
		super(context);
		mHeartBeat = new HeartBeat();
		mCheckDeviceOnLine = new CheckDeviceOnLine();
	}

	/**
	 * 子类自己实现广播开始回调方法 当前无额外的广播开始回调
	 */
	@Override
	protected void runStart() {
	}

	@Override
	protected void runEnd() {
		Log.e("asdasd", "bbb");
		// 查找连接
		FindDevice();
	}

	/**
	 * 发送心跳
	 * */
	@Override
	protected void sendHeartBeat() {
		// Sends to the current device and re-arms the 3-second timer on every call, so ticks
		// continue even with no device. It is also called right after a link response, so the
		// first heartbeat goes out at once.
		if (mCurrDevice != null) {
			send(mGson.toJson(mHeartBeat), mCurrDevice.getIP());
		}
		senndHeartBeatHandler();
	}

	/**
	 * @TODO 心跳连接超时
	 * */
	@Override
	protected void HeartBeatTimeOut() {
		unLinkExit();
	}

	@Override
	protected void closeEnd() {
		// 调用广播的结束
		unLinkExit();
		mCheckDeviceOnLine.clear();
	}

	// 手机接收车机信息
	@Override
	protected synchronized void ReceiverInfo(String info, String ip) {
		BroadcastBase mBroadcastBase = mGson.fromJson(info,
				BroadcastBase.class);
		Log.e("asdads",mBroadcastBase.getType());
		if (InstructionConstant.INSTRUCTION_TYPE_DRIVERINFO.equals(mBroadcastBase.getType())) {
			FindDriverResponse mFindDriverResponse =  mGson.fromJson(info,FindDriverResponse.class);
			CarDevice mCardevice = new CarDevice(mFindDriverResponse, ip);
			mCheckDeviceOnLine.findDevice(mCardevice);
		} else if (InstructionConstant.INSTRUCTION_TYPE_LINK_RESPONSE.equals(mBroadcastBase.getType())
				&& mCurrDevice != null && mCurrDevice.getIP().equals(ip)) {
			// 已连接
			mCurrDevice.changeLinkStatus(DeviceBean.STATUS_LINKED_DEVICE);
			
			// Reached only for a link response whose sender IP matches mCurrDevice, so replies
			// from other cars never complete a link.
			Link(mCurrDevice);
			mDelayHandler.removeMessages(0);
			//接收成功之后立即发送心跳，
			sendHeartBeat();
		} else if (InstructionConstant.INSTRUCTION_TYPE_UNLINK.equals(mBroadcastBase.getType())) {
			if (mCurrDevice != null && mCurrDevice.getIP().equals(ip)) {
				// 断开连接
				unLinkExit();
				// 如果被踢掉了,这个状态改变了直接干掉它吧
				mCheckDeviceOnLine.unlink(ip);
			}
		} else {
			// 如果是属于连接上的东西
			if (mCurrDevice != null
					&& mCurrDevice.getLinkStatus() == DeviceBean.STATUS_LINKED_DEVICE) {
				// Heartbeats and business responses count only while the current device is LINKED;
				// in any other state they are dropped.
				if(InstructionConstant.INSTRUCTION_TYPE_HEARTBEAT.equals(mBroadcastBase.getType()))
				{
					//接收到心跳
					ResetHeartCount();//重置本地心跳
					
				}else if(InstructionConstant.INSTRUCTION_TYPE_BUSSINESS_RESPONSE.equals(mBroadcastBase.getType())){
					//接收到对方的业务数据
					BussinessBroadcastResponse mBussinessBroadcastResponse = mGson.fromJson(info,BussinessBroadcastResponse.class);
					//业务数据处理
					recvBussinessMsg(mBussinessBroadcastResponse.getYSBody());
				}
			}
		}

	}

	/**
	 * @TODO 断开连接，需要注意是 主动还是被动， 有可能是FIND了第二台设备而被迫断开
	 * */
	private synchronized void unLinkExit() {
		if (mCurrDevice != null) {
			// 未连接
			mCurrDevice.changeLinkStatus(DeviceBean.STATUS_UNLINK_DEVICE);
			unLink(mCurrDevice);
			mCurrDevice = null;
			Log.e("unLinkExit", "mCurrDevice reset");
		}
		// Runs even with no current device, so the heartbeat timer is stopped on every call.
		removeHeartBeatHandler();
	}

	public void FindDevice() {
		if (getCurrAddress() != null) {
			FindDriverRequest mFindDriverRequest = new FindDriverRequest();
			send(mGson.toJson(mFindDriverRequest), getCurrAddress()
					.getBroadCastIP());
		}
		// During the DeviceBroadcastBase constructor, this method is reached through runEnd before
		// this class has assigned mCheckDeviceOnLine, so the field can still be null.
		if(mCheckDeviceOnLine!=null)
		{
			mCheckDeviceOnLine.startCheck();
		}
	}

	public void sendLink(DeviceBean device) {
		// Compared by reference: asking again for the same object does nothing, while a different
		// device first causes the current one to be dropped locally through unLinkExit.
		if (device != mCurrDevice) {
			if (mCurrDevice != null) {
				unLinkExit();
			}
			LinkRequest mLinkRequest = new LinkRequest();
			Log.e("sdad", device.getIP());
			mCurrDevice = device;
			// 连接中
			mCurrDevice.changeLinkStatus(DeviceBean.STATUS_LINKING_DEVICE);
			mDelayHandler.removeMessages(0);
			// 10秒后未获取响应
			mDelayHandler.sendEmptyMessageDelayed(0, 10000);
			// No heartbeats are sent during LINKING; they start when the link response arrives.
			removeHeartBeatHandler();
			send(mGson.toJson(mLinkRequest), device.getIP());
		}
	}

	public synchronized void sendunLink() {
		UnLink mUnLink = new UnLink();
		// Only a LINKED device gets an unlink packet; while the device is still LINKING, nothing
		// is sent or changed.
		if (isLinkedDevice()) {
			Log.e("sdad", mCurrDevice.getIP());
			send(mGson.toJson(mUnLink), mCurrDevice.getIP());
			mDelayHandler.removeMessages(0);
			removeHeartBeatHandler();
			unLinkExit();
		} else {
			Log.e("sdad", ">>>>>>>>>>>>>>>>>>>>>>>>" + mCurrDevice);
		}
	}
	
	public synchronized void sendinfo(String info) {
		// info is sent as-is, so the caller supplies the complete JSON packet; it is dropped
		// unless a device is LINKED.
		if (isLinkedDevice()) {
			send(info, mCurrDevice.getIP());
		} 
	}
	

	private boolean isLinkedDevice() {
		return mCurrDevice != null
				&& mCurrDevice.getLinkStatus() == DeviceBean.STATUS_LINKED_DEVICE;
	}

	public DeviceBean getCurrLinkDevice() {
		return mCurrDevice;
	}
	public CheckDeviceOnLine getCheckDeviceOnLine() {
		return mCheckDeviceOnLine;
	}
	/**
	 * 连接上对方了
	 * 
	 */
	protected abstract void Link(DeviceBean device);

	protected abstract void unLink(DeviceBean currLinkDevice);

	/**
	 * 业务处理,更业务相关,由继承者处理
	 * */
	protected abstract void recvBussinessMsg(YSBody body);
}
