/*
 * Exchanges string messages as framed bytes over one TCP socket, using one receive thread and one
 * send thread per connection. RecvThread walks a state machine in mRecvType over the start byte,
 * version text, little-endian length, payload and end byte, then passes the payload to recvMsg.
 * sendMsg queues strings, which SendThread frames and writes in order. A subclass sets socket and
 * calls init to start both threads; close stops them and releases the socket and streams.
 */
package com.garnozo.socket;

import android.util.Log;

import com.garnozo.log.LogEx;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;

public abstract class SocketBase {
    /**
     * States in the order a well-formed frame visits them: START, VER, MSG_LEN, MSG (skipped for a
     * zero length), END, PROCESS and back to START.
     */
    private static final int TCP_RECV_START       = 0;
    private static final int TCP_RECV_END         = 1;
    private static final int TCP_RECV_MSG_LEN     = 2;
    private static final int TCP_RECV_MSG         = 3;
    private static final int TCP_RECV_PROCESS     = 4; //消息处理
    private static final int TCP_RECV_VER         = 5; //版本判断

    private static final String TAG = "SocketBase";

    /**
     * Marker bytes that SendThread writes around each frame; RecvThread compares against the
     * literals 0x00 and -1 (0xFF as a signed byte) instead of these arrays.
     */
    static byte[] start = {0x00};
    static byte[] end =  {(byte)0xFF};
    static byte[] msgtype = {0x01, 0x01};
    /**
     * Sent as four bytes right after the start byte and compared as text by the receiver, so both
     * ends need the same value.
     */
    private String VER = "V1.0";

    protected Socket socket;
    private OutputStream out = null;
    private InputStream in = null;
    private RecvThread mTCPThread = null;
    /**
     * Current receive state; only RecvThread reads or changes it.
     */
    private int  mRecvType = TCP_RECV_START;
    private boolean isConnect = false;
    /**
     * Outgoing queue guarded by mSendLock; SendThread sleeps on the separate mSendSignal monitor,
     * which sendMsg and close notify.
     */
    private ArrayList<String> mSendInfoList = new ArrayList<String>();
    private Object mSendSignal = new Object();
    private Object mSendLock = new Object();
    private SendThread mSendThread = null;
    /**
     * Id that callers of sendMsg must pass for a message to be queued.
     */
    private int mIdentify =  0;
    int i = 0;
    
