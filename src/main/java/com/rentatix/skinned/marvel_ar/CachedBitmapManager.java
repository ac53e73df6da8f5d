package com.rentatix.skinned.marvel_ar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps one image file in app storage, seeded from a bundled raw resource and replaced by a
 * download on each construction.
 */
public class CachedBitmapManager
{
	public static final String CNAME = "CachedBitmapManager";
	String mUrl;
	String mImageFileName;
	int mResId;
	Context mContext;

	AsyncHttpClient client;
	public CachedBitmapManager(Context context, String url, String file, int rid) {
		mUrl = url;
		mContext = context;
		
		// Same file as getFileStreamPath(file) below; one path is used for writing, the other for
		// the existence check.
		mImageFileName = mContext.getFilesDir() + "/" + file;
		mResId = rid;
		
		//fall back to the bundled image if none is cached yet
		File mImageFile = mContext.getFileStreamPath(file);
		if (!mImageFile.exists())
		{
		   try {
			copyResource(mResId, mImageFileName);
		} catch (IOException e) {
			e.printStackTrace();
		} 
		}
		// Runs asynchronously; until it succeeds getBitmap returns the bundled copy, and a failed
		// download leaves that copy in place.
		this.getImage();  //checks once for new image each time app started
	}
	
	public Bitmap getBitmap(){
	   // Returns null if the file cannot be decoded.
	   return BitmapFactory.decodeFile(mImageFileName);
	}
	
	public void copyResource(int rid, String mImageFileName) throws IOException{
		//Open the raw resource as the input stream
    	Log.i(CNAME, "Copying Bitmap file from resources.");
        InputStream myInput = mContext.getResources().openRawResource(rid);

        //Open the destination file as the output stream
        OutputStream myOutput = new FileOutputStream(mImageFileName);

        copyStreams(myInput, myOutput);
	}
	
	/**
	 * Closes both streams when done, so callers must not reuse them. A read of 0 or less ends the
	 * copy.
	 */
	public void copyStreams(InputStream myInput, OutputStream myOutput) throws IOException{
    	Log.i(CNAME, "Copying streams.");

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer))>0){
        	myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
	}
	
	
	private void getImage(){
		client = new AsyncHttpClient();
		client.get(mUrl, new BinaryHttpResponseHandler() {

		    @Override
		    public void onStart() {
		    	Log.i(CNAME, "Starting download " + mUrl);
		        // called before request is started
		    }
		    
		    @Override
		    public void onFinish(){
		    	Log.i(CNAME, "onFinish " + mUrl);
		    }

		    @Override
		    public void onSuccess(byte[] binaryData) {
		    	Log.i(CNAME, "Image " + mUrl + " fetched.");
				// The download overwrites the cached file directly; if the file cannot be opened,
				// the error is logged and the copy is skipped.
				InputStream myInput = new ByteArrayInputStream(binaryData);
		    	OutputStream myOutput = null;
				try {
					myOutput = new FileOutputStream(mImageFileName);
				
				} catch (FileNotFoundException e2) {
					Log.e(CNAME, "Error opening dest file: " + e2.toString());
					return;
				}
				try {
					copyStreams(myInput, myOutput);
				} catch (IOException e2) {
					Log.e(CNAME, "Error getting copying to temp.png: " + e2.toString());
				}
		    }

		    @Override
		    public void onFailure(Throwable error, String content) {
		        Log.e(CNAME, mUrl + " fetch failed. Code: " + error.toString());
		    }
		});
	}
	
}
