/*
 * Builds a small thumbnail bitmap from a video file and can save it as a PNG at a given path.
 */
package com.garnozo.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video.Thumbnails;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoThumbnail {
	
	
	public static Bitmap getVideoBitmap(String mPath)
	{
		// Returns null when no frame can be taken from the file.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mPath, Thumbnails.MICRO_KIND);
		return bitmap;
	}
	public static void saveVideoBitmap(String mPath,String thumbnailPath)
	{
		Log.e("asdasd",mPath);
		Log.e("asdasd",thumbnailPath);
		File f = new File(thumbnailPath);  
        // Any old file is deleted first, so when no bitmap can be made the path is left without a
        // file.
        if (f.exists()) {  
            f.delete();  
        }  
        try {  
 
        	     Bitmap bm = getVideoBitmap(mPath);
 
        		 if(bm == null)
        		 {
        			 Log.e("<<<>>>>>><","bm is null." + "Path:" + mPath);
        		 }
        		 else
        		 {
        			 FileOutputStream out = new FileOutputStream(f);  
        			 try {
                     // PNG is lossless, so the quality value 90 has no effect.
                     bm.compress(Bitmap.CompressFormat.PNG, 90, out);  
                     out.flush();  
        			 } finally {
                     // finally closes the stream even if compress or flush throws; IO errors are
                     // printed, not rethrown.
                     out.close();  
        			 }
        		 }
                   
             
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
	}

}
