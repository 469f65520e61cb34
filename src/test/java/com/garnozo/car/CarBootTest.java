/*
 * Boots the car side under Robolectric and checks what the started service sets up: the floating
 * icon showing the unlinked drawable, the channel read from config, a held wake lock, drag and
 * click handling on the icon, and the HTTP file list on port 9999. It then destroys the service
 * and checks that the wake lock is released, the speech engine shut down and the icon no longer
 * redrawn.
 */
package com.garnozo.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garnozo.car.service.CarService;
import com.garnozo.host.CarStart;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarBootTest {

	@Test
	public void bootShowsTheOverlayHoldsTheCpuReadsConfigAndServesLists() throws Exception {
		Service service = CarStart.boot(RuntimeEnvironment.getApplication());
		assertTrue(service instanceof CarService);

		ImageView icon = CarStart.overlayIcon();
		assertEquals(R.drawable.unlink, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals("garnozo", GarnozoApplication.getDBus().getConfigBean().getChannelID());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// A move to (200, 300) should centre the icon under the touch point, with y set a further
		// 25 pixels higher, as the next two asserts work out.
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 300, 0));
		WindowManager.LayoutParams position = (WindowManager.LayoutParams) ((View) icon.getParent()).getLayoutParams();
		assertEquals(200 - icon.getMeasuredWidth() / 2, position.x);
		assertEquals(300 - icon.getMeasuredHeight() / 2 - 25, position.y);
		icon.performClick();
		assertEquals("onClick", ShadowToast.getTextOfLatestToast());

		String body = null;
		// The list server may not be answering yet, so up to 100 attempts are made with tick(100)
		// after each failed connection.
		for (int i = 0; i < 100 && body == null; i++) {
			try (InputStream in = new URL("http://127.0.0.1:9999/list-image").openStream()) {
				body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} catch (java.io.IOException e) {
				CarStart.tick(100);
			}
		}
		// A reply counts as a list when it is a JSON object whose List member is an array; the
		// body is the failure message.
		assertTrue(body, JsonParser.parseString(body).getAsJsonObject().get("List").isJsonArray());

		// stopping the service lets the CPU sleep, shuts the speech engine and ends the polling
		service.onDestroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
		// The drawable is cleared by hand; if polling still ran after onDestroy, the 700 ms tick
		// would let it set one again, so null shows it stopped.
		icon.setImageDrawable(null);
		CarStart.tick(700);
		assertNull(icon.getDrawable());
	}
}
