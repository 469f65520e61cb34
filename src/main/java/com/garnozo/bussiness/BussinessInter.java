/*
 * Base for business handlers that take a JSON context and return a JSON reply; callers go through
 * BussinessProcess, which forwards to process.
 */
package com.garnozo.bussiness;

import com.google.gson.JsonElement;

public abstract class BussinessInter {

	public JsonElement BussinessProcess(JsonElement context) {
		return process(context);
	}

	/**
	 * No-op by default; handlers that need the peer's address override it.
	 */
	public void setIP(String IP) {

	}

	protected abstract JsonElement process(JsonElement context);

	protected abstract void processEnd();

	protected abstract void processStart();

	public void ReplyMsg(String msg) {

	}
}
