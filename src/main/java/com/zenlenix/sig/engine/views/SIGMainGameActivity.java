/*
 * Runs the game on an AndEngine BaseGameActivity. The engine callbacks first build the
 * 800-unit-wide zoom camera and the engine. They then derive the encryption key, prepare the
 * database and create most managers. Last, they build either the player's own scene with SIGHud or
 * a neighbour's scene with SIGNeighbourHud. Scene touches are routed by currJob into panning,
 * selecting an object to move or sell, and scroll or pinch-zoom detection, with zoom held between
 * 0.75 and 1.25. Other classes reach shared managers through this activity's getters. Player
 * progress in syncableUserPerformance is synced to the server, or written to a local file on
 * failure, on exit, when instance state is saved and before the fight list opens.
 */
package com.zenlenix.sig.engine.views;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.crittercism.app.Crittercism;
import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dal.dao.SIGDBManager;
import com.zenlenix.sig.engine.dal.dao.SIGGameObjectDAO;
import com.zenlenix.sig.engine.dal.dao.SIGGameObjectDataEncDAO;
import com.zenlenix.sig.engine.dal.dao.SIGInventoryEncDAO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.extras.Nursery;
import com.zenlenix.sig.engine.extras.RateApp;
import com.zenlenix.sig.engine.gameobjects.SIGBusiness;
import com.zenlenix.sig.engine.gameobjects.SIGCollectionEntity;
import com.zenlenix.sig.engine.gameobjects.SIGDecoration;
import com.zenlenix.sig.engine.gameobjects.SIGFactory;
import com.zenlenix.sig.engine.gameobjects.SIGGameObject;
import com.zenlenix.sig.engine.gameobjects.SIGGameObjectInfo;
import com.zenlenix.sig.engine.gameobjects.SIGITRectangle;
import com.zenlenix.sig.engine.gl.managers.SIGCameraFrameHUD;
import com.zenlenix.sig.engine.gl.managers.SIGCollectionManager;
import com.zenlenix.sig.engine.gl.managers.SIGDynamicTxtrManager;
import com.zenlenix.sig.engine.gl.managers.SIGFightManager;
import com.zenlenix.sig.engine.gl.managers.SIGFontManager;
import com.zenlenix.sig.engine.gl.managers.SIGHitListManager;
import com.zenlenix.sig.engine.gl.managers.SIGHud;
import com.zenlenix.sig.engine.gl.managers.SIGInventoryManager;
import com.zenlenix.sig.engine.gl.managers.SIGLocalSync;
import com.zenlenix.sig.engine.gl.managers.SIGLogin;
import com.zenlenix.sig.engine.gl.managers.SIGMapManager;
import com.zenlenix.sig.engine.gl.managers.SIGNeighbourHud;
import com.zenlenix.sig.engine.gl.managers.SIGNewsStreamCalls;
import com.zenlenix.sig.engine.gl.managers.SIGPlacementManager;
import com.zenlenix.sig.engine.gl.managers.SIGPreferenceManager;
import com.zenlenix.sig.engine.gl.managers.SIGScreenManager;
import com.zenlenix.sig.engine.gl.managers.SIGSoundManager;
import com.zenlenix.sig.engine.gl.managers.SIGTextureManager;
import com.zenlenix.sig.engine.gl.managers.SIGTrainingManager;
import com.zenlenix.sig.engine.gl.managers.SIGUserGameObjectsManager;
import com.zenlenix.sig.engine.inappbilling.IInAppCaller;
import com.zenlenix.sig.engine.inappbilling.InAppController;
import com.zenlenix.sig.engine.utils.DataReaderWriter;
import com.zenlenix.sig.engine.utils.OutputFormatter;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGLiveMessages;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;
import com.zenlenix.sig.engine.utils.SIGSettings;
import com.zenlenix.social.FaceBookManager;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTile;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;

