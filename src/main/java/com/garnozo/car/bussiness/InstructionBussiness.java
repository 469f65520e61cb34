/*
 * Handles instruction requests in two phases. process looks the request type up in the config's
 * key-code map and acts only on "Photograph". For that type it sends the photo instruction,
 * records that an image file is expected, and registers itself with DBus as the reply listener. It
 * always returns null. Later, DBus calls checkFile with produced files, and a file of the expected
 * type triggers an InstructionResponse sent to the IP given through setIP.
 */
package com.garnozo.car.bussiness;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.garnozo.bean.FileBean;
import com.garnozo.bean.HttpFile;
import com.garnozo.bussiness.BussinessInter;
import com.garnozo.bussiness.bean.InstructionRequest;
import com.garnozo.bussiness.bean.InstructionResponse;
import com.garnozo.bussiness.bodyinter.BodyFill;
import com.garnozo.bussiness.constant.BussinessType;
import com.garnozo.car.GarnozoApplication;
import com.garnozo.car.instruction.bean.PhotographInstruction;
import com.garnozo.config.ConfigBean;
import com.garnozo.instruction.InstructionReplyListener;
import com.garnozo.instruction.bean.KeyCodeInstruction;
import com.garnozo.log.LogEx;

import java.util.HashMap;

public class InstructionBussiness extends BussinessInter implements InstructionReplyListener {
	private static final String TAG = "InstructionBussiness";
	private Gson mGson=new Gson();
	/**
	 * Expected file type set when a photo is requested; checkFile compares incoming files against
	 * it.
	 */
	private int mFileType;
	private String mIP="";
	@Override
	public void setIP(String ip) {
		mIP=ip;
	}
	@Override
	protected JsonElement process(JsonElement context) {
		InstructionRequest mInstructionRequest=mGson.fromJson(context,InstructionRequest.class);
		ConfigBean mConfigBean= GarnozoApplication.getDBus().getConfigBean();
	    HashMap<String, KeyCodeInstruction> instructon=mConfigBean.getKeyCode();
		String type=mInstructionRequest.getType();
		if (instructon.containsKey(type)) {
	         KeyCodeInstruction bean = instructon.get(type);
	         if("Photograph".equals(type)){
	        	 PhotographInstruction mPhotographInstruction = new PhotographInstruction(bean);
	        	 mPhotographInstruction.sendInstruction();
	        	 mFileType=FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_IMAGE;
	        	 // mFileType is set before registering, so that any checkFile call triggered by
	        	 // this registration already sees the image type.
	        	 GarnozoApplication.getDBus().setInstructonReply(this);
	         }else {
	        	 LogEx.e(TAG, "instruction type is err");
	         }
	     }else {
	    	 LogEx.e(TAG, "instruction is null");
		 }
		return null;
	}

	@Override
	protected void processStart() {

	}

	@Override
	protected void processEnd() {

	}
	@Override
	public boolean checkFile(HttpFile file) {
		Log.e("asdasd","setUrl");
		boolean flag=false;
		Log.e("asdasd", file.getFileName());
		// Files of any other type return false and send nothing.
		if (mFileType==file.getFileType()) {
			InstructionResponse mInstructionResponse=new InstructionResponse();
			mInstructionResponse.setStatus(0);
			mInstructionResponse.setmFile(file);
			// The reply goes out as a fresh BodyFill body with a new match id, to mIP, which stays
			// empty unless setIP ran.
			GarnozoApplication.getDBus().sendinfo(BodyFill.getBody(BussinessType.BUSSINESS_INSTRUCTION_MSGTYPE,
					mGson.toJsonTree(mInstructionResponse)),mIP);
			flag=true;
		}
		return flag;
	}

}
