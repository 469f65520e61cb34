/*
 * Builds outgoing YSBody messages with action 0, the given type and JSON, and a match id counting
 * up from 1 per call.
 */
package com.garnozo.bussiness.bodyinter;

import com.google.gson.JsonElement;
import com.garnozo.bussiness.bean.YSBody;

public class BodyFill {
	private static int matchid=0;
	public static YSBody getBody(int msgtype, JsonElement js){
		YSBody mYSBody=new YSBody();
		mYSBody.setAction(0);
		matchid++;
		mYSBody.setMatchid(matchid);
		mYSBody.setMsgtype(msgtype);
		mYSBody.setContext(js);
		return mYSBody;
	}
}
