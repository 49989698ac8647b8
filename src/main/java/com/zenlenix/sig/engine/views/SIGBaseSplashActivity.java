/*
 * Subclasses supply the orientation, image source, duration and follow-up activity. The engine's
 * load callbacks then run in order: onLoadEngine fetches the texture source, onLoadResources turns
 * it into a region, and onLoadScene shows that region and registers the timer that ends the
 * splash.
 */
package com.zenlenix.sig.engine.views;

import android.app.Activity;
import android.content.Intent;

import com.zenlenix.sig.engine.utils.SIGLogger;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.source.ITextureSource;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.MathUtils;

/**
 * Base of the splash screens: an engine whose camera is the size of the splash image shows it, in
 * the orientation the subclass asks for, for getSplashDuration() seconds of the engine's running
 * time; then the follow-up activity is started and the splash finishes.
 */
public abstract class SIGBaseSplashActivity extends BaseGameActivity {

	/**
	 * Set in onLoadEngine and read again in onLoadResources, so the source is fetched once and
	 * both steps use the same image.
	 */
	private ITextureSource mSplashTextureSource;
	/**
	 * Built in onLoadResources and read by onLoadScene; it stays null until resources are loaded.
	 */
	private TextureRegion mSplashTextureRegion;

	protected abstract EngineOptions.ScreenOrientation getScreenOrientation();

	protected abstract ITextureSource onGetSplashTextureSource();

	/**
	 * Called on every engine update until the accumulated time reaches it.
	 */
	protected abstract float getSplashDuration();

	protected abstract Class<? extends Activity> getFollowUpActivity();

	@Override
	public Engine onLoadEngine() {
		mSplashTextureSource = onGetSplashTextureSource();
		final int width = mSplashTextureSource.getWidth();
		final int height = mSplashTextureSource.getHeight();
		// The camera covers exactly the image's pixels and the ratio policy keeps that aspect on
		// any screen, so the sprite placed at (0,0) fills the view.
		return new Engine(new EngineOptions(true, getScreenOrientation(), new RatioResolutionPolicy(width, height),
				new ZoomCamera(0, 0, width, height)));
	}

	@Override
	public void onLoadResources() {
		// Texture sides are rounded up to powers of two: a 480 by 320 image gets a 512 by 512
		// texture, and the region at (0,0) covers only the image's own pixels.
		final Texture texture = new Texture(MathUtils.nextPowerOfTwo(mSplashTextureSource.getWidth()),
				MathUtils.nextPowerOfTwo(mSplashTextureSource.getHeight()), TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mSplashTextureRegion = TextureRegionFactory.createFromSource(texture, mSplashTextureSource, 0, 0);
		getEngine().getTextureManager().loadTexture(texture);
	}

	@Override
	public Scene onLoadScene() {
		final Scene scene = new Scene();
		scene.attachChild(new Sprite(0, 0, mSplashTextureRegion));
		getEngine().registerUpdateHandler(new IUpdateHandler() {
			// Sum of frame times since the handler was registered; reset() sets it back to zero.
			private float mSecondsElapsed;

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				mSecondsElapsed += pSecondsElapsed;
				// Fires once: the handler removes itself before the follow-up starts.
				if (mSecondsElapsed >= getSplashDuration()) {
					getEngine().unregisterUpdateHandler(this);
					SIGLogger.i("Splash done, starting " + getFollowUpActivity().getSimpleName());
					startActivity(new Intent(SIGBaseSplashActivity.this, getFollowUpActivity()));
					finish();
				}
			}

			@Override
			public void reset() {
				mSecondsElapsed = 0;
			}
		});
		return scene;
	}

	/**
	 * Nothing is needed here, because the update handler drives the switch to the follow-up
	 * activity.
	 */
	@Override
	public void onLoadComplete() {
	}
}
