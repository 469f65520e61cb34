/*
 * Holds the configuration deserialised from a JSON file: a version, named key-code and activity
 * instructions, an optional navigation instruction, a list of paths and a channel id.
 * getInstructonList flattens the instruction names into one list for callers.
 */
package com.garnozo.config;

import com.garnozo.instruction.bean.ActivityInstruction;
import com.garnozo.instruction.bean.KeyCodeInstruction;
import com.garnozo.instruction.bean.NavigationInstruction;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 配置文件的构造Bean
 */

public class ConfigBean {

	/**
	 * Field names, capitals included, are the JSON keys Gson matches when filling this bean, so
	 * renaming a field changes the expected config format.
	 */
	private String Ver;// 配置文件版本
	private HashMap<String, KeyCodeInstruction> KeyCode;
	private HashMap<String, ActivityInstruction> Activity;
	private NavigationInstruction Navigation;
	private ArrayList<String> Paths;

	/**
	 * A fixed version string, separate from Ver, which holds whatever the loaded file declares.
	 */
	public static final String ConfigVer = "V1.0";
	private String ChannelID;// 渠道ID

	public ArrayList<String> getPaths() {
		return Paths;
	}

	public void setPaths(ArrayList<String> paths) {
		this.Paths = paths;
	}

	public HashMap<String, KeyCodeInstruction> getKeyCode() {
		return KeyCode;
	}

	public void setKeyCode(HashMap<String, KeyCodeInstruction> keyCode) {
		KeyCode = keyCode;
	}

	public NavigationInstruction getNavigation() {
		return Navigation;
	}

	public void setNavigation(NavigationInstruction navigation) {
		Navigation = navigation;
	}

	public HashMap<String, ActivityInstruction> getActivity() {
		return Activity;
	}

	public void setActivity(HashMap<String, ActivityInstruction> activity) {
		Activity = activity;
	}

	public static String getConfigver() {
		return ConfigVer;
	}

	/**
	 * 返回当前配置文件中，所有指令的Key集合
	 */
	public ArrayList<String> getInstructonList() {
		// Order is every key-code name, then every activity name, then the literal "Navigation" if
		// a navigation entry exists; a name present in both maps appears twice.
		ArrayList<String> List = new ArrayList<String>();
		for (String key : KeyCode.keySet()) {
			List.add(key);
		}

		for (String key : Activity.keySet()) {
			List.add(key);
		}

		if (Navigation != null) {
			List.add("Navigation");
		}
		return List;
	}

	public String getVer() {
		return Ver;
	}

	public void setVer(String ver) {
		Ver = ver;
	}

	public String getChannelID() {
		return ChannelID;
	}

	public void setChannelID(String channelID) {
		ChannelID = channelID;
	}

}
