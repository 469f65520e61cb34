/*
 * Sets up the phone side: it repeats a device-discovery broadcast, links to a chosen device, and
 * sends business requests as Gson-serialized broadcasts. File lists come either over HTTP from a
 * car device (RequestFileList) or from a local scan (FindLocationFileList). Both run on a private
 * ThreadPool and report through mFindFileFinishListener. A delete is sent as a request to a car
 * device, or done directly on local files. Downloads go through HttpDownLoadManager, which is
 * cleared on unlink and on a network change.
 */
package com.garnozo.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.garnozo.bean.DeviceBean;
import com.garnozo.bean.FileBean;
import com.garnozo.bussiness.base.ThreadProcessBase;
import com.garnozo.bussiness.bean.DeleteFileRequest;
import com.garnozo.bussiness.bean.FindFileResponse;
import com.garnozo.bussiness.bean.InstructionRequest;
import com.garnozo.bussiness.bean.NavigationRequest;
import com.garnozo.bussiness.bean.YSBody;
import com.garnozo.bussiness.bodyinter.BodyFill;
import com.garnozo.bussiness.constant.BussinessType;
import com.garnozo.bussiness.listener.LinkStatusListener;
import com.garnozo.bussiness.listener.RecvMsgPhoneListener;
import com.garnozo.device.CheckDeviceOnLine;
import com.garnozo.file.FileStruct;
import com.garnozo.filefind.FileManage;
import com.garnozo.filefind.Listener.DeleteFileListener;
import com.garnozo.filefind.Listener.FindFileFinishListener;
import com.garnozo.filefind.Listener.SearchFileListener;
import com.garnozo.http.HttpDownLoadManager;
import com.garnozo.http.GarnoZoHttpRequest;
import com.garnozo.http.bean.HttpDownLoadBean;
import com.garnozo.http.constant.HttpConstant;
import com.garnozo.lan.broadcast.bean.BussinessBroadcastRequest;
import com.garnozo.lan.broadcastEx.PhoneBroadcast;
import com.garnozo.processthread.ThreadPool;

import java.io.File;
import java.util.ArrayList;

public class InitPhoneBussiness {

    private Gson                 mGson              = new Gson();

    private PhoneBroadcast       mPhoneBroadcast;        //广播数据接收操作接口
    private ThreadPool           mThreadPool;		    //线程池
    private RecvMsgPhoneListener mRecvMsgPhoneListener;     //业务逻辑层
    private FindFileFinishListener mFindFileFinishListener; //文件查找结果返回
    private LinkStatusListener	 mLinkStatusListener;	//车载机链接状态操作接口
    private DeleteFileListener   mDeleteDFileListener   = null; //删除文件操作接口
    /**
     * Used as a delay in milliseconds after multiplying: 3 gives a 3000 ms gap between discovery
     * broadcasts.
     */
    private int                  mDelayed = 3;                    //发送广播的频率，单位：秒
    private HttpDownLoadManager	 mHttpDownLoadManager   = null;
    /**
     * Holds results of local scans only. FindFile clears it at the start of every call.
     */
    private FileStruct           mFileStruct            = new FileStruct(false);

    @SuppressLint("HandlerLeak")
	private Handler              mFindHandler           = new Handler(){
                                                            @Override
                                                            public void handleMessage(Message msg)
                                                            {
                                                                super.handleMessage(msg);
                                                                mPhoneBroadcast.FindDevice();
                                                                mFindHandler.removeMessages(0);
                                                                mFindHandler.sendEmptyMessageDelayed(0, mDelayed * 1000);
                                                            }
                                                    };



    /**
     * Collects local scan results into mFileStruct; the other callbacks do nothing here.
     */
    private SearchFileListener mSearchFileListener = new SearchFileListener() {

        @Override
        public void FindFileStart() {

        }

        @Override
        public void addFile(FileBean file) {
            // Instead of being listed, files of size zero or less have delete() called on them.
            if (file.getSize() <= 0) {
                file.delete();
            } else {
                mFileStruct.addFile(file);
            }
        }

        @Override
        public void FindFileEnd() {
        }

        @Override
        public void removeFile(String file) {
        }

        @Override
        public void addNewFile(FileBean fileBean) {
        }
    };


