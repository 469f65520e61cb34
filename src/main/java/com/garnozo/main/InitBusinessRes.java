/*
 * Keeps one lazily created instance that holds a shared ThreadPool and a stored Context. Other
 * classes queue business tasks on that pool through addBussinessThread.
 */
package com.garnozo.main;

import android.content.Context;

import com.garnozo.bussiness.base.ThreadProcessBase;
import com.garnozo.processthread.ThreadPool;

public class InitBusinessRes {

    private static InitBusinessRes mInitBusinessRes = null;
    private Context mContext;

    private ThreadPool mThreadPool = null;

    public InitBusinessRes()
    {
        mThreadPool = new ThreadPool();
    }


    /**
     * Synchronized so that concurrent first calls cannot create two instances, each with its own
     * pool.
     */
    public synchronized static InitBusinessRes getInstance()
    {
        if (mInitBusinessRes == null)
        {
            mInitBusinessRes = new InitBusinessRes();
        }
        return mInitBusinessRes;
    }

    public void setContext(Context context)
    {
        mContext = context;
    }

    public Context getContext()
    {
        return mContext;
    }

    public void addBussinessThread(ThreadProcessBase process)
    {
        mThreadPool.append(process);
    }


}
