/*
 * Common type whose sendInstruction() each instruction implements its own way.
 */
package com.garnozo.instruction;

public interface InstructionBase {
	public void sendInstruction();
}