    /**
     * Calling getInstance here creates the shared InitBusinessRes pool if it does not exist yet.
     */
    public InitPhoneBussiness(Context context,RecvMsgPhoneListener recvMsgPhoneListener)
    {
        InitBusinessRes.getInstance();
        mRecvMsgPhoneListener = recvMsgPhoneListener;

        mThreadPool = new ThreadPool(1);

        mPhoneBroadcast = new PhoneBroadcast(context) {
            @Override
            protected void recvBussinessMsg(YSBody ysbody) {
            	Log.e("", "asdljakls<<<<<<<<<<<<<<<<<>>>>>>>>>>>>>>>>");
            	// No null check here, so a non-null listener must be passed to the constructor.
            	mRecvMsgPhoneListener.RecvMsgInfo(ysbody.getMsgtype(), ysbody.getContext());
            }

            @Override
            protected void Link(DeviceBean driverBean) {
                if (mLinkStatusListener != null)
                    mLinkStatusListener.changeStatus(driverBean, 2);
            }

            @Override
            protected void unLink(DeviceBean driverBean) {
                if (mLinkStatusListener != null)
                    mLinkStatusListener.changeStatus(driverBean, 5);

                // Also clears downloads on unlink. The null check covers an unlink that arrives
                // before mHttpDownLoadManager is assigned below.
                if (mHttpDownLoadManager != null) {
                    mHttpDownLoadManager.clear();
                }
            }

        };

        // Created after the broadcast object, which is why unLink checks it for null.
        mHttpDownLoadManager = new HttpDownLoadManager();
    }

    public void changeNetwork(boolean con)
    {
        mPhoneBroadcast.changeNetwork();
        mHttpDownLoadManager.clear();
    }


    public void setLinkStatusListener(LinkStatusListener lsl) {
        this.mLinkStatusListener = lsl;
    }

    public void setDeleteDFileListener(DeleteFileListener dl) {
        mDeleteDFileListener = dl;
    }


    /**
     * Always returns true; whether the link message reached the device is not reported.
     */
    public boolean LinkDriver(DeviceBean driverBean) {
        mPhoneBroadcast.sendLink(driverBean);
        return true;
    }

    public boolean unLinkDriver() {
        mPhoneBroadcast.sendunLink();
        return true;
    }

    public DeviceBean getCurrLinkDevice() {
        return mPhoneBroadcast.getCurrLinkDevice();
    }

    public CheckDeviceOnLine getCheckDeviceOnLine() {
        return mPhoneBroadcast.getCheckDeviceOnLine();
    }

    /**
     * Schedules the first discovery tick after mDelayed seconds (3000 ms by default) rather than
     * at once. Calling this again restarts that delay.
     */
    public void StartFindDriver() {
        mFindHandler.removeMessages(0);
        mFindHandler.sendEmptyMessageDelayed(0, mDelayed * 1000);
    }

    public ArrayList<HttpDownLoadBean> getDownLoadingList() {
        return mHttpDownLoadManager.getDownLoadingList();
    }


    /**
     * Returns null without queuing anything when newFilePath already exists, so an existing file
     * is not overwritten here. Otherwise it returns whatever the manager's append returns.
     */
    public HttpDownLoadBean appendDownload(FileBean bean, String newFilePath) {
        HttpDownLoadBean mHttpDownLoadBean = null;
        File file = new File(newFilePath);
        if (!file.exists()) {
            HttpDownLoadBean mHttpDownload = new HttpDownLoadBean();
            mHttpDownload.setFile(bean);
            mHttpDownload.setPath(newFilePath);
            mHttpDownLoadBean = mHttpDownLoadManager.append(mHttpDownload);
        }

        return mHttpDownLoadBean;
    }

    public boolean sendInstruction(InstructionRequest mInstructionRequest)
    {
        return sendinfo(BussinessType.BUSSINESS_INSTRUCTION_MSGTYPE,mInstructionRequest);
    }

    public boolean stopDownLoad(HttpDownLoadBean bean) {
        return mHttpDownLoadManager.stopDownload(bean);
    }

    /**
     * Turns the object into a JSON tree inside a YSBody of the given type, then serializes the
     * whole request for broadcast. Always returns true.
     */
    public boolean sendinfo(int msgtype,Object context) {
        BussinessBroadcastRequest mBussinessBroadcastRequest = new BussinessBroadcastRequest();
        mBussinessBroadcastRequest.setYSBody(BodyFill.getBody(msgtype, mGson.toJsonTree(context)));
        mPhoneBroadcast.sendinfo(mGson.toJson(mBussinessBroadcastRequest));
        return true;
    }

    public void setFindFileFinishListener(FindFileFinishListener fffb) {
        mFindFileFinishListener = fffb;
    }


    /**
     * Local results are cleared first, even for a car device or a null device. A null device
     * queues nothing and returns true; an unknown device type returns false. Example: an image
     * type with a car device queues RequestFileList, which fetches /list-image.
     */
    public boolean FindFile(int type,DeviceBean mDeviceBean)
    {
        boolean bo = true;

        mFileStruct.clear();
        Log.e("<><><><","<<<<<<<<");
        if (mDeviceBean != null) {
            ThreadProcessBase mBussiness = null;

            if (mDeviceBean.getDriverType() == DeviceBean.TYPE_DEVICE_CAR) {
                mBussiness = new RequestFileList(mDeviceBean, type);
            } else if (mDeviceBean.getDriverType() == DeviceBean.TYPE_DEVICE_LOCATION) {
                mBussiness = new FindLocationFileList(mDeviceBean, type);
            } else {
                return false;
            }
            this.mThreadPool.append(mBussiness);
        }
        return bo;
    }

