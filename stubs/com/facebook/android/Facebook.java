/*
 * Stand-in for the Facebook Android SDK's Facebook session class. No network: sign-in is granted at
 * once from the call's own input, and the dialogs answer from their own parameters. Listeners are
 * answered later on the main looper, as the callers (which show toasts) expect. Each dialog goes to
 * the log (tag "Facebook") with its parameters.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class Facebook {

	/** The request code of the sign-in activity; callers change it (-1 forces the dialog sign-in). */
	public static int DEFAULT_AUTH_ACTIVITY_CODE = 32665;

	private static int sRequestCount = 0;

	private final String mAppId;
	private String mAccessToken;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
		mAppId = appId;
	}

	public boolean isSessionValid() {
		// Only the token counts here; the SDK's session also lapses once its expiry time has
		// passed.
		return mAccessToken != null;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		authorize(activity, permissions, DEFAULT_AUTH_ACTIVITY_CODE, listener);
	}

	/** Grants a session for the asked permissions; the token names the app and the permissions. */
	public void authorize(Activity activity, final String[] permissions, int activityCode, final DialogListener listener) {
		// The activity and activityCode are ignored here; the SDK uses activityCode to choose
		// single sign-on or the sign-in dialog.
		post(new Runnable() {
			public void run() {
				mAccessToken = mAppId + "|" + (permissions == null ? "" : TextUtils.join(",", permissions));
				Bundle values = new Bundle();
				values.putString("access_token", mAccessToken);
				listener.onComplete(values);
			}
		});
	}

	/** The stand-in starts no sign-in activity, so no activity result belongs to it. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void dialog(Context context, String action, DialogListener listener) {
		dialog(context, action, new Bundle(), listener);
	}

	/** Answers with the dialog's own parameters; an "apprequests" dialog also gets a new request id. */
	public void dialog(Context context, final String action, final Bundle parameters, final DialogListener listener) {
		post(new Runnable() {
			public void run() {
				Log.i("Facebook", "dialog " + action + " " + parameters);
				Bundle values = new Bundle(parameters);
				if ("apprequests".equals(action)) {
					values.putString("request", String.valueOf(++sRequestCount));
				}
				listener.onComplete(values);
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
