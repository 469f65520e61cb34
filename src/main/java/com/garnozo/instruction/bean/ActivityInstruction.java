package com.garnozo.instruction.bean;

public class ActivityInstruction {	
	/**
	 * 跳转页面
	 * */
	private String Action;
	
	/**
	 * 获取活动名称
	 * 
	 *
	 * @return the action
	 */
	public String getAction() {
		return Action;
	}

	/**
	 * 设置活动名称
	 * 
	 *
	 * @param action the action to set
	 */
	public void setAction(String action) {
		Action = action;
	}
}
