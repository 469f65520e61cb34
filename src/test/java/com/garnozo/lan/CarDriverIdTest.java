/*
 * Builds bare CarBroadcast objects with empty link hooks and reads the DriverID from the broadcast
 * info text each one makes, to check where that ID comes from.
 */
package com.garnozo.lan;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import com.garnozo.bussiness.bean.YSBody;
import com.garnozo.lan.broadcast.bean.FindDriverResponse;
import com.garnozo.lan.broadcastEx.CarBroadcast;
import com.garnozo.utils.MD5Util;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ID a car answers a search with: the device's own, else the saved one, else a new one saved. */
@RunWith(RobolectricTestRunner.class)
public class CarDriverIdTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private String driverID() {
		// toString is overridden to expose getNetworkBroadcastInfo, which is protected, so the
		// test can parse its JSON.
		CarBroadcast car = new CarBroadcast(app, "channel") {
			protected void Link() { }
			protected void unLink() { }
			protected void recvBussinessMsg(YSBody body, String ip) { }
			@Override
			public String toString() {
				return getNetworkBroadcastInfo();
			}
		};
		return new Gson().fromJson(car.toString(), FindDriverResponse.class).getDriverID();
	}

	@Test
	public void driverIdIsTheDeviceIdElseSavedElseNew() {
		// With no device ID set by the test, a 32-character lower-case ID in MD5 hex form is made,
		// and a second car gets the same one back.
		String made = driverID();
		assertEquals(32, made.length());
		assertEquals(made.toLowerCase(), made);
		assertEquals(made, driverID());
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.string2MD5("abc"));

		// Once the system reports a device ID, it is used as is instead of the saved one.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		assertEquals("device-1", driverID());
	}
}
