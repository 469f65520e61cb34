/*
 * Business response packet whose constructor fixes Type to bussiness_reponse. PhoneBroadcast
 * parses a matching packet into this class and hands its YSBody to recvBussinessMsg.
 */
package com.garnozo.lan.broadcast.bean;

import com.garnozo.bussiness.bean.YSBody;
import com.garnozo.lan.broadcast.InstructionConstant;

/**
 * 业务响应广播包，其他参数参考BroadcastBase 
 *
 */
public class BussinessBroadcastResponse extends BroadcastBase{
	
	public BussinessBroadcastResponse(){
		//广播包内容类型
		setType(InstructionConstant.INSTRUCTION_TYPE_BUSSINESS_RESPONSE);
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
