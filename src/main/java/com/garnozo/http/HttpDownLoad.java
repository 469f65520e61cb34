/*
 * Downloads a URL to a local path. It streams the body into a sibling ".tmp" file and reports
 * progress to an optional listener. The ".tmp" is copied over the destination only when the run
 * was neither cancelled nor failed. The cancel flag is volatile, so Cancel() from another thread
 * stops the read loop at the next chunk. finish() is called at the end of every savetoFile(URL,
 * String) call, success or not, and subclasses read isCancel() and isfinish() to tell the outcome.
 */
package com.garnozo.http;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class HttpDownLoad {
    private volatile boolean isCancel    = false;
    private boolean isfinish    = false;
    private DownLoadProgressListener mDownLoadProgressListener = null;
	public void Cancel(){
		isCancel = true;
	}
	/**
	 * Parses the string into a URL. A malformed string is only printed, so neither the download
	 * nor finish() happens in that case.
	 */
	public void savetoFile(String URLString,String Path)
	{
		URL url;
		try {
			url = new URL(URLString);
			savetoFile(url,Path);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	public void savetoFile(URL url,String Path){	
		// Removes a leftover ".tmp" from an earlier run so this run starts writing from zero
		// bytes.
		File tmpFile = new File(Path + ".tmp");
		if(tmpFile.exists())
		{
			tmpFile.delete();
		}
		// Both flags are reset on each call, so a Cancel() made before this point does not affect
		// this download.
		isCancel = false;
		isfinish = false;
    	HttpURLConnection connection = null; 
    	BufferedInputStream in = null; 
    	FileOutputStream out = null; 
    	boolean failed = false;
        try { 
        	byte[] buffer = new byte[1024]; 
            int size = 0; 
            int count = 0;
            int length = 0;
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // getContentLength returns -1 when the server sends no length, so listeners can see
            // length -1 while count grows.
            length = connection.getContentLength();
            in = new BufferedInputStream(connection.getInputStream()); 
            out = new FileOutputStream(tmpFile.getAbsolutePath()); 
        
	        //读取与写入 
	        while ((size = in.read(buffer)) != -1) { 
	        	// Checked after each read and before the write, so the chunk read when cancel is
	        	// seen is never written.
	        	if(isCancel)
	        		break;
	            out.write(buffer, 0, size); 
	            // count only advances while a listener is set. For example, reads of 1024, 1024
	            // and 452 bytes of a 2500-byte body report 1024/2500, 2048/2500, then 2500/2500.
	            if(mDownLoadProgressListener != null)
	            {
	            	count += size;
	            	mDownLoadProgressListener.onProgress(count, length);
	            }
	        } 
        } catch (FileNotFoundException e) {
			e.printStackTrace();
			failed = true;
		} catch (IOException e) { 
            e.printStackTrace(); 
            failed = true;
        } finally { 
            //关闭资源 
            try { 
                // Each stream and the connection are closed in separate steps, so an exception
                // from one close does not skip the others.
                if (out != null) { 
                    out.close(); 
                } 
            } catch (IOException e) { 
                /*empty*/
            } 
            try { 
                if (in != null) { 
                    in.close(); 
                } 
            } catch (IOException e) { 
                /* empty */
            } 
            if (connection != null) { 
                connection.disconnect(); 
            } 
        }
        // Marks the run finished only when it was not cancelled and no IOException was caught
        // above.
        if(!isCancel && !failed)
        {
        	isfinish = true;
        }
        if(isfinish)
        {
        	// The old file is deleted only after a run that was neither cancelled nor failed, and
        	// then the .tmp is copied over it.
        	File destFile = new File(Path);
        	if(destFile.exists())
        	{
        		destFile.delete();
        	}
        	try {
				destFile.createNewFile();
				copyFile(tmpFile, destFile);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        // finish() runs after the copy, so a finished file is already at Path.
        finish();
        // The ".tmp" is removed after finish(), whether or not it was copied.
        if(tmpFile.exists())
		{
			tmpFile.delete();
		}
	}
	public boolean isfinish(){
		return isfinish;
	}
	/**
	 * Called once at the end of each savetoFile(URL, String), including cancelled and failed runs.
	 */
	public abstract void finish();
	public boolean isCancel(){
		return isCancel;
	}
	
	public void setDownLoadProgressListener(DownLoadProgressListener DownLoadProgressListener) {
		this.mDownLoadProgressListener = DownLoadProgressListener;
	}
	
	/**
	 * Copies only when src is a regular file. Otherwise dest stays as the empty file the caller
	 * just created.
	 */
	private void copyFile(File src,File dest) throws Exception{
    	if(src.isFile())
    	{
    		InputStream in = new FileInputStream(src); 
    		OutputStream out = null;
    		try {
    	    out  = new FileOutputStream(dest); 
    	    BufferedInputStream bin = new BufferedInputStream(in); 
            BufferedOutputStream bout = new BufferedOutputStream(out);
            byte[] b = new byte[8192]; 
            int len = bin.read(b); 
            while (len != -1) { 
            	bout.write(b, 0, len); 
            	len = bin.read(b);
            } 
            bin.close();
            bout.close();
    		} finally {
    			in.close();
    			if (out != null) {
    				out.close();
    			}
    		}
    	}
    }
	
	/**
	 * onProgress receives the cumulative byte count and the reported total length. HttpDownLoad
	 * itself calls only onProgress.
	 */
	public interface DownLoadProgressListener
	{
		public void onProgress(int count,int length);
		public void finish();
	}
}
