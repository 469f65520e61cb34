/*
 * Defines the values carried in the Type field of the broadcast JSON packets. CarBroadcast and
 * PhoneBroadcast compare each parsed Type against these constants with equals, so both ends must
 * use exactly these strings, case included.
 */
package com.garnozo.lan.broadcast;

public interface InstructionConstant {
	//车机向手机广播信息
	public static final String INSTRUCTION_TYPE_DRIVERINFO="DriverInfo";
	//手机向广播端发送车机扫描
	public static final String INSTRUCTION_TYPE_SEARCH="search";
	//手机通知车机连接
	public static final String INSTRUCTION_TYPE_LINK_REQUEST="link_request";	
	//车机回复连接
	public static final String INSTRUCTION_TYPE_LINK_RESPONSE="link_response";	
	//手机与车机定时发送心跳
	public static final String INSTRUCTION_TYPE_HEARTBEAT="heartbeat";	
	//手机与车机断开连接
	public static final String INSTRUCTION_TYPE_UNLINK="unlink";
	//手机向车机发送业务请求
	public static final String INSTRUCTION_TYPE_BUSSINESS_REQUEST="bussiness_request";
	//车机向手机回复业务
	public static final String INSTRUCTION_TYPE_BUSSINESS_RESPONSE="bussiness_reponse";
	 
	
}
