// Stand-in for AndEngine (GLES1): something the engine calls on every update.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {

	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
