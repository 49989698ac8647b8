/*
 * Shares a game screenshot or an app request through the Facebook SDK. captureScene attaches the
 * shared ScreenShot entity to an AndEngine scene. When the capture succeeds, its callback detaches
 * the entity and calls uploadImageOnFaceBook. If the session is valid, the PNG bytes are posted at
 * once; otherwise login starts and FaceBookDialogListner.onComplete sends the upload later. For
 * that login to finish, the host activity has to forward its activity results to
 * authorizeCallback. The request and dialog listeners end in dismissDialog, which closes the wait
 * dialog and drops the stored image bytes.
 */
package com.zenlenix.social;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.zenlenix.constants.SocialConstants;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.util.ScreenCapture;

public class FaceBookManager {
	private ProgressDialog waitDialog;
		
	private  Facebook mFaceBook;
	private  AsyncFacebookRunner mAsyncFacebookRunner;
	private Activity mContext;
	private Scene mScene;
	/**
	 * One capture entity is reused for every capture, and it keeps the last image bytes until
	 * dismissDialog clears them.
	 */
	private ScreenShot mScreenCapture = new ScreenShot();
	
	public FaceBookManager(Activity pContext) {
		
		mFaceBook = new Facebook("YOUR_FACEBOOK_APP_ID");
		mAsyncFacebookRunner = new AsyncFacebookRunner(mFaceBook);
		this.mContext = pContext;	
	}	
	
	public void captureScene(Scene scene,int captureWidth,int cpatureHeight){
		mScene = scene;
		// The entity is attached only when it has no parent, so a capture started while it is
		// still attached does not add it a second time.
		if(mScreenCapture.getParent() == null)
			mScene.attachChild(mScreenCapture);
		ScreenCapture.IScreenCaptureCallback screenCaptureCallback = new ScreenCapture.IScreenCaptureCallback() {
			@Override
			public void onScreenCaptured(String pFilePath) {
				// Detach the capture entity
				mScene.detachChild(mScreenCapture);
				uploadImageOnFaceBook();				
			}

			@Override
			public void onScreenCaptureFailed(String pFilePath, Exception pException) {
				// On failure nothing is uploaded: the entity is detached and the same cleanup as
				// dismissDialog runs.
				mScene.detachChild(mScreenCapture);
				if(waitDialog != null)
					waitDialog.dismiss();
				if(mScreenCapture != null){
					mScene = null;
					mScreenCapture.setmImageByteArray(null);
					System.gc();
				}
			}
		};
		mScreenCapture.captureScene(captureWidth, cpatureHeight,screenCaptureCallback);
	}

	public void captureView(View v){
		mScreenCapture.captureView(v);
	}
	
	public void uploadImageOnFaceBook() {
		authorize();
		// authorize only posts the login to the UI thread, so when login was needed the session is
		// still invalid here. The check then fails and FaceBookDialogListner.onComplete sends the
		// upload instead.
		if(mFaceBook != null && mFaceBook.isSessionValid())
			sendUploadImageRequest();
	}
		