    /**
     * For a car device, the file IDs are sent in a delete request and true is returned without
     * waiting for any reply; an empty list still sends a request. For a local device, deletion
     * runs on mThreadPool. A null device or an unknown type returns false.
     */
    public boolean DeleteFile(ArrayList<FileBean> list,DeviceBean mDeviceBean) {
        boolean bo = false;
        if (mDeviceBean != null) {

            DeleteFileRequest mdelfile = null;

            if (mDeviceBean.getDriverType() == DeviceBean.TYPE_DEVICE_CAR) {
                ArrayList<String> fileid = new ArrayList<String>();
                for (int i = 0; i < list.size(); i++) {
                    FileBean file = list.get(i);
                    fileid.add(file.getFileID());
                }
                mdelfile = new DeleteFileRequest();
                mdelfile.setmDelFileList(fileid);

                sendinfo(BussinessType.BUSSINESS_INSTRUCTION_DELETEFILE, mdelfile);
            } else if (mDeviceBean.getDriverType() == DeviceBean.TYPE_DEVICE_LOCATION) {
                DeleteLocation mDeleteLocation = new DeleteLocation(list);
                mThreadPool.append(mDeleteLocation);
            } else {
                return bo;
            }
            bo = true;
        }
        return bo;
    }

    public void Navigation(NavigationRequest mNavigationRequest)
    {
        sendinfo( BussinessType.BUSSINESS_INSTRUCTION_NAVIGATION, mNavigationRequest);
    }



    /**
     * Works on its own copy of the caller's list, so later changes to that list do not affect the
     * running task.
     */
    class DeleteLocation extends ThreadProcessBase{
        private ArrayList<FileBean>  mDelFileList = new ArrayList<FileBean>();

        public DeleteLocation(ArrayList<FileBean> mDelFileList) {
            this.mDelFileList.addAll(mDelFileList);
        }

        @Override
        public void process() {
            // Any exception ends the loop and is swallowed. The listener is then not called, even
            // for files that were already deleted.
            try {
                for (int i = 0; i < mDelFileList.size(); i++) {
                    mDelFileList.get(i).delete();
                }
                if (mDeleteDFileListener != null) {
                    mDeleteDFileListener.deleteFile(mDelFileList);
                }

            } catch (Exception ex) {
            }
        }

    }

    class FindLocationFileList extends ThreadProcessBase {

        private DeviceBean  mDevice;
        private int         mType;

        public FindLocationFileList(DeviceBean device,int type) {
            mDevice    = device;
            mType      = type;
        }

        @Override
        public void process() {
            FileManage mFileManage;
            // The device's IP field is the argument select receives. Results go into mFileStruct
            // through mSearchFileListener, and the listener then gets a fresh copy of only the
            // mType entries.
            mFileManage = new FileManage(mSearchFileListener);
            mFileManage.select(mDevice.getIP());
            if (mFindFileFinishListener != null) {
                ArrayList<FileBean> listFile = new ArrayList<FileBean>();
                listFile.addAll(mFileStruct.getFileList(mType));
                mFindFileFinishListener.addFile(mDevice,mType, listFile);
            }
        }
    }

    class RequestFileList extends ThreadProcessBase {

        private DeviceBean  mDevice;
        private int         mType;

        public RequestFileList(DeviceBean device,int type) {
            mDevice    = device;
            mType      = type;
        }

        @Override
        public void process() {
            try {
                Log.e("<><><><","<<<<<<<<");
                String type = null;
                // Only the image and video types map to server commands. Any other type returns
                // without calling either addFile or err.
                if (mType == FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_IMAGE) {
                    type = "list-image";
                } else if (mType == FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO) {
                    type = "list-video";
                } else {
                    return;
                }
                String url = "http://" + mDevice.getIP() + ":" + HttpConstant.HTTP_PORT + "/" + type;
                Log.e("<><><><",url);
                GarnoZoHttpRequest mHttpRequest = new GarnoZoHttpRequest();
                String msg = mHttpRequest.posturl(url);
                Log.e("<><><><",msg);
                // A failed request or an unparseable body ends up in the catch below and is
                // reported through err.
                FindFileResponse mFindFileResponse = mGson.fromJson(msg, FindFileResponse.class);

                if (mFindFileFinishListener != null) {
                    mFindFileFinishListener.addFile(mDevice,mType, mFindFileResponse.getList());
                }
            } catch (Exception ex) {
                if (mFindFileFinishListener != null) {
                    mFindFileFinishListener.err(mDevice, mType);
                }
            }
        }
    }
}
