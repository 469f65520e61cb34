/*
 * String values naming instruction types, each constant holding the text shown on its line.
 */
package com.garnozo.instruction;

public interface InstructionConstant {
	public static final String INSTRUCTION_TYPE_LOCK			= "Lock";
	public static final String INSTRUCTION_TYPE_DAOHANG			= "Navigation";
	public static final String INSTRUCTION_TYPE_MUTE			= "Mute";
	public static final String INSTRUCTION_TYPE_PHOTOGRAPH		= "Photograph";
	public static final String INSTRUCTION_TYPE_FM				= "FM";
	
}