// Implements the UI information for the Start of the Application
// This is where we load the main GAME SCENE
public class SIGMainGameActivity extends BaseGameActivity implements Scene.IOnSceneTouchListener,
		ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener, IInAppCaller {

	/**
	 * Pushes each averaged frame rate to the HUD as text once mSIGHud exists; any exception from
	 * the HUD is printed and not thrown back into the logger.
	 */
	FPSLogger fpsLoger = new FPSLogger() {

		@Override
		protected void onHandleAverageDurationElapsed(final float pFPS) {
			super.onHandleAverageDurationElapsed(pFPS);
			try {
				if (mSIGHud != null) {
					mSIGHud.setmFPS("" + pFPS);
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	};

	public SIGNeighbourHud getNeighbourHud() {
		return mSIGNeighbourHud;
	}

	/**
	 * Counts ACTION_MOVE events in the current gesture: onSceneTouchEvent raises it on every move
	 * and sets it back to 0 on ACTION_UP, so a value above 0 means the finger has dragged since it
	 * went down.
	 */
	private int isDrag = 0;
	public int getIsDrag() {
		return isDrag;
	}

	public void setIsDrag(int isDrag) {
		this.isDrag = isDrag;
	}

	/**
	 * Zoom factor captured when a pinch starts; each pinch callback multiplies it by the
	 * detector's factor to get currentZoom, which is applied only while it lies between 0.75 and
	 * 1.25 inclusive.
	 */
	private float lastZoomValue = 0;
	private float currentZoom = 0;

	private SIGHitListManager mHitListManager;
	private SIGFightManager mFightManager;

	public SIGFightManager getFightManager() {
		return mFightManager;
	}

	public void setFightManager(SIGFightManager fightManager) {
		this.mFightManager = fightManager;
	}

	public SIGHitListManager getHitListManager() {
		return mHitListManager;
	}

	public void setHitListManager(SIGHitListManager hitListManager) {
		this.mHitListManager = hitListManager;
	}

	private SIGInventoryManager mInventoryManager;

	public SIGInventoryManager getInventoryManager() {
		return mInventoryManager;
	}

	public void setInventoryManager(SIGInventoryManager inventoryManager) {
		this.mInventoryManager = inventoryManager;
	}

	/**
	 * When true, onLoadScene builds a NeighbourView for friendIdToLoad with the neighbour HUD
	 * instead of the player's own map; createSceneObject sets it back to false if that load fails.
	 */
	private boolean isFriendView = false;
	private int friendIdToLoad = 0;

	/**
	 * Tool mode: 2 is move, 3 is sell, while 1, 4 and 5 hide both tools. The value picks what
	 * ACTION_DOWN does in onSceneTouchEvent.
	 */
	private int currJob = 1;
	/**
	 * Created while the activity object is built on the main thread, so runnables posted to it
	 * from timers and worker threads run on the UI thread, where views and dialogs may be changed.
	 */
	public final Handler uiHandler = new Handler();

	/**
	 * Leaves move or sell mode before returning a fresh dialog, so neither tool stays active while
	 * the menu is open.
	 */
	public SIGMenuDialog getNewMenuDialog() {
		selectNormalMode();
		return new SIGMenuDialog(this, null);
	}

	/**
	 * Protected, so a subclass may supply its own texture manager; onLoadResources calls it once
	 * and keeps the result in mSIGTextureManager.
	 */
	protected SIGTextureManager getTextureManager() {
		return new SIGTextureManager(this);
	}

	protected SIGCollectionManager getNewCollectionManager() {
		return new SIGCollectionManager(this);
	}

	public SIGNewsStreamCalls getNewsStreamCalls() {
		return mSIGNewsStreamCalls;
	}

	public void setNewsStreamCalls(final SIGNewsStreamCalls pSIGNewsStreamCalls) {
		mSIGNewsStreamCalls = pSIGNewsStreamCalls;
	}

	public SIGRateAppDialog getRateAppDialog() {
		return new SIGRateAppDialog(this, null);
	}

	public SIGRatingDialog getRateMapDialog() {
		return new SIGRatingDialog(this, null);
	}

	public SIGLogin getNewSIGLogin() {
		return new SIGLogin(this);
	}

	public SIGDialog getNewRegistrationDialog() {
		return new SIGRegistrationDialog(this, null);
	}

	protected InAppController mInAppController;

	/**
	 * Creates the controller on first use. onLoadResources goes through this getter and then calls
	 * initialize, and onActivityResult uses it for request code 10001.
	 */
	public InAppController getInAppController() {
		if (mInAppController == null) {
			mInAppController = new InAppController(this);
		}

		return mInAppController;

	}

	private Nursery mNursery;

	/**
	 * Creates the nursery on first use, unless setNursery has already stored one.
	 */
	public Nursery getNursery() {
		if (mNursery == null) {
			mNursery = new Nursery(this);
		}
		return mNursery;
	}

	public void setNursery(Nursery pNursery) {
		this.mNursery = pNursery;
	}

	/**
	 * Shows the move tool only for job 2 and the sell tool only for job 3; jobs 1, 4 and 5 hide
	 * both. Any other value leaves the HUD tools as they were but is still stored. mSIGHud is used
	 * without a null check, so it must be set before the first call.
	 */
	public void setCurrJob(final int pCurrJob) {
		switch (pCurrJob) {
		case 1:
		case 4:
		case 5:
			mSIGHud.moveToolVisible(false);
			mSIGHud.sellToolVisible(false);
			break;
		case 2:
			mSIGHud.moveToolVisible(true);
			mSIGHud.sellToolVisible(false);
			break;
		case 3:
			mSIGHud.moveToolVisible(false);
			mSIGHud.sellToolVisible(true);
			break;
		}
		currJob = pCurrJob;
		SIGLogger.e("set current job to " + pCurrJob);
	}

	public int getCurrJob() {
		return currJob;
	}

	/**
	 * Milliseconds the startup worker thread sleeps before dismissing the progress dialog; at 0
	 * the dismissal is posted at once.
	 */
	protected static final long PROGRESS_DIALOG_TIME = 0;

	protected Scene mScene;
	protected ZoomCamera mZoomCamera;

	/**
	 * Static, so every instance shares one reference; onCreate shows it and the worker thread
	 * started there dismisses it.
	 */
	public static ProgressDialog progressDialog = null;

	/**
	 * Created lazily by getmCameraHUD and kept for reuse afterwards.
	 */
	SIGCameraFrameHUD mCameraHUD;

	protected Engine mEngine;
	protected SIGLogin mSigLogin;

	public SIGLogin getSigLogin() {
		return mSigLogin;
	}

	private PinchZoomDetector mPinchZoomDetector;
	private SurfaceScrollDetector mScrollDetector;

	protected SIGDynamicTxtrManager mSIGDynamicTxtrManager;

	protected SIGFontManager mSIGFontManager;
	private SIGLocalSync mSigLocalSync;
	protected SIGMapManager mapMgr;
	protected NotificationManager mNotificationManager;

	protected SIGSoundManager mSIGSoundManager;

	public SIGSoundManager getSIGSoundManager() {
		return mSIGSoundManager;
	}

	protected SIGNewsStreamCalls mSIGNewsStreamCalls;

	@Override
	public Engine getEngine() {
		// Null until onLoadEngine has succeeded; the log line marks callers that ask too early.
		if (mEngine == null) {
			SIGLogger.e("You are getting null mEngine object");
		}
		return mEngine;
	}

	public Scene getScene() {
		// Null before the first onLoadScene and briefly while onLoadScene replaces it, since the
		// field is cleared before the new scene is built.
		if (mScene == null) {
			SIGLogger.e("You are getting null mScene object");
		}

		return mScene;
	}

	public ZoomCamera getCamera() {
		if (mZoomCamera == null) {
			SIGLogger.e("You are getting null mZoomCamera object");
		}
		return mZoomCamera;
	}

	protected SIGPreferenceManager mPreferenceManager;

	public SIGPreferenceManager getPreferenceManager() {
		return mPreferenceManager;
	}

	public void setPreferenceManager(final SIGPreferenceManager mPreferenceManager) {
		this.mPreferenceManager = mPreferenceManager;
	}

	public SIGMapManager getMapMgr() {
		return mapMgr;
	}

	public void setMapMgr(final SIGMapManager pMapManager) {
		mapMgr = pMapManager;
	}

	protected SIGUserGameObjectsManager mSIGUserGameObjectsManager;

	public SIGUserGameObjectsManager getSIGUserGameObjectsMgr() {
		return mSIGUserGameObjectsManager;
	}

	public void setSIGUserGameObjectsMgr(SIGUserGameObjectsManager pGameObjectsManager) {
		this.mSIGUserGameObjectsManager = pGameObjectsManager;
	}

	protected SIGTrainingManager mSigTrainingManager;

	public SIGTrainingManager getSigTrainingManager() {
		return mSigTrainingManager;
	}

	public void setSigTrainingManager(SIGTrainingManager mSigTrainingManager) {
		this.mSigTrainingManager = mSigTrainingManager;
	}

	protected SIGCollectionManager mSIGCollectionManager;

	public SIGCollectionManager getSIGCollectionManager() {
		return mSIGCollectionManager;
	}

	protected SIGTextureManager mSIGTextureManager;

	public SIGTextureManager getSIGTextureMgr() {
		return mSIGTextureManager;
	}

	public SIGFontManager getSIGFontMgr() {
		return mSIGFontManager;
	}

	private SIGLiveMessages mSIGLiveMessages;

	public SIGLiveMessages getSIGLiveMessages() {
		return mSIGLiveMessages;
	}

	private SIGHud mSIGHud;

	public SIGHud getSIGHud() {
		return mSIGHud;
	}

	public void setSIGHud(SIGHud pSHud) {
		this.mSIGHud = pSHud;
	}

	private SIGNeighbourHud mSIGNeighbourHud;

	public SIGLocalSync getSIGSaveGame() {
		return mSigLocalSync;
	}

	public SIGDynamicTxtrManager getSIGDynamicTxtrManager() {
		return mSIGDynamicTxtrManager;
	}

	protected SIGPlacementManager mSIGPlacementManager;

	public SIGPlacementManager getSIGPlacementManager() {
		return mSIGPlacementManager;
	}

	public SIGNeighbourHud getmSIGNeighbourHud() {
		return mSIGNeighbourHud;
	}

	public void setmSIGNeighbourHud(SIGNeighbourHud pNeighbourHud) {
		this.mSIGNeighbourHud = pNeighbourHud;
	}

	protected RelativeLayout rltSplash;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// The crash reporter is set up only when CURRENT_SDK_VERSION is above 4.
		// critterismNotSupported records the outcome and is also set when init throws any
		// Exception or Throwable, so the rest of startup goes on either way.
		super.onCreate(pSavedInstanceState);
		// Adding global exception logger using crittercism
		try {
			if (SIGConstants.CURRENT_SDK_VERSION > 4) {
				SIGConstants.critterismNotSupported = false;
				Crittercism.init(getApplicationContext(), "CRITTERCISM_APP_ID_PLACEHOLDER", "", "");
			} else {
				SIGConstants.critterismNotSupported = true;
			}
		} catch (final Exception e) {
			SIGConstants.critterismNotSupported = true;
			e.printStackTrace();
		} catch (final Throwable e) {
			SIGConstants.critterismNotSupported = true;
			e.printStackTrace();
		}
		// The dialog is dismissed from a worker thread after PROGRESS_DIALOG_TIME; the dismissal
		// goes through uiHandler because a dialog must be closed on the UI thread.
		progressDialog = ProgressDialog.show(SIGMainGameActivity.this, "Please Wait!", "Loading Game Assets...", true);

		try {
			new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(PROGRESS_DIALOG_TIME);
					} catch (final InterruptedException e) {
					}
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
						}
					});
				}
			}.start();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onSetContentView() {
		// mEngine must already hold the engine from onLoadEngine, because it becomes the renderer
		// of the surface view found in the layout. mRenderSurfaceView is an inherited field. Any
		// exception here finishes the activity.
		try {
			super.setContentView(R.layout.main);
			SIGLogger.i("Main Game Activity - On onSetContentView");

			rltSplash = (RelativeLayout) findViewById(R.id.sig_rlt_splash);
			mRenderSurfaceView = (RenderSurfaceView) findViewById(R.id.sig_render_surface_view);
			// The false argument asks for an EGL configuration without a depth buffer.
			mRenderSurfaceView.setEGLConfigChooser(false);
			mRenderSurfaceView.setRenderer(mEngine);
		} catch (final Exception e) {
			finish();
		}
	}

	// Load the Default Engine Settings (CallBack)
	@Override
	public Engine onLoadEngine() {
		try {
			SIGLogger.i("Main Game Activity - On LoadEngine");
			// Screen constants must be initialised before CAMERA_HEIGHT is read. The camera is 800
			// units wide, and RatioResolutionPolicy keeps the 800 by CAMERA_HEIGHT aspect ratio on
			// the real screen.
			SIGScreenManager.initalizeScreenConstants(this);
			mZoomCamera = new ZoomCamera(0, 0, 800.0F, SIGScreenManager.CAMERA_HEIGHT);
			final EngineOptions options = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
					new RatioResolutionPolicy(800.0F, SIGScreenManager.CAMERA_HEIGHT), mZoomCamera);
			// Asks the engine for music support, which SIGSoundManager.playMusic uses in
			// onLoadResources.
			options.setNeedsMusic(true);
			mEngine = new Engine(options);
			return mEngine;
		} catch (final Exception e) {
			SIGLogger.e(e);
			// Returns null on failure; the exception is only logged.
			return null;
		}
	}

	/**
	 * Sets SELECTED_GAME to 2 and creates a map manager only when none exists, so one already set,
	 * for example by loadDefaultGame, is kept across scene reloads.
	 */
	public void init() {
		SIGSettings.SELECTED_GAME = 2;
		if (mapMgr == null) {
			setMapMgr(new SIGMapManager(SIGMainGameActivity.this));
		}
	}

	/**
	 * Assigned in onLoadResources; onKeyDown closes it when the back key shows the exit
	 * confirmation on the default HUD.
	 */
	SIGDBManager dbManager = null;

	@Override
	public void onLoadResources() {
		// All setup shares one try block, so an exception at any step skips every manager after it
		// and leaves those fields null. The null checks in onPause, onResume, onStop, onDestroy
		// and notifyUserForCollections guard against this.
		try {
			// The device id and the derived key are stored in SIGConstants before the database
			// helper is created and before the two encryption DAOs run over the stored data.
			final TelephonyManager tm = (TelephonyManager) SIGMainGameActivity.this.getSystemService(TELEPHONY_SERVICE);
			SIGConstants.DEVICE_IDENTIFIER = tm.getDeviceId();

			SIGConstants.KEY = generateSecretKEY();

			dbManager = new SIGDBManager(SIGMainGameActivity.this);

			// A failure to create the database is only logged; loading continues with the same
			// helper.
			try {
				dbManager.createDataBase();
			} catch (final IOException e) {
				SIGLogger.e("Unable to create new database");
				SIGLogger.e(e);
				e.printStackTrace();
			}
			final SIGGameObjectDataEncDAO encDao = new SIGGameObjectDataEncDAO();
			encDao.encryptAllGameObjectData(SIGMainGameActivity.this);

			final SIGInventoryEncDAO invEncDAO = new SIGInventoryEncDAO();
			invEncDAO.encryptAllInventoryTableData(SIGMainGameActivity.this);

			SIGLogger.i("Main Game Activity - On onLoadResources");
			// Textures and fonts are loaded here, before the scene is built in onLoadScene.
			mSIGTextureManager = getTextureManager();
			mSIGTextureManager.initializeAndLoadTextures();

			mSIGDynamicTxtrManager = new SIGDynamicTxtrManager(this);
			mSIGFontManager = new SIGFontManager(this);
			mSIGFontManager.initializeFonts();
			mSIGPlacementManager = new SIGPlacementManager(this);

			mSIGUserGameObjectsManager = new SIGUserGameObjectsManager();
			mSIGLiveMessages = new SIGLiveMessages(this);
			mSIGCollectionManager = getNewCollectionManager();
			mSigLocalSync = new SIGLocalSync(this);
			syncableUserPerformance = new SycnableUserGamePerformance(this);
			mSigLogin = getNewSIGLogin();
			mInventoryManager = new SIGInventoryManager(this);
			mHitListManager = new SIGHitListManager(this);
			mFightManager = new SIGFightManager(this);

			mSigTrainingManager = new SIGTrainingManager(this);

			mPreferenceManager = new SIGPreferenceManager(this);
			mSIGSoundManager = new SIGSoundManager(this);
			// Sounds are loaded before music playback starts.
			mSIGSoundManager.loadSounds();
			mSIGSoundManager.playMusic();
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mSIGNewsStreamCalls = new SIGNewsStreamCalls(this);

			// initializing InApp Controller
			mInAppController = getInAppController();
			mInAppController.initialize(this);

		} catch (final Exception e) {
			SIGLogger.e(e);
		}
	}

	/**
	 * Holds progress that has not been synced yet. It is replaced with a new instance after each
	 * sync that returns status 11, and it is written to a file by DataReaderWriter when syncing
	 * fails.
	 */
	private SycnableUserGamePerformance syncableUserPerformance;

	public SycnableUserGamePerformance getSyncableUserPerformance() {
		return syncableUserPerformance;
	}

	public void setSyncableUserPerformance(SycnableUserGamePerformance pUserGamePerformance) {
		syncableUserPerformance = pUserGamePerformance;
	}

	/**
	 * Running total of entities detached by releaseSceneResource across scene reloads; it is only
	 * logged.
	 */
	public int count = 0;

	/**
	 * Uses a fixed light blue-grey during day hours. Before MORNING_TIMING_RANGE or after
	 * EVENING_TIMING_RANGE, every channel, alpha included, becomes factor/255. The factor rises
	 * from 0 at midnight toward 255 at the morning bound, and falls from 255 at the evening bound
	 * toward 0 at midnight. With an evening bound of 20, hour 22 gives 255/4 times 2, about half
	 * of 255, which is a half-bright grey. mScene must already be built.
	 */
	public void setGameBackground() {
		ColorBackground color = new ColorBackground(0.75686276F, 0.8235294F, 0.84313726F);
		final int hour = GregorianCalendar.getInstance().get(GregorianCalendar.HOUR_OF_DAY);
		SIGLogger.i("hour of day: " + hour);
		if (hour < SIGConstants.MORNING_TIMING_RANGE || hour > SIGConstants.EVENING_TIMING_RANGE) {
			// darken the sky outside of day hours
			final float factor = hour <= SIGConstants.MORNING_TIMING_RANGE ? (255 / SIGConstants.MORNING_TIMING_RANGE) * hour
					: hour >= SIGConstants.EVENING_TIMING_RANGE ? (255 / (24 - SIGConstants.EVENING_TIMING_RANGE))
							* (24 - hour) : 0;
			color = new ColorBackground(factor / 255, factor / 255, factor / 255, factor / 255);
		}
		this.mScene.setBackground(color);
	}

	// load game initial screen
	@Override
	public Scene onLoadScene() {
		// Stays null if building the scene throws; this method then returns null and posts a
		// retry.
		Scene scene = null;
		SIGLogger.i("Main Game Activity - onLoadScene");
		SIGLogger.e("inside onLoadScene");

		// The old scene and HUD are captured before mScene is replaced, because their teardown is
		// queued with runOnUpdateThread and runs later on the engine's update thread.
		final Scene tempSceneRef = mScene;
		final Scene tempHudRef = mSIGHud;

		if (mScene != null || mSIGHud != null) {
			// Clears the selected tile so the placement manager keeps no tile from the outgoing
			// scene.
			mSIGPlacementManager.setmSelectedTile(null);

			runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					releaseSceneResource(tempSceneRef);

					try {
						// Each detach is guarded separately, so a failure on the scene still lets
						// the HUD be cleared. tempHudRef can be null when only a scene existed,
						// and the catch absorbs that case.
						tempSceneRef.detachChildren();
					} catch (final Exception e) {
						SIGLogger.e(e);
					}

					try {
						tempHudRef.detachChildren();
					} catch (final Exception e) {
						SIGLogger.e(e);
					}
				}
			});
		}
		SIGLogger.i("count = " + count);

		mScene = null;
		try {
			// Order matters: setGameBackground needs the new mScene, and init must supply a map
			// manager before setCameraProperties reads its edge tiles.
			createSceneObject();
			setGameBackground();

			this.init();
			// Registers a new FPSLogger update handler on every scene load.
			this.mEngine.registerUpdateHandler(new FPSLogger());

			try {
				if (!isFriendView) {

					// If login does not succeed, the bare scene is shown and returned at once,
					// without HUD, training, camera bounds or touch handling.
					if (!mSigLogin.loginMain()) {
						mEngine.setScene(mScene);
						return mScene;
					}

					// The HUD's user info is read here and again for the training check below, so
					// after a successful login mSIGHud must hold user data.
					Crittercism.setUsername(mSIGHud.getUserInfo().getName());
					registerC2DNotifs();
					if (mSIGNeighbourHud != null)
						mSIGNeighbourHud.disableNeighbourHud();
					mSIGHud.setMultiTouchSupported(MultiTouch.isSupported(this));
					mSIGHud.showDefaultHUD();
					mZoomCamera.setHUD(mSIGHud);
				} else {
					// Friend view hides the player's HUD and attaches a new neighbour HUD to the
					// camera in its place.
					if (mSIGHud != null)
						mSIGHud.disableHud();
					mSIGNeighbourHud = new SIGNeighbourHud(this);
					mZoomCamera.setHUD(mSIGNeighbourHud);
				}

				// On their own map, a player with at least 10 XP is moved to training step 10
				// unless they are at step 9; otherwise doTraining runs, and in friend view it
				// always runs. For example, XP 12 at step 3 jumps to step 10, while XP 12 at step
				// 9 keeps training.
				if (getSIGHud().getUserInfo().getXp() >= 10 && !isFriendView
						&& mSigTrainingManager.getUserTrainingStep() != 9) {
					mSigTrainingManager.setUserTrainingStep(10);
				} else {
					mSigTrainingManager.doTraining();
				}

				setCameraProperties();

				// create the scroll and pinch-zoom detectors
				mScrollDetector = new SurfaceScrollDetector(this);
				// The pinch detector exists only when the Android version supports multitouch and
				// creation succeeds. Otherwise it is null, and performZoomAndScroll falls back to
				// the scroll detector alone.
				if (MultiTouch.isSupportedByAndroidVersion()) {
					try {
						mPinchZoomDetector = new PinchZoomDetector(this);
					} catch (final MultiTouchException e) {
						mPinchZoomDetector = null;
					}
				} else {
					mPinchZoomDetector = null;
				}

				// The tick and cross buttons are set up only on the player's own map, where
				// objects can be placed.
				if (!isFriendView) {
					mSIGPlacementManager.initializeTickCrossButtons();
				}
				mScene.setOnSceneTouchListener(this);

				// Starts at 0.75, the lowest zoom the pinch and manual zoom methods accept.
				mZoomCamera.setZoomFactor(0.75F);
				mEngine.setScene(mScene);
				// The splash view hides 10 seconds later through a timer; see hideSplash.
				hideSplash();
				scene = mScene;

			} catch (final Exception e) {
				// Setup after the scene exists failed, but the scene is still returned so the
				// engine has something to show.
				SIGLogger.e(e);
				scene = mScene;
			}

		} catch (final Exception e) {
			// Reached when createSceneObject throws. It resets isFriendView to false before
			// rethrowing, so the posted retry of onLoadScene builds the player's own map.
			uiHandler.post(new Runnable() {

				@Override
				public void run() {
					SIGPopUps.showToastLong(SIGMainGameActivity.this,
							"Unable to load Friends Map, Going Back to Users Map");
					onLoadScene();
				}
			});
		}

		return scene;
	}

	/**
	 * Bounds wrap the outermost tiles plus CAMERA_BOUNDS_MARGIN. Left and right reach half a tile
	 * width past the left and right tiles' X, the top reaches a full tile height above the top
	 * tile's Y, and the bottom uses the bottom tile's Y. With a left tile at X 100, width 64 and a
	 * margin of 50, the minimum X is 100 - 32 - 50 = 18. The centre sits half a tile height above
	 * the centre tile's Y.
	 */
	protected void setCameraProperties() {
		// based on Game Map Size set camera bounds
		mZoomCamera.setBounds(
				mapMgr.getLeftTile().getTileX() - mapMgr.getLeftTile().getTileWidth() / 2
						- SIGConstants.CAMERA_BOUNDS_MARGIN,
				mapMgr.getRightTile().getTileX() + mapMgr.getRightTile().getTileWidth() / 2
						+ SIGConstants.CAMERA_BOUNDS_MARGIN,
				mapMgr.getTopTile().getTileY() - mapMgr.getTopTile().getTileHeight()
						- SIGConstants.CAMERA_BOUNDS_MARGIN,
				mapMgr.getBottomTile().getTileY() + SIGConstants.CAMERA_BOUNDS_MARGIN);
		mZoomCamera.setCenter(mapMgr.getCentreTile().getTileX(),
				mapMgr.getCentreTile().getTileY() - mapMgr.getCentreTile().getTileHeight() / 2);
		mZoomCamera.setBoundsEnabled(true);
	}

	/**
	 * Builds a HUD with the no-argument constructor and a new map manager, then loads the map
	 * before linking the HUD to this activity and initialising it. Errors are only printed.
	 */
	public void loadDefaultGame() {
		try {
			setSIGHud(new SIGHud());
			setMapMgr(new SIGMapManager(SIGMainGameActivity.this));
			getMapMgr().loadMap();

			mSIGHud.setmMain(this);
			mSIGHud.initialise();
		} catch (final Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Both branches add LAYER_COUNT empty entities as layer slots before any content is loaded. In
	 * friend view, NeighbourView loads the data for friendIdToLoad and the HUD is marked
	 * non-default, so mSIGHud must exist. Any failure clears isFriendView and is rethrown as a
	 * SIGCustomException with code 2011.
	 */
	private void createSceneObject() throws Exception {
		mScene = null;
		System.gc();
		if (isFriendView) {
			try {
				mScene = new NeighbourView(this);
				for (int i = 0; i < SIGConstants.Layers.LAYER_COUNT; i++) {
					mScene.attachChild(new Entity());
				}
				((NeighbourView) mScene).loadNeighbourView(friendIdToLoad);

				mSIGHud.setIsDefaultHUD(false);
			} catch (SIGCustomException sce) {
				isFriendView = false;
				throw new SIGCustomException(sce.getMessage(), sce, 2011);
			} catch (Exception e) {
				isFriendView = false;
				throw new SIGCustomException(e.getMessage(), e, 2011);
			}
		} else {
			mScene = new Scene();
			for (int i = 0; i < SIGConstants.Layers.LAYER_COUNT; i++) {
				mScene.attachChild(new Entity());
			}
		}

	}

	@Override
	public void onLoadComplete() {
		// Four seconds after loading completes, the timer thread posts work to the UI thread that
		// hides the splash if it is still shown and starts the RateApp flow.
		final Timer t = new Timer();
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				SIGLogger.e("inside timerTask");

				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						SIGLogger.e("inside splash gone");

						if (rltSplash.getVisibility() != View.GONE) {
							rltSplash.setVisibility(View.GONE);
						}
						new RateApp(SIGMainGameActivity.this).rateApplication();
					}
				});
			}
		}, 4000L);

	}

	/**
	 * Last raw pointer position in screen pixels; ACTION_MOVE pans the camera by the difference
	 * from it.
	 */
	private float mScrollCameraX = 0;
	private float mScrollCameraY = 0;

	public float getmScrollCameraX() {
		return mScrollCameraX;
	}

	public void setmScrollCameraX(float mScrollCameraX) {
		this.mScrollCameraX = mScrollCameraX;
	}

	public float getmScrollCameraY() {
		return mScrollCameraY;
	}

	public void setmScrollCameraY(float mScrollCameraY) {
		this.mScrollCameraY = mScrollCameraY;
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		final MotionEvent evt = pSceneTouchEvent.getMotionEvent();

		// ACTION_DOWN records the pointer and, in job 2 or 3, tries to select the touched object
		// before feeding the detectors. ACTION_MOVE pans by the raw pixel delta, not divided by
		// zoom. A finger moving from x 300 to 280 adds 20 to the camera centre X, so the map
		// follows the finger.
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			mScrollCameraX = evt.getX();
			mScrollCameraY = evt.getY();
			switch (currJob) {
			case 2:
				selectGameObjectToMove(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
				performZoomAndScroll(pSceneTouchEvent);
				break;
			case 3:
				selectGameObjectToSell(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
				performZoomAndScroll(pSceneTouchEvent);
				break;
			default:
				performZoomAndScroll(pSceneTouchEvent);
			}
			return true;
		case TouchEvent.ACTION_MOVE:
			mZoomCamera.setCenter(mZoomCamera.getCenterX() + (mScrollCameraX - evt.getX()),
					mZoomCamera.getCenterY() + (mScrollCameraY - evt.getY()));
			mScrollCameraX = evt.getX();
			mScrollCameraY = evt.getY();
			isDrag++;
			// Only the pinch detector sees move events here; panning during a move is done by the
			// setCenter call above, not by the scroll detector.
			if (mPinchZoomDetector != null) {
				mPinchZoomDetector.onTouchEvent(pSceneTouchEvent);
			}
			return true;
		// Leaves the switch, so a cancel reaches performZoomAndScroll below.
		case TouchEvent.ACTION_CANCEL:
			break;
		case TouchEvent.ACTION_UP:
			// Ends the gesture: the drag counter is reset, and the detectors do not receive the up
			// event.
			isDrag = 0;
			return true;

		}

		performZoomAndScroll(pSceneTouchEvent);

		return true;
	}

	/**
	 * Looks up the tile under the scene coordinates, then the object on it. The sell dialog opens
	 * only when an object is there and the placement manager has none selected. The price shown is
	 * the value of getDemolishPercentage.
	 */
	private void selectGameObjectToSell(float pX, float pY) {
		final DynamicTMXTile tile = mapMgr.getTmxLayer().getTMXTileAt(pX, pY);
		if (tile != null) {
			final SIGGameObject gameObject = mapMgr.getMapTilesMatrix().getGameObjectOnTile(tile);
			if (gameObject != null && mSIGPlacementManager.getmSelectedGameObject() == null) {
				final SIGGameObjectInfo goInfo = gameObject.getSIGGameObjectInfo();
				String pMsg = "Do you want to sell \"" + goInfo.getName() + "\" for $"
						+ goInfo.getDemolishPercentage();
				SIGSellDialog sellDialog = new SIGSellDialog(SIGMainGameActivity.this, null, pMsg, gameObject);
				sellDialog.show();
			}
		}

	}

	/**
	 * Acts only when an object is on the touched tile and none is selected. It enables the HUD's
	 * yes and no buttons and hands the object to the placement manager to move.
	 */
	private void selectGameObjectToMove(float pX, float pY) {

		final DynamicTMXTile tile = mapMgr.getTmxLayer().getTMXTileAt(pX, pY);
		if (tile != null) {
			final SIGGameObject gameObject = mapMgr.getMapTilesMatrix().getGameObjectOnTile(tile);
			if (gameObject != null && mSIGPlacementManager.getmSelectedGameObject() == null) {

				getSIGHud().enableYesNoBtns();
				mSIGPlacementManager.moveGameObject(gameObject);
			}
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {

		// Back asks to exit from the default HUD, returns home from a friend's map, and otherwise
		// restores the default HUD. Other keys go to the superclass.
		case KeyEvent.KEYCODE_BACK:
			handled = true;
			if (getSIGHud() != null && getSIGHud().isDefaultHUD()) {
				SIGPopUps.userConfirmationDialog(SIGMainGameActivity.this,
						getString(R.string.Exit_Confirmation), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								// Yes starts the save-and-exit path in syncDataToSever; No only
								// closes the dialog.
								syncDataToSever();
							}
						}, "Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {

							}
						}, "No");
				if (dbManager != null) {
					dbManager.close();
				}
			} else if (isFriendView && mSIGNeighbourHud != null) {
				try {
					// Errors while returning to the home map are ignored, and the key still counts
					// as handled.
					mSIGNeighbourHud.loadHomeMap();
				} catch (Exception e) {

				}
			} else if (getSIGHud() != null) {
				getSIGHud().showDefaultHUD();
			}

			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Shows a progress dialog and syncs on a worker thread. On success it posts an exit
	 * notification and kills the process. On failure the UI thread offers Continue, which saves
	 * the data to a file and exits, or Cancel, which stays in the game.
	 */
	public void syncDataToSever() {
		final ProgressDialog mDialog = SIGPopUps.showSyncProgressDialog(SIGMainGameActivity.this,
				"Saving game data.. ");
		final SIGMainGameActivity activity = this;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (syncableUserPerformance.isSyncable()) {
						final SIGServerResponse mSyncResponse = syncableUserPerformance.sync();
						// Status 11 is the only response taken as success; any other code becomes
						// an exception so the failure path below runs.
						if (mSyncResponse.getStatusCode() != 11) {
							throw new Exception("Sync failed");
						}
						syncableUserPerformance = new SycnableUserGamePerformance(SIGMainGameActivity.this);
					}

					notifyUserForCollections(SIGConstants.Notifications.EXIT_TITLE,
							SIGConstants.Notifications.EXIT_TICKER, SIGConstants.Notifications.EXIT_MESSAGE);

					// Ends the app by killing its own process, so the notification is posted
					// first.
					android.os.Process.killProcess(android.os.Process.myPid());
				} catch (Exception e) {
					uiHandler.post(new Runnable() {

						@Override
						public void run() {
							// The sync dialog is closed only on failure; on success the process
							// ends with it still shown.
							mDialog.dismiss();
							SIGPopUps.userConfirmationDialog(SIGMainGameActivity.this,
									"Continue may cause you loose your game progress",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(final DialogInterface dialog, final int which) {
											// Stores the unsynced progress locally before exiting,
											// since the server sync did not complete.
											DataReaderWriter.writeGameSyncDataInFile(activity,
													syncableUserPerformance);
											notifyUserForCollections(SIGConstants.Notifications.EXIT_TITLE,
													SIGConstants.Notifications.EXIT_TICKER,
													SIGConstants.Notifications.EXIT_MESSAGE);

											android.os.Process.killProcess(android.os.Process.myPid());
										}
									}, "Continue", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(final DialogInterface dialog, final int which) {
										}
									}, "Cancel");
						}
					});
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		SIGLogger.i("in On Destroy");
		super.onDestroy();
		// Stops the collection timer when the activity is destroyed, if the collection manager was
		// ever created.
		if (mSIGCollectionManager != null) {
			mSIGCollectionManager.stopCollecionTimer();
		}
		System.gc();
		SIGFlurryInteg.logEvent("Close SIG Game");
	}

	/**
	 * Creates the object from its info id and hands it to the placement manager as a new building.
	 */
	public void createAndPlaceSIGObject(final int pGameInfoID) throws IOException, SIGCustomException {
		final SIGGameObject go = createSIGObject(pGameInfoID);
		mSIGPlacementManager.placeNewBuildingOnMap(go, false);
	}

	/**
	 * Reads the object's info, loads its texture region, and builds a business (type 1), factory
	 * (type 2) or decoration (type 3). Any other type returns null. The user's current object
	 * count is passed as the new object's identifier.
	 */
	public SIGGameObject createSIGObject(final int pGameInfoID) throws IOException {
		SIGGameObject go = null;

		final SIGGameObjectDAO gameObjectDAO = new SIGGameObjectDAO();
		final SIGGameObjectInfo gameObjectInfo = gameObjectDAO.getGameObjectInfoById(SIGMainGameActivity.this,
				pGameInfoID);
		final TiledTextureRegion txtrRgn = mSIGDynamicTxtrManager.getLoadedTxtrRgn(gameObjectInfo.getImageName(),
				gameObjectInfo.getImageTextureRows(), gameObjectInfo.getImageTextureColumns());
		SIGCollectionEntity entity;
		switch (gameObjectInfo.getType()) {
		case 1:

			// The shared cash region is cloned so each business entity has its own copy of the
			// region.
			entity = new SIGCollectionEntity(0, 0, mSIGTextureManager.mCashTxtrRgn.clone());
			go = new SIGBusiness(SIGMainGameActivity.this, mSIGUserGameObjectsManager.getUserGameObjectCount(),
					pGameInfoID, 0, 0, txtrRgn, gameObjectInfo, new SIGITRectangle(
							gameObjectInfo.getOccupyMapTileRows(), gameObjectInfo.getOccupyMapTileCols()), entity);
			SIGLogger.i("new Business Created");
			// during training a new business becomes collectable after a short delay
			if (getSigTrainingManager().getUserTrainingStep() < 9) {
				go.getSigGameObjectPerformanceInfo()
						.setRemainingTime(5);
			} else {
				// Outside training, the remaining time starts at the full duration from the
				// object's info.
				go.getSigGameObjectPerformanceInfo().setRemainingTime(go.getSIGGameObjectInfo().getTimeDuration());
			}
			break;

		case 2:

			entity = new SIGCollectionEntity(0, 0, mSIGTextureManager.mFactoryStatesTextureRgn.clone());
			go = new SIGFactory(SIGMainGameActivity.this, mSIGUserGameObjectsManager.getUserGameObjectCount(),
					pGameInfoID, 0, 0, txtrRgn, gameObjectInfo, new SIGITRectangle(
							gameObjectInfo.getOccupyMapTileRows(), gameObjectInfo.getOccupyMapTileCols()), entity);
			SIGLogger.i("new Factory Created");
			break;

		case 3:
			// Decorations get no collection entity.
			go = new SIGDecoration(SIGMainGameActivity.this, mSIGUserGameObjectsManager.getUserGameObjectCount(),
					pGameInfoID, 0, 0, txtrRgn, gameObjectInfo, new SIGITRectangle(
							gameObjectInfo.getOccupyMapTileRows(), gameObjectInfo.getOccupyMapTileCols()), null);
			SIGLogger.i("new Business Created");
			break;
		}

		return go;
	}

	@Override
	protected void onPause() {
		// Music is paused before the superclass pause runs; any exception, including one from the
		// superclass, is swallowed.
		try {
			SIGLogger.i("inside onPause");
			if (mSIGSoundManager != null) {
				mSIGSoundManager.pauseMusic();
			}
			super.onPause();
		} catch (final Exception e) {

		}
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// Tries to sync before state is saved. Only status 11 replaces the pending object; a
		// different code keeps it unchanged, and an exception writes it to a file instead. This
		// runs a network sync on the calling thread.
		try {
			if (syncableUserPerformance != null && syncableUserPerformance.isSyncable()) {
				final SIGServerResponse mSyncResponse = syncableUserPerformance.sync();
				if (mSyncResponse.getStatusCode() == 11) {
					syncableUserPerformance = new SycnableUserGamePerformance(this);
				}
			}
		} catch (final Exception e) {
			try {
				DataReaderWriter.writeGameSyncDataInFile(this, syncableUserPerformance);
			} catch (final Exception ex) {
				SIGLogger.e(ex);
			}
			SIGLogger.e(e);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		// Pauses the collection manager while stopped; onRestart resumes it, and onRestart only
		// follows onStop.
		SIGLogger.i("inside onStop");
		SIGFlurryInteg.terminateFlurrySession(SIGMainGameActivity.this);
		if (mSIGCollectionManager != null) {
			mSIGCollectionManager.setPaused(true);
		}
		super.onStop();
	}

	@Override
	protected void onStart() {
		SIGLogger.i("inside onStart");
		SIGFlurryInteg.startFlurrySession(SIGMainGameActivity.this);
		SIGFlurryInteg.logEvent("Start SIG Game");

		super.onStart();
	}

	@Override
	protected void onRestart() {
		SIGLogger.i("inside onReStart");
		if (mSIGCollectionManager != null) {
			mSIGCollectionManager.setPaused(false);
		}
		super.onRestart();
	}

	@Override
	protected void onResume() {
		SIGLogger.i("inside onResume");
		// Music resumes before the superclass resume, mirroring onPause.
		if (mSIGSoundManager != null) {
			mSIGSoundManager.resumeMusic();
		}
		super.onResume();
	}

	@Override
	public void onPauseGame() {
		SIGLogger.i("inside onPauseGame");

		super.onPauseGame();
	}

	@Override
	public void onResumeGame() {
		SIGLogger.i("inside onResumeGame");
		super.onResumeGame();
		// Re-enables HUD touch handling when the engine resumes.
		if (mSIGHud != null) {
			mSIGHud.enableHudTouchEvents();
		}

		if (rltSplash != null) {
			SIGLogger.i("Goning Splash Image");
		}

	}

	/**
	 * Looks up the info for the id and delegates to the overload below, which throws code 2032 if
	 * no info was found.
	 */
	public SIGGameObject loadSIGObject(int pGameInfoID) throws IOException, SIGCustomException {
		final SIGGameObjectDAO gameObjectDAO = new SIGGameObjectDAO();
		final SIGGameObjectInfo gameObjectInfo = gameObjectDAO.getGameObjectInfoById(SIGMainGameActivity.this,
				pGameInfoID);
		SIGGameObject go = null;
		go = loadSIGObject(gameObjectInfo);
		return go;
	}

	/**
	 * Builds the object as createSIGObject does, but with 0 as its identifier. Businesses also get
	 * their collection entity's initial state. The object is registered as a touch area on the
	 * current mScene, so mScene must be built first.
	 */
	public SIGGameObject loadSIGObject(SIGGameObjectInfo gameObjectInfo) throws IOException, SIGCustomException {
		SIGGameObject go = null;

		if (gameObjectInfo == null) {
			throw new SIGCustomException("", new NullPointerException(), 2032);

		}
		final TiledTextureRegion txtrRgn = mSIGDynamicTxtrManager.getLoadedTxtrRgn(gameObjectInfo.getImageName(),
				gameObjectInfo.getImageTextureRows(), gameObjectInfo.getImageTextureColumns());
		SIGCollectionEntity entity;
		switch (gameObjectInfo.getType()) {
		case 1:

			entity = new SIGCollectionEntity(0, 0, mSIGTextureManager.mCashTxtrRgn.clone());
			go = new SIGBusiness(SIGMainGameActivity.this, 0, gameObjectInfo.getId(), 0, 0, txtrRgn, gameObjectInfo,
					new SIGITRectangle(gameObjectInfo.getOccupyMapTileRows(), gameObjectInfo.getOccupyMapTileCols()),
					entity);
			((SIGBusiness) go).setInitialStateOfCollectionEntity();
			break;

		case 2:
			entity = new SIGCollectionEntity(0, 0, mSIGTextureManager.mFactoryStatesTextureRgn.clone());
			go = new SIGFactory(SIGMainGameActivity.this, 0, gameObjectInfo.getId(), 0, 0, txtrRgn, gameObjectInfo,
					new SIGITRectangle(gameObjectInfo.getOccupyMapTileRows(), gameObjectInfo.getOccupyMapTileCols()),
					entity);
			break;

		case 3:
			go = new SIGDecoration(SIGMainGameActivity.this, 0, gameObjectInfo.getId(), 0, 0, txtrRgn, gameObjectInfo,
					new SIGITRectangle(gameObjectInfo.getOccupyMapTileRows(), gameObjectInfo.getOccupyMapTileCols()),
					null);
			break;
		}

		mScene.registerTouchArea(go);
		return go;

	}

	/**
	 * Syncs pending progress in the background, then opens the fight list on the UI thread. The
	 * ProgressDialog given to execute is returned from doInBackground and dismissed in
	 * onPostExecute.
	 */
	private class getFightDialog extends AsyncTask<ProgressDialog, Void, ProgressDialog> {

		@Override
		protected ProgressDialog doInBackground(ProgressDialog... params) {
			ProgressDialog mDialog;
			try {
				if (syncableUserPerformance.isSyncable()) {
					final SIGServerResponse mSyncResponse = syncableUserPerformance.sync();
					// On status 11 the HUD is updated from the returned user data and the pending
					// progress is replaced with a new instance.
					if (mSyncResponse.getStatusCode() == 11) {
						getSIGHud().updateHUDValues(mSyncResponse.getData().getUserData());
						syncableUserPerformance = new SycnableUserGamePerformance(SIGMainGameActivity.this);
					}
				}
				// The dialog is created, shown and filled on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						FightDialog mDialog = new FightDialog(SIGMainGameActivity.this, null);
						mDialog.show();
						mDialog.loadFightList();
						mDialog.enableTouch();
					}
				});

			} catch (final SIGCustomException e) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Code 2010 offers a retry that starts a new progress dialog and task.
						// Codes 2017, 2019 and 2020 show nothing, and any other code shows its
						// text from getErrorMessage.
						switch (e.getErrorCode()) {
						case 2010:
							SIGPopUps.retryCancelDialog(SIGMainGameActivity.this, e,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Inside the task this name resolves to the activity's
											// getFightDialog method, since the task class has no
											// method by that name.
											getFightDialog();
										}
									}, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {

										}
									});
							break;
						case 2017:
						case 2019:
						case 2020:
							break;
						default:
							SIGPopUps.showMsgDialog(SIGMainGameActivity.this, getErrorMessage(e.getErrorCode()));
							break;
						}
					}
				});

			} finally {
				// The progress dialog passed in is returned both after success and after a
				// SIGCustomException, so onPostExecute can close it.
				mDialog = params[0];
			}
			return mDialog;
		}

		@Override
		protected void onPostExecute(ProgressDialog mDialog) {
			mDialog.dismiss();
		}
	}

	// SCROLLING AND ZOOMING===========================================================================================.

	@Override
	public void onScroll(final ScrollDetector pScollDetector, final TouchEvent pTouchEvent, final float pDistanceX,
			final float pDistanceY) {
		// Divides the drag distance by the zoom, so the map moves with the finger at any zoom: at
		// zoom 0.75, a 30-pixel drag shifts the centre by 40 units.
		final float zoomFactor = mZoomCamera.getZoomFactor();
		mZoomCamera.offsetCenter(-pDistanceX / zoomFactor, -pDistanceY / zoomFactor);
	}

	@Override
	public void onPinchZoom(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent,
			final float pZoomFactor) {
		// Scales from the zoom captured at pinch start. With a start of 1.0, a factor of 1.2 gives
		// 1.2, which is applied, while 1.4 is refused and the camera keeps its last accepted zoom.
		currentZoom = lastZoomValue * pZoomFactor;
		if (currentZoom <= 1.25F && currentZoom >= 0.75F) {
			mZoomCamera.setZoomFactor(currentZoom);
		}
	}

	@Override
	public void onPinchZoomFinished(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent,
			final float pZoomFactor) {
		// Applies the same clamp-by-refusal as onPinchZoom for the final factor.
		currentZoom = lastZoomValue * pZoomFactor;
		if (currentZoom <= 1.25F && currentZoom >= 0.75F) {
			mZoomCamera.setZoomFactor(currentZoom);
		}
	}

	@Override
	public void onPinchZoomStarted(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pSceneTouchEvent) {
		// Captures the base zoom that onPinchZoom and onPinchZoomFinished multiply.
		lastZoomValue = mZoomCamera.getZoomFactor();
	}

	public void onManualZoomIn() {
		// Steps by 0.05 within the same range; at 1.25, zooming in gives 1.30, which is refused.
		currentZoom = mZoomCamera.getZoomFactor() + 0.05F;
		if (currentZoom <= 1.25F && currentZoom >= 0.75F) {
			mZoomCamera.setZoomFactor(currentZoom);
		}
	}

	public void onManualZoomOut() {
		// At 0.75, zooming out gives 0.70, which is refused, so the camera stays at the lower
		// bound.
		currentZoom = mZoomCamera.getZoomFactor() - 0.05F;
		if (currentZoom <= 1.25F && currentZoom >= 0.75F) {
			mZoomCamera.setZoomFactor(currentZoom);
		}
	}

	public void performZoomAndScroll(final TouchEvent pSceneTouchEvent) {

		try {
			// The pinch detector sees the event first. While it reports zooming, the scroll
			// detector is disabled so one gesture does not both zoom and pan. Exceptions are
			// swallowed.
			if (mPinchZoomDetector != null) {
				mPinchZoomDetector.onTouchEvent(pSceneTouchEvent);

				if (mPinchZoomDetector.isZooming()) {
					mScrollDetector.setEnabled(false);

				} else {
					// Scrolling is re-enabled only on a new touch-down, so fingers left over after
					// a pinch do not pan the map.
					if (pSceneTouchEvent.isActionDown()) {
						mScrollDetector.setEnabled(true);
					}
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
				}
			} else {
				// SingleFinger implementation
				mScrollDetector.onTouchEvent(pSceneTouchEvent);
			}
		} catch (Exception e) {

		}
	}

	public int getFriendIdToLoad() {
		return friendIdToLoad;
	}

	public void setFriendIdToLoad(int friendUserID) {
		this.friendIdToLoad = friendUserID;
	}

	public boolean isFriendView() {
		return isFriendView;
	}

	public void setFriendView(boolean isFriendView) {
		this.isFriendView = isFriendView;
	}

	public RenderSurfaceView getSurfaceView() {
		return mRenderSurfaceView;
	}

	/**
	 * Created lazily by getFaceBookManager; onActivityResult forwards results to it only once it
	 * exists.
	 */
	FaceBookManager mFaceBookManager;

	public FaceBookManager getFaceBookManager() {
		if (mFaceBookManager == null) {
			mFaceBookManager = new FaceBookManager(this);
		}
		return mFaceBookManager;
	}

	public SIGCameraFrameHUD getmCameraHUD() {
		if (mCameraHUD == null) {
			mCameraHUD = new SIGCameraFrameHUD(this);
		}
		return mCameraHUD;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (mFaceBookManager != null) {
			try {
				mFaceBookManager.authorizeCallback(requestCode, resultCode, data);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		// For In-App
		if (requestCode == 10001) {
			// Request code 10001 marks results meant for the in-app controller; other results
			// reach only the FaceBookManager.
			getInAppController().onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Derives the secret key used to encrypt the local game data.
	 * 
	 * @return the derived key, or null if it could not be generated
	 */
	public SecretKey generateSecretKEY() {
		// Returns null if the algorithm is unavailable, which is silent, or if generation fails,
		// which prints a stack trace. onLoadResources stores the result in SIGConstants.KEY either
		// way.
		SecretKey key = null;
		// Password-Based Key Factory Specification
		PBEKeySpec pbeks = new PBEKeySpec("PBE_PASSWORD_PLACEHOLDER".toCharArray(), SIGConstants.SALT, 100);
		SecretKeyFactory skf;
		try {
			// The same password, SIGConstants.SALT and 100 iterations always derive the same key,
			// so data encrypted on one run can be read on the next.
			skf = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			key = (SecretKey) skf.generateSecret(pbeks);
		} catch (NoSuchAlgorithmException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}

	/**
	 * Maps server and client error codes to message text. Code 2030 uses a SIGMessages constant,
	 * not a string resource. A code with no case returns an empty message.
	 */
	public String getErrorMessage(int errorCode) {
		String errorMessage = "";
		switch (errorCode) {
		case 5:
			errorMessage = getString(R.string.USER_NOT_REGISTER);
			break;
		case 63:
		case 78:
			errorMessage = getString(R.string.GET_HITLIST_FAILED);
			break;
		case 71:
			errorMessage = getString(R.string.GET_HITLIST_EMPTY);
			break;
		case 85:
			errorMessage = getString(R.string.LEVEL_INCREASED_SUCCESSFULLY);
			break;
		case 2010:
			errorMessage = getString(R.string.INTERNET_FAILURE);
			break;
		case 2017:
			errorMessage = getString(R.string.SERVER_RESPONSE_INVALID);
			break;
		case 2018:
			errorMessage = getString(R.string.GAME_DATAFILE_CORRUPTED);
			break;
		case 2019:
			errorMessage = getString(R.string.SYNC_FAILED);
			break;
		case 2020:
			errorMessage = getString(R.string.UNKNOWN_INNER_EXCEPTION);
			break;
		case 2024:
			errorMessage = getString(R.string.GAMEOBJECTS_DATA_INVALID);
			break;
		case 2025:
			errorMessage = getString(R.string.GAME_DATA_INCOMPLETE);
			break;
		case 2030:
			errorMessage = SIGMessages.NOT_ENOUGH_CASH;
			break;
		case 2031:
			errorMessage = getString(R.string.HACKING_SOFTWARE_INSTALLED);
			break;
		case 2032:
			errorMessage = getString(R.string.LEVEL_INCREASED_SUCCESSFULLY);
			break;

		}

		return errorMessage;
	}

	public void getFightDialog() {
		// Shows a loading dialog and passes it to a new task, which closes it once the sync and
		// the fight-list handoff are done.
		final ProgressDialog pdDialog = SIGPopUps.showLoadingProgressDialog(SIGMainGameActivity.this,
				getString(R.string.FIGHT_WAIT));
		new getFightDialog().execute(pdDialog);
	}

	public void gameCIHCheck() {
		boolean result = false;
		try {
			// An exception from the check is treated like a failed check.
			result = mSigLogin.checkGameCIH(SIGMainGameActivity.this);
		} catch (Exception e) {

		}

		// A failed check shows the code 2031 message, and its Exit button finishes the activity.
		if (result == false)
			SIGPopUps.showMessageDialog(SIGMainGameActivity.this,
					getErrorMessage(2031),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}, "Exit");
	}

	public void createHud(UserInfo userData) {
		// Builds the HUD from the user's cash, coins and level, initialises it, attaches the user
		// data, and starts the energy timer text from ENERGY_REMAINING_TIME_SECONDS formatted as a
		// timer.
		mSIGHud = new SIGHud(this, userData.getCash(), userData.getCoins(), userData.getLevel(), 0);
		mSIGHud.initialise();
		mSIGHud.setUserInfo(userData);
		mSIGHud.setEnergyTimerText(OutputFormatter
				.convertSecondsToTimerFormat(SIGConstants.ENERGY_REMAINING_TIME_SECONDS));
		this.setSIGHud(mSIGHud);
	}

	public void registerC2DNotifs() {
	}

	public void notifyUserForCollections(final String contentTitle, final String tickerText, final String message) {
		SIGLogger.i("inside notification method...");
		// The notification reopens this activity with its launch intent and cancels itself when
		// tapped. Using notification id 1 means each call replaces the previous one. It is skipped
		// when onLoadResources never obtained the notification manager.
		final PendingIntent pendingIntent = PendingIntent.getActivity(SIGMainGameActivity.this, 0, getIntent(),
				Intent.FLAG_ACTIVITY_NEW_TASK);
		final Notification notification = new Notification.Builder(SIGMainGameActivity.this).setSmallIcon(R.drawable.icon).setTicker(tickerText).setWhen(System.currentTimeMillis()).setContentTitle(contentTitle).setContentText(message).setContentIntent(pendingIntent).build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		if (mNotificationManager != null) {
			mNotificationManager.notify(1, notification);
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		SIGLogger.i("in onConfigurationChanged Overriden Function");
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Releases drawables under the main layout, starting from the view with id rlt_main.
	 */
	public void unbindDrawables() {
		unbindDrawables(findViewById(R.id.rlt_main));
		System.gc();
	}

	/**
	 * Clears each background's callback, recurses into every child, and then removes the children
	 * from each group. The recursion finishes before removeAllViews, so every child is visited
	 * while it is still attached.
	 */
	private void unbindDrawables(View view) {
		if (view != null) {
			// Detach the background drawable's callback
			if (view != null && view.getBackground() != null) {

				view.getBackground().setCallback(null);

			}
			if (view instanceof ViewGroup) {

				// Recursively unbind all children
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));

				}
				// Remove all children from a parent
				((ViewGroup) view).removeAllViews();
			}
		}
	}

	/**
	 * Walks depth-first from the last child to the first, so detaching a child never shifts the
	 * index of one not yet visited. count rises once per detached entity: a scene with 3 layers
	 * holding 2 children each adds 9.
	 */
	public void releaseSceneResource(IEntity e) {
		for (int i = e.getChildCount() - 1; i >= 0; i--) {
			releaseSceneResource(e.getChild(i));
			e.getChild(i).detachSelf();
			count++;
		}
	}

	/**
	 * Only move and sell modes are reset to 1, and the move tool is deselected first when leaving
	 * mode 2.
	 */
	protected void selectNormalMode() {
		if (currJob == 2 || currJob == 3) {
			if (currJob == 2) {
				getSIGPlacementManager().deselectMoveTool();
			}

			setCurrJob(1);

		}
	}

	public void showSplash() {
		rltSplash.setVisibility(View.VISIBLE);
	}

	public void hideSplash() {
		// Waits 10 seconds on a timer thread, then hides the splash on the UI thread through
		// uiHandler if it is still shown.
		final Timer t = new Timer();
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				SIGLogger.e("inside timerTask");

				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						SIGLogger.e("inside splash gone");
						if (rltSplash.getVisibility() != View.GONE) {
							rltSplash.setVisibility(View.GONE);
						}

					}
				});
			}
		}, 10000L);
	}

	@Override
	public void runOnUpdateThread(final Runnable pRunnable) {
		super.runOnUpdateThread(pRunnable);
	}

	// InAppCaller methods
	@Override
	public void OnPurchaseSuccess(String sku) {
	}

	@Override
	public void OnPurchaseFail(String sku) {
	}

}
