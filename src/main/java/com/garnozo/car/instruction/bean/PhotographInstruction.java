package com.garnozo.car.instruction.bean;

import com.garnozo.instruction.bean.KeyCodeInstruction;

/**
 * Uses the configured keycode instruction; only the "default" type falls back to 27.
 */
public class PhotographInstruction extends KeyCodeSendInstruction {

	public PhotographInstruction(KeyCodeInstruction keycode) {
		super(keycode);
	}

	// KeyEvent.KEYCODE_CAMERA
	@Override
	protected int getDefaultKeyCode() {
		return 27;
	}
}
