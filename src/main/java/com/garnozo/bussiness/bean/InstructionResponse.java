/*
 * Response to an instruction, carrying the instruction type and the resulting HTTP file.
 */
package com.garnozo.bussiness.bean;

import com.garnozo.bean.FileBean;
import com.garnozo.bean.HttpFile;

public class InstructionResponse extends ResponseBean {

	private HttpFile mFile;

	private String Type;

	/**
	 * Only "Photograph" maps to the image code; any other type, including null, gives -1.
	 */
	public int getFileType() {
		if ("Photograph".equals(Type))
			return FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_IMAGE;
		else
			return -1;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public HttpFile getmFile() {
		return mFile;
	}

	public void setmFile(HttpFile mFile) {
		this.mFile = mFile;
	}

}
