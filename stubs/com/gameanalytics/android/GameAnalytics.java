/*
 * Stand-in for the GameAnalytics SDK. No network: sessions and events go to the log (tag
 * "GameAnalytics") and nowhere else.
 */
package com.gameanalytics.android;

import android.content.Context;
import android.util.Log;

public class GameAnalytics {

	private static final String TAG = "GameAnalytics";

	public static void initialise(Context context, String gameKey, String secretKey) {
		Log.i(TAG, "initialise " + gameKey);
	}

	public static void logUnhandledExceptions() {
		Log.i(TAG, "logUnhandledExceptions");
	}

	public static void startSession(Context context) {
		Log.i(TAG, "startSession");
	}

	public static void stopSession() {
		Log.i(TAG, "stopSession");
	}

	public static void newBusinessEvent(String eventId, String currency, double amount) {
		Log.i(TAG, "business event " + eventId + " " + currency + " " + amount);
	}
}
