/*
 * Read-only key type and key code, filled by Gson from JSON carrying Type and KeyCode fields.
 */
package com.garnozo.instruction.bean;

public class KeyCodeInstruction {
	/**
	 * default, instrumentation or broadcast
	 * */
	private String Type;
	private int KeyCode;

	public String getType() {
		return Type;
	}

	public int getKeyCode() {
		return KeyCode;
	}
}
