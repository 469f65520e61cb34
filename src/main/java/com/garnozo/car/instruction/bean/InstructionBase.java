/*
 * Common contract for an instruction that can dispatch itself to the device.
 */
package com.garnozo.car.instruction.bean;

public interface InstructionBase {

	/**
	 * 发送指令消息
	 */
	void sendInstruction();
}
