/*
 * Search broadcast packet whose only own content is its type, fixed by the constructor;
 * BroadcastBase supplies the rest.
 */
package com.garnozo.lan.broadcast.bean;

import com.garnozo.lan.broadcast.InstructionConstant;

/**
 * 车机扫描请求广播包，其他参数参考BroadcastBase
 *
 */
public class FindDriverRequest extends BroadcastBase {

	public FindDriverRequest() {
		//广播包内容类型
		setType(InstructionConstant.INSTRUCTION_TYPE_SEARCH);
	}
}
