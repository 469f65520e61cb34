/*
 * Car-info broadcast packet: the constructor fixes the driver-info type, and name, ID and channel
 * are set beside it. CarDriverIdTest parses broadcast text into this class to read DriverID.
 */
package com.garnozo.lan.broadcast.bean;

import com.garnozo.lan.broadcast.InstructionConstant;

/**
 * 车机信息广播包，其他参数参考BroadcastBase
 *
 */
public class FindDriverResponse extends BroadcastBase {

	public FindDriverResponse() {
		//广播包内容类型
		setType(InstructionConstant.INSTRUCTION_TYPE_DRIVERINFO);
	}

	/**
	 * Gson maps JSON keys to these field names, so renaming one stops that key from being read
	 * from broadcast text.
	 */
	private String DriverName;
	private String DriverID;
	private String ChannelID;

	public String getDriverName() {
		return DriverName;
	}

	public void setDriverName(String driverName) {
		DriverName = driverName;
	}

	public String getDriverID() {
		return DriverID;
	}

	public void setDriverID(String driverID) {
		DriverID = driverID;
	}

	public String getChannelID() {
		return ChannelID;
	}

	public void setChannelID(String channelID) {
		ChannelID = channelID;
	}
}
