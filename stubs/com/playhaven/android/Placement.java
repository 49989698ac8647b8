/*
 * Stand-in for the PlayHaven SDK's Placement (one ad spot, named by its tag). No network: preload
 * answers later on the main looper, contentLoaded once PlayHaven is configured, contentFailed before.
 * The stand-in's FullScreen activity shows the loaded placement.
 */
package com.playhaven.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Placement {

	private final String mPlacementTag;
	private PlacementListener mListener;

	public Placement(String placementTag) {
		mPlacementTag = placementTag;
	}

	public void setListener(PlacementListener listener) {
		mListener = listener;
	}

	public void preload(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mListener == null) {
					return;
				}
				if (PlayHaven.isConfigured()) {
					mListener.contentLoaded(Placement.this);
				} else {
					mListener.contentFailed(Placement.this, new PlayHavenException("PlayHaven is not configured"));
				}
			}
		});
	}

	public String getPlacementTag() {
		return mPlacementTag;
	}

	public PlacementListener getListener() {
		return mListener;
	}
}
