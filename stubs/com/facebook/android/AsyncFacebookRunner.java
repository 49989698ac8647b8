/*
 * Stand-in for the Facebook Android SDK's AsyncFacebookRunner. No network: each request is answered
 * on a worker thread from its own input. Without a signed-in session it answers with a FacebookError;
 * a friends list is empty (the stand-in knows no one); any other request gets a new object id. Each
 * request it answers goes to the log (tag "Facebook"), a picture with its image type and size.
 */
package com.facebook.android;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

	private static int sObjectCount = 0;

	private final Facebook mFacebook;

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	public AsyncFacebookRunner(Facebook facebook) {
		mFacebook = facebook;
	}

	public void request(String graphPath, Bundle parameters, RequestListener listener) {
		request(graphPath, parameters, "GET", listener, null);
	}

	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread(new Runnable() {
			public void run() {
				if (!mFacebook.isSessionValid()) {
					listener.onFacebookError(new FacebookError("An active access token must be used"), state);
					return;
				}
				Log.i("Facebook", httpMethod + " " + (graphPath != null ? graphPath : parameters.getString("method"))
						+ picture(parameters));
				if (graphPath != null && graphPath.endsWith("/friends")) {
					listener.onComplete("{\"data\":[]}", state);
				} else {
					listener.onComplete("{\"id\":\"" + nextObjectId() + "\"}", state);
				}
			}
		}).start();
	}

	/** The picture a request carries, as the service reads it: its image type and size. */
	private static String picture(Bundle parameters) {
		byte[] bytes = parameters == null ? null : parameters.getByteArray("picture");
		if (bytes == null) {
			return "";
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
		return ", picture " + bounds.outMimeType + " " + bounds.outWidth + "x" + bounds.outHeight;
	}

	private static synchronized int nextObjectId() {
		return ++sObjectCount;
	}
}
