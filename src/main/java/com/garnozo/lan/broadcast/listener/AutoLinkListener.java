package com.garnozo.lan.broadcast.listener;

import com.garnozo.bean.DeviceBean;

public interface AutoLinkListener {
	/**
	 * 外部给本地自动连接请求
	 * @param device 要连接的目标
	 */
	public void checkLink(DeviceBean device);
	
	
	/**
	 * 外部给本地断开连接请求
	 * @param device 要断开的目标
	 */
	public void unlink(DeviceBean device);
	
}