	public  void authorize(){
		if(!mFaceBook.isSessionValid()){
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mFaceBook.authorize(mContext, SocialConstants.FACEBOOK_PERMISSIONS, new FaceBookDialogListner());			
				}
			});	
		}
	}
	
	public byte[] getImageByteArray(){
		return mScreenCapture.getmImageByteArray();
	}
	
	public  void sendUploadImageRequest(){
		Bundle params = new Bundle();
		params.putString("method","photos.upload");				   	
		   		   
		// The bytes come from the last capture; after dismissDialog they stay null until the next
		// capture stores new ones.
		params.putByteArray("picture",mScreenCapture.getmImageByteArray());
		
		// The request runs in the background with a null graph path, so the call is named only by
		// the method parameter, and FaceBookRequestListner handles the reply.
		mAsyncFacebookRunner.request(null, params, "POST", new FaceBookRequestListner(), null);		
		
		// This toast reports that the request was dispatched, not that it succeeded, because it is
		// posted before any response arrives.
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(mContext != null)
					Toast.makeText(mContext, "Picture upload request sent successfuly", Toast.LENGTH_LONG).show();
				
			}
		});
	}
	
	  public void sendRequest(String graphPath, Bundle params){
			mAsyncFacebookRunner.request(graphPath, params, "GET", new FaceBookRequestListner(), null);
	}
	  
	/**
	 * Builds the wait dialog on the UI thread, as Android views require; waitDialog stays null
	 * until then, which is why callers check it before dismissing.
	 */
	private void showDialog(final String message){
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				waitDialog = new ProgressDialog(mContext);
				waitDialog.setMessage(message);				
				waitDialog.setIndeterminate(true);
				waitDialog.show();				
			}
		});
		
	}
	
	 public void dismissDialog(){
		 if(waitDialog != null)
			 waitDialog.dismiss();
		 // This drops the scene reference and the image bytes, so a later getImageByteArray or
		 // upload sees null until the next capture.
		 if(mScreenCapture != null){
				mScene = null;
				mScreenCapture.setmImageByteArray(null);
				System.gc();
			}
	 }
	 
	 /**
	  * The host activity passes its onActivityResult arguments here so the SDK can finish a login
	  * begun by authorize.
	  */
	 public void authorizeCallback(int requestCode, int resultCode, Intent data){
		 mFaceBook.authorizeCallback(requestCode, resultCode, data);
	 }
	 
	 public  void dialog(Context context, String action, Facebook.DialogListener listener){	        
		 mFaceBook.dialog(context, action, listener);
	 }
	 
	 public  void dialog(Context context, String action, Bundle parameters, Facebook.DialogListener listener){	        
		 mFaceBook.dialog(context, action, parameters, listener);
	 }
	 
	 private void showToast(final String message){
	 }
	 
	private class FaceBookDialogListner implements Facebook.DialogListener{

		@Override
		public void onCancel() {			
			Facebook.DEFAULT_AUTH_ACTIVITY_CODE = 32665;
			Log.i("FaceBook", "User Canceled Uploading");
			dismissDialog();
		}

		@Override
		public void onComplete(Bundle values) {
			// Login succeeded, so the upload that uploadImageOnFaceBook skipped is sent now.
			sendUploadImageRequest();
			Facebook.DEFAULT_AUTH_ACTIVITY_CODE = 32665;
			showToast("Login successfull");
		}

		@Override
		public void onError(DialogError e) {
			dismissDialog();
			showToast(e.getMessage());
		}

		@Override
		public void onFacebookError(FacebookError e) {
			dismissDialog();
			// On an invalid_key error, the auth activity code is set to -1 and the whole
			// authorize-and-upload path runs again.
			if (e.getMessage().equals("invalid_key")) {
				Facebook.DEFAULT_AUTH_ACTIVITY_CODE = -1;
				uploadImageOnFaceBook();
			} else {
				showToast(e.getMessage());
			}		
		}
	}

	
	private class FaceBookRequestListner implements AsyncFacebookRunner.RequestListener{

		@Override
		public void onComplete(String response, Object state) {
			dismissDialog();
			showToast("Picture upload request sent successfuly");
		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
			dismissDialog();
			showToast(e.getMessage());
			
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e, Object state) {
			dismissDialog();
			showToast(e.getMessage());
		}

		@Override
		public void onIOException(IOException e, Object state) {
			dismissDialog();	
			showToast(e.getMessage());			
		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state) {
			dismissDialog();	
			showToast(e.getMessage());
		}
		
	}

	public void sendFaceBookMessage(String msg) {
		
		Bundle params = new Bundle();
		params.putString("message", msg);
		
		dialog(mContext, "apprequests", params, new Facebook.DialogListener() {
			@Override
			public void onFacebookError(FacebookError e) {
				showToast(e.getMessage());
			}
			
			@Override
			public void onError(DialogError e) {
				showToast(e.getMessage());
			}
			
			@Override
			public void onComplete(Bundle values) {
				dismissDialog();
				// A toast appears only when the result carries a request key; a completed dialog
				// without one shows nothing.
				if(values.containsKey("request")){
					mContext.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(mContext != null)
								Toast.makeText(mContext, "App request is sent successfuly", Toast.LENGTH_LONG).show();
							
						}
					});
				}
			}
			
			@Override
			public void onCancel() {
				dismissDialog();
			}
		});
	}
}
