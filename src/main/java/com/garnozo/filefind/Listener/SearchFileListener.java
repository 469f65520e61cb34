package com.garnozo.filefind.Listener;

import com.garnozo.bean.FileBean;

/**
 * 文件查找监听器，对应回调函数为异步调用。
 * 可能在后台线程调用，如需要更新UI，需要调用	
 *     new Handler().post(Runnable r)或Activity.runOnUiThread(Runnable r)	
 */
public interface SearchFileListener{
	/**
	 * 开始查找文件回调函数
	 */
	public void FindFileStart();
	/**
	 * 结束查找文件回调函数
	 */
	public void FindFileEnd();
	/**
	 * 新文件新增时回调函数，在文件创建时调用，或查找新增文件时触发
	 * @param file 新增文件
	 */
	public void addNewFile(FileBean file);
	/**
	 * 文件新增时回调函数，在第一次查找文件时调用
	 * @param file 新增文件
	 */
	public void addFile(FileBean file);
	/**
	 * 清除文件回调函数，在文件重新查找文件时调用,或者文件被删除时调用
	 * @param IP 删除文件所在的IP地址(重新查找时，该参数为空)
	 */
	public void removeFile(String IP);
}
