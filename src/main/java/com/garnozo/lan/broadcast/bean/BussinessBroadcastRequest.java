/*
 * Business request packet whose constructor fixes Type to bussiness_request. Gson writes it with
 * the inherited Type and Ver plus its YSBody field, and CarBroadcast reads it back after matching
 * the Type.
 */
package com.garnozo.lan.broadcast.bean;

import com.garnozo.bussiness.bean.YSBody;
import com.garnozo.lan.broadcast.InstructionConstant;

/**
 * 业务请求广播包，其他参数参考BroadcastBase 
 *
 */
public class BussinessBroadcastRequest extends BroadcastBase{
	
	public BussinessBroadcastRequest()
	{
		//广播包内容类型
		setType(InstructionConstant.INSTRUCTION_TYPE_BUSSINESS_REQUEST);
	}
		
	/**
	 * 业务包
	 */
	private YSBody YSBody;

	public YSBody getYSBody() {
		return YSBody;
	}

	public void setYSBody(YSBody ySBody) {
		YSBody = ySBody;
	}
}
