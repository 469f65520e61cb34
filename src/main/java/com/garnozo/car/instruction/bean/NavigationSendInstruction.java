/*
 * Starts navigation to the latitude and longitude carried by a request. It picks one of four
 * application routines by the type string in the stored navigation configuration.
 */
package com.garnozo.car.instruction.bean;

import com.garnozo.bussiness.bean.NavigationRequest;
import com.garnozo.car.GarnozoApplication;
import com.garnozo.instruction.bean.NavigationInstruction;

public class NavigationSendInstruction {

	private NavigationInstruction mNavigationInstruction = null;

	public NavigationSendInstruction(NavigationInstruction navigation) {

		this.mNavigationInstruction = navigation;
	}

	public void sendInstruction(NavigationRequest mNavigationRequest) {

		double lat = mNavigationRequest.getLatitude();
		double lng = mNavigationRequest.getLongitude();

		// Type strings are compared case-sensitively; a type matching none of the four branches
		// silently does nothing.
		String type = mNavigationInstruction.getType();

		if (type.equals("BaiDuMap")) {
			GarnozoApplication.BaiduMap(lat, lng);
		} else if (type.equals("GaoDeMap")) {
			GarnozoApplication.GaoDeMap(lat, lng);
		} else if (type.equals("GaoDeNavigation")) {
			GarnozoApplication.GaoDeNavigation(lat, lng);
		} else if (type.equals("PingWang")) {
			GarnozoApplication.PingWangNavigation(lat, lng);
		}
	}

}
