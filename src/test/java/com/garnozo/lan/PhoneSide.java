/*
 * Runs as one test job per JVM: main executes a single named test method and exits 0 or 1 for
 * LanTest. setUp builds the phone library with a reply callback that stores each (type, body) pair
 * and a status listener that stores link statuses, in lists that allow appends from any thread
 * while the test reads them. Jobs drive the library, wait by advancing the Robolectric main looper
 * in real time through CarStart.tick, and check the car's side by reading the car's log file,
 * counting spoken lines or taking the latest overlay icon.
 */
package com.garnozo.lan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.garnozo.bean.CarDevice;
import com.garnozo.bean.DeviceBean;
import com.garnozo.host.CarStart;
import com.garnozo.lan.broadcast.bean.FindDriverResponse;
import com.garnozo.main.InitPhoneBussiness;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone's side of the LAN tests, run by LanTest in the phone namespace, one job per JVM
 * (the library binds UDP 9999 for good), while the car start runs in the car namespace.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneSide {
	protected InitPhoneBussiness phone;
	protected final List<Integer> statuses = new CopyOnWriteArrayList<>();
	protected final List<JsonElement[]> replies = new CopyOnWriteArrayList<>();

	public static void main(String[] args) throws ClassNotFoundException {
		JUnitCore core = new JUnitCore();
		core.addListener(new TextListener(System.out));
		// Request.method runs only the named method, so one JVM holds one job.
		System.exit(core.run(Request.method(Class.forName(args[0]), args[1])).wasSuccessful() ? 0 : 1);
	}

	@Before
	public void setUp() {
		phone = new InitPhoneBussiness(RuntimeEnvironment.getApplication(),
				(type, body) -> replies.add(new JsonElement[] {new com.google.gson.JsonPrimitive(type), body}));
		phone.setLinkStatusListener((device, status) -> statuses.add(status));
	}

	@Test
	public void discoveryFindsTheCarOnce() throws Exception {
		// a network change first: the new socket receives the first answer, before the 10 s check
		phone.changeNetwork(true);
		Thread.sleep(500);
		phone.StartFindDriver();
		waitFor(() -> !phone.getCheckDeviceOnLine().getDeviceList().isEmpty(), 8);
		DeviceBean car = phone.getCheckDeviceOnLine().getDeviceList().get(0);
		assertEquals(Build.MODEL, car.getDriverName());
		assertFalse(car.getDriverID().isEmpty());
		assertEquals("garnozo", car.getChannelID());
		assertEquals("10.77.0.1", car.getIP());
		// The size check after this shows that repeated answers from the same car still leave a
		// single entry in the list.
		pass(7); // two more search rounds
		assertEquals(1, phone.getCheckDeviceOnLine().getDeviceList().size());
	}

	@Test
	public void linkAndUnlinkReachTheCar() throws Exception {
		// Counts are taken before linking because the car keeps running across jobs; the waits
		// below look for a line newer than these.
		int linked = count("host: spoken: 手机设备链接成功");
		int unlinked = count("host: spoken: 手机设备已断开");
		linkCar();
		waitFor(() -> count("host: spoken: 手机设备链接成功") > linked, 10);
		assertEquals("link", lastOverlay());
		phone.unLinkDriver();
		// Checked with no wait, so status 5 has already been delivered by the time unLinkDriver
		// returns.
		assertEquals(Integer.valueOf(5), statuses.get(statuses.size() - 1));
		waitFor(() -> count("host: spoken: 手机设备已断开") > unlinked, 10);
		assertEquals("unlink", lastOverlay());
	}

	@Test
	public void carUnlinksWhenHeartbeatsStop() throws Exception {
		int unlinked = count("host: spoken: 手机设备已断开");
		linkCar();
		// the phone's looper stands still, so no heartbeat goes out; the car gives up after 30 s
		for (int i = 0; i < 90 && count("host: spoken: 手机设备已断开") == unlinked; i++) {
			Thread.sleep(500);
		}
		assertEquals("unlink", lastOverlay());
	}

	@Test
	public void heartbeatRequestIsEchoed() throws Exception {
		linkCar();
		JsonObject body = new JsonObject();
		body.addProperty("ping", "garnozo 车机");
		phone.sendinfo(0x00050001, body);
		JsonElement[] reply = waitForReply(0x00050001);
		assertEquals(body, reply[1]);
		phone.unLinkDriver();
	}

	@Test
	public void linkWithoutAnswerTimesOutUnlinked() throws Exception {
		FindDriverResponse nobody = new FindDriverResponse();
		// A blank response paired with an address that nothing answers, so the link can only end
		// by timing out.
		phone.LinkDriver(new CarDevice(nobody, "10.77.0.9"));
		// idleFor moves the looper's clock with no real sleep: nothing at 9.9 s, exactly one
		// status 5 at 10.1 s, which puts the timeout between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
		assertTrue(statuses.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(List.of(5), statuses);
	}

	protected DeviceBean findCar() throws Exception {
		phone.StartFindDriver();
		waitFor(() -> !phone.getCheckDeviceOnLine().getDeviceList().isEmpty(), 15);
		return phone.getCheckDeviceOnLine().getDeviceList().get(0);
	}

	protected DeviceBean linkCar() throws Exception {
		DeviceBean car = findCar();
		phone.LinkDriver(car);
		// Status 2 is what marks the link as made.
		waitFor(() -> statuses.contains(2), 10);
		return car;
	}

	protected JsonElement[] waitForReply(int type) throws Exception {
		waitFor(() -> replies.stream().anyMatch(r -> r[0].getAsInt() == type), 15);
		// The first reply of that type is returned; replies of other types are skipped.
		return replies.stream().filter(r -> r[0].getAsInt() == type).findFirst().get();
	}

	/** Runs the main looper in real time until the condition holds; fails after the given seconds. */
	public static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
		// 1000L keeps the product in long arithmetic.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("not seen within " + seconds + " s");
			}
			// Each round sleeps 50 ms and then runs the looper for 50 ms, so delayed messages fire
			// as real time passes; a condition already true returns without any tick.
			CarStart.tick(50);
		}
	}

	protected static void pass(int seconds) throws InterruptedException {
		// Same ticking as waitFor, but for the full time with no condition to end it.
		for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end;) {
			CarStart.tick(50);
		}
	}

	/** The overlay icon that the car shows now, as its start printed it. */
	protected static String lastOverlay() {
		String log = carLog();
		// lastIndexOf takes the latest icon line; Printer prints only on change, so that line is
		// the car's current state.
		int at = log.lastIndexOf("host: overlay icon: ") + "host: overlay icon: ".length();
		return log.substring(at, log.indexOf('\n', at));
	}

	protected static String carLog() {
		try {
			return Files.readString(Path.of(System.getProperty("garnozo.carlog")), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	protected static int count(String line) {
		// A limit of -1 keeps trailing empty parts, so n matches always give n + 1 parts: "A x A"
		// split on "A" gives 3 parts, count 2.
		return carLog().split(line, -1).length - 1;
	}
}
