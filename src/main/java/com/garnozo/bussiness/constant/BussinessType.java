/*
 * Integer message type codes carried in a YSBody's msgtype field; InstructionBussiness tags its
 * photo reply with the instruction code.
 */
package com.garnozo.bussiness.constant;

public class BussinessType {
	public static final int BUSSINESS_LINK_MSGTYPE=0x00010001;
	public static final int BUSSINESS_UPDATE_MSGTYPE=0x00030001;
	public static final int BUSSINESS_HEARTBEAT_MSGTYPE=0x00050001;
	public static final int BUSSINESS_INSTRUCTION_MSGTYPE=0x00040001;//指令
	public static final int BUSSINESS_INSTRUCTION_DELETEFILE =0x00040002;//删除文件
	public static final int BUSSINESS_INSTRUCTION_NAVIGATION =0x00040003;//导航
}
