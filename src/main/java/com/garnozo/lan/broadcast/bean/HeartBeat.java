/*
 * Heartbeat broadcast packet; the constructor fixes its type, and BroadcastBase supplies the rest.
 */
package com.garnozo.lan.broadcast.bean;

import com.garnozo.lan.broadcast.InstructionConstant;

/**
 * 心跳包广播包，其他参数参考BroadcastBase
 *
 */
public class HeartBeat extends BroadcastBase {

	public HeartBeat() {
		//广播包内容类型
		setType(InstructionConstant.INSTRUCTION_TYPE_HEARTBEAT);
	}
}
