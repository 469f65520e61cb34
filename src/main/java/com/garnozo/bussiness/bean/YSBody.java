/*
 * Envelope of one business message: Msgtype paired with a JSON Context. Action and Matchid can be
 * set but have no getters in this class.
 */
package com.garnozo.bussiness.bean;

import com.google.gson.JsonElement;

/**
 * 业务包: the message type and its JSON content, numbered by Matchid.
 */
public class YSBody {
	private int Action;
	private int Matchid;
	private int Msgtype;
	private JsonElement Context;

	public void setAction(int action) {
		Action = action;
	}

	public void setMatchid(int matchid) {
		Matchid = matchid;
	}

	public int getMsgtype() {
		return Msgtype;
	}

	public void setMsgtype(int msgtype) {
		Msgtype = msgtype;
	}

	public JsonElement getContext() {
		return Context;
	}

	public void setContext(JsonElement context) {
		Context = context;
	}
}
