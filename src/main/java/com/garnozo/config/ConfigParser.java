/*
 * Loads the JSON configuration once, in the constructor, and parses it with Gson into a
 * ConfigBean. It prefers a file under the system partition and falls back to the app's bundled
 * asset of the same name.
 */
package com.garnozo.config;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取和解析youshi.cfg内容
 */
public class ConfigParser {

	private ConfigBean mConfigBean;

	public ConfigParser(Context mContext) {// 转换配置文件为Json对象并构造成ConfigBean

		InputStreamReader inputReader = null;
		try {
			// 优先读取系统目录下的配置文件，否则读取assets中的配置文件
			File file = new File("/system/csc/garnozo.cfg");
			if (file.exists()) {
                inputReader = new FileReader(file);
			}else{
				inputReader = new InputStreamReader(mContext.getResources().getAssets().open("garnozo.cfg"));
			}

			Gson mGson = new Gson();
			mConfigBean = mGson.fromJson(inputReader, ConfigBean.class);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputReader != null) {
				try {
					inputReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}


	public ConfigBean getConfigBean() {
		return mConfigBean;
	}
}
