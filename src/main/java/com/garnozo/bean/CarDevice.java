/*
 * Represents a device found through a driver lookup response, paired with the IP it was found at.
 * The name, ID and channel are read from the response, while the link status is kept here and
 * starts as unlinked.
 */
package com.garnozo.bean;

import com.garnozo.lan.broadcast.bean.FindDriverResponse;

public class CarDevice extends DeviceBean {

    /**
     * Must be non-null, because the name, ID and channel getters all call through it.
     */
    private FindDriverResponse mCarDriver;
    private String mIP;
    private int mLinkStatus;

    public CarDevice(FindDriverResponse car, String ip) {
        mCarDriver = car;
        mIP = ip;
        mLinkStatus = STATUS_UNLINK_DEVICE;

    }

    @Override
    public String getDriverName() {
        return mCarDriver.getDriverName();
    }

    @Override
    public String getIP() {
        return mIP;
    }

    @Override
    public String getDriverID() {
        return mCarDriver.getDriverID();
    }

    @Override
    public int getLinkStatus() {
        return mLinkStatus;
    }

    /**
     * Overrides the base no-op so that a status change is kept for this device type.
     */
    public void changeLinkStatus(int Status) {
        mLinkStatus = Status;
    }

    @Override
    public int getDriverType() {
        return TYPE_DEVICE_CAR;
    }

    @Override
    public String getChannelID() {
        return mCarDriver.getChannelID();
    }
}
