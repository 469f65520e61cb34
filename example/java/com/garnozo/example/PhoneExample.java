/*
 * Walks a phone through a whole session with a car under Robolectric and prints each outcome. The
 * listeners registered first record into the lists and replies maps and the status field. Each
 * later step sends a request and then polls those with waitFor before moving on, so each result is
 * there for the step after it. Linking must finish before FindFile, the photo reply must arrive
 * before its ID can be looked up, and unLinkDriver ends the session.
 */
package com.garnozo.example;

import android.app.Application;

import com.garnozo.bean.DeviceBean;
import com.garnozo.bean.FileBean;
import com.garnozo.bussiness.bean.InstructionRequest;
import com.garnozo.bussiness.bean.NavigationRequest;
import com.garnozo.bussiness.bean.UpdateRequest;
import com.garnozo.bussiness.constant.BussinessType;
import com.garnozo.bussiness.listener.LinkStatusListener;
import com.garnozo.filefind.Listener.FindFileFinishListener;
import com.garnozo.host.CarStart;
import com.garnozo.http.bean.HttpDownLoadBean;
import com.garnozo.lan.broadcast.listener.BroadcastLinstener;
import com.garnozo.main.InitPhoneBussiness;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * How a phone app uses the library: find a car, link it, list, download, photograph, navigate,
 * delete, heartbeat, update (with -Dgarnozo.update=URL) and unlink. Runs on Robolectric as the
 * phone's host, in the phone namespace beside the car start; it prints each result.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneExample {
	/**
	 * Latest file list per media type; each arrival replaces its type's entry, so size() counts
	 * distinct types answered.
	 */
	private final Map<Integer, List<FileBean>> lists = new ConcurrentHashMap<>();
	private final Map<Integer, JsonElement> replies = new ConcurrentHashMap<>();
	/**
	 * Last link status from the listener; volatile so the waitFor lambda sees a write made on any
	 * thread.
	 */
	private volatile int status = 0;

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Every reply, whatever its type, is printed and stored under its type, which the later
		// waits key on.
		InitPhoneBussiness phone = new InitPhoneBussiness(app, (type, body) -> {
			System.out.println("reply 0x" + Integer.toHexString(type) + ": " + body);
			replies.put(type, body);
		});
		phone.setLinkStatusListener((device, s) -> {
			System.out.println("link status " + s + (device == null ? "" : " for " + device.getIP()));
			status = s;
		});
		phone.setFindFileFinishListener(new FindFileFinishListener() {
			public void err(DeviceBean device, int type) {
				System.out.println("list of type " + type + " failed");
			}

			public void addFile(DeviceBean device, int type, ArrayList<FileBean> files) {
				System.out.println("files of type " + type + ": " + files.size());
				for (FileBean file : files) {
					System.out.println("  " + file.getFileID() + " " + file.getSize() + " bytes " + file.getPath());
				}
				lists.put(type, files);
			}
		});
		phone.getCheckDeviceOnLine().setBroadcastLinstener(new BroadcastLinstener() {
			public void findDriver(DeviceBean car) {
				System.out.println("car found: " + car.getDriverName() + " id " + car.getDriverID()
						+ " channel " + car.getChannelID() + " at " + car.getIP());
			}

			public void removeDriver(DeviceBean car) {
				System.out.println("car gone: " + car.getIP());
			}

			public void clear() {
			}
		});

		phone.StartFindDriver();
		// Waits until at least one car has answered the search; the first one in the list is
		// linked.
		waitFor(() -> !phone.getCheckDeviceOnLine().getDeviceList().isEmpty());
		DeviceBean car = phone.getCheckDeviceOnLine().getDeviceList().get(0);
		phone.LinkDriver(car);
		// File lists and instructions need a linked car, so nothing is sent until the listener
		// reports link success.
		waitFor(() -> status == LinkStatusListener.STATUS_LINK_LINKSUCCESS);

		phone.FindFile(FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_IMAGE, car);
		phone.FindFile(FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO, car);
		// Two types were asked for, so two map entries mean both lists arrived; err adds nothing,
		// so a failed list leaves this wait to time out.
		waitFor(() -> lists.size() == 2);
		List<FileBean> images = lists.get(FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_IMAGE);
		if (!images.isEmpty()) {
			File target = new File(app.getExternalFilesDir(null), images.get(0).getFileName());
			HttpDownLoadBean download = phone.appendDownload(images.get(0), target.getPath());
			// The download counts as done once the downloading list is empty again; getmCount
			// against getmLength then shows how much arrived.
			waitFor(() -> phone.getDownLoadingList().isEmpty());
			System.out.println("downloaded " + download.getmCount() + " of " + download.getmLength()
					+ " bytes to " + target + ": " + target.length() + " bytes");
		}

		InstructionRequest photograph = new InstructionRequest();
		photograph.setType("Photograph");
		phone.sendInstruction(photograph);
		// The photograph reply carries the new photo's file, which the delete step below needs.
		waitFor(() -> replies.containsKey(BussinessType.BUSSINESS_INSTRUCTION_MSGTYPE));

		NavigationRequest navigation = new NavigationRequest();
		navigation.setLatitude(34.2583);
		navigation.setLongitude(108.9286);
		// No reply is awaited for navigation; the run goes straight on.
		phone.Navigation(navigation);

		JsonElement photo = replies.get(BussinessType.BUSSINESS_INSTRUCTION_MSGTYPE);
		if (photo != null) {
			// The reply body is expected to hold an mFile object whose FileID names the new photo.
			String photoID = photo.getAsJsonObject().getAsJsonObject("mFile").get("FileID").getAsString();
			// Clearing first makes size 1 mean a fresh image list, not the one fetched before the
			// photo.
			lists.clear();
			phone.FindFile(FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_IMAGE, car);
			waitFor(() -> lists.size() == 1);
			ArrayList<FileBean> delete = new ArrayList<>();
			for (FileBean file : lists.get(FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_IMAGE)) {
				// Only entries whose ID equals the photo's are deleted; if none match, an empty
				// list is sent.
				if (file.getFileID().equals(photoID)) {
					delete.add(file);
				}
			}
			phone.DeleteFile(delete, car);
			waitFor(() -> replies.containsKey(BussinessType.BUSSINESS_INSTRUCTION_DELETEFILE));
		}

		JsonObject ping = new JsonObject();
		ping.addProperty("ping", System.currentTimeMillis());
		// The body can be any JSON; only the reply's arrival under the heartbeat type is waited
		// for.
		phone.sendinfo(BussinessType.BUSSINESS_HEARTBEAT_MSGTYPE, ping);
		waitFor(() -> replies.containsKey(BussinessType.BUSSINESS_HEARTBEAT_MSGTYPE));

		String url = System.getProperty("garnozo.update");
		if (url != null) {
			UpdateRequest update = new UpdateRequest();
			update.setUrl(url);
			phone.sendinfo(BussinessType.BUSSINESS_UPDATE_MSGTYPE, update);
			System.out.println("update requested: " + url);
			// No reply is waited for here; the fixed tick(3000) is the car's whole time to act
			// before unlinking.
			CarStart.tick(3000);
		}

		phone.unLinkDriver();
		// Prints whatever status the listener last reported once unlinking returns.
		System.out.println("unlinked: status " + status);
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Checks up to 400 times with tick(50) between checks: 400 × 50 = 20 000 ms, the 20 s in
		// the message.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			CarStart.tick(50);
		}
		// A timeout only prints and never throws, so the caller carries on with whatever state
		// exists.
		if (!condition.getAsBoolean()) {
			System.out.println("no answer within 20 s");
		}
	}
}