    public  SocketBase(int identify)
    {
    	mIdentify = identify;
		
	}
	/**
	 * Fetches the socket's streams and starts each thread only if its field is null, so after
	 * close has cleared the fields a later init starts fresh threads. Returns isConnect; an
	 * IOException from the socket is printed and leaves it false without calling close.
	 */
	protected boolean init()
	{
		try {
			isConnect = false;
			out = socket.getOutputStream();
			in = socket.getInputStream();
			if(out != null && in != null)
			{
				isConnect = true;
				if(mTCPThread == null)
				{
					mTCPThread = new RecvThread();
					mTCPThread.start();
				}
				if(mSendThread == null)
				{
					mSendThread = new SendThread();
					mSendThread.start();
				}
			}
			else
			{
				this.close();
				this.closefinish();			
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return isConnect;
		
	}

	class RecvThread extends Thread
	{
		private boolean isRunning = true;
		public void run()
		{
			// Kept across loop passes: int_len is the payload length, byte_len the payload buffer,
			// download_len the bytes received so far, and ret the last read count, which decides
			// whether the loop goes on.
			int int_len = 0;
			byte []byte_len = null;
			int download_len = 0;
			int ret = 0;
		    while(isRunning)
            {
                if(in == null)
                {
                    close();
                    isRunning = false;
                    break;
                }
				
				try
				{
					switch(mRecvType)
					{
                        case TCP_RECV_START:
                            byte []start = new byte[1];
                            // A read of -1 at end of stream ends the loop below; any byte other
                            // than 0x00 is dropped and the state stays START, so the reader skips
                            // bytes until the next start byte.
                            ret = in.read(start,0,1);
                            if(ret>0)
                            {
                                if(start[0] == 0x00)
                                {
                                    mRecvType = TCP_RECV_VER;
                                    // Reset here because MSG_LEN builds the length by OR-ing bytes
                                    // into it.
                                    int_len = 0;
                                }
                            }
                            break;
						case TCP_RECV_END:
							byte []end = new byte[1];
				    	    ret = in.read(end,0,1);
				    	    if(ret>0)
				    	    {
				    	    	// Any end byte other than 0xFF discards the payload and returns to
				    	    	// START without calling recvMsg.
				    	    	if(end[0] == -1)
				    	    	{
				    	    		mRecvType = TCP_RECV_PROCESS;				    	    		
				    	    	}
				    	    	else
				    	    	{
				    	    		mRecvType = TCP_RECV_START;
				    	    	}
				    	    }				    	    
							break;
						case TCP_RECV_MSG_LEN:
							// length is little-endian
			        	    byte []length = new byte[4];
				    	    // readFully blocks until all four bytes arrive and throws
				    	    // EOFException, an IOException, if the stream ends first;
				    	    // DataInputStream adds no buffering, so a fresh wrapper per call holds
				    	    // back no bytes.
				    	    new DataInputStream(in).readFully(length);
				    	    ret = length.length;
				    	    if(ret>0)
				    	    {
				    	    	for(int i=0; i<4; i++)
				    	    		int_len |=(length[i]&0xff)<<(i*8); 
				    	    	download_len = 0;
				    	    	if(int_len < 0)
				    	    	{
				    	    		mRecvType = TCP_RECV_START;
				    	    	}
				    	    	else
				    	    	{
				    	    		// buffer grows as payload bytes actually arrive
				    	    		byte_len = new byte[Math.min(int_len, 1024)];
				    	    		// an empty payload has nothing to read and goes straight to END
				    	    		mRecvType = int_len > 0 ? TCP_RECV_MSG : TCP_RECV_END;
				    	    	}
				    	    }
							break;
						case TCP_RECV_MSG:
							
			        	    // Example for a 3000-byte payload: the buffer starts at 1024, doubles
			        	    // to 2048 once full, then is capped at 3000; the long cast keeps the
			        	    // doubling from overflowing. Growth stops at int_len, so the finished
			        	    // buffer holds exactly the payload.
			        	    if(download_len >= byte_len.length && byte_len.length < int_len)
			        	    {
			        	    	byte_len = Arrays.copyOf(byte_len, (int)Math.min(int_len, (long)byte_len.length * 2));
			        	    }
			        	    // Each read asks for at most 1023 bytes and never more than the
			        	    // buffer's free space, so a 1024-byte buffer fills with reads of 1023
			        	    // and then 1 before it grows.
			        	    int want = (int_len-download_len)>1023?1023:(int_len-download_len);
			        	    ret = in.read(byte_len,download_len,Math.min(want, byte_len.length-download_len));
			        	    if(ret>0)
			        	    {
			        	    	download_len += ret;
			        	    	if(download_len>=int_len)
			        	    	{
			        	    		mRecvType = TCP_RECV_END;
			        	    	}
			        	    }				        	   
							break;
						case TCP_RECV_PROCESS:
							// The state returns to START before recvMsg runs, so an exception from
							// recvMsg, caught below, does not disturb parsing of the next frame.
							mRecvType = TCP_RECV_START;		        	    					        	    	
			        	    // Decodes with the platform default charset; a zero length gives an
			        	    // empty string.
			        	    recvMsg(new String(byte_len));	
			        	    try {
			        	    	LogEx.i(TAG,"buf ==>"+new String(byte_len));
			        	    } catch (Exception e) {
			        	    	e.printStackTrace();
			        	    }
			                break;
                        case TCP_RECV_VER:
                            byte []ver = new byte[4];
                            new DataInputStream(in).readFully(ver);
                            ret = ver.length;
                            if(ret>0)
                            {
                                String version = new String(ver);
                                // On a mismatch the state stays VER, so the next four bytes are
                                // read and tested as a version again.
                                if(VER.equals(version))
                                    mRecvType = TCP_RECV_MSG_LEN;
                            }
                            break;
					}										
				}
				catch (IOException e)
				{
					// a failed read, such as a reset connection, ends the connection as -1 does
					e.printStackTrace();
					ret = -1;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// PROCESS reads nothing and keeps the positive ret from the END read, and a non-IO
				// exception also keeps the old ret, so only end of stream or a failed read stops
				// the loop here.
				if(ret<=0)
				{
					break;
				}
            }
		    // Runs however the loop ends, so each receive thread calls close and then closefinish
		    // once.
		    close();
		    closefinish();
		    LogEx.w(TAG, "ret = "+ret);
		    LogEx.w(TAG, "stop run");				
		}
	}
	
	
	
	class SendThread extends Thread{
		private boolean isRunning = true;
		public void run()
		{
			LogEx.i(TAG, "runasdad");
			while(isRunning)
			{
				String cmdstr = "";
				boolean iswait = false;
				// Only the dequeue holds mSendLock; the socket write below runs outside it, so
				// sendMsg does not wait on network I/O.
				synchronized (mSendLock)
				{
					if(mSendInfoList.size()<=0)
					{
						iswait = true;
					}
					else
					{

						cmdstr = mSendInfoList.remove(0);
						LogEx.i(TAG, cmdstr);
					}
				}
				if(iswait)
				{
					// close notifies mSendSignal after clearing isRunning, so a sleeping
					// SendThread wakes and leaves the loop.
					try {
						synchronized (mSendSignal) {
							// checked again under mSendSignal, so a sendMsg since the first check
							// is not missed
							synchronized (mSendLock) {
								iswait = mSendInfoList.size()<=0;
							}
							if(iswait)
								mSendSignal.wait();
						}

					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
				else
				{
					try {
						// frame: start byte, version, length, payload, end byte
						byte[] b = cmdstr.getBytes();
						
						ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
						bos.reset();
						bos.write(start);
						bos.write(VER.getBytes());
						// The length counts bytes of the default-charset encoding, not string
						// characters, because the receiver reads exactly that many bytes.
						bos.write(get(b.length));
						bos.write(b);
						bos.write(end);
						bos.flush();
						// The frame is built in memory and handed to the stream in one write; only
						// this thread writes to out.
						out.write(bos.toByteArray());
						out.flush();
						bos.close();
					} catch (Exception e) {
						e.printStackTrace();
						// A failed write closes the connection and ends this thread; neither the
						// message in hand nor any still queued is sent.
						close();
						break;
					}

				}

			}
		}
	}
	/**
	 * Returns false and queues nothing when id differs from mIdentify; true means queued, not yet
	 * written. The message is added before the signal, which matches the second check in
	 * SendThread.
	 */
	public boolean sendMsg(String cmdstr,int id)
    {
		Log.e("asdasd","" + id);
		Log.e("asdasd","" + mIdentify);
    	if(this.mIdentify != id)
    	{
    		return false;
    	}
    	Log.e("asdasd","" + cmdstr);
		
		synchronized(mSendLock)
		{
			mSendInfoList.add(cmdstr);						
		}
		synchronized(mSendSignal)
		{
			mSendSignal.notifyAll();			
		}
		
		return true;    	
    }
	public int getIdentify() {
		return mIdentify;
	}
	// little-endian bytes of an int
    private  byte[] get(int integer)
    {
        // Example: 300 (0x0000012C) gives 0x2C, 0x01, 0x00, 0x00, the order that MSG_LEN decodes.
        byte[] byteNum = new byte[4];

        for (int ix = 0; ix < 4; ++ix)
        {
            byteNum[ix] = (byte) (integer >>> (ix * 8));
        }
        return byteNum;
    }
	/**
	 * Clears the thread flags and fields so a later init can start new threads, wakes SendThread,
	 * and closes the socket, which also makes a read blocked in RecvThread throw. Each close has
	 * its own try, so one failure does not skip the rest, and a repeated call finds the fields
	 * null.
	 */
	public void close()
	{
		isConnect = false;
		if(mTCPThread!=null)
		{
			mTCPThread.isRunning = false;
			mTCPThread = null;
		}
		if(mSendThread!=null)
		{
			mSendThread.isRunning = false;
			mSendThread = null;
			synchronized (mSendSignal) {
				mSendSignal.notifyAll();
			}
		}
		try {
			if(socket!=null){
				socket.close();
				socket = null;
			}			
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if(in!=null){
				in.close();
				in = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if(out!=null){
				out.close();
				out = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * recvMsg is called on the receive thread once per complete frame; closefinish is called after
	 * the receive loop ends, or by init when a stream is null.
	 */
	public abstract void recvMsg(String recvMsg);
	public abstract void err();
	public abstract void closefinish();
	public boolean isConnect()
	{
		return isConnect;
	}
}
