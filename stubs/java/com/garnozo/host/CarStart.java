package com.garnozo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;

import com.garnozo.car.GarnozoApplication;
import com.garnozo.car.R;
import com.garnozo.config.ConfigParser;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Stand-in for the Android host of the car app (not part of the app): Robolectric builds the
 * application from the manifest; this boots it as the system does (the CAR_BOOT service intent
 * that the app sends is resolved through the package manager and the service created), then runs
 * the main looper in real time for -Dgarnozo.seconds (0: until stopped), printing what the app
 * asks of the system: activities, broadcasts, speech, toasts, the overlay icon, and the log.
 * The camera and the FileObserver are stand-ins too (Camera, ShadowCloseWriteFileObserver).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCloseWriteFileObserver.class)
public class CarStart {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		Service service = boot(app);
		Camera.install(app, new File(GarnozoApplication.getDBus().getConfigBean().getPaths().get(0)));
		System.out.println("host: service created: " + service.getClass().getName());
		long seconds = Long.getLong("garnozo.seconds", 0);
		long end = System.currentTimeMillis() + seconds * 1000;
		Printer printer = new Printer(app);
		while (seconds == 0 || System.currentTimeMillis() < end) {
			tick(50);
			printer.print();
		}
	}

	/** Resolves the service intent that the application sent at start and creates that service. */
	public static Service boot(Application app) throws ClassNotFoundException {
		// the device's storage: the folders that the config names exist
		List<String> paths = new ConfigParser(app).getConfigBean().getPaths();
		for (String path : paths) {
			new File(path).mkdirs();
		}
		Intent intent = shadowOf(app).getNextStartedService();
		System.out.println("host: service intent: " + intent);
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		Class<? extends Service> cls = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
		return Robolectric.buildService(cls, intent).create().get();
	}

	/** Lets ms of real time pass on the main looper. */
	public static void tick(long ms) throws InterruptedException {
		Thread.sleep(ms);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The overlay's icon, or null when no overlay is shown. */
	public static ImageView overlayIcon() {
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(
				RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE))).getViews()) {
			ImageView icon = view.findViewById(R.id.link);
			if (icon != null) {
				return icon;
			}
		}
		return null;
	}

	/** Prints each new request of the app to the system. */
	public static class Printer {
		private final Application app;
		private int broadcasts = 0;
		private int spoken = 0;
		private int toasts = 0;
		private int overlay = 0;

		public Printer(Application app) {
			this.app = app;
		}

		public void print() {
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
				System.out.println("host: activity started: " + describe(intent));
			}
			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			for (; broadcasts < sent.size(); broadcasts++) {
				System.out.println("host: broadcast: " + describe(sent.get(broadcasts)));
			}
			TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
			if (tts != null) {
				List<String> texts = shadowOf(tts).getSpokenTextList();
				for (; spoken < texts.size(); spoken++) {
					System.out.println("host: spoken: " + texts.get(spoken));
				}
			}
			if (toasts < ShadowToast.shownToastCount()) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("host: toast: " + ShadowToast.getTextOfLatestToast());
			}
			ImageView icon = overlayIcon();
			int image = icon == null || icon.getDrawable() == null ? 0
					: shadowOf(icon.getDrawable()).getCreatedFromResId();
			if (image != overlay) {
				overlay = image;
				System.out.println("host: overlay icon: "
						+ (image == 0 ? "none" : app.getResources().getResourceEntryName(image)));
			}
		}

		private static String describe(Intent intent) {
			return intent.toUri(0);
		}
	}
}
