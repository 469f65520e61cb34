/*
 * Abstract base for entries in the device list. It defines the link status and device type codes
 * and sorts devices alphabetically by driver name.
 */
package com.garnozo.bean;

/**
 * 设备列表bean
 */
public abstract class DeviceBean implements Comparable<DeviceBean> {

    public static final int STATUS_UNLINK_DEVICE = 0;
    public static final int STATUS_LINKED_DEVICE = 1;
    public static final int STATUS_LINKING_DEVICE = 2;

    public static final int TYPE_DEVICE_CAR = 0;
    public static final int TYPE_DEVICE_LOCATION = 1;

    public abstract String getDriverName();

    public abstract String getIP();

    public abstract String getDriverID();

    public abstract String getChannelID();

    public abstract int getLinkStatus();

    /**
     * The default ignores the new status; subclasses that track link state override it.
     */
    public void changeLinkStatus(int Status) {

    }

    public abstract int getDriverType();

    /**
     * Uses plain String ordering, so it is case-sensitive, and both names must be non-null or it
     * throws NullPointerException.
     */
    @Override
    public int compareTo(DeviceBean other) {
        return this.getDriverName().compareTo(other.getDriverName());
    }
}
