package com.zenlenix.sig.zoolife;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
