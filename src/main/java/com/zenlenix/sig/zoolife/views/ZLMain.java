/*
 * Game activity that adapts the shared engine activity for this game. Factory overrides supply its
 * own managers, dialogs and login. init sets engine-wide static settings and the map manager, and
 * setCameraProperties fits the zoom camera to the background layer. When loading completes,
 * GameAnalytics and the ad manager start at once. Four seconds later the splash view is hidden on
 * the UI thread and, if HUD user info exists, server data is loaded. GameAnalytics sessions are
 * stopped in onPause and started again in onResume.
 */
package com.zenlenix.sig.zoolife.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gameanalytics.android.GameAnalytics;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.gl.managers.SIGCollectionManager;
import com.zenlenix.sig.engine.gl.managers.SIGLogin;
import com.zenlenix.sig.engine.gl.managers.SIGTextureManager;
import com.zenlenix.sig.engine.utils.OutputFormatter;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGSettings;
import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.views.SIGMenuDialog;
import com.zenlenix.sig.engine.views.SIGRateAppDialog;
import com.zenlenix.sig.engine.views.SIGRatingDialog;
import com.zenlenix.sig.zoolife.R;
import com.zenlenix.sig.zoolife.constants.ZLConstants;
import com.zenlenix.sig.zoolife.constants.ZLMessages;
import com.zenlenix.sig.zoolife.gameobjects.ZLVisitor;
import com.zenlenix.sig.zoolife.managers.EWPHManager;
import com.zenlenix.sig.zoolife.managers.ZLCollectionManager;
import com.zenlenix.sig.zoolife.managers.ZLHud;
import com.zenlenix.sig.zoolife.managers.ZLLogin;
import com.zenlenix.sig.zoolife.managers.ZLMapManager;
import com.zenlenix.sig.zoolife.managers.ZLTextureManager;
import com.zenlenix.sig.zoolife.utils.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTile;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

public class ZLMain extends SIGMainGameActivity {
	/**
	 * Created only by initmPHManager, which onLoadComplete calls; showPhAds dereferences it, so
	 * calling showPhAds before load completes throws NullPointerException.
	 */
	private EWPHManager mPHManager;
	/**
	 * Texture and tiled region for the visitor sprite; each call to move replaces both with new
	 * objects.
	 */
	TiledTextureRegion mPlayerTextureRegion;
	Texture mTexture;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {

		super.onCreate(pSavedInstanceState);

	}

	@Override
	protected void onSetContentView() {
		// The content view must be set before the findViewById calls, which look up ids in
		// zl_main; the render view is then given a config without a depth buffer and the engine as
		// its renderer.
		super.setContentView(R.layout.zl_main);
		SIGLogger.i("Main Game Activity - On onSetContentView");
		rltSplash = (RelativeLayout) findViewById(R.id.zl_rlt_splash);
		mRenderSurfaceView = (RenderSurfaceView) findViewById(R.id.zl_render_surface_view);
		mRenderSurfaceView.setEGLConfigChooser(false);
		mRenderSurfaceView.setRenderer(mEngine);
	}

	@Override
	public SIGMenuDialog getNewMenuDialog() {
		// Each new menu dialog first switches the activity to normal mode as a side effect.
		this.selectNormalMode();
		return new ZLMenuDialog(this, null);
	}

	@Override
	protected SIGTextureManager getTextureManager() {
		return new ZLTextureManager(this);
	}

	@Override
	protected SIGCollectionManager getNewCollectionManager() {
		return new ZLCollectionManager(this);
	}

	@Override
	public SIGRateAppDialog getRateAppDialog() {
		
		return new ZLRateUsDialog(this, null);
	}

	@Override
	public SIGDialog getNewRegistrationDialog() {
		return new ZLRegistrationDialog(this, null);
	}

	@Override
	public SIGRatingDialog getRateMapDialog() {
		// Shows the average rating and comment count as a long toast, centred and shifted 50
		// pixels down, then returns the rating dialog; the HUD and its user info must be non-null
		// here.
		Toast ratingToast = Toast.makeText(
				this,
				"You currently have average rating of "
						+ this.getSIGHud().getUserInfo().getAverageRating()
						+ " , with "
						+ this.getSIGHud().getUserInfo().getTotalComments()
						+ " comments. You can invite more people to visit your map and get extra experience and rating",
				Toast.LENGTH_LONG);
		ratingToast.setGravity(Gravity.CENTER, 0, 50);
		ratingToast.show();
		return new ZLRateMapDialog(this, null);
	}

