/*
 * Tests the phone library within one JVM, without the namespaces. The first test finds files by
 * type in a local folder, with results and deletions reported through listeners. The second boots
 * the car service in-process so its files are served on 127.0.0.1. It then fills the download
 * queue behind a local HTTP server whose handler waits on a latch, so the order, the limit and
 * refusals can be checked while nothing has finished. PhoneSide.waitFor advances the main looper
 * until each listener or queue condition holds.
 */
package com.garnozo.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.garnozo.lan.PhoneSide.waitFor;

import com.garnozo.bean.DeviceBean;
import com.garnozo.bean.FileBean;
import com.garnozo.bean.HttpFile;
import com.garnozo.bean.LocationDevice;
import com.garnozo.bean.LocationFile;
import com.garnozo.filefind.Listener.FindFileFinishListener;
import com.garnozo.host.CarStart;
import com.garnozo.lan.CarJobsPhoneSide;
import com.garnozo.http.bean.HttpDownLoadBean;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone library on its own: a local folder and the download queue. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLibraryTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * The reply callback does nothing, since no car answers here.
	 */
	private final InitPhoneBussiness phone = new InitPhoneBussiness(RuntimeEnvironment.getApplication(), (t, b) -> { });

	private static List<String> names(List<FileBean> files) {
		List<String> names = new ArrayList<>();
		files.forEach(f -> names.add(f.getFileName()));
		// Sorted so the assertions do not depend on the order in which the finder reports files.
		names.sort(null);
		return names;
	}

	@Test
	public void localFolderFindsByTypeAndDeletes() throws Exception {
		File folder = tmp.newFolder("phone");
		Files.write(new File(folder, "a.jpg").toPath(), new byte[] {1});
		Files.write(new File(tmp.newFolder("phone", "sub"), "b.png").toPath(), new byte[] {2});
		Files.write(new File(folder, "c.mp4").toPath(), new byte[] {3});
		Files.write(new File(folder, "d.jpeg").toPath(), new byte[] {4});
		// A zero-length image; the assertion after the first find expects it to be gone.
		File empty = tmp.newFile("phone/empty.jpg");
		Map<Integer, List<FileBean>> found = new ConcurrentHashMap<>();
		phone.setFindFileFinishListener(new FindFileFinishListener() {
			public void err(DeviceBean device, int err) { }
			public void addFile(DeviceBean device, int type, ArrayList<FileBean> files) { found.put(type, files); }
		});
		List<FileBean> deleted = new ArrayList<>();
		phone.setDeleteDFileListener(deleted::addAll);

		assertTrue(phone.FindFile(0, null));
		assertFalse(phone.DeleteFile(new ArrayList<>(), null));
		LocationDevice device = new LocationDevice(folder.getPath());
		// a type with no list fails on the worker, which goes on to the next find
		phone.FindFile(3, new LocationDevice(tmp.newFolder("none").getPath()));
		phone.FindFile(0, device);
		waitFor(() -> found.containsKey(0), 10);
		// Type 0 takes the jpg, png and jpeg files, including b.png from the sub folder, and
		// leaves out c.mp4; type 2 below takes only the mp4.
		assertEquals(List.of("a.jpg", "b.png", "d.jpeg"), names(found.get(0)));
		assertFalse(empty.exists());
		phone.FindFile(2, device);
		waitFor(() -> found.containsKey(2), 10);
		assertEquals(List.of("c.mp4"), names(found.get(2)));

		// Each deleted file is reported to the delete listener, so three entries mean the whole
		// list was handled.
		assertTrue(phone.DeleteFile(new ArrayList<>(found.get(0)), device));
		waitFor(() -> deleted.size() == 3, 10);
		assertFalse(new File(folder, "a.jpg").exists() || new File(folder, "sub/b.png").exists());
		assertTrue(new File(folder, "c.mp4").exists());
	}

	@Test
	public void downloadQueueRunsInOrderAndRefusesDuplicatesAndOverflow() throws Exception {
		File dcim = CarJobsPhoneSide.emptyMediaFolder();
		byte[] image = new byte[3000];
		byte[] video = new byte[5000];
		// A nonzero last byte makes a truncated copy fail the array comparison.
		image[2999] = 1;
		video[4999] = 2;
		File imageFile = new File(dcim, "a.jpg");
		File videoFile = new File(dcim, "b.mp4");
		Files.write(imageFile.toPath(), image);
		Files.write(videoFile.toPath(), video);
		CarStart.boot(RuntimeEnvironment.getApplication());
		HttpFile carImage = new HttpFile(new LocationFile(imageFile), null, "127.0.0.1");
		HttpFile carVideo = new HttpFile(new LocationFile(videoFile), null, "127.0.0.1");

		// a download that waits at its server holds the queue
		CountDownLatch gate = new CountDownLatch(1);
		// Port 0 picks a free port; the handler blocks on the gate, so the first download holds
		// the rest of the queue.
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", exchange -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			exchange.sendResponseHeaders(200, 1);
			exchange.getResponseBody().write(0);
			exchange.close();
		});
		slow.start();
		// An HttpFile built from JSON carrying only a Url, pointing at the slow server.
		FileBean held = new Gson().fromJson("{\"Url\":\"http://127.0.0.1:" + slow.getAddress().getPort() + "/s\"}",
				HttpFile.class);
		try {
			phone.appendDownload(held, tmp.getRoot() + "/held");
			HttpDownLoadBean first = phone.appendDownload(carImage, tmp.getRoot() + "/a.jpg");
			HttpDownLoadBean second = phone.appendDownload(carVideo, tmp.getRoot() + "/b.mp4");
			// Null for an entry that reuses both the source of first and the target of second.
			assertNull(phone.appendDownload(carImage, tmp.getRoot() + "/b.mp4"));
			HttpDownLoadBean last = null;
			// Seven more entries make ten queued (held, first, second and these seven); the
			// eleventh below is refused with null.
			for (int i = 4; i <= 10; i++) {
				last = phone.appendDownload(carImage, tmp.getRoot() + "/" + i + ".jpg");
			}
			assertNull(phone.appendDownload(carImage, tmp.getRoot() + "/11.jpg"));
			// Stopping the last queued entry leaves nine, with held at index 0 followed by first
			// and second.
			assertTrue(phone.stopDownLoad(last));
			assertEquals(9, phone.getDownLoadingList().size());
			assertEquals(first, phone.getDownLoadingList().get(1));
			assertEquals(second, phone.getDownLoadingList().get(2));
			// Opening the gate lets the held download finish so the rest of the queue runs.
			gate.countDown();
			waitFor(() -> phone.getDownLoadingList().isEmpty(), 10);

			assertArrayEquals(image, Files.readAllBytes(new File(tmp.getRoot(), "a.jpg").toPath()));
			assertArrayEquals(video, Files.readAllBytes(new File(tmp.getRoot(), "b.mp4").toPath()));
			// mCount is the number of bytes received and mLength the expected length, 3000 and
			// 5000 here.
			assertEquals(3000, first.getmCount());
			assertEquals(5000, second.getmLength());
			// Stopped before it began, so nothing was written to its target.
			assertFalse(new File(tmp.getRoot(), "10.jpg").exists());
			// The image finished no later than the video, as queued.
			assertTrue(new File(tmp.getRoot(), "a.jpg").lastModified() <= new File(tmp.getRoot(), "b.mp4").lastModified());
			assertTrue(phone.stopDownLoad(first));

			// a download that fails leaves no file at its path
			slow.stop(0);
			assertTrue(phone.appendDownload(held, tmp.getRoot() + "/failed.jpg") != null);
			waitFor(() -> phone.getDownLoadingList().isEmpty(), 10);
			assertFalse(new File(tmp.getRoot(), "failed.jpg").exists());
		} finally {
			// The finally block opens the gate and stops the server, so a failed assertion leaves
			// no handler thread blocked.
			gate.countDown();
			slow.stop(0);
		}
	}
}
