// Stand-in for AndEngine (GLES1): the activity that runs a game on the engine.
// onCreate gets the engine (onLoadEngine), applies its window options and sets the content view
// (onSetContentView). Once the activity is resumed and its window has focus, the game is loaded,
// once: onLoadResources, onLoadScene (the engine gets the scene), onLoadComplete. Then the engine
// runs and onResumeGame is called. Pausing or losing window focus stops the engine and calls
// onPauseGame; resuming with focus (or regaining focus) starts it again.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

public abstract class BaseGameActivity extends Activity {

	private Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;

	private boolean mGameLoaded;
	private boolean mPaused = true;
	private boolean mHasWindowFocus;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mEngine = this.onLoadEngine();
		final EngineOptions engineOptions = this.mEngine.getEngineOptions();
		if(engineOptions.isFullscreen()) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		this.setRequestedOrientation(engineOptions.getScreenOrientation() == EngineOptions.ScreenOrientation.LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.onSetContentView();
	}

	protected void onSetContentView() {
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setEGLConfigChooser(false);
		this.mRenderSurfaceView.setRenderer(this.mEngine);
		this.setContentView(this.mRenderSurfaceView);
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}

	public void onResumeGame() {
	}

	public void onPauseGame() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(this.mPaused && this.mHasWindowFocus) {
			this.doResume();
		}
	}

	@Override
	public void onWindowFocusChanged(final boolean pHasWindowFocus) {
		super.onWindowFocusChanged(pHasWindowFocus);
		if(pHasWindowFocus) {
			if(this.mPaused) {
				this.doResume();
			}
		} else if(!this.mPaused) {
			this.doPause();
		}
		this.mHasWindowFocus = pHasWindowFocus;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(!this.mPaused) {
			this.doPause();
		}
	}

	private void doResume() {
		if(!this.mGameLoaded) {
			this.onLoadResources();
			this.mEngine.setScene(this.onLoadScene());
			this.onLoadComplete();
			this.mGameLoaded = true;
		}
		// Unlike AndEngine, which also takes a wake lock and resumes the render surface here, this
		// stub only starts the engine.
		this.mPaused = false;
		this.mEngine.start();
		this.onResumeGame();
	}

	private void doPause() {
		this.mPaused = true;
		this.mEngine.stop();
		this.onPauseGame();
	}
}
