/*
 * UDP messaging on port 9999. run() binds a socket on that port and starts a ReceiverThread that
 * reads datagrams, turns each into a UTF-8 string, and passes it with the sender's IP to
 * ReceiverInfo. send() hands a SendProcess to mThreadPool, which resolves the target and sends to
 * the same port, so the IP can be a single peer or a broadcast address. A send or receive error
 * closes the socket; close() stops the receiver, whose loop then ends and calls closefinish, which
 * is also called directly when binding fails.
 */
package com.garnozo.lan.broadcastEx;

import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.garnozo.bussiness.base.ThreadProcessBase;
import com.garnozo.log.LogEx;
import com.garnozo.processthread.ThreadPool;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * @TODO 可握手局域网广播
 * 
 */
abstract class LANBroadcast {
	private static final int PORT = 9999;
	/**
	 * DatagramSocket.receive truncates datagrams longer than the buffer, so a packet must fit in
	 * 5120 bytes.
	 */
	private static final int RECV_BUF_LEN = 5 * 1024;
	protected static final String TAG = "LANBroadcast";

	private DatagramSocket mDatagramSocket = null;
	private ReceiverThread mReceiverThread = null;

	private ThreadPool mThreadPool = new ThreadPool(1);

	public LANBroadcast() {
	}
	
	public void send(String info,String ip) {
		SendProcess mSendProcess = new SendProcess(info, ip);
		mThreadPool.append(mSendProcess);
	}
	
	class SendProcess extends ThreadProcessBase{
		private String mSendIP;
		private String mSendInfo;
		
		public SendProcess(String info,String ip) {
			mSendIP = ip;
			mSendInfo = info;
		}

		@Override
		public void process() {
			try {
				// 名字转成IP
				InetAddress adds = InetAddress.getByName(mSendIP);
				// 传递广播信息
				Log.e(TAG, mSendIP);
				Log.e(TAG, mSendInfo);

				byte[] data = mSendInfo.getBytes("UTF-8");
				DatagramPacket dp = new DatagramPacket(data, data.length, adds, PORT);
				mDatagramSocket.send(dp);
			} catch (Exception e) {
				e.printStackTrace();
				LANBroadcast.this.close();
			}
		}
	}

	/**
	 * 是否连接
	 * */
	public boolean isConnect() {
		return mDatagramSocket != null;
	}

	private class ReceiverThread extends Thread {
		public boolean isRunning = true;

		public void close() {
			isRunning = false;
		}

		@Override
		public void run() {
			System.out.println("LANBroadcast start recv");
			while (isRunning) {
				// A fresh zeroed buffer each time lets the scan below stop at the end of this
				// packet's data: a 120-byte JSON payload yields len 120, and a zero byte inside a
				// payload would cut it short.
				byte[] buf = new byte[RECV_BUF_LEN];
				int len = 0;
				try {
					DatagramPacket dp = new DatagramPacket(buf, buf.length);
					mDatagramSocket.receive(dp);
					// 防止 多个广播包 混传
					for (; len < RECV_BUF_LEN; len++) {
						if (buf[len] == '\0') {
							break;
						}

					}
					String info = new String(buf, 0, len, "UTF-8");
					LogEx.e(TAG, "收到广播消息：" + info);
					// Errors from handling one packet are logged and the loop continues, so a
					// malformed message does not close the socket.
					try {
						// 解析处理播报
						ReceiverInfo(info, dp.getAddress().getHostAddress());
					} catch (JsonSyntaxException e) {
						Log.e("asdad<><>><", "erer");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// a receiver that close() has already stopped leaves the socket that
					// replaced its own alone
					if (isRunning) {
						LANBroadcast.this.close();
					}
				}
			}
			closefinish();
		}
	}

	public synchronized void close() {
		if (mReceiverThread != null) {
			mReceiverThread.close();
			mReceiverThread = null;
		}
		if (mDatagramSocket != null) {
			mDatagramSocket.close();
			mDatagramSocket = null;
		}
	}

	protected synchronized void run() {
		try {
			System.out.println("LANBroadcast init");
			// A failure to bind, such as the port already being in use, is reported through
			// closefinish here, because no receiver thread exists yet to do it.
			mDatagramSocket = new DatagramSocket(PORT);
			mReceiverThread = new ReceiverThread();
			mReceiverThread.start();
		} catch (SocketException e) {
			e.printStackTrace();
			close();
			closefinish();
		}
	}

	protected abstract void closefinish();

	/**
	 * 解析处理广播,始于ReceiverThread 的RUN
	 * */
	protected abstract void ReceiverInfo(String info, String ip);
}
