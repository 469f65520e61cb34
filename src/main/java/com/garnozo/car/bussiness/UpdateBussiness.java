/*
 * Handles an update request by downloading its URL to update.apk at the root of external storage.
 * Once the download reports it has finished, the path goes to DBus.updateAPK. The finish callback
 * is empty, so completion is checked right after savetoFile returns. Any exception is printed, and
 * the method returns null.
 */
package com.garnozo.car.bussiness;

import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.garnozo.bussiness.BussinessInter;
import com.garnozo.bussiness.bean.UpdateRequest;
import com.garnozo.car.GarnozoApplication;
import com.garnozo.http.HttpDownLoad;

import java.io.File;

public class UpdateBussiness extends BussinessInter {
	private Gson mGson=new Gson();
	@Override
	protected void processStart() {
		
	}

	@Override
	protected void processEnd() {
		
	}

	@Override
	protected JsonElement process(JsonElement context) {
		String path=new File(Environment.getExternalStorageDirectory(),"update.apk").getPath();
		UpdateRequest mUpdateRequest=mGson.fromJson(context, UpdateRequest.class);
		HttpDownLoad mHttpDownLoad=new HttpDownLoad(){

			@Override
			public void finish() {
				
			}
			
		};
		try {
			mHttpDownLoad.savetoFile(mUpdateRequest.getUrl(),path);
			if (mHttpDownLoad.isfinish()) {
				GarnozoApplication.getDBus().updateAPK(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
