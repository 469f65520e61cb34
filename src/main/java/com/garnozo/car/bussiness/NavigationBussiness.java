/*
 * Handles a navigation request by parsing it into a NavigationRequest and taking the navigation
 * instruction from the DBus config. If that instruction exists, the request is handed to a
 * NavigationSendInstruction to send. Nothing is returned to the caller. Parse errors happen before
 * the try and propagate, while exceptions from the lookup or the sending are printed and
 * swallowed.
 */
package com.garnozo.car.bussiness;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.garnozo.bussiness.BussinessInter;
import com.garnozo.bussiness.bean.NavigationRequest;
import com.garnozo.car.GarnozoApplication;
import com.garnozo.car.instruction.bean.NavigationSendInstruction;
import com.garnozo.instruction.bean.NavigationInstruction;

public class NavigationBussiness extends BussinessInter {
	private Gson mGson = new Gson();

	@Override
	protected JsonElement process(JsonElement context) {
		NavigationRequest mNavigationRequest = mGson.fromJson(context, NavigationRequest.class);
		NavigationInstruction mNavigationInstruction;
		NavigationSendInstruction mNavigationSendInstruction;
		try {
			mNavigationInstruction = GarnozoApplication.getDBus().getConfigBean().getNavigation();
			if (mNavigationInstruction != null) {
				mNavigationSendInstruction = new NavigationSendInstruction(mNavigationInstruction);
				mNavigationSendInstruction.sendInstruction(mNavigationRequest);
			} else {
				 Log.e("NavigationBussiness", "instruction is null");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void processStart() {

	}

	@Override
	protected void processEnd() {

	}

}
