// Stand-in for AndEngine (GLES1): the view onto the scene. It has a fixed
// size in camera units (800 by SIGScreenManager.CAMERA_HEIGHT for the game), a centre in scene
// coordinates, a zoom factor (2 shows half as much) and optional bounds that keep what it shows
// inside them. It holds the HUD, whose coordinates are camera units.
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;

public class ZoomCamera {

	private final float mWidth;
	private final float mHeight;
	private float mCenterX;
	private float mCenterY;
	private float mZoomFactor = 1;

	private boolean mBoundsEnabled;
	private float mBoundsMinX;
	private float mBoundsMaxX;
	private float mBoundsMinY;
	private float mBoundsMaxY;

	private HUD mHUD;

	public ZoomCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mCenterX = pX + pWidth / 2;
		this.mCenterY = pY + pHeight / 2;
	}

	public float getCenterX() {
		return this.mCenterX;
	}

	public float getCenterY() {
		return this.mCenterY;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
		if(this.mBoundsEnabled) {
			this.ensureInBounds();
		}
	}

	public void offsetCenter(final float pX, final float pY) {
		this.setCenter(this.mCenterX + pX, this.mCenterY + pY);
	}

	public float getZoomFactor() {
		return this.mZoomFactor;
	}

	public void setZoomFactor(final float pZoomFactor) {
		this.mZoomFactor = pZoomFactor;
		if(this.mBoundsEnabled) {
			this.ensureInBounds();
		}
	}

	/** Width of the scene area shown, in scene units. */
	public float getWidth() {
		return this.mWidth / this.mZoomFactor;
	}

	/** Height of the scene area shown, in scene units. */
	public float getHeight() {
		return this.mHeight / this.mZoomFactor;
	}

	public float getMinX() {
		return this.mCenterX - this.getWidth() / 2;
	}

	public float getMinY() {
		return this.mCenterY - this.getHeight() / 2;
	}

	public void setBounds(final float pBoundMinX, final float pBoundMaxX, final float pBoundMinY, final float pBoundMaxY) {
		this.mBoundsMinX = pBoundMinX;
		this.mBoundsMaxX = pBoundMaxX;
		this.mBoundsMinY = pBoundMinY;
		this.mBoundsMaxY = pBoundMaxY;
		if(this.mBoundsEnabled) {
			this.ensureInBounds();
		}
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
		if(pBoundsEnabled) {
			this.ensureInBounds();
		}
	}

	/** Moves the centre the least needed to show nothing outside the bounds; bounds narrower than the view centre it on them. */
	private void ensureInBounds() {
		this.mCenterX = bound(this.mCenterX, this.getWidth() / 2, this.mBoundsMinX, this.mBoundsMaxX);
		this.mCenterY = bound(this.mCenterY, this.getHeight() / 2, this.mBoundsMinY, this.mBoundsMaxY);
	}

	private static float bound(final float pCenter, final float pHalfExtent, final float pBoundMin, final float pBoundMax) {
		if(pBoundMax - pBoundMin < 2 * pHalfExtent) {
			return (pBoundMin + pBoundMax) / 2;
		}
		return Math.max(pBoundMin + pHalfExtent, Math.min(pBoundMax - pHalfExtent, pCenter));
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
	}

	/** Surface pixels to camera units (the HUD's coordinates): the surface shows the whole camera. */
	public float[] convertSurfaceToCameraCoordinates(final float pSurfaceX, final float pSurfaceY, final int pSurfaceWidth, final int pSurfaceHeight) {
		return new float[] { pSurfaceX * this.mWidth / pSurfaceWidth, pSurfaceY * this.mHeight / pSurfaceHeight };
	}

	/** Camera units to scene coordinates, through the centre and the zoom factor. */
	public float[] convertCameraToSceneCoordinates(final float pCameraX, final float pCameraY) {
		return new float[] { this.mCenterX + (pCameraX - this.mWidth / 2) / this.mZoomFactor, this.mCenterY + (pCameraY - this.mHeight / 2) / this.mZoomFactor };
	}
}
