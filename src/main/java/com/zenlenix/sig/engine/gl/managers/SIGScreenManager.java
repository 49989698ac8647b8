/*
 * Derives the camera height and centre from the device display's aspect ratio while keeping the
 * width fixed, then turns percentages into camera coordinates. Run initalizeScreenConstants before
 * reading CAMERA_HEIGHT or CENTER_Y, or calling getCameraY; until then they keep the 480-based
 * defaults.
 */
package com.zenlenix.sig.engine.gl.managers;

import android.app.Activity;
import android.view.Display;

public class SIGScreenManager {
	public static final int CAMERA_WIDTH = 800;
	public static int CAMERA_HEIGHT = 480;

	public static int CENTER_X = CAMERA_WIDTH / 2;
	public static int CENTER_Y = CAMERA_HEIGHT / 2;

	public static final float DEFAULT_ZOOM = 0.75f;
	public static final float MANUAL_ZOOM_FACTOR = 0.05f;

	public static final float ZOOM_IN_LIMIT = 1.25f;
	public static final float ZOOM_OUT_LIMIT = 0.75f;

	public static void initalizeScreenConstants(Activity pActivity) {
		try {


			Display display = pActivity.getWindowManager().getDefaultDisplay();
			float maxX;
			float maxY;

			// The longer side counts as width in either orientation. For example, 720x1280 and
			// 1280x720 both give 0.5625, so the height is round(450) = 450.
			if (display.getWidth() > display.getHeight()) {
				maxY = display.getHeight();
				maxX = display.getWidth();
			} else {
				maxY = display.getWidth();
				maxX = display.getHeight();
			}
			float aspectRatio = maxY / maxX;
			CAMERA_HEIGHT = Math.round(CAMERA_WIDTH * aspectRatio);

			CENTER_X = CAMERA_WIDTH / 2;
			CENTER_Y = CAMERA_HEIGHT / 2;
		} catch (Exception e) {
		}
	}

	/**
	 * Percentage of the camera width, for example 25 becomes 800 * 25 / 100 = 200.
	 */
	public static float getCameraX(float xPC) {

		return (SIGScreenManager.CAMERA_WIDTH * xPC) / 100.0f;
	}

	public static float getCameraY(float yPC) {
		return (SIGScreenManager.CAMERA_HEIGHT * yPC) / 100.0f;
	}

}
