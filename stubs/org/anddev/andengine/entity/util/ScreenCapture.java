// Stand-in for AndEngine (GLES1): an entity that grabs the screen at the next
// frame after capture() while it is in the updated tree. Nothing is drawn, so the grab is a plain
// bitmap of the asked size; by default it is written as a PNG to the file path and the callback told.
package org.anddev.andengine.entity.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

import org.anddev.andengine.entity.Entity;

public class ScreenCapture extends Entity {

	private boolean mCapturePending;
	private int mWidth;
	private int mHeight;
	private String mFilePath;
	private IScreenCaptureCallback mScreenCaptureCallback;

	public void capture(final int pCaptureWidth, final int pCaptureHeight, final String pFilePath, final IScreenCaptureCallback pScreenCaptureCallback) {
		this.mWidth = pCaptureWidth;
		this.mHeight = pCaptureHeight;
		this.mFilePath = pFilePath;
		this.mScreenCaptureCallback = pScreenCaptureCallback;
		this.mCapturePending = true;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(this.mCapturePending) {
			this.mCapturePending = false;
			final Bitmap bitmap;
			try {
				bitmap = Bitmap.createBitmap(this.mWidth, this.mHeight, Bitmap.Config.ARGB_8888);
			} catch (final Exception e) {
				this.onScreenGrabFailed(e);
				return;
			}
			this.onScreenGrabbed(bitmap);
		}
	}

	public void onScreenGrabbed(final Bitmap pBitmap) {
		try {
			final FileOutputStream out = new FileOutputStream(this.mFilePath);
			try {
				pBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (final IOException e) {
			this.onScreenGrabFailed(e);
			return;
		}
		this.mScreenCaptureCallback.onScreenCaptured(this.mFilePath);
	}

	public void onScreenGrabFailed(final Exception pException) {
		this.mScreenCaptureCallback.onScreenCaptureFailed(this.mFilePath, pException);
	}

	public static interface IScreenCaptureCallback {
		public void onScreenCaptured(final String pFilePath);

		public void onScreenCaptureFailed(final String pFilePath, final Exception pException);
	}
}
