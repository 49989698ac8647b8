// Stand-in for AndEngine (GLES1): counts the engine's updates and, every five
// seconds, reports the average frames per second.
package org.anddev.andengine.entity.util;

import android.util.Log;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {

	private static final float AVERAGE_DURATION = 5;

	private float mSecondsElapsed;
	private int mFrames;

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mSecondsElapsed += pSecondsElapsed;
		this.mFrames++;
		if(this.mSecondsElapsed >= AVERAGE_DURATION) {
			this.onHandleAverageDurationElapsed(this.mFrames / this.mSecondsElapsed);
			this.reset();
		}
	}

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
		this.mFrames = 0;
	}

	protected void onHandleAverageDurationElapsed(final float pFPS) {
		Log.d("AndEngine", String.format("FPS: %.2f", pFPS));
	}
}
