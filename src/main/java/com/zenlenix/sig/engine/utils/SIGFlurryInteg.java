/*
 * Static hooks for session start, session end and event logging; every body is empty, so calls do
 * nothing.
 */
package com.zenlenix.sig.engine.utils;

import android.content.Context;

import java.util.Map;

public class SIGFlurryInteg {

	
	public static void startFlurrySession(Context context) {
	}
	
	public static void terminateFlurrySession(Context context) {
	}
	
	public static void logEvent(String event) {
	}
	
	public static void logEvent(String event, Map<String, String> params) {
	}
}
