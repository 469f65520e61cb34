/*
 * Represents a local storage location as a device. The path serves as its name, IP and ID, it is
 * always reported as unlinked, and its channel ID is empty.
 */
package com.garnozo.bean;

public class LocationDevice extends DeviceBean {

	private String Path;

	public LocationDevice(String path) {
		Path = path;
	}

	@Override
	public String getDriverName() {
		return Path;
	}

	@Override
	public String getIP() {
		return Path;
	}

	@Override
	public String getDriverID() {
		return Path;
	}

	/**
	 * There is no changeLinkStatus override, so the base no-op keeps this value fixed.
	 */
	@Override
	public int getLinkStatus() {
		return STATUS_UNLINK_DEVICE;
	}

	@Override
	public int getDriverType() {
		return TYPE_DEVICE_LOCATION;
	}

	@Override
	public String getChannelID() {
		return "";
	}
}
