/*
 * Splash screen that shows an image from the assets folder and then opens ZLMain.
 */
package com.zenlenix.sig.zoolife.views;

import android.app.Activity;

import com.zenlenix.sig.engine.views.SIGSplash;

import org.anddev.andengine.opengl.texture.source.AssetTextureSource;
import org.anddev.andengine.opengl.texture.source.ITextureSource;

public class ZLSplash extends SIGSplash{

	@Override
	protected ITextureSource onGetSplashTextureSource() {
		// The path is relative to the app's assets folder.
		return new AssetTextureSource(this, "gfx/splash.png");
	}

	@Override
	protected Class<? extends Activity> getFollowUpActivity() {
		return ZLMain.class;
	}

}
