/*
 * Drives the car's jobs from the phone side over the link: listing media by type, downloading,
 * watching the folder, deleting, photographing, navigating and updating. Each test gets a car from
 * findCar or linkCar and uses the inherited phone, replies, waitFor, waitForReply, pass, count and
 * carLog. The lists map is refilled by every list call. Static helpers empty the media folder,
 * serve fixed bytes over HTTP and build a test APK; CarUsbTest and CarRulesTest reuse them.
 */
package com.garnozo.lan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnozo.bean.DeviceBean;
import com.garnozo.bean.FileBean;
import com.garnozo.bussiness.bean.InstructionRequest;
import com.garnozo.bussiness.bean.NavigationRequest;
import com.garnozo.bussiness.bean.UpdateRequest;
import com.garnozo.filefind.Listener.FindFileFinishListener;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

/** The car's jobs as a phone asks for them, run by LanTest in the phone namespace. */
public class CarJobsPhoneSide extends PhoneSide {
	/**
	 * Folder the car indexes; tests write media into it and compare downloads against it.
	 */
	static final File DCIM = new File("/sdcard/DCIM");
	/** An ACTION_VIEW intent, as the car's start prints it (toUri leaves that action out). */
	static final String INSTALLER = "/update.apk#Intent;type=application/vnd.android.package-archive;"
			+ "launchFlags=0x10000000;end";
	/**
	 * List per type from the latest FindFile; concurrent because the listener may fire off the
	 * test thread.
	 */
	private final Map<Integer, List<FileBean>> lists = new ConcurrentHashMap<>();

	/** The car's media folder, made empty. */
	public static File emptyMediaFolder() {
		DCIM.mkdirs();
		// Deletes direct entries only; a subfolder that still has files makes delete return false
		// and is left in place.
		for (File file : DCIM.listFiles()) {
			file.delete();
		}
		return DCIM;
	}

	/** The car's files of a type, as FindFile reports them. */
	private List<String> list(DeviceBean car, int type) throws Exception {
		// Clearing first makes containsKey(type) wait for a fresh answer instead of an earlier
		// one.
		lists.clear();
		// The listener is replaced on each call; err is ignored, so a failed list shows up as a
		// waitFor timeout.
		phone.setFindFileFinishListener(new FindFileFinishListener() {
			public void err(DeviceBean device, int err) { }
			public void addFile(DeviceBean device, int t, ArrayList<FileBean> files) { lists.put(t, files); }
		});
		phone.FindFile(type, car);
		waitFor(() -> lists.containsKey(type), 10);
		List<String> names = new ArrayList<>();
		// Returns file IDs, which in these tests equal file names such as scan.jpg.
		lists.get(type).forEach(f -> names.add(f.getFileID()));
		return names;
	}

	@Test
	public void mediaIndexFollowsTheFolderAndServesFiles() throws Exception {
		DeviceBean car = findCar();
		List<String> images = list(car, 0);
		// scan.jpg is listed as an image, while scan.mp4 and notes.xyz are not; scan.mp4 alone is
		// under type 2.
		assertTrue(images.toString(), images.contains("scan.jpg"));
		assertFalse(images.contains("scan.mp4") || images.contains("notes.xyz"));
		assertEquals(List.of("scan.mp4"), list(car, 2));

		// nanoTime keeps the target name unique, so a file left by an earlier run cannot pass the
		// exists check.
		File target = new File(System.getProperty("java.io.tmpdir"), "garnozo-scan-" + System.nanoTime() + ".jpg");
		// The type-2 list call cleared the map, so the image list is fetched again before picking
		// from it.
		list(car, 0);
		FileBean scan = lists.get(0).stream().filter(f -> f.getFileID().equals("scan.jpg")).findFirst().get();
		phone.appendDownload(scan, target.getPath());
		// Both the empty queue and the file's presence are required before the bytes are compared.
		waitFor(() -> phone.getDownLoadingList().isEmpty() && target.exists(), 10);
		assertArrayEquals(Files.readAllBytes(new File(DCIM, "scan.jpg").toPath()), Files.readAllBytes(target.toPath()));

		File later = new File(DCIM, "later.png");
		Files.write(later.toPath(), new byte[] {1, 2, 3});
		// Each poll asks for a new list; the file must appear and, once deleted, leave the index
		// with no rescan requested.
		waitFor(() -> contains(car, "later.png"), 10);
		Files.delete(later.toPath());
		waitFor(() -> !contains(car, "later.png"), 10);
	}

	private boolean contains(DeviceBean car, String name) {
		try {
			return list(car, 0).contains(name);
		} catch (Exception e) {
			// The BooleanSupplier lambda cannot throw checked exceptions, so a failure becomes an
			// AssertionError.
			throw new AssertionError(e);
		}
	}

