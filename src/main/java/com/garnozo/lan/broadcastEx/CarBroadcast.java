/*
 * Car side of the LAN handshake: it answers phone search packets with its FindDriverResponse and
 * keeps the IP of the one linked phone in mLinkIP. ReceiverInfo dispatches each packet by its
 * Type. A link request always takes over and tells any previously linked phone to unlink, while
 * other packets from a phone that is not linked get an unlink reply. The inherited heartbeat timer
 * acts as a watchdog: each heartbeat from the linked phone resets the counter and is echoed back,
 * and if none arrives in time, HeartBeatTimeOut drops the link. Subclasses receive Link, unLink
 * and business payloads through the abstract methods.
 */
package com.garnozo.lan.broadcastEx;

import android.content.Context;
import android.util.Log;

import com.garnozo.bussiness.bean.YSBody;
import com.garnozo.lan.broadcast.InstructionConstant;
import com.garnozo.lan.broadcast.bean.BroadcastBase;
import com.garnozo.lan.broadcast.bean.BussinessBroadcastRequest;
import com.garnozo.lan.broadcast.bean.FindDriverResponse;
import com.garnozo.lan.broadcast.bean.HeartBeat;
import com.garnozo.lan.broadcast.bean.LinkResponse;
import com.garnozo.lan.broadcast.bean.UnLink;
import com.garnozo.utils.DeviceInfoUtils;
import com.garnozo.utils.MD5Util;
import com.garnozo.utils.ShareUtils;

public abstract class CarBroadcast extends DeviceBroadcastBase {
	private FindDriverResponse mFindDriverResponse = null;// 车机扫描响应
	private String mLinkIP = "";

	public CarBroadcast(Context context,String channelID) {
		super(context);
		mFindDriverResponse = new FindDriverResponse();
		// 车机名称
		mFindDriverResponse.setDriverName(DeviceInfoUtils.getPhoneModel());
		// The ID falls back from the UUID to the stored ID. Only if both are null or empty is a
		// new one generated and saved, so later starts reuse that value instead of hashing a new
		// timestamp.
		String driverID = DeviceInfoUtils.getUUID(context);
		if(driverID==null||driverID.length()<=0)
		{
			driverID=ShareUtils.getDeviceID(context);
			if(driverID==null||driverID.length()<=0)
			{
				//驱动ID生成规则为"渠道号-型号@/time@-@当前时间"的MD5
				String Device=channelID+"-"+DeviceInfoUtils.getPhoneModel()+"@/time@-@"+System.currentTimeMillis();
				driverID=MD5Util.string2MD5(Device);
				ShareUtils.saveDeviceID(driverID, context);
			}
		}
		
		
		// 车机id
		mFindDriverResponse.setDriverID(driverID);
		//终端渠道号
		mFindDriverResponse.setChannelID(channelID);
	}

	@Override
	protected void sendHeartBeat() {
		// The car sends no heartbeat of its own; re-arming the timer keeps the watchdog counting
		// until a heartbeat from the phone resets it.
		senndHeartBeatHandler();
	}

	@Override
	protected void HeartBeatTimeOut() {
		// 断开连接吧
		unLinkSuccess(mLinkIP);
	}

