/*
 * Checks which instruction InstructonBean hands out and what it sends. Nothing set gives null;
 * each kind set afterwards is the one returned; empty activity and broadcast instructions send no
 * intent; a key event with code 27 broadcasts that code on the button action.
 */
package com.garnozo.instruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garnozo.main.InitBusinessRes;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstructonBeanTest {

	@Test
	public void keyEventWinsAndBroadcastsItsKeyCode() {
		Application app = RuntimeEnvironment.getApplication();
		// The shared context is set to the Robolectric app so intents the instructions send are
		// recorded on its shadow.
		InitBusinessRes.getInstance().setContext(app);
		InstructonBean bean = new InstructonBean();
		assertNull(bean.getInstruction());
		ActivityInstruction activity = new ActivityInstruction();
		bean.setActivity(activity);
		assertSame(activity, bean.getInstruction());
		BroadcastInstruction broadcast = new BroadcastInstruction();
		bean.setBroadcast(broadcast);
		assertSame(broadcast, bean.getInstruction());
		bean.getInstruction().sendInstruction();
		activity.sendInstruction();
		// Neither the returned broadcast instruction nor the activity one, both left empty, sends
		// any intent.
		assertEquals(0, shadowOf(app).getBroadcastIntents().size());

		KeyEventInstruction key = new KeyEventInstruction();
		key.setKeyCode(27);
		bean.setKeyevent(key);
		bean.getInstruction().sendInstruction();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(1, sent.size());
		assertEquals("com.dvr.physical.btn", sent.get(0).getAction());
		assertEquals(27, sent.get(0).getIntExtra("keycode", 0));
	}
}
