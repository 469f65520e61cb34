/*
 * Request naming the driver to link to, held as a single DriverName value.
 */
package com.garnozo.bussiness.bean;

public class LinkRequest {

    private String DriverName;

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }
}
