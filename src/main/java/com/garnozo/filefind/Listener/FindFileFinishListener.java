/*
 * Callbacks that report per device either an error code or the files found.
 */
package com.garnozo.filefind.Listener;

import com.garnozo.bean.DeviceBean;
import com.garnozo.bean.FileBean;

import java.util.ArrayList;

public interface FindFileFinishListener {
	//错误代码
	public void err(DeviceBean device,int err);
	/**
	 * Gives the found files together with an err value for that device.
	 */
	public void addFile(DeviceBean device, int err,ArrayList<FileBean> files);
}
