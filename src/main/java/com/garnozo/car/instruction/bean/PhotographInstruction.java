package com.garnozo.car.instruction.bean;

import android.view.KeyEvent;

import com.garnozo.instruction.bean.KeyCodeInstruction;

/**
 * Uses the configured keycode instruction; only the "default" type falls back to the camera key.
 */
public class PhotographInstruction extends KeyCodeSendInstruction {

	public PhotographInstruction(KeyCodeInstruction keycode) {
		super(keycode);
	}

	@Override
	protected int getDefaultKeyCode() {
		return KeyEvent.KEYCODE_CAMERA;
	}
}
