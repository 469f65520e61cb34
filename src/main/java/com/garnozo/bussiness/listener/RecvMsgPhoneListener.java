/*
 * Callback receiving a message type integer and its JSON payload.
 */
package com.garnozo.bussiness.listener;

import com.google.gson.JsonElement;

public interface RecvMsgPhoneListener {
	public void RecvMsgInfo(int paramInt, JsonElement paramInfo);
}
