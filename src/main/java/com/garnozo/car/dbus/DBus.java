/*
 * Process-wide facade over InitCarBusinessRes. The first getInstance call builds it with the given
 * Context and wires a BussinessDistribution to receive incoming messages. Later calls return the
 * same instance and ignore their Context. Apart from updateAPK, methods with a body forward
 * directly to InitCarBusinessRes: network changes, file selection, config, replies, link status,
 * sending and deletion.
 */
package com.garnozo.car.dbus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.garnozo.bussiness.bean.YSBody;
import com.garnozo.bussiness.listener.LinkStatusListener;
import com.garnozo.car.distribution.BussinessDistribution;
import com.garnozo.config.ConfigBean;
import com.garnozo.file.HttpStruct;
import com.garnozo.instruction.InstructionReplyListener;
import com.garnozo.main.InitCarBusinessRes;
import com.garnozo.utils.ApkInfo;
import com.garnozo.utils.ApkInfoUtils;
import com.garnozo.utils.DeviceInfoUtils;

import java.io.File;
import java.util.ArrayList;

public class DBus{
	private Context mContext=null;
	private static DBus mDBus=null;
	private InitCarBusinessRes mInitCarBusinessRes;
	private DBus(Context context){
		mContext=context;
		mInitCarBusinessRes =new InitCarBusinessRes(mContext);
		BussinessDistribution mBussinessDistribution=new BussinessDistribution();
		mInitCarBusinessRes.setRecvMsgListener(mBussinessDistribution);
	}
	public static DBus getInstance(Context context){
		if (mDBus==null) {
			mDBus=new DBus(context);
		}
		return mDBus;
	}
	public void changeNetwork(boolean isconn){
		mInitCarBusinessRes.changeNetwork(isconn);
	}
	public HttpStruct getFile(){
		return mInitCarBusinessRes.SelectFile();
	}
	public ConfigBean getConfigBean(){
		return mInitCarBusinessRes.getConfigBean();
	}
	public void setInstructonReply(InstructionReplyListener l) {
		mInitCarBusinessRes.setInstructonReply(l);
	}
	public void updateAPK(String path){
		ApkInfo mApkInfo=ApkInfoUtils.apkInfo(path, mContext);
		int versionCode=DeviceInfoUtils.getVersionCode(mContext);
		// The installer opens only for a strictly higher versionCode, for example 12 over an
		// installed 11. Equal or lower versions are dropped silently.
		if (mApkInfo.versionCode > versionCode) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// This MIME type routes the file URI to the system package installer.
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}
	public boolean isLink(){
		return mInitCarBusinessRes.isLinked();
	}
	public void setLinkStatusListener(LinkStatusListener l) {
		mInitCarBusinessRes.setLinkStatusListener(l);
	}
	public void sendVroadcast(int keyevent){
		
	}
	public void sendActivity(int keyevent){
	}
	public void sendinfo(YSBody ysbody,String sendIP){
		Log.e("asdasd","sendIP:"+sendIP);
		mInitCarBusinessRes.sendinfo(ysbody,sendIP);
	}
	public void delete(ArrayList<String> meArrayList){
		mInitCarBusinessRes.DeleteFile(meArrayList);
	}
}
