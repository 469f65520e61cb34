/*
 * Callback reporting a device's link state as one of five codes, 1 to 5, covering linking and
 * unlinking.
 */
package com.garnozo.bussiness.listener;

import com.garnozo.bean.DeviceBean;

public interface LinkStatusListener {
	int STATUS_LINK_LINKING=1;
	int STATUS_LINK_LINKSUCCESS=2;
	int STATUS_LINK_LINKFAIL=3;
	int STATUS_LINK_UNLINKING=4;
	int STATUS_LINK_UNLINKSUCCESS=5;
	public void changeStatus(DeviceBean mDeviceBean,int status);
}
