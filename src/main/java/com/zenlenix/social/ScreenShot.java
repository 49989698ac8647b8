/*
 * Captures an AndEngine scene or an Android view as PNG bytes held in memory, and can also write
 * bytes to external storage. captureScene stores the caller's callback and starts the engine
 * capture. The engine then calls onScreenGrabbed or onScreenGrabFailed, which encode the bitmap
 * and forward the result to that callback. captureView does the same encoding synchronously from
 * the view's drawing cache.
 */
package com.zenlenix.social;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.anddev.andengine.entity.util.ScreenCapture;

public class ScreenShot extends ScreenCapture {

	private String mFileName = "";
	private byte[] mImageByteArray;
	private ScreenCapture.IScreenCaptureCallback mScreenCaptureCallback;

	@Override
	public void onScreenGrabbed(Bitmap pBitmap) {
		mImageByteArray = getBitmapByteArray(pBitmap);
		// The callback must already have been set by captureScene. The file name passed on is the
		// empty one given to capture, since the image is kept only as bytes.
		mScreenCaptureCallback.onScreenCaptured(mFileName);
	}

	@Override
	public void onScreenGrabFailed(Exception pException) {
		mScreenCaptureCallback.onScreenCaptureFailed(mFileName, pException);
	}
	
	/**
	 * Gets the png byte array of the supplied bitmap object.
	 */
	private byte[] getBitmapByteArray(final Bitmap bmp) {
		// Compress bmp as PNG into a new stream
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the encoder ignores the quality value of 100.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	public byte[] getmImageByteArray() {
		return mImageByteArray;
	}
	
	public void setmImageByteArray(byte[] byteArray) {
		mImageByteArray = byteArray;
	}
	
	public void captureScene(int captureWidth, int cpatureHeight, ScreenCapture.IScreenCaptureCallback ScreenCaptureCallbAck){
		mScreenCaptureCallback = ScreenCaptureCallbAck;
		capture(captureWidth, cpatureHeight, mFileName, mScreenCaptureCallback);
	}
	
	public void captureView(View v){
		View rootView = v.getRootView();
		// The cache must be on for getDrawingCache to return a bitmap, and it is turned off only
		// after the bytes are encoded.
		rootView.setDrawingCacheEnabled(true);
		Bitmap bitMap = rootView.getDrawingCache();
		mImageByteArray = getBitmapByteArray(bitMap);
		rootView.setDrawingCacheEnabled(false);
	}
	
	public void saveImagetoSDCard(final byte[] data,final String fileName){
		// The file is placed directly in the external storage root under the given name.
		File newxmlfile = new File(Environment.getExternalStorageDirectory()+"/"
				+ fileName);
			//creates file in the File Structure
		try{
			// A failed create is only logged; the write below still runs, and FileOutputStream
			// creates the file if it can.
			newxmlfile.createNewFile();
		}
		catch(IOException e)
		{
			Log.e("IOException", "exception in createNewFile() method");
		}
		//we have to bind the new file with a FileOutputStream
		try{

			FileOutputStream fileos = new FileOutputStream(newxmlfile);

			fileos.write(data);
		
			fileos.flush();
			fileos.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
