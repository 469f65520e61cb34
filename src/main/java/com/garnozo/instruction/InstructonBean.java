/*
 * Holds at most one of each instruction kind and picks which one to send. getInstruction() applies
 * a fixed priority: keyevent, then broadcast, then activity.
 */
package com.garnozo.instruction;

public class InstructonBean {
	private BroadcastInstruction broadcast;
	private KeyEventInstruction keyevent;
	private ActivityInstruction activity;
	public BroadcastInstruction getBroadcast() {
		return broadcast;
	}
	public void setBroadcast(BroadcastInstruction broadcast) {
		this.broadcast = broadcast;
	}
	public KeyEventInstruction getKeyevent() {
		return keyevent;
	}
	public void setKeyevent(KeyEventInstruction keyevent) {
		this.keyevent = keyevent;
	}
	public ActivityInstruction getActivity() {
		return activity;
	}
	public void setActivity(ActivityInstruction activity) {
		this.activity = activity;
	}
	
	/**
	 * For example, with broadcast and activity both set and keyevent null, broadcast is returned.
	 * With none set, the result is null.
	 */
	public InstructionBase getInstruction(){
		if(keyevent != null)
		{
			return keyevent;
		}else if(broadcast != null)
		{
			return broadcast;
		}else if(activity != null)
		{
			return activity;
		}
		return null;
	}
	
}
