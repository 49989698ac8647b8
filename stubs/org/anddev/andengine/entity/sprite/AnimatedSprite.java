// Stand-in for AndEngine (GLES1): a sprite showing one tile of a tiled region
// at a time, and stepping through tiles by frame durations as the engine's update loop runs. The
// current tile is kept by the region, as in AndEngine, so sprites sharing a region share it.
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {

	public static final int LOOP_CONTINUOUS = -1;

	private static final long NANOS_PER_MILLI = 1000000L;

	private boolean mAnimationRunning;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private long mAnimationDuration;
	private long mAnimationProgress;
	private int mLoopCount;
	private int mLoopsLeft;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	@Override
	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) super.getTextureRegion();
	}

	public int getCurrentTileIndex() {
		return this.getTextureRegion().getCurrentTileIndex();
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		this.getTextureRegion().setCurrentTileIndex(pTileIndex);
	}

	/** Every tile of the region in turn, each for pFrameDuration ms, over and over. */
	public AnimatedSprite animate(final long pFrameDuration) {
		return this.animate(pFrameDuration, LOOP_CONTINUOUS, null);
	}

	/** Every tile of the region in turn, each for pFrameDuration ms; pLoopCount more rounds after the first. */
	public AnimatedSprite animate(final long pFrameDuration, final int pLoopCount, final IAnimationListener pAnimationListener) {
		final long[] frameDurations = new long[this.getTextureRegion().getTileCount()];
		Arrays.fill(frameDurations, pFrameDuration);
		return this.animate(frameDurations, 0, frameDurations.length - 1, pLoopCount, pAnimationListener);
	}

	public AnimatedSprite animate(final long[] pFrameDurations, final boolean pLoop) {
		return this.animate(pFrameDurations, 0, pFrameDurations.length - 1, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	public AnimatedSprite animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		return this.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	/**
	 * Tiles pFirstTileIndex to pLastTileIndex, one duration (ms) each; the round is played once and
	 * then pLoopCount more times (LOOP_CONTINUOUS: forever), after which the listener hears the end.
	 */
	public AnimatedSprite animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final int pLoopCount, final IAnimationListener pAnimationListener) {
		if(pFrameDurations.length != pLastTileIndex - pFirstTileIndex + 1) {
			throw new IllegalArgumentException("pFrameDurations must have the same length as the animated tiles.");
		}
		this.mFrameDurations = new long[pFrameDurations.length];
		this.mAnimationDuration = 0;
		for(int i = 0; i < pFrameDurations.length; i++) {
			this.mFrameDurations[i] = pFrameDurations[i] * NANOS_PER_MILLI;
			this.mAnimationDuration += this.mFrameDurations[i];
		}
		this.mFirstTileIndex = pFirstTileIndex;
		this.mAnimationProgress = 0;
		this.mLoopCount = pLoopCount;
		this.mLoopsLeft = pLoopCount;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationRunning = true;
		return this;
	}

	public void stopAnimation(final int pTileIndex) {
		this.mAnimationRunning = false;
		this.setCurrentTileIndex(pTileIndex);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(!this.mAnimationRunning) {
			return;
		}
		this.mAnimationProgress += Math.round(pSecondsElapsed * 1e9);
		boolean ended = false;
		while(!ended && this.mAnimationProgress > this.mAnimationDuration) {
			this.mAnimationProgress -= this.mAnimationDuration;
			if(this.mLoopCount != LOOP_CONTINUOUS) {
				this.mLoopsLeft--;
				ended = this.mLoopsLeft < 0;
			}
		}
		if(!ended) {
			this.setCurrentTileIndex(this.mFirstTileIndex + this.getFrameAt(this.mAnimationProgress));
		} else {
			this.mAnimationRunning = false;
			if(this.mAnimationListener != null) {
				this.mAnimationListener.onAnimationEnd(this);
			}
		}
	}

	private int getFrameAt(final long pProgress) {
		long left = pProgress;
		for(int i = 0; i < this.mFrameDurations.length - 1; i++) {
			if(left < this.mFrameDurations[i]) {
				return i;
			}
			left -= this.mFrameDurations[i];
		}
		return this.mFrameDurations.length - 1;
	}

	public static interface IAnimationListener {
		public void onAnimationEnd(final AnimatedSprite pAnimatedSprite);
	}
}
