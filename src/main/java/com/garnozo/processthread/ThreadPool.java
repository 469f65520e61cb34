/*
 * Runs ThreadProcessBase tasks on a fixed set of worker threads that share one FIFO list guarded
 * by mLock. append adds a task and wakes one waiting worker. Each worker takes the head of the
 * list under the lock, waits on mLock while the list is empty, and calls process outside the lock.
 * Workers start in the constructor, so tasks appended any time after it are picked up.
 */
package com.garnozo.processthread;

import com.garnozo.bussiness.base.ThreadProcessBase;

import java.util.ArrayList;

public class ThreadPool {
	private ArrayList<ThreadProcessBase> mThreadList = new ArrayList<ThreadProcessBase>();
	private Object mLock = new Object();
	private MyThread [] mMyThread;
	public ThreadPool(){
		// Three workers by default, each started before the constructor returns.
		mMyThread = new MyThread[3];
		for(int i = 0;i < mMyThread.length;i ++)
		{
			mMyThread[i] = new MyThread();
			mMyThread[i].start();
		}
	}
	public ThreadPool(int number){
		// A count of 0 starts no workers, so appended tasks only queue; a negative count throws
		// NegativeArraySizeException.
		mMyThread = new MyThread[number];
		for(int i = 0;i < mMyThread.length;i ++)
		{
			mMyThread[i] = new MyThread();
			mMyThread[i].start();
		}
	}
	
	public void append(ThreadProcessBase tb)
    {
		System.out.println("append");
        synchronized (mLock) {
        	mThreadList.add(tb);
            mLock.notify();
        }
        System.out.println("append end");
    }
	
	private class MyThread extends Thread{
		private boolean isRunning = true;
		public void run(){
			while(isRunning){
				System.out.println("run");
				ThreadProcessBase mTPLBusinessThreadBase = null;
				synchronized (mLock) {
					if(mThreadList.size()>0){
						mTPLBusinessThreadBase = mThreadList.remove(0);
					}
					if(mTPLBusinessThreadBase==null){
						try {
							mLock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// After waking, the loop checks the list again, since another worker may
						// already have taken the task.
						continue;
					}
				}
				// process runs outside the lock, so append and other workers are not blocked
				// meanwhile. A task that throws ends only itself, not the worker.
				try {
					if(mTPLBusinessThreadBase!=null)mTPLBusinessThreadBase.process();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
