/*
 * Callbacks for a driver device being found, removed, or all cleared.
 */
package com.garnozo.lan.broadcast.listener;

import com.garnozo.bean.DeviceBean;

public interface BroadcastLinstener {
	public void findDriver(DeviceBean bean);
	public void removeDriver(DeviceBean bean);
	public void clear();
}
