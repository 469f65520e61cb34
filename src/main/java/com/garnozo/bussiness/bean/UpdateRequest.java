/*
 * Request carrying a single URL for an update.
 */
package com.garnozo.bussiness.bean;

public class UpdateRequest {
	private String Url;

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}
}
