/*
 * Application subclass that only runs the default platform startup.
 */
package com.zenlenix.sig.zoolife.views;

import android.app.Application;

public class ZLApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
}
