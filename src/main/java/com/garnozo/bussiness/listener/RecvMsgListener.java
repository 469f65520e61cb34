/*
 * Resolves a message type to its handler; DBus registers BussinessDistribution here.
 */
package com.garnozo.bussiness.listener;

import com.garnozo.bussiness.BussinessInter;

public interface RecvMsgListener {
	public BussinessInter RecvMsgInfo(int msgtype);
}
