/*
 * Sets up the car side: it loads the configuration, watches the configured directories for media
 * files, and serves file lists and file paths over an embedded HTTP server. Directory events fill
 * mFileStruct through mFindFileListener, and the HTTP server reads that same structure. Messages
 * arriving through CarBroadcast are wrapped in a TPLBusinessThreadBase and queued on the shared
 * InitBusinessRes pool. Their replies come back through mSendInfoInter to sendinfo. Mounting media
 * restarts watching and rebuilds the file structure, while ejecting or removing media only stops
 * watching.
 */
package com.garnozo.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.garnozo.bean.FileBean;
import com.garnozo.bean.HttpFile;
import com.garnozo.bean.LocationFile;
import com.garnozo.bussiness.BussinessInter;
import com.garnozo.bussiness.base.TPLBusinessThreadBase;
import com.garnozo.bussiness.base.ThreadProcessBase;
import com.garnozo.bussiness.bean.FindFileResponse;
import com.garnozo.bussiness.bean.YSBody;
import com.garnozo.bussiness.constant.BussinessType;
import com.garnozo.bussiness.listener.LinkStatusListener;
import com.garnozo.bussiness.listener.RecvMsgListener;
import com.garnozo.config.ConfigBean;
import com.garnozo.config.ConfigParser;
import com.garnozo.file.FileStruct;
import com.garnozo.file.HttpStruct;
import com.garnozo.filefind.DirChangeObserver;
import com.garnozo.filefind.Listener.SearchFileListener;
import com.garnozo.http.HttpServer;
import com.garnozo.http.constant.HttpConstant;
import com.garnozo.instruction.InstructionReplyListener;
import com.garnozo.lan.broadcast.bean.BussinessBroadcastResponse;
import com.garnozo.lan.broadcastEx.CarBroadcast;
import com.garnozo.processthread.ThreadPool;
import com.garnozo.utils.LocaltionIPUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class InitCarBusinessRes {

    private Gson mGson = new Gson();

    private LinkStatusListener mLinkStatusListener;
    private RecvMsgListener    mRecvMsgListener;
    private ConfigParser       mConfigParser;
    private ThreadPool         mThreadPool;
    private HttpServer         mHttpServer      = null;
    private FileStruct         mFileStruct      = new FileStruct();
    /**
     * Besides snapshots in SelectFile, this lock is also held while the mount handler clears the
     * structure and while FindFileProcess starts the observer.
     */
    private Object             SynchronyObject      = new Object();      //获取文件列表时的同步
    private DirChangeObserver  mDirChangeObserver;
    private InstructionReplyListener mInstructionReplyListener;

    /**
     * Registered in USBFindDevice, which the constructor calls.
     */
    private ContentReceiver    mContentReceiver = new ContentReceiver();

    private CarBroadcast       mCarBroadcast;

    /**
     * Sends replies from queued business tasks back to the sender's IP. The null check covers a
     * reply attempted while mCarBroadcast is not assigned.
     */
    private SendInfoInter mSendInfoInter = new SendInfoInter() {
        @Override
        public void sendinfo(YSBody mysbody,String ip) {
            Log.e("asd<><><>",ip);
            if (mCarBroadcast != null) {
                InitCarBusinessRes.this.sendinfo(mysbody,ip);
            }else {
                Log.e("asd<><><>","mCarBroadcast is null");
            }
        }
    };

    /**
     * Order matters here. mConfigParser must exist before the observer gets its paths and before
     * CarBroadcast reads the channel ID.
     */
    public InitCarBusinessRes(Context context) {
        mConfigParser = new ConfigParser(context);


        mDirChangeObserver = new DirChangeObserver(mFindFileListener);
        // The paths are only registered here; watching starts later, when FindFileProcess runs on
        // the shared pool.
        mDirChangeObserver.append(mConfigParser.getConfigBean().getPaths());

        USBFindDevice(context);
        System.out.println(mGson.toJson(mConfigParser));

        InitBusinessRes.getInstance().addBussinessThread(new FindFileProcess());
        InitBusinessRes.getInstance().setContext(context);

        // A separate pool that in this class runs only StartProcess, so starting the HTTP server
        // does not wait behind business tasks.
        mThreadPool = new ThreadPool(1);

        mCarBroadcast = new CarBroadcast(context, mConfigParser.getConfigBean().getChannelID()) {
            @Override
            protected void recvBussinessMsg(YSBody ysbody,String ip) {
                // Each incoming message gets its own task bound to the sender's IP, so its reply
                // goes back to that sender.
                TPLBusinessThreadBase mTPLBusinessThreadBase =  new TPLBusinessThreadBase(mSendInfoInter,ip);

                BussinessInter mBussinessInter = null;

                mTPLBusinessThreadBase.setmYSBody(ysbody);
                // Heartbeats are answered here by echoing the body. Other types go to
                // mRecvMsgListener. If it returns null, or no listener is set, the message is
                // dropped without a reply.
                if (ysbody.getMsgtype()== BussinessType.BUSSINESS_HEARTBEAT_MSGTYPE) {
                    mBussinessInter = new replyHeartBussiness();
                } else if (mRecvMsgListener != null) {
                    mBussinessInter = mRecvMsgListener.RecvMsgInfo(ysbody.getMsgtype());
                }
                if (mBussinessInter != null) {
                    mTPLBusinessThreadBase.setmBussinessInter(mBussinessInter);
                    //add bussiness
                    InitBusinessRes.getInstance().addBussinessThread(mTPLBusinessThreadBase);
                }
            }

            @Override
            protected void Link() {
                if (mLinkStatusListener != null) {
                    mLinkStatusListener.changeStatus(null,2);
                }
            }

            @Override
            protected void unLink() {
                if (mLinkStatusListener != null) {
                    mLinkStatusListener.changeStatus(null,5);
                }
            }
        };

        StartProcess mStartProcess = new StartProcess();
        mThreadPool.append(mStartProcess);
    }

    /**
     * The "file" data scheme is needed because these media intents carry a file URI; without it
     * the filter would not match them. A null context skips registration without any error.
     */
    public void USBFindDevice(Context context) {
        IntentFilter usbDeviceStateFilter = new IntentFilter();
        usbDeviceStateFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        usbDeviceStateFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        usbDeviceStateFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        usbDeviceStateFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        usbDeviceStateFilter.addDataScheme("file");
        if (context != null) {
            context.registerReceiver(mContentReceiver, usbDeviceStateFilter);
        }
    }

    class ContentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On mount, the observer is stopped and the configured paths are appended again. The
            // structure is then cleared under the lock that SelectFile uses, and a fresh scan is
            // queued.
            if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                mDirChangeObserver.stopWatching();
                mDirChangeObserver.append(mConfigParser.getConfigBean().getPaths());
                synchronized (SynchronyObject) {
                    mFileStruct.clear();
                }
                InitBusinessRes.getInstance().addBussinessThread(new FindFileProcess());
            } else if (Intent.ACTION_MEDIA_EJECT.equals(action)
                    || Intent.ACTION_MEDIA_REMOVED.equals(action)
                    || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)) {
                // Removal only stops watching. Existing entries stay in mFileStruct until the next
                // mount clears them.
                mDirChangeObserver.stopWatching();
            }
        }
    }


    public void setLinkStatusListener(LinkStatusListener lsl) {
        this.mLinkStatusListener = lsl;
    }

    public void setRecvMsgListener(RecvMsgListener rpl) {
        this.mRecvMsgListener = rpl;
    }

    public void setInstructonReply(InstructionReplyListener irl) {
        mInstructionReplyListener = irl;
    }

    /**
     * Wraps the body in a BussinessBroadcastResponse, serializes it with Gson and sends it to
     * sendIP. Nothing is sent while mCarBroadcast is null.
     */
    public void sendinfo(YSBody ysbody,String sendIP) {
        if (mCarBroadcast != null) {
            BussinessBroadcastResponse mBussinessBroadcastResponse = new BussinessBroadcastResponse();
            mBussinessBroadcastResponse.setYSBody(ysbody);
            mCarBroadcast.send(mGson.toJson(mBussinessBroadcastResponse),sendIP);
        }
    }


    /**
     * Only the entries in mFileStruct are removed here, one ID at a time; an empty list does
     * nothing.
     */
    public void DeleteFile(ArrayList<String> file) {
        for (int i = 0; i < file.size(); i++) {
            String fileID = file.get(i);
            Log.e(">>>>>>>>>>>>", fileID);
            mFileStruct.removeFileID(fileID);
        }
    }


    /**
     * Relies on mCarBroadcast having been created by the constructor.
     */
    public boolean isLinked() {
        return mCarBroadcast.isLink();
    }

    public void changeNetwork(boolean con)
    {
        mCarBroadcast.changeNetwork();
    }

    /**
     * Receives scan results and change events from mDirChangeObserver and keeps mFileStruct up to
     * date.
     */
    private SearchFileListener mFindFileListener = new SearchFileListener() {

        @Override
        public void FindFileStart() {

        }

        @Override
        public void addFile(FileBean file) {
            // Files with size zero or less are not added, so they never show up in the HTTP lists.
            if (file.getSize() > 0) {
                mFileStruct.addFile(file);
            }
        }

        @Override
        public void FindFileEnd() {
            mFileStruct.clearThumbnailFile();
        }

        @Override
        public void removeFile(String file) {
            // The raw path goes through LocationFile before removal, so the removal is keyed on
            // the path form that LocationFile produces.
            mFileStruct.removeFile(new LocationFile(new File(file)).getPath());
        }


        // A file created while watching is added the same way as scanned files and is then offered
        // to a pending instruction listener. Once checkFile returns true the listener is cleared,
        // so each registered listener matches at most one file.
        @Override
        public void addNewFile(FileBean file) {
            addFile(file);
            HttpFile mfile = new HttpFile(file, mFileStruct.getThumbnailFile(file), LocaltionIPUtils.getLocalHostIp());
            if (mInstructionReplyListener != null) {
                if (mInstructionReplyListener.checkFile(mfile)) {
                    mInstructionReplyListener = null;
                }
            }
        }

    };


    /**
     * Heartbeat handler: process returns the received element unchanged, so the reply echoes the
     * request content.
     */
    private class replyHeartBussiness extends BussinessInter {

        @Override
        protected void processStart() {

        }

        @Override
        protected JsonElement process(JsonElement context) {
            return context;
        }

        @Override
        protected void processEnd() {

        }

    }


    /**
     * Stops any earlier server before creating a new one on HttpConstant.HTTP_PORT, so rerunning
     * this task does not leave two servers on the port. If creation throws IOException,
     * mHttpServer stays null and the error is only printed.
     */
    class StartProcess extends ThreadProcessBase {
        @Override
        public void process() {
            if (mHttpServer != null) {
                mHttpServer.stop();
                mHttpServer = null;
            }
            try {
                mHttpServer = new HttpServer(HttpConstant.HTTP_PORT) {

                    @Override
                    protected String getFilePath(String id) {
                        // Maps a file ID from a request to its path on disk. An unknown ID gives
                        // null.
                        FileBean file = mFileStruct.getFile(id);
                        if (file != null) {
                            return file.getPath();
                        } else {
                            return null;
                        }
                    }

                    @Override
                    protected String getContext(String cmd) {
                        // Any command other than list-video or list-image returns an empty string.
                        String msg = "";

                        if ("list-video".equals(cmd)) {
                            FindFileResponse mFindFileResponse = new FindFileResponse();
                            // SelectFile takes a snapshot of the whole structure, and the classify
                            // constant chooses the category to put in the response.
                            mFindFileResponse.setFindFile(SelectFile(), FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_VIDEO);
                            msg = mGson.toJson(mFindFileResponse);
                        } else if ("list-image".equals(cmd)) {
                            FindFileResponse mFindFileResponse = new FindFileResponse();
                            mFindFileResponse.setFindFile(SelectFile(), FileBean.MULTIMEDIA_ACTIVITY_CLASSIFY_IMAGE);
                            msg = mGson.toJson(mFindFileResponse);
                        }

                        return msg;
                    }
                };
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Starts the observer under SynchronyObject, so watching does not begin while the mount
     * handler is clearing mFileStruct.
     */
    class FindFileProcess extends ThreadProcessBase {
        @Override
        public void process() {
            synchronized (SynchronyObject) {
                mDirChangeObserver.startWatching();
            }
        }
    }

    /**
     * Copies mFileStruct into an HttpStruct under the lock, together with the current local IP,
     * and prints the full structure as JSON.
     */
    public HttpStruct SelectFile() {
        HttpStruct mHttpStruct = new HttpStruct();

        synchronized (SynchronyObject) {
            mHttpStruct.addFile(mFileStruct, LocaltionIPUtils.getLocalHostIp());
            System.out.println(mGson.toJson(mFileStruct));

        }
        return mHttpStruct;
    }

    public ConfigBean getConfigBean()
    {
        return mConfigParser.getConfigBean();
    }


}
