package com.garnozo.http.constant;

public class HttpConstant {
	/**
	 * Single fixed HTTP port constant for the com.garnozo.http code.
	 */
	public static final int HTTP_PORT = 9999;

}
