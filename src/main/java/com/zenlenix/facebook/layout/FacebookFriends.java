/*
 * Shows a full-screen translucent dialog in which the user picks friends and sends them an app
 * request through the Facebook dialog API. Construction inflates the layout, resets the shared
 * selection list and embeds a FacebookFriendsView that edits that list as boxes are tapped. The
 * send button joins the selected ids into one recipients string and opens the request dialog,
 * whose outcome arrives in AppRequestsListener. Dismissal detaches background drawables and
 * notifies the completion listener passed in.
 */
package com.zenlenix.facebook.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.IFaceBookFriendRequestCompleteListener;
import com.zenlenix.ScreenCapture.views.R;
import com.zenlenix.constants.SocialConstants;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

public class FacebookFriends extends Dialog implements View.OnClickListener,
		DialogInterface.OnDismissListener {

	private Facebook mFacebook;
	private FacebookFriendsView facebookFriendsUI;
	private boolean isPaused = false;
	private boolean isStopped = false;
	private Thread myRefreshThread = null;
	private long clickedTime = 0;
	Activity mActivity = null;
	IFaceBookFriendRequestCompleteListener mBookFriendRequestCompleteListener;

	/**
	 * setContentView must run before create, because create looks up views in that layout. The
	 * selection list is replaced before the friend view is built, so earlier picks never carry
	 * over and the list is non-null when boxes are tapped.
	 */
	public FacebookFriends(Activity mContext ,IFaceBookFriendRequestCompleteListener pBookFriendRequestCompleteListener) {
		super(mContext,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mActivity = mContext;

		setContentView(R.layout.activity_main);
		mBookFriendRequestCompleteListener = pBookFriendRequestCompleteListener;
		
		SocialConstants.FACEBOOK_FRIENDS_SELECTED_1 = new ArrayList<String>();
		create(mActivity);
		setOnDismissListener(this);
	}

	public void StopUiThread() {
		if (myRefreshThread != null) {
			myRefreshThread.interrupt();
			myRefreshThread = null;
		}
	}

	public void create(Context context) {
		try {

			findViewById(R.id.imageViewClose).setOnClickListener(this);
			findViewById(R.id.btn_send).setOnClickListener(this);
			// A failure while building the friend view is swallowed here, which leaves the dialog
			// with its close and send buttons but no friend boxes.
			try {
				facebookFriendsUI = new FacebookFriendsView(mActivity);
				LinearLayout friendsCategory = (LinearLayout) findViewById(R.id.friends_List);
				friendsCategory.addView(facebookFriendsUI,
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
			} catch (Throwable th) {

			}

		} catch (Exception ex) {
			final Writer result = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(result);
			ex.printStackTrace(printWriter);
		}
	}

	@Override
	public void onClick(View v) {
		// A click that comes less than 600 ms after the last accepted click is dropped, and only
		// accepted clicks move clickedTime. With clicks at 1000, 1400 and 1600 ms, the second is
		// dropped and the third is accepted.
		long cr = System.currentTimeMillis();
		if (cr < clickedTime + 600) {
			return;
		}
		clickedTime = cr;
		if (v.getId() == R.id.imageViewClose) {
			dismiss();
		} else if (v.getId() == R.id.btn_send) {
			if (SocialConstants.FACEBOOK_FRIENDS_SELECTED_1.size() > 0) {
				
				Bundle params = new Bundle();
				params.putString("message","Join me on Empire War for Android. My game name is");
				String result = new String();
				
		        
				String	userIds ="";
				
				// The ids are joined with a trailing comma, so selections 12 and 34 give "12,34,".
				for(int i=0;i<SocialConstants.FACEBOOK_FRIENDS_SELECTED_1.size();i++)
				{
					userIds +=	SocialConstants.FACEBOOK_FRIENDS_SELECTED_1.get(i)+",";
				}
				
				params.putString("to", userIds);
				// A new client is built on every send.
				mFacebook = new Facebook(SocialConstants.APPLICATION_ID);
				mFacebook.dialog(mActivity, "apprequests", params, new AppRequestsListener());

				
			} else {
				Toast.makeText(mActivity,
						"Please Select Friend ...: ", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
		}
		// The back key dismisses the dialog and is then still passed to the base handler.
		return super.onKeyDown(keyCode, event);
	}

	private void reportErr(String packageName) {
		dismiss();
	}

	@Override
	public void onStop() {
		super.onStop();
		isStopped = true;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The error and cancel callbacks of the request also call the completion listener, so it
		// can run more than once for one dialog.
		unbindDrawables(findViewById(R.id.rlt_main));
		mBookFriendRequestCompleteListener.onCompleteListener();
	}

	/**
	 * Walks the tree depth-first and detaches each background's callback. A group's children are
	 * removed only after all of them were visited, which keeps the child indexes valid during the
	 * loop.
	 */
	public void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	
	public class AppRequestsListener implements Facebook.DialogListener {

		public void onComplete(Bundle values) {
			final String requestId = values.getString("request");
			if (requestId != null) {
				Log.i("dalvikvmRecruit","requestId"+requestId);
				Toast.makeText(mActivity, "Request sent: " + requestId,
						Toast.LENGTH_SHORT).show();

			}

		}

		public void onFacebookError(FacebookError error) {
			Toast.makeText(mActivity, "Facebook Error: " + error.getMessage(),
					Toast.LENGTH_SHORT).show();
			mBookFriendRequestCompleteListener.onCompleteListener();
		}

		public void onCancel() {

			mBookFriendRequestCompleteListener.onCompleteListener();
			Toast toast = Toast.makeText(mActivity, "App request cancelled",
					Toast.LENGTH_SHORT);
			toast.show();
		}

		@Override
		public void onError(DialogError e) {
			mBookFriendRequestCompleteListener.onCompleteListener();
		}

	}

}
