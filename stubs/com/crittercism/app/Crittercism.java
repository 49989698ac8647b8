/*
 * Stand-in for the Crittercism crash-reporting SDK. No network: it reports nothing and only logs what
 * the game tells it.
 */
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public class Crittercism {

	public static void init(Context context, String appId, String customVersionName, String settings) {
		Log.i("Crittercism", "init " + appId);
	}

	public static void setUsername(String username) {
		Log.i("Crittercism", "username " + username);
	}
}
