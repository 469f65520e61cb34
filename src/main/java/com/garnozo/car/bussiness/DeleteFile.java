/*
 * Handles a delete-file request by parsing the JSON into a DeleteFileRequest and asking DBus to
 * delete the listed paths. It answers with status 0 and echoes the same list back. The status is
 * fixed, because DBus.delete returns no result to check.
 */
package com.garnozo.car.bussiness;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.garnozo.bussiness.BussinessInter;
import com.garnozo.bussiness.bean.DeleteFileRequest;
import com.garnozo.bussiness.bean.DeleteFileResponse;
import com.garnozo.car.GarnozoApplication;

public class DeleteFile extends BussinessInter {
	private Gson mGson=new Gson();
	@Override
	protected void processStart() {
		
	}

	@Override
	protected void processEnd() {
		
	}

	@Override
	protected JsonElement process(JsonElement context) {
		DeleteFileRequest mDeleteFileRequest= mGson.fromJson(context, DeleteFileRequest.class);
		
		GarnozoApplication.getDBus().delete(mDeleteFileRequest.getmDelFileList());
		
		DeleteFileResponse mDeleteFileResponse=new DeleteFileResponse();
		mDeleteFileResponse.setStatus(0);
		mDeleteFileResponse.setmDelFileList(mDeleteFileRequest.getmDelFileList());
		
		return mGson.toJsonTree(mDeleteFileResponse);
	}

}
