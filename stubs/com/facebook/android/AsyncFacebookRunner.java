/*
 * Stand-in for the Facebook Android SDK's AsyncFacebookRunner. No network: each request is answered
 * on a worker thread from its own input. Without a signed-in session it answers with a FacebookError;
 * a friends list is empty (the stand-in knows no one); any other request gets a new object id.
 */
package com.facebook.android;

import android.os.Bundle;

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

	public void request(final String graphPath, Bundle parameters, String httpMethod, final RequestListener listener,
			final Object state) {
		new Thread(new Runnable() {
			public void run() {
				if (!mFacebook.isSessionValid()) {
					listener.onFacebookError(new FacebookError("An active access token must be used"), state);
				} else if (graphPath != null && graphPath.endsWith("/friends")) {
					listener.onComplete("{\"data\":[]}", state);
				} else {
					listener.onComplete("{\"id\":\"" + nextObjectId() + "\"}", state);
				}
			}
		}).start();
	}

	private static synchronized int nextObjectId() {
		return ++sObjectCount;
	}
}
