/*
 * Checks that the car's media index is rebuilt when storage is ejected and mounted again. A file
 * present at boot is indexed; files written while ejected show up after the mount, images under
 * type 0 and videos under type 2, and exact list equality shows that no name is indexed twice.
 */
package com.garnozo.car;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.garnozo.bean.HttpFile;
import com.garnozo.file.HttpStruct;
import com.garnozo.host.CarStart;
import com.garnozo.lan.CarJobsPhoneSide;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarUsbTest {

	/**
	 * Names of the indexed files of one type, sorted so comparisons do not depend on index order.
	 */
	private static List<String> names(int type) {
		HttpStruct files = GarnozoApplication.getDBus().getFile();
		List<String> names = new ArrayList<>();
		for (HttpFile file : files.getFileList(type)) {
			names.add(file.getFileName());
		}
		names.sort(null);
		return names;
	}

	/**
	 * Polls up to 100 times with tick(100) until at least count images are indexed; it returns
	 * quietly on timeout and the asserts report it.
	 */
	private static void waitForImages(int count) throws InterruptedException {
		for (int i = 0; i < 100 && names(0).size() < count; i++) {
			CarStart.tick(100);
		}
	}

	@Test
	public void mountedMediaIsIndexedAgainOnce() throws Exception {
		File dcim = CarJobsPhoneSide.emptyMediaFolder();
		Files.write(new File(dcim, "before.jpg").toPath(), new byte[] {1});
		CarStart.boot(RuntimeEnvironment.getApplication());
		waitForImages(1);
		assertEquals(List.of("before.jpg"), names(0));

		// The eject is sent first, then files are added while storage counts as absent, so they
		// can only appear through the later mount.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///sdcard")));
		CarStart.tick(100);
		Files.write(new File(dcim, "usb.jpg").toPath(), new byte[] {2});
		Files.write(new File(dcim, "usb.mp4").toPath(), new byte[] {3});
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		CarStart.tick(100);
		waitForImages(2);
		assertEquals(List.of("before.jpg", "usb.jpg"), names(0));
		assertEquals(List.of("usb.mp4"), names(2));
	}
}
