/*
 * Stand-in for the PlayHaven SDK's configuration entry point. No network: it only records that the
 * game configured it, which decides whether placements load (see Placement).
 */
package com.playhaven.android;

import android.content.Context;
import android.util.Log;

public class PlayHaven {

	private static boolean sConfigured = false;

	public static void configure(Context context, String token, String secret) {
		sConfigured = true;
		Log.i("PlayHaven", "configured with token " + token);
	}

	static boolean isConfigured() {
		return sConfigured;
	}
}
