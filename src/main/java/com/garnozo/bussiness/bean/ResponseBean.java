/*
 * Base of reply beans; Status is 0 in a successful delete reply.
 */
package com.garnozo.bussiness.bean;

public class ResponseBean {
	private int Status;

	public void setStatus(int status) {
		Status = status;
	}
}
