/*
 * Callback that receives a list of files to delete.
 */
package com.garnozo.filefind.Listener;

import com.garnozo.bean.FileBean;

import java.util.ArrayList;

/**
 * Implementers receive the whole batch of FileBean entries in one call.
 */
public interface DeleteFileListener {
	public void deleteFile(ArrayList<FileBean> files);
}
