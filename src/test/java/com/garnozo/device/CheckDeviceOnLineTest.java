/*
 * Checks the online car list: a second find from the same IP is neither added nor announced,
 * unlink by IP hands the first stored device to the auto-link listener, and a car unseen for nine
 * check rounds is dropped while one seen again stays.
 */
package com.garnozo.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.garnozo.bean.CarDevice;
import com.garnozo.bean.DeviceBean;
import com.garnozo.lan.broadcast.bean.FindDriverResponse;
import com.garnozo.lan.broadcast.listener.AutoLinkListener;
import com.garnozo.lan.broadcast.listener.BroadcastLinstener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CheckDeviceOnLineTest {

	@Test
	public void carsAreListedOncePerAddressAndDroppedAfterNineRoundsUnseen() {
		CheckDeviceOnLine online = new CheckDeviceOnLine();
		List<String> events = new ArrayList<>();
		online.setBroadcastLinstener(new BroadcastLinstener() {
			public void findDriver(DeviceBean bean) { events.add("found " + bean.getIP()); }
			public void removeDriver(DeviceBean bean) { events.add("removed " + bean.getIP()); }
			public void clear() { }
		});
		List<DeviceBean> unlinked = new ArrayList<>();
		online.setAutoLinkListener(new AutoLinkListener() {
			public void checkLink(DeviceBean device) { }
			public void unlink(DeviceBean device) { unlinked.add(device); }
		});
		// Two CarDevices with equal IPs are distinct objects; assertSame below shows the first one
		// is the one kept.
		CarDevice car = new CarDevice(new FindDriverResponse(), "10.77.0.1");
		online.findDevice(car);
		online.findDevice(new CarDevice(new FindDriverResponse(), "10.77.0.1"));
		online.findDevice(new CarDevice(new FindDriverResponse(), "10.77.0.3"));
		assertEquals(2, online.getDeviceList().size());
		assertEquals(List.of("found 10.77.0.1", "found 10.77.0.3"), events);

		online.unlink("10.77.0.1");
		assertEquals(1, unlinked.size());
		assertSame(car, unlinked.get(0));

		for (int round = 1; round <= 8; round++) {
			online.startCheck();
			if (round == 5) {
				online.findDevice(new CarDevice(new FindDriverResponse(), "10.77.0.3"));
			}
		}
		assertEquals(2, online.getDeviceList().size());
		online.startCheck();
		assertEquals(List.of("10.77.0.3"), List.of(online.getDeviceList().get(0).getIP()));
		// The events list holds the two finds first, so the removal is the third event.
		assertEquals("removed 10.77.0.1", events.get(2));
	}
}