	@Override
	public SIGLogin getNewSIGLogin() {
		return new ZLLogin(this);
	}

	

	@Override
	public void init() {
		// mScene is used right after super.init, so it must exist once the superclass has
		// initialised.
		super.init();

		mScene.setBackground(new ColorBackground(0.52156866f, 0.827451f,
				0.98039216f));

		// These statics are read engine-wide: game id 1, the two store links for this package,
		// single-object placement and the page prefix.
		SIGSettings.SELECTED_GAME = 1;
		SIGConstants.RATE_APP_URL = "market://details?id=com.zenlenix.sig.zoolife";
		SIGConstants.APP_URL = "https://market.android.com/details?id=com.zenlenix.sig.zoolife";
		SIGSettings.ALLOW_MULTIPLE_OBJECTS = false;
		SIGConstants.PAGE_PREFIX = "cl_";
		ZLMessages.init();
		// The map manager is installed last, after the message table has been initialised.
		setMapMgr(new ZLMapManager(this));
	}
	
	public void move(String image){
		  // Loads the image from gfx/ into a 1024x128 texture cut into 20 columns and 2 rows. A
		  // new visitor is placed relative to map tile (0,0) at x = tileX - frameWidth + 32, y =
		  // tileY - frameHeight - 16; for example, tile (100,200) with 48x64 frames gives
		  // (84,120).
		  TextureRegionFactory.setAssetBasePath("gfx/");

	        this.mTexture = new Texture(1024, 128, TextureOptions.DEFAULT);

	    	
	        this.mPlayerTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mTexture, this, image, 0, 0, 20, 2);
	        this.mEngine.getTextureManager().loadTexture(this.mTexture);
			DynamicTMXTile firstTile = getMapMgr().getTmxLayer().getTMXTile(0,0);
			ZLVisitor player = new ZLVisitor(this,(float)firstTile.getTileX() - this.mPlayerTextureRegion.getTileWidth() + 32, (float)firstTile.getTileY() - this.mPlayerTextureRegion.getTileHeight() - 16, this.mPlayerTextureRegion);
			
