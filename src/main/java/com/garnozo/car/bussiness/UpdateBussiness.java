package com.garnozo.car.bussiness;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.garnozo.bussiness.BussinessInter;
import com.garnozo.bussiness.bean.UpdateRequest;
import com.garnozo.car.GarnozoApplication;
import com.garnozo.http.HttpDownLoad;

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
		String path="";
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
