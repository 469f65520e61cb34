/*
 * Link-response broadcast packet; its type is fixed at construction, other fields inherited from
 * BroadcastBase.
 */
package com.garnozo.lan.broadcast.bean;

import com.garnozo.lan.broadcast.InstructionConstant;

/**
 * 连接响应广播包，其他参数参考BroadcastBase
 *
 */
public class LinkResponse extends BroadcastBase {

	public LinkResponse() {
		//广播包内容类型
		setType(InstructionConstant.INSTRUCTION_TYPE_LINK_RESPONSE);
	}
}
