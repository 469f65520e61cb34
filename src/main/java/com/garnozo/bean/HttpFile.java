/*
 * Wraps another file entry as one served over HTTP. It copies the entry's ID, type, name, size and
 * date, and builds download and thumbnail URLs from the given host and the shared HTTP port.
 */
package com.garnozo.bean;

import com.garnozo.http.constant.HttpConstant;

public class HttpFile extends FileBean {

	private String FileID;
	private int FileType;
	private String FileName;
	private String Url;
	private String Thumbnail;
	private long FileSize;
	/**
	 * Holds the date string copied from the source file.
	 */
	private String Data;

	public HttpFile(FileBean file, FileBean thumbnailfile, String ip) {
		this.FileID = file.getFileID();
		this.FileType = file.getFileType();
		this.FileName = file.getFileName();
		this.FileSize = file.getSize();
		this.Data = file.getDate();
		Url = "http://" + ip + ":" + HttpConstant.HTTP_PORT + "/" + FileID;
		if (thumbnailfile != null) {
			Thumbnail = "http://" + ip + ":" + HttpConstant.HTTP_PORT + "/"
					+ thumbnailfile.getFileID();

		} else {
			Thumbnail = "http://" + ip + ":" + HttpConstant.HTTP_PORT + "/" + FileID;
		}

	}

	/**
	 * The path is the HTTP URL, not a local path.
	 */
	@Override
	public String getPath() {
		return Url;
	}

	@Override
	public int getFileType() {
		return FileType;
	}

	@Override
	public String getFileName() {
		return FileName;
	}

	@Override
	public String getThumbnail() {
		return Thumbnail;
	}

	@Override
	public long getSize() {
		return FileSize;
	}

	public String getDate() {
		return Data;
	}

	@Override
	public String getFileID() {
		return FileID;
	}

}
