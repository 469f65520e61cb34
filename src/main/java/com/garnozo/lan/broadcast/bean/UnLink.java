/*
 * Unlink broadcast packet; the constructor fixes its type, BroadcastBase supplies the rest.
 */
package com.garnozo.lan.broadcast.bean;

import com.garnozo.lan.broadcast.InstructionConstant;

/**
 * 断开连接广播包，其他参数参考BroadcastBase
 *
 */
public class UnLink extends BroadcastBase {

	public UnLink() {
		//广播包内容类型
		setType(InstructionConstant.INSTRUCTION_TYPE_UNLINK);
	}
}
