/*
 * Sends a key press chosen by the configured instruction's type string. The "default" type uses a
 * key code supplied by each subclass. The "instrumentation" and "broadcast" types send the
 * configured code through two different application routes.
 */
package com.garnozo.car.instruction.bean;

import android.util.Log;

import com.garnozo.car.GarnozoApplication;
import com.garnozo.instruction.bean.KeyCodeInstruction;

public abstract class KeyCodeSendInstruction implements InstructionBase {

	private KeyCodeInstruction mKeyCodeInstrction = null;

	public KeyCodeSendInstruction(KeyCodeInstruction keycode) {

		this.mKeyCodeInstrction = keycode;
	}

	@Override
	public void sendInstruction() {

		if (mKeyCodeInstrction.getType().equals("default")) {
			Log.e("aaa", "default:" + getDefaultKeyCode());
			GarnozoApplication.sendKeyEvent(getDefaultKeyCode());
		} else if (mKeyCodeInstrction.getType().equals(
				"instrumentation")) {
			Log.e("aaa", "instrumentation:" + mKeyCodeInstrction.getKeyCode());
			GarnozoApplication.sendKeyEvent(mKeyCodeInstrction.getKeyCode());
		} else if (mKeyCodeInstrction.getType().equals(
				"broadcast")) {
			Log.e("aaa", "broadcast:" + mKeyCodeInstrction.getKeyCode());
			  GarnozoApplication.sendBroadcastKeyEvent(mKeyCodeInstrction.getKeyCode());
		} else {
			// Any other type string sends nothing and only logs.
			Log.e("aaa", "else");
		}

	}

	/**
	 * Consulted only for the "default" type; subclasses return a platform key code, such as the
	 * camera key.
	 */
	protected abstract int getDefaultKeyCode();

}