		// Without a scene the visitor is still built and its texture loaded, but it is never
		// attached.
		if (mScene != null) {
			mScene.getChild(SIGConstants.Layers.BUILDINGS_LAYER).attachChild(
					player);
		}
	}
	
	@Override
	protected void setCameraProperties() {
		try {
			 // Bounds span 2048 units to the right of the layer's initial X, and vertically from
			 // initialY - 50 - margin to initialY + 1024 + margin; with an initial position of
			 // (0,0) and a margin of 100, that is x 0..2048 and y -150..1124. The camera is then
			 // centred half a tile height above the centre tile's origin.
			 mZoomCamera.setBounds(((ZLMapManager)mapMgr).getmBackGroundLayer().getInitialX(), ((ZLMapManager)mapMgr).getmBackGroundLayer().getInitialX()+2048, ((ZLMapManager)mapMgr).getmBackGroundLayer().getInitialY()-50-ZLConstants.CAMERA_BOUNDS_MARGIN, ((ZLMapManager)mapMgr).getmBackGroundLayer().getInitialY()+1024+ZLConstants.CAMERA_BOUNDS_MARGIN);
			  mZoomCamera.setCenter(mapMgr.getCentreTile().getTileX(), mapMgr.getCentreTile().getTileY()-mapMgr.getCentreTile().getTileHeight()/2);
			  mZoomCamera.setBoundsEnabled(true);
			
		}  catch (Exception e) {

		}
		
	}

	@Override
	public void createHud(UserInfo userData) {

		// The HUD gets cash, coins and level from the user data and 0 as its last value. It is
		// initialised, given the full user info and an energy timer text built from the remaining
		// seconds, and only then installed.
		ZLHud mSIGHud = new ZLHud(this, userData.getCash(),
				userData.getCoins(), userData.getLevel(), 0);
		mSIGHud.initialise();
		mSIGHud.setUserInfo(userData);
		mSIGHud.setEnergyTimerText(OutputFormatter
				.convertSecondsToTimerFormat(SIGConstants.ENERGY_REMAINING_TIME_SECONDS));
		this.setSIGHud(mSIGHud);
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		SIGLogger.i("in ZL onConfigurationChanged Overriden Function");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLoadComplete() {

		// A new ImageLoader clears the image cache on every load completion.
		ImageLoader imageLoader = new ImageLoader(this);
		imageLoader.clearCache();

		// hide the splash and load server data a few seconds after loading finishes
		Timer t = new Timer();
		// The 4000 ms task runs on the Timer's thread, so its view changes are posted to
		// uiHandler. The splash is hidden only if still visible, and the new-stream dialog appears
		// only once the training step is 10 or more. The cast needs the login to be a ZLLogin,
		// which getNewSIGLogin supplies.
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				uiHandler.post(new Runnable() {

					@Override
					public void run() {
						SIGLogger.e("inside splash gone");
						if (rltSplash.getVisibility() != View.GONE) {
							rltSplash.setVisibility(View.GONE);
						}

						if (getSIGHud() != null
								&& getSIGHud().getUserInfo() != null) {

							if (getSigTrainingManager().getUserTrainingStep() >= 10) {
								ZLNewStreamDialog newStreamDialog = new ZLNewStreamDialog(
										ZLMain.this, null);
								newStreamDialog.show();
							}

							((ZLLogin) getSigLogin()).loadDataFromServer();
						}
					}
				});
			}
		}, 4000L);

		// These run immediately, before the timer fires; initmPHManager must precede
		// displayContent because it creates mPHManager.
		super.onLoadComplete();
		initGameAnalytics();
		this.initmPHManager();
		mPHManager.displayContent(EWPHManager.GAME_LAUNCH);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the startSession calls in onResume and initGameAnalytics.
		GameAnalytics.stopSession();

	}

	@Override
	protected void onResume() {

		super.onResume();
		GameAnalytics.startSession(this);
		SIGLogger.e("onresume zl main");

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// The null check means the collection timer is stopped only when a collection manager
		// exists.
		if (mSIGCollectionManager != null) {
			mSIGCollectionManager.stopCollecionTimer();
		}
		System.gc();
		SIGFlurryInteg.logEvent("Close SIG Game");
	}

	@Override
	public void onWindowFocusChanged(boolean pHasWindowFocus) {

		// While a HUD dialog is showing, the superclass is told the window has focus whatever the
		// real value; ZLMenuDialog.onClick also calls this with true.
		if (getSIGHud() != null && ((ZLHud) getSIGHud()).isDialogShowing()) {
			super.onWindowFocusChanged(true);
		} else {
			super.onWindowFocusChanged(pHasWindowFocus);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// No request code has its own case, so every result ends in the default branch after the
		// superclass has handled it.
		switch (requestCode) {

		default: {
			break;
		}

		}
	}

	public void initmPHManager() {
		mPHManager = new EWPHManager(this);
		mPHManager.initPlayHeaven();

	}

	@Override
	public void registerC2DNotifs() {

	}
	@Override
	 public void OnPurchaseSuccess(String productId)
	  {
	    // Records the purchase as a business event in USD, using the amount the in-app controller
	    // reports for productId.
	    GameAnalytics.newBusinessEvent(productId, "USD", getInAppController().getAmount(productId));
	  }
	

	
	void initGameAnalytics()
	  {
	    // Initialises the library with its keys, enables logging of unhandled exceptions, then
	    // opens a session; onLoadComplete calls this.
	    GameAnalytics.initialise(this, "YOUR_GAME_KEY", "YOUR_SECRET_KEY");
	    GameAnalytics.logUnhandledExceptions();
	    GameAnalytics.startSession(this);
	  }

	public void showPhAds(String placement) {
		// Forwards the placement to the ad manager; see mPHManager for when this may be called.
		mPHManager.displayContent(placement);

	}
	}
