/*
 * Plain holder of two address strings, an IP and a broadcast IP, with getters and setters.
 */
package com.garnozo.utils;

public class LocationAddress {
	private String IP;
	private String BroadCastIP;

	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	public String getBroadCastIP() {
		return BroadCastIP;
	}

	public void setBroadCastIP(String broadCastIP) {
		BroadCastIP = broadCastIP;
	}
}
