/*
 * Callback taking an IP address string whose auto-link entry is cleared.
 */
package com.garnozo.bussiness.listener;

public interface ClearDataListener {
	public void clearAutoLink(String ip);
}
