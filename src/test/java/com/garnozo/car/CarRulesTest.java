/*
 * Runs car-side handlers directly, with no link, and reads their effects from the broadcasts and
 * started activities Robolectric records on the app.
 */
package com.garnozo.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garnozo.bussiness.bean.NavigationRequest;
import com.garnozo.car.distribution.BussinessDistribution;
import com.garnozo.car.instruction.bean.NavigationSendInstruction;
import com.garnozo.car.instruction.bean.PhotographInstruction;
import com.garnozo.instruction.bean.KeyCodeInstruction;
import com.garnozo.instruction.bean.NavigationInstruction;
import com.garnozo.lan.CarJobsPhoneSide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules beside the car's jobs: key types, map types, an update that is not newer. */
@RunWith(RobolectricTestRunner.class)
public class CarRulesTest {
	/**
	 * The Robolectric application whose shadow records every broadcast and activity start these
	 * handlers make.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private List<Intent> broadcasts() {
		return shadowOf(app).getBroadcastIntents();
	}

	/**
	 * Three key types are tried: instrumentation sends the KEYEVENT action with a KeyCode extra,
	 * broadcast sends the other action with a lower-case keycode extra, and Default sends nothing,
	 * hence two broadcasts for three calls.
	 */
	@Test
	public void photographSendsTheConfiguredKeyType() {
		Gson gson = new Gson();
		new PhotographInstruction(gson.fromJson("{\"Type\":\"instrumentation\",\"KeyCode\":212}",
				KeyCodeInstruction.class)).sendInstruction();
		new PhotographInstruction(gson.fromJson("{\"Type\":\"broadcast\",\"KeyCode\":213}",
				KeyCodeInstruction.class)).sendInstruction();
		new PhotographInstruction(gson.fromJson("{\"Type\":\"Default\",\"KeyCode\":214}",
				KeyCodeInstruction.class)).sendInstruction();
		assertEquals(2, broadcasts().size());
		assertEquals("com.garnozo.car.KEYEVENT", broadcasts().get(0).getAction());
		assertEquals(212, broadcasts().get(0).getIntExtra("KeyCode", 0));
		assertEquals("com.dvr.physical.btn", broadcasts().get(1).getAction());
		assertEquals(213, broadcasts().get(1).getIntExtra("keycode", 0));
	}

	/**
	 * Every navigation case uses the same destination, latitude 34.25 and longitude 108.93, so
	 * only the type string varies.
	 */
	private void navigate(String type) {
		NavigationInstruction instruction = new NavigationInstruction();
		instruction.setType(type);
		NavigationRequest request = new NavigationRequest();
		request.setLatitude(34.25);
		request.setLongitude(108.93);
		new NavigationSendInstruction(instruction).sendInstruction(request);
	}

	@Test
	public void navigationStartsTheMapAppOfItsType() {
		// Each known type string picks a different route: the first starts an activity whose data
		// holds destination=lat,lng, the second one whose data is NAVI:lng,lat with the order
		// reversed, the third a broadcast with lat and lng extras.
		navigate("BaiDuMap");
		Intent baidu = shadowOf(app).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", baidu.getPackage());
		assertTrue(baidu.getDataString(), baidu.getDataString().contains("destination=34.25,108.93"));

		navigate("GaoDeNavigation");
		Intent gaode = shadowOf(app).getNextStartedActivity();
		assertEquals("com.autonavi.xmgd.action.NAVIGATOR", gaode.getAction());
		assertEquals("NAVI:108.93,34.25", gaode.getDataString());

		navigate("PingWang");
		assertEquals("action.colink.remote_navi", broadcasts().get(0).getAction());
		// A delta of 0 requires the extras to equal the given doubles exactly.
		assertEquals(34.25, broadcasts().get(0).getDoubleExtra("lat", 0), 0);
		assertEquals(108.93, broadcasts().get(0).getDoubleExtra("lng", 0), 0);

		// The same name in lower case matches no type: no activity starts and the broadcast count
		// stays at the one from the previous case.
		navigate("baidumap");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(1, broadcasts().size());
	}

	/**
	 * The APK is built with versionCode 1 and served on a free local port; the request goes
	 * through the distribution for type 0x00030001, the type the phone sends an UpdateRequest
	 * with, carrying the address under Url.
	 */
	@Test
	public void updateOfTheSameVersionIsDownloadedNotInstalled() throws Exception {
		byte[] apk = CarJobsPhoneSide.apk("1");
		HttpServer server = CarJobsPhoneSide.serve(apk, "127.0.0.1");
		try {
			JsonObject request = new JsonObject();
			request.addProperty("Url", "http://127.0.0.1:" + server.getAddress().getPort() + "/update.apk");
			new BussinessDistribution().RecvMsgInfo(0x00030001).BussinessProcess(request);
		} finally {
			// The server is stopped in finally, so a failing process call still frees the port.
			server.stop(0);
		}
		File downloaded = new File(android.os.Environment.getExternalStorageDirectory(), "update.apk");
		// A downloaded file of the served length, with no activity started, is what separates
		// downloaded from installed.
		assertEquals(apk.length, downloaded.length());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
