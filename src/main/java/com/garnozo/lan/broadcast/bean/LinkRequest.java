/*
 * Link-request broadcast packet; its type is fixed at construction, other fields inherited from
 * BroadcastBase.
 */
package com.garnozo.lan.broadcast.bean;

import com.garnozo.lan.broadcast.InstructionConstant;

/**
 * 连接请求广播包，其他参数参考BroadcastBase
 *
 */
public class LinkRequest extends BroadcastBase {

	public LinkRequest() {
		//广播包内容类型
		setType(InstructionConstant.INSTRUCTION_TYPE_LINK_REQUEST);
	}
}
