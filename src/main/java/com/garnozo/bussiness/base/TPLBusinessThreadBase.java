/*
 * Runs one business step for a request received from a peer. The handler is given the peer IP and
 * processes the body's JSON context. A non-null result is written back into the same body and sent
 * to that IP through the send interface.
 */
package com.garnozo.bussiness.base;

import android.util.Log;

import com.google.gson.JsonElement;
import com.garnozo.bussiness.BussinessInter;
import com.garnozo.bussiness.bean.YSBody;
import com.garnozo.log.LogEx;
import com.garnozo.main.SendInfoInter;

public class TPLBusinessThreadBase extends ThreadProcessBase {

    private BussinessInter mBussinessInter;
    private YSBody mYSBody;
    private SendInfoInter mSendInfoInter;
    private String TAG = "TPLBusinessThreadBase";
    /**
     * Address of the peer the request came from; replies go back to it.
     */
    private String mIP = "";

    public TPLBusinessThreadBase(SendInfoInter send, String ip) {
        mSendInfoInter = send;
        this.mIP = ip;
    }

    public YSBody getmYSBody() {
        return mYSBody;
    }

    public void setmYSBody(YSBody mYSBody) {
        this.mYSBody = mYSBody;
    }

    public BussinessInter getmBussinessInter() {
        return mBussinessInter;
    }

    public void setmBussinessInter(BussinessInter mBussinessInter) {
        this.mBussinessInter = mBussinessInter;
    }

    /**
     * setmBussinessInter and setmYSBody must be called first, or this throws NullPointerException.
     */
    @Override
    public void process() {
        System.out.println("process");
        mBussinessInter.setIP(mIP);
        JsonElement je = mBussinessInter.BussinessProcess(mYSBody.getContext());
        // A null result means no reply: nothing is sent and the body is left unchanged.
        if (je != null) {
            // The reply reuses the request body, so fields other than the context go back
            // unchanged.
            mYSBody.setContext(je);
            if (mSendInfoInter != null) {
                Log.e("<><><><><", "send info");
                mSendInfoInter.sendinfo(mYSBody, mIP);
                Log.e("<><><><><", "send info end");

            } else {
                // Without a sender, the result is still stored in the body but is not delivered.
                LogEx.e(TAG, "mSendInfoInter is null");
            }
        }
    }
}
