/*
 * Holds a single Type string with a getter and setter.
 */
package com.garnozo.instruction.bean;

public class NavigationInstruction {	
	private String Type;

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	
}
