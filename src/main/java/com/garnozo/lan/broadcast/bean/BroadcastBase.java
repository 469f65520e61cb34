package com.garnozo.lan.broadcast.bean;

/**
 * 注意所有来自服务端的命令，命令开头以大写字母开头
 *
 */
public class BroadcastBase {
	
	/**
	 * 广播包内容类型,请参考InstructionConstant 类的INSTRUCTION_TYPE_XXXX属性
	 * */
	private String Type;
	
	/**
	 * 版本号
	 * */
	private String Ver = "V1.0";

	/**
	 * @return the type
	 */
	public String getType() {
		return Type;
	}

	/**
	 * @param type the type to set
	 */
	protected void setType(String type) {
		Type = type;
	}

	/**
	 * @return the ver
	 */
	public String getVer() {
		return Ver;
	}

	/**
	 * @param ver the ver to set
	 */
	public void setVer(String ver) {
		Ver = ver;
	}
}
