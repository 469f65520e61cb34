/*
 * Instruction that holds an action string and a list of KeyType entries. Its sendInstruction body
 * is empty, so sending it does nothing.
 */
package com.garnozo.instruction;

import java.util.ArrayList;

public class ActivityInstruction implements InstructionBase{
	private String action;
	private ArrayList<KeyType> keys;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public ArrayList<KeyType> getKeys() {
		return keys;
	}

	public void setKeys(ArrayList<KeyType> keys) {
		this.keys = keys;
	}
	
	@Override
	public void sendInstruction() {
	}
}
