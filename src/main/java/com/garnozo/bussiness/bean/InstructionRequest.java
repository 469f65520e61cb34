/*
 * Request carrying an instruction type name and its list of key arguments.
 */
package com.garnozo.bussiness.bean;

import com.garnozo.instruction.KeyType;

import java.util.ArrayList;

public class InstructionRequest {
	private String Type;
	/**
	 * Null until setArgs is called.
	 */
	private ArrayList<KeyType> args;

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public ArrayList<KeyType> getArgs() {
		return args;
	}

	public void setArgs(ArrayList<KeyType> args) {
		this.args = args;
	}
}