	@Override
	protected void ReceiverInfo(String info, String ip) {
		// Packets from this device's own IP, such as its own broadcasts on the shared port, are
		// skipped, and nothing is handled while no local address is known.
		if (getCurrAddress() != null && !getCurrAddress().getIP().equals(ip)) {
			BroadcastBase mBroadcastBase = mGson.fromJson(info,
					BroadcastBase.class);
			Log.e("<><><><><><><>", mBroadcastBase.getType());
			if (InstructionConstant.INSTRUCTION_TYPE_SEARCH
					.equals(mBroadcastBase.getType())) {// 车机扫描
				send(mGson.toJson(mFindDriverResponse), ip);
			} else if (InstructionConstant.INSTRUCTION_TYPE_DRIVERINFO
					.equals(mBroadcastBase.getType())) {
				// driver信息，不处理
			} else if (InstructionConstant.INSTRUCTION_TYPE_LINK_REQUEST
					.equals(mBroadcastBase.getType())) {
				// 请求连接
				// 把其他手机的连接踢掉
				if (mLinkIP.length() > 0 && !mLinkIP.equals(ip)) {
					UnLink mUnLink = new UnLink();
					send(mGson.toJson(mUnLink), mLinkIP);
				}
				LinkResponse mLinkResponse = new LinkResponse();
				send(mGson.toJson(mLinkResponse), ip);
				LinkSuccess(ip, true);
			} else if (InstructionConstant.INSTRUCTION_TYPE_UNLINK
					.equals(mBroadcastBase.getType())) {
				// 断开连接
				unLinkSuccess(ip);
			} else {
				// With no current link, any other packet makes its sender the linked phone. For
				// example, if mLinkIP is empty and phone A sends a heartbeat, mLinkIP becomes A's
				// IP, Link() is called, and the check below then resets the counter and echoes the
				// heartbeat.
				LinkSuccess(ip, false);
				if (mLinkIP.equals(ip)) {
					// 接收到连接的手机请求
					if (InstructionConstant.INSTRUCTION_TYPE_HEARTBEAT
							.equals(mBroadcastBase.getType())) {
						// 接收到心跳
						ResetHeartCount();
						HeartBeat mHeartBeat = new HeartBeat();
						send(mGson.toJson(mHeartBeat), ip);
					} else if (InstructionConstant.INSTRUCTION_TYPE_BUSSINESS_REQUEST
							.equals(mBroadcastBase.getType())) {
						// 接收到对方的业务数据
						BussinessBroadcastRequest mBussinessBroadcast = mGson
								.fromJson(info, BussinessBroadcastRequest.class);
						// 业务数据处理
						recvBussinessMsg(mBussinessBroadcast.getYSBody(),
								mLinkIP);
					}

				} else {
					// 非当前连接的手机，通知其断开
					UnLink mUnLink = new UnLink();
					send(mGson.toJson(mUnLink), ip);
				}
			}
		}else{
			Log.e("asd","本ip发送");
		}
	}

	protected String getNetworkBroadcastInfo() {
		return mGson.toJson(mFindDriverResponse);
	}

	@Override
	protected void closeEnd() {
		// 广播性质结束
		unLink();
	}

	/**
	 * 广播开始回调，当前无额外处理
	 */
	@Override
	protected void runStart() {
	}

	@Override
	protected void runEnd() {
		// 特殊广播结束回调
	}

	public boolean isLink() {
		return isConnect() && mLinkIP.length() > 0
				&& getCurrAddress() != null;
	}

	/**
	 * 连接上对方了
	 * 
	 */
	private synchronized void LinkSuccess(String ip, boolean isflag) {
		// When isflag is true (a link request), any current link is replaced; when false, only an
		// empty link is filled, so a second phone cannot take over by sending heartbeats.
		if (isflag || mLinkIP.length() <= 0) {
			mLinkIP = ip;
			Link();
		}
		// only the linked phone keeps its link alive
		if (mLinkIP.equals(ip)) {
			ResetHeartCount();
			senndHeartBeatHandler();
		}
	}

	private synchronized void unLinkSuccess(String ip) {
		// An unlink from a phone that is not the linked one is ignored, so a phone that was
		// already kicked cannot drop the new link.
		if (mLinkIP.equals(ip)) {
			mLinkIP = "";
			unLink();
			removeHeartBeatHandler();
		}
	}

	protected abstract void Link();

	protected abstract void unLink();

	/**
	 * 业务处理,更业务相关,由继承者处理
	 * */
	protected abstract void recvBussinessMsg(YSBody body, String ip);

}