	@Test
	public void deleteRequestDeletesOnTheCar() throws Exception {
		// The file is written before linking so it is there when the car indexes the folder.
		File doomed = new File(DCIM, "doomed.jpg");
		Files.write(doomed.toPath(), new byte[] {4, 5, 6});
		DeviceBean car = linkCar();
		waitFor(() -> contains(car, "doomed.jpg"), 10);
		ArrayList<FileBean> delete = new ArrayList<>();
		lists.get(0).stream().filter(f -> f.getFileID().equals("doomed.jpg")).forEach(delete::add);
		// DeleteFile returns true here; success on the car is judged from the reply below.
		assertTrue(phone.DeleteFile(delete, car));
		// Element 1 of the reply to type 0x00040002 is its JSON body: Status 0 and the deleted IDs
		// echoed in mDelFileList.
		JsonObject reply = waitForReply(0x00040002)[1].getAsJsonObject();
		assertEquals(0, reply.get("Status").getAsInt());
		assertEquals("[\"doomed.jpg\"]", reply.get("mDelFileList").toString());
		assertFalse(doomed.exists());
		// The file must be gone from disk and from a fresh list alike.
		assertFalse(list(car, 0).contains("doomed.jpg"));
	}

	@Test
	public void photographSendsTheCameraKeyAndReturnsThePhoto() throws Exception {
		linkCar();
		// Camera key events already in the car's log; only the difference is asserted, since other
		// tests may have sent some.
		int keys = count("#Intent;action=com.garnozo.car.KEYEVENT;i.KeyCode=27;end");
		InstructionRequest mute = new InstructionRequest();
		mute.setType("Mute");
		phone.sendInstruction(mute);
		// An unknown instruction such as Mute must produce no reply and no key event in the time
		// pass(3) allows.
		pass(3);
		assertTrue(replies.isEmpty());
		assertEquals(keys, count("#Intent;action=com.garnozo.car.KEYEVENT;i.KeyCode=27;end"));

		InstructionRequest photograph = new InstructionRequest();
		photograph.setType("Photograph");
		phone.sendInstruction(photograph);
		// The photograph reply, type 0x00040001, carries mFile with the photo's Url and FileName.
		JsonObject photo = waitForReply(0x00040001)[1].getAsJsonObject().getAsJsonObject("mFile");
		assertEquals(keys + 1, count("#Intent;action=com.garnozo.car.KEYEVENT;i.KeyCode=27;end"));
		// The bytes served at the reply's Url must equal the photo file on the car.
		try (InputStream in = new URL(photo.get("Url").getAsString()).openStream()) {
			assertArrayEquals(Files.readAllBytes(new File(DCIM, photo.get("FileName").getAsString()).toPath()),
					in.readAllBytes());
		}
		phone.unLinkDriver();
	}

	@Test
	public void navigationOpensTheConfiguredMap() throws Exception {
		linkCar();
		NavigationRequest navigation = new NavigationRequest();
		navigation.setLatitude(34.25);
		navigation.setLongitude(108.93);
		phone.Navigation(navigation);
		// Success is seen in the car's log: the activity started with lat 34.25 and lon 108.93 in
		// its data.
		waitFor(() -> carLog().contains("host: activity started: androidamap://navi?sourceApplication=appname"
				+ "&poiname=placename&lat=34.25&lon=108.93&dev=0&style=2#Intent;category=android.intent.category.DEFAULT;"
				+ "launchFlags=0x10000000;package=com.autonavi.minimap;end"), 10);
		phone.unLinkDriver();
	}

	@Test
	public void updateInstallsANewerApk() throws Exception {
		HttpServer server = serve(apk("2"), "10.77.0.2");
		try {
			linkCar();
			int installs = count(INSTALLER);
			UpdateRequest update = new UpdateRequest();
			update.setUrl("http://10.77.0.2:" + server.getAddress().getPort() + "/update.apk");
			phone.sendinfo(0x00030001, update);
			// One more installer intent in the car's log than before means the update was
			// installed.
			waitFor(() -> count(INSTALLER) > installs, 10);
			phone.unLinkDriver();
		} finally {
			// Stopping in finally frees the port even when linking or waiting fails.
			server.stop(0);
		}
	}

	/** Serves the bytes at every path of the given address. */
	public static HttpServer serve(byte[] body, String address) throws java.io.IOException {
		// Port 0 lets the system pick a free port; callers read it back through
		// getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress(address, 0), 0);
		// The context for / matches every path, so any URL on the server gets the same bytes.
		server.createContext("/", exchange -> {
			// The exact body length is sent as Content-Length before the body is written.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	/** This app's APK with the given versionCode, made by aapt. */
	public static byte[] apk(String versionCode) throws java.io.IOException {
		// Each version gets its own file under target/lan, so APKs of different versions can
		// coexist.
		File apk = new File("target/lan/update-" + versionCode + ".apk");
		apk.getParentFile().mkdirs();
		try {
			// aapt packages the app's manifest against the framework resources; --replace-version
			// makes the given version code override the manifest's.
			Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", "src/main/AndroidManifest.xml",
					"-I", "/usr/share/android-framework-res/framework-res.apk", "--version-code", versionCode,
					"--replace-version", "-F", apk.getPath()).inheritIO().start();
			// A nonzero aapt exit code fails the test before any bytes are read.
			assertEquals(0, aapt.waitFor());
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		return Files.readAllBytes(apk.toPath());
	}
}
