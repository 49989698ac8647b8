/*
 * Sets up the startup splash screen by overriding the base splash activity's hooks. It supplies a
 * duration of 1, landscape orientation and an image from the assets folder. It names
 * SIGMainGameActivity as the activity to open next.
 */
package com.zenlenix.sig.engine.views;

import android.app.Activity;
import android.os.Bundle;

import com.zenlenix.sig.engine.utils.SIGLogger;

import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.opengl.texture.source.AssetTextureSource;
import org.anddev.andengine.opengl.texture.source.ITextureSource;

public class SIGSplash extends SIGBaseSplashActivity {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final int SPLASH_DURATION = 1;
	private static final float SPLASH_SCALE_FROM = 0.0f;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		SIGLogger.i("Splash Activity - On Create");
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected Class<? extends Activity> getFollowUpActivity() {
		return SIGMainGameActivity.class;
	}

	@Override
	protected EngineOptions.ScreenOrientation getScreenOrientation() {
		return EngineOptions.ScreenOrientation.LANDSCAPE;
	}

	@Override
	protected float getSplashDuration() {
		// The int constant widens to 1.0f.
		return SPLASH_DURATION;
	}

	@Override
	protected ITextureSource onGetSplashTextureSource() {
		// AssetTextureSource reads the path relative to the app's assets folder.
		return new AssetTextureSource(this, "gfx/splash.png");
	}
}
