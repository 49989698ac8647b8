/*
 * Builds and runs the on-screen overlay above the game camera: corner frames, buttons, resource
 * counters, an experience bar, yes/no placement buttons and a tutorial panel with a bouncing
 * arrow. After construction, with mMain set, initialise must run once. SetBg creates and attaches
 * the sprites, and SetGameTexts then places the counter texts relative to them. Cash, coins,
 * energy, experience and level are kept in fields, mirrored into the shared UserInfo by the add
 * methods, and drawn through ChangeableText. Touch handlers in anonymous sprite subclasses call
 * into the main activity and its managers. doTraining and the pointer methods change which touch
 * areas are registered and where the arrow sits for each tutorial step.
 */
package com.zenlenix.sig.engine.gl.managers;

import android.os.Handler;
import android.view.MotionEvent;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.extras.RateApp;
import com.zenlenix.sig.engine.gameobjects.SIGGameObject;
import com.zenlenix.sig.engine.utils.OutputFormatter;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;
import com.zenlenix.sig.engine.views.SIGBankDialog;
import com.zenlenix.sig.engine.views.SIGInAppDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.views.SIGMessagesDialog;
import com.zenlenix.sig.engine.views.SIGReferralDialog;
import com.zenlenix.sig.engine.views.SIGUserInventoryDialog;
import com.zenlenix.social.FaceBookManager;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Extends the engine's HUD so these children are drawn on top of the game scene. Implements
 * Externalizable so the counters can be saved and restored with readExternal and writeExternal.
 */
public class SIGHud extends HUD implements Externalizable {
	protected Sprite mBgMessages;
	protected Sprite mBgWepons;
	protected Sprite mBgCash;
	protected Sprite mBgCoins;
	protected Sprite mBgLvl;
	protected Sprite mBgExpBar;
	protected Sprite mBgEnergy;
	protected Sprite mBgPurchaseCoins;
	protected Sprite mBgCamera;
	/**
	 * Tile 0 shows sound on and tile 1 shows sound off, as set by setSoundOnTexture and
	 * setSoundOffTexture and read back by isSoundOnTexture.
	 */
	protected AnimatedSprite mBgSound;
	protected Sprite mBgMenu;
	protected Sprite mBgFight;
	protected Sprite mBgZoomIn;
	protected Sprite mBgZoomOut;

	protected Sprite mBgSell;
	protected Sprite mBgMove;
	/**
	 * Tile 0 is the active look and tile 1 the inactive look (activeYesbtn and deactiveYesbtn).
	 * The touch handler only confirms a placement while tile 0 is showing.
	 */
	protected AnimatedSprite mBgYesBtn;
	protected AnimatedSprite mBgNoBtn;
	/**
	 * The four corner frames are visible only in the camera layout. showCameraHUD resets each of
	 * them to tile 0.
	 */
	protected AnimatedSprite mBgUperLeftAngle;
	protected AnimatedSprite mBgUperRightAngle;
	protected AnimatedSprite mBgLowerLeftAngle;
	protected AnimatedSprite mBgLowerRightAngle;
	protected Text txtVersionNo;
	protected UserInfo mUserInfo = null;
	/**
	 * True while the default layout is showing and false while the camera layout is showing.
	 * showDefaultHUD and showCameraHUD keep it in step.
	 */
	private boolean mIsDefaultHUD = true;

	/**
	 * When false, enableDefaultHUDView shows the manual zoom buttons together with the rest of the
	 * default layout. When true, those buttons stay hidden.
	 */
	private boolean isMultiTouchSupported = true;
	protected ChangeableText levelText;
	protected ChangeableText currentExpText;
	protected ChangeableText cashText;
	protected ChangeableText coinsText;
	protected ChangeableText energyText;
	protected ChangeableText energyTimerText;
	protected ChangeableText headingGradeText;

	protected ChangeableText mFPS;
	// for training dialog
	protected Sprite mBgTutorial;
	protected Sprite mBgOkButton;
	protected Sprite mBgTrainingArrow;
	protected ChangeableText trainingText;
	
	/**
	 * Scales the tutorial background's texture size. The OK button and the training text are
	 * placed as fractions of this scaled size.
	 */
	float TUTORIAL_BG_SCALE = 1.2f;// tutorial dialog bg
	/**
	 * These fractions apply to the tutorial background's scaled size, because the OK button and
	 * the training text are its children. For example, a scaled background 300 wide and 200 high
	 * puts the OK button at (213, 160) and the text at (102, 24).
	 */
	protected float BG_TRAINING_TEXT_LEFT_MARGIN_RATIO = 0.34f, BG_TRAINING_TEXT_TOP_MARGIN_RATIO = 0.12f,
			BG_TRAINING_BTN_LEFT_MARGIN_RATIO = 0.71f, BG_TRAINING_BTN_TOP_MARGIN_RATIO = 0.80f;

	/**
	 * The counters are held as longs here. addCash, addCoins and addEnergy write them into
	 * mUserInfo cast to int; setUserInfo only reads them from it.
	 */
	private long cash = 0;
	private long coins = 0;
	private long energy = 100;
	protected long experience = 0;
	protected long currentLevel = 1;
	private String grade = "A";
	/**
	 * Sets the full experience bar width as a fraction of the level background's scaled width. A
	 * level background 200 wide gives a full bar of 96.
	 */
	private float EXP_BAR_SIZE_RATIO = 0.48f;
	private float L_LVL_BAR_TOTAL_WIDTH = 85f;

	/**
	 * Created in each constructor, so it posts to the Looper of the constructing thread. A plain
	 * Android Handler needs a Looper on that thread. levelIncreased relies on it to run its
	 * dialogs there.
	 */
	protected Handler handler;

	private boolean touchEventFlag = true;

	/**
	 * Holds the arrow's current looping animation. Each pointer method replaces it, and
	 * disablePointer and enablePointer unregister and re-register whichever one is current.
	 */
	protected IEntityModifier pointerMoveMod;
	/**
	 * Every texture, font, manager and dialog is reached through this activity, so it must be set
	 * before initialise runs.
	 */
	protected SIGMainGameActivity mMain;

	public boolean isDefaultHUD() {
		return mIsDefaultHUD;
	}

	public void setIsDefaultHUD(boolean value) {
		mIsDefaultHUD = value;
	}

	public boolean isMultiTouchSupported() {
		return isMultiTouchSupported;
	}

	public void setMultiTouchSupported(boolean isMultiTouchSupported) {
		this.isMultiTouchSupported = isMultiTouchSupported;
	}

	/**
	 * The public no-argument constructor is what Externalizable needs for deserialization. It
	 * leaves mMain null, so setmMain must be called before initialise.
	 */
	public SIGHud() {
		super();
		handler = new Handler();
	}

	public Sprite getCashSprite() {
		return mBgCash;
	}

	public Sprite getWeaponsSprite() {
		return mBgWepons;
	}

	/**
	 * The int arguments are widened into the long counters. mUserInfo stays null until setUserInfo
	 * or updateHUDValues is called, and the add methods need it.
	 */
	public SIGHud(SIGMainGameActivity pMain, int pCash, int pCoins, int pCurrLevel, int pEnergy) {
		super();
		mMain = pMain;
		this.cash = pCash;
		this.coins = pCoins;
		this.currentLevel = pCurrLevel;
		this.energy = pEnergy;
		handler = new Handler();
	}

	public void setmMain(SIGMainGameActivity pMain) {
		this.mMain = pMain;
	}

	/**
	 * SetBg must come first, because SetGameTexts positions each text from the sprite it labels
	 * and attaches the training text to mBgTutorial.
	 */
	public void initialise() {
		SetBg();

		SetGameTexts();
	}

	/**
	 * Positions use 800 as the screen width and SIGScreenManager.CAMERA_HEIGHT as its height. Only
	 * some sprites are registered here. The menu and camera buttons get their touch areas from
	 * enableDefaultHUDView and enableCameraHUDView when those make them visible. The tutorial
	 * panel, arrow and sell/move sprites start hidden.
	 */
	protected void SetBg() {

		// Sits in the bottom-right corner, 20 pixels in from both edges. With a 64x64 tile and a
		// camera height of 480, the button lands at (716, 396).
		mBgYesBtn = new AnimatedSprite(
				800 - mMain.getSIGTextureMgr().mTickTxtrRgn.getTileWidth() - 20,
				SIGScreenManager.CAMERA_HEIGHT - mMain.getSIGTextureMgr().mTickTxtrRgn.getTileHeight() - 20,
				mMain.getSIGTextureMgr().mTickTxtrRgn) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Reacts only when the finger lifts. While the button is hidden it returns false,
				// so the touch is not consumed by it.
				if (mBgYesBtn.isVisible()
						&& pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
						// Tile 1 (set by deactiveYesbtn) still consumes the touch but does
						// nothing.
						if (this.getCurrentTileIndex() == 0) {
							// positive
							disableYesNoBtns();

							// Job 2 finishes moving an existing object. Any other job builds a new
							// object and announces it.
							if (mMain.getCurrJob() == 2) {
								mMain.getSIGPlacementManager().placeGameObject();
							} else {
								mMain.getSIGPlacementManager().buildGameObject();
								mMain.getSIGLiveMessages().showMessages(mMain.getString(R.string.BUILDING_PLACED));
							}
						}
				} else
					return false;

				return true;

			}
		};
		// Stacked directly above the yes button with a 20 pixel gap, using the cross texture's
		// tile height.
		mBgNoBtn = new AnimatedSprite(mBgYesBtn.getX(), mBgYesBtn.getY() - 20
				- mMain.getSIGTextureMgr().mCrossTxtrRgn.getTileHeight(),

		mMain.getSIGTextureMgr().mCrossTxtrRgn) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (mBgNoBtn.isVisible() && pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {

					// The buttons are removed before the cancel runs, so a second lift cannot
					// cancel twice.
					disableYesNoBtns();

					if (mMain.getCurrJob() == 2) {
						mMain.getSIGPlacementManager().cancelMoveGameObject();
					} else {
						mMain.getSIGPlacementManager().cancelBuildGameObject();
					}
					// Brings the tutorial arrow back. enablePointer only does this up to training
					// step 9.
					enablePointer();

				} else
					return false;

				return true;
			}
		};

		// Anchored 40 pixels from the right edge and 20 from the bottom. It is registered only
		// through enableDefaultHUDView.
		mBgMenu = new Sprite(800 - mMain.getSIGTextureMgr().mHudBgMenuTextureRgn.getWidth()
				- 40, SIGScreenManager.CAMERA_HEIGHT - mMain.getSIGTextureMgr().mHudBgMenuTextureRgn.getHeight() - 20,
				mMain.getSIGTextureMgr().mHudBgMenuTextureRgn) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// The menu is blocked during training steps 3 to 8. In those steps the touch is
				// not consumed.
				if (mBgMenu.isVisible() && (mMain.getSigTrainingManager().getUserTrainingStep() <= 2 || mMain.getSigTrainingManager().getUserTrainingStep() >= 9)) {
					switch (pSceneTouchEvent.getAction()) {
					// Only the down action opens the menu. Later actions of the same gesture are
					// consumed without effect.
					case MotionEvent.ACTION_DOWN:
							SIGFlurryInteg.logEvent("HUD - Menu Button");
							disableHudTouchEvents();
							SIGLogger.i("tap");
							showMenu();
						break;
					}
				} else
					return false;
				return true;
			}
		};

		// Placed to the left of the menu button with a 40 pixel gap, so mBgMenu must be created
		// first.
		mBgFight = new Sprite(mBgMenu.getX()
				- mMain.getSIGTextureMgr().mHudBgFightTextureRgn.getWidth() - 40,
				SIGScreenManager.CAMERA_HEIGHT
						- mMain.getSIGTextureMgr().mHudBgFightTextureRgn.getHeight() - 20,
				mMain.getSIGTextureMgr().mHudBgFightTextureRgn) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (mBgFight.isVisible()) {
					switch (pSceneTouchEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
							SIGFlurryInteg.logEvent("HUD - Fight Button");
							disableHudTouchEvents();
							// Before step 6, taps are logged and consumed but the fight dialog
							// does not open.
							if (mMain.getSigTrainingManager().getUserTrainingStep()>= 6) {
							mMain.getFightDialog();
							}
						break;
					}
				} else
					return false;

				return true;
			}
		};
		// Only registered while the camera layout is visible, through enableCameraHUDView.
		mBgCamera = new Sprite(60, SIGScreenManager.CAMERA_HEIGHT
				- mMain.getSIGTextureMgr().mHudBgCameraTextureRgn.getHeight() - 10,
				mMain.getSIGTextureMgr().mHudBgCameraTextureRgn) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (mBgCamera.isVisible() == false)
					return false;

				switch (pSceneTouchEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The default layout is restored, which hides this button and the corner
					// frames. The scene is then captured at the surface view's current size.
					mMain.getSIGHud().showDefaultHUD();
					FaceBookManager facebook = mMain.getFaceBookManager();
					facebook.captureScene(mMain.getScene(), mMain.getSurfaceView().getWidth(), mMain.getSurfaceView().getHeight());


				}

				return true;
			}
		};
		// The right and bottom frames are offset by their tile size so that each one sits flush in
		// its corner.
		mBgUperLeftAngle = new AnimatedSprite(0, 0, mMain.getSIGTextureMgr().mHudBgUperLeftAngleTextureRgn);
		mBgUperRightAngle = new AnimatedSprite(800
				- mMain.getSIGTextureMgr().mHudBgUperRightAngleTextureRgn.getTileWidth(), 0,
				mMain.getSIGTextureMgr().mHudBgUperRightAngleTextureRgn);
		mBgLowerLeftAngle = new AnimatedSprite(0, SIGScreenManager.CAMERA_HEIGHT
				- mMain.getSIGTextureMgr().mHudBgLowerLeftAngleTextureRgn.getTileHeight(),
				mMain.getSIGTextureMgr().mHudBgLowerLeftAngleTextureRgn);
		mBgLowerRightAngle = new AnimatedSprite(800
				- mMain.getSIGTextureMgr().mHudBgLowerRightAngleTextureRgn.getTileWidth(),
				SIGScreenManager.CAMERA_HEIGHT
						- mMain.getSIGTextureMgr().mHudBgLowerRightAngleTextureRgn.getTileHeight(),
				mMain.getSIGTextureMgr().mHudBgLowerRightAngleTextureRgn);

		mBgCash = new Sprite(SIGScreenManager.getCameraX(.36f), 5, mMain.getSIGTextureMgr().mHudBgCashTextureRgn) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (mBgCash.isVisible() == false)
					return false;
				switch (pSceneTouchEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:

					// The message uses the HUD's cash field, not mUserInfo. The bank dialog's init
					// is called after show.
					mMain.getSIGLiveMessages().showMessages(
							"You have " + getCash() + " " + SIGMessages.CASH_IN_HAND);
					SIGBankDialog bankDialog = new SIGBankDialog(mMain, null);
					bankDialog.show();
					bankDialog.init();

				}

				return true;
			}
		};
		// HUD ZOOM BTNS (shown only if multitouch not available)
		mBgZoomIn = new Sprite(800 - mMain.getSIGTextureMgr().mHudBgZoomInTextureRgn.getWidth() - 20, mBgCash.getHeight() + 40,
				mMain.getSIGTextureMgr().mHudBgZoomInTextureRgn) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (mBgZoomIn.isVisible() == false)
					return false;
				switch (pSceneTouchEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mMain.onManualZoomIn();
					break;
				}
				return true;
			}
		};
		// Placed 20 pixels below the zoom-in button, so mBgZoomIn must be created first.
		mBgZoomOut = new Sprite(800 - mMain.getSIGTextureMgr().mHudBgZoomOutTextureRgn.getWidth() - 20, mBgZoomIn.getY() + mBgZoomIn.getHeight() + 20,
				mMain.getSIGTextureMgr().mHudBgZoomOutTextureRgn) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (mBgZoomOut.isVisible() == false)
					return false;
				switch (pSceneTouchEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mMain.onManualZoomOut();
					break;
				}
				return true;
			}
		};

		// Tapping opens the same purchase dialog as mBgPurchaseCoins.
		mBgCoins = new Sprite(SIGScreenManager.getCameraX(25.4f), 5, mMain.getSIGTextureMgr().mHudBgExpTextureRgn) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (mBgCoins.isVisible() == false)
					return false;
				switch (pSceneTouchEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:

					SIGFlurryInteg.logEvent("HUD - Buy Coins Button");
					disableHudTouchEvents();

					SIGInAppDialog inappDialog = new SIGInAppDialog(mMain, null);
					inappDialog.show();

				}

				return true;
			}
		};
		mBgLvl = new Sprite(SIGScreenManager.getCameraX(55.3f), 5, mMain.getSIGTextureMgr().mHudBgLvlTextureRgn) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Tests mBgExpBar's visibility rather than its own. enableDefaultHUDView toggles
				// both together.
				if (mBgExpBar.isVisible() == false)
					return false;
				switch (pSceneTouchEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Below the level maximum, the remaining points are shown. For example, a
					// maximum of 500 with 420 experience shows 80. At or above the maximum, an
					// error message is shown instead.
					if (mUserInfo.getMaxXP() > experience) {
						SIGLogger.e("LEVEL WIDTH " + mBgLvl.getWidth());
						mMain.getSIGLiveMessages().showMessages(

						(mUserInfo.getMaxXP() - experience) + " " + mMain.getString(R.string.EXP_TAP));
					} else {
						mMain.getSIGLiveMessages().showMessages(SIGMessages.ERROR_LEVEL_UP_FAILED_INTERNET_FAILOUR);
					}

				}

				return true;
			}
		};
		// Inset 50 pixels right and 9 down inside the level background. setExpBarSize later
		// rewrites its width to show progress.
		mBgExpBar = new Sprite(mBgLvl.getX() + 50, mBgLvl.getY() + 9,

		mMain.getSIGTextureMgr().mHudBgLevelbarTextureRgn);
		mBgEnergy = new Sprite(SIGScreenManager.getCameraX(42.1f), 5, mMain.getSIGTextureMgr().mHudBgEnergyTextureRgn) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (mBgEnergy.isVisible() == false)
					return false;
				switch (pSceneTouchEvent.getAction()) {
				// The energy panel consumes its touches but has no action.
				case MotionEvent.ACTION_DOWN:
					break;
				}

				return true;
			}
		};

		mBgSound = new AnimatedSprite(SIGScreenManager.getCameraX(81.8f), 5,
				mMain.getSIGTextureMgr().mHudBgSoundTextureRgn) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (mBgSound.isVisible() == false)
					return false;
				switch (pSceneTouchEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Only toggles the music. Changing the icon tile is left to setSoundOnTexture
					// and setSoundOffTexture.
					mMain.getSIGSoundManager().toggleMusic();

				}

				return true;
			}
		};

		// The icon starts on the off tile when the saved music preference is off.
		if (mMain.getPreferenceManager().getBackGroundMusicStatus() == false) {
			setSoundOffTexture();
		}

		// Sits immediately to the right of the sound icon, using the icon's scaled width.
		mBgPurchaseCoins = new Sprite(mBgSound.getX() + mBgSound.getWidthScaled(), 5,
				mMain.getSIGTextureMgr().mHudBgPurchaseCoinsRgn) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (mBgPurchaseCoins.isVisible() == false)
					return false;
				switch (pSceneTouchEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
						SIGFlurryInteg.logEvent("HUD - Buy Coins Button");
						disableHudTouchEvents();

						SIGInAppDialog inappDialog = new SIGInAppDialog(mMain, null);
						inappDialog.show();

				}

				return true;
			}
		};

		mBgMessages = new Sprite(
				10,
				mBgCash.getHeight() + 40,
				mMain.getSIGTextureMgr().mHudBgMessagesTextureRgn) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean retValue = false;
				if (mBgMessages.isVisible() == false)
					return retValue;
				switch (pSceneTouchEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
						SIGFlurryInteg.logEvent("HUD - Messages Button");
						disableHudTouchEvents();

						// The dialog is shown before loadMessages fills it.
						SIGMessagesDialog dialog = new SIGMessagesDialog(mMain, null, false);
						dialog.show();
						dialog.loadMessages();
				}
				retValue = true;

				return retValue;
			}
		};

		// Placed 40 pixels below the messages button, so mBgMessages must be created first.
		mBgWepons = new Sprite(10,
				mBgMessages.getY() + mBgMessages.getHeight() + 40, mMain.getSIGTextureMgr().mHudBgWeponsTextureRgn) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (mBgWepons.isVisible() == false)
					return false;
				switch (pSceneTouchEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
						SIGFlurryInteg.logEvent("HUD - User Weapons Button");
						disableHudTouchEvents();

						final SIGUserInventoryDialog invDialog = new SIGUserInventoryDialog(mMain, null);
						invDialog.show();

				}

				return true;
			}
		};
		
		// TRAINING COMPONENTS
		mBgTutorial = new Sprite(10, mMain.getCamera().getHeight() / 4+50,
				mMain.getSIGTextureMgr().mHudBgTutorialTextureRgn.getWidth() * TUTORIAL_BG_SCALE, 
				mMain.getSIGTextureMgr().mHudBgTutorialTextureRgn.getHeight() * TUTORIAL_BG_SCALE,
				mMain.getSIGTextureMgr().mHudBgTutorialTextureRgn);
		// Starts directly above the menu button. trainingStepOneTwo bounces the arrow from this
		// initial position.
		mBgTrainingArrow = new Sprite(
				mBgMenu.getX(),
				mBgMenu.getY() - mMain.getSIGTextureMgr().mHudBgArrowTextureRgn.getHeight(),
				mMain.getSIGTextureMgr().mHudBgArrowTextureRgn.getWidth(),
				mMain.getSIGTextureMgr().mHudBgArrowTextureRgn.getHeight(),
				mMain.getSIGTextureMgr().mHudBgArrowTextureRgn);
		// Sell & Move
		mBgMove = new Sprite(
				mBgWepons.getX(),
				SIGScreenManager.CAMERA_HEIGHT - mMain.getSIGLiveMessages().getLiveMsgBg().getHeight() - mMain.getSIGTextureMgr().mHudBgMoveTextureRgn.getHeight() - 10,
				mMain.getSIGTextureMgr().mHudBgMoveTextureRgn);
		// Shares the move tool's spot just above the live message bar. Each starts hidden and is
		// shown through sellToolVisible or moveToolVisible.
		mBgSell = new Sprite(
				mBgWepons.getX(),
				SIGScreenManager.CAMERA_HEIGHT - mMain.getSIGLiveMessages().getLiveMsgBg().getHeight() - mMain.getSIGTextureMgr().mHudBgSellTextureRgn.getHeight() - 10,
				mMain.getSIGTextureMgr().mHudBgSellTextureRgn);
		
			// OK
		mBgOkButton = new Sprite(
				BG_TRAINING_BTN_LEFT_MARGIN_RATIO * mBgTutorial.getWidth(),
				BG_TRAINING_BTN_TOP_MARGIN_RATIO * mBgTutorial.getHeight(),
				mMain.getSIGTextureMgr().mHudBgOkButtonTextureRgn.getWidth(),
				mMain.getSIGTextureMgr().mHudBgOkButtonTextureRgn.getHeight(),
				mMain.getSIGTextureMgr().mHudBgOkButtonTextureRgn) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Reacts to any touch action, not only down or up.
				if (mBgOkButton.isVisible() == false)
					return false;

				// At step 9 the tutorial is hidden on the update thread, and the step advances to
				// 10. Because the next check then sees 10, the else branch below also hides
				// mBgTutorial right away.
				if (mMain.getSigTrainingManager().getUserTrainingStep() == 9) {
					mMain.getEngine().runOnUpdateThread(new Runnable() {
						public void run() {
							mBgTutorial.setVisible(false);
							mBgTrainingArrow.setVisible(false);

							unregisterTouchArea(mBgTutorial);
							unregisterTouchArea(mBgTrainingArrow);
						}
					});
					mMain.getSigTrainingManager().setUserTrainingStep(10);
				}
				// Step 0 becomes step 1 and the panel stays visible for doTraining to refill.
				// Every other step just hides the panel.
				if (mMain.getSigTrainingManager().getUserTrainingStep() == 0) {
					mMain.getSigTrainingManager().setUserTrainingStep(1);
				} else {
					mBgTutorial.setVisible(false);
				}

				return true;
			}
		};

		// START ADDING
		mMain.getSIGLiveMessages().getLiveMsgBg().detachSelf();

		// The live message bar is detached from any earlier parent just before it is attached, so
		// it ends up with only the HUD as parent.
		attachChild(mMain.getSIGLiveMessages().getLiveMsgBg());

		attachChild(mBgCamera);

		attachChild(mBgUperLeftAngle);
		attachChild(mBgUperRightAngle);
		attachChild(mBgLowerLeftAngle);
		attachChild(mBgLowerRightAngle);

		attachChild(mBgMessages);
		registerTouchArea(mBgMessages);

		attachChild(mBgWepons);
		registerTouchArea(mBgWepons);

		// Attached without a touch area. enableDefaultHUDView registers it once it is visible.
		attachChild(mBgMenu);
		
		attachChild(mBgSound);
		registerTouchArea(mBgSound);

		attachChild(mBgCash);
		registerTouchArea(mBgCash);
		
		attachChild(mBgCoins);
		registerTouchArea(mBgCoins);
		attachChild(mBgEnergy);
		registerTouchArea(mBgEnergy);
		attachChild(mBgLvl);
		registerTouchArea(mBgLvl);
		attachChild(mBgExpBar);
		registerTouchArea(mBgExpBar);
		attachChild(mBgPurchaseCoins);
		registerTouchArea(mBgPurchaseCoins);

		attachChild(mBgFight);
		registerTouchArea(mBgFight);
		attachChild(mBgZoomIn);
		registerTouchArea(mBgZoomIn);
		attachChild(mBgZoomOut);
		registerTouchArea(mBgZoomOut);

		attachChild(mBgYesBtn);
		registerTouchArea(mBgYesBtn);
		attachChild(mBgNoBtn);
		registerTouchArea(mBgNoBtn);

		attachChild(mBgTutorial);
		mBgTutorial.setVisible(false);
		// The OK button is a child of the tutorial panel, so its ratio-based position is relative
		// to the panel and it hides with the panel.
		mBgTutorial.attachChild(mBgOkButton);
		registerTouchArea(mBgOkButton);
		attachChild(mBgTrainingArrow);
		mBgTrainingArrow.setVisible(false);
		
		// Sell & Move
		attachChild(mBgMove);
		mBgMove.setVisible(false);
		attachChild(mBgSell);
		mBgSell.setVisible(false);

	}

	/**
	 * Unregisters the level, purchase, weapons, messages, cash and coins widgets so they ignore
	 * taps during the tutorial, then shows the tutorial panel.
	 */
	public void trainingMode(){
		unregisterTouchArea(mBgLvl);
		unregisterTouchArea(mBgPurchaseCoins);
		unregisterTouchArea(mBgWepons);
		unregisterTouchArea(mBgMessages);
		unregisterTouchArea(mBgCash);
		unregisterTouchArea(mBgCoins);
		mBgTutorial.setVisible(true);
	}

	/**
	 * Each step sets its text after adjusting touch areas and the arrow. Steps 1, 2 and 7 bounce
	 * the arrow over the menu button, steps 3 to 5 move it onto the training object, and step 6
	 * points it at the fight button. Steps 3 to 6 also block the menu. Step 9 restores the touch
	 * areas and opens the referral dialog. Any other value, such as 8, changes nothing.
	 */
	public void doTraining(int trainingStep) {
		switch (trainingStep) {
		case 0:
			trainingMode();
			
			setTriningText(SIGMessages.TRAINING_STEP_START_TRAINING);
			break;
		case 1:
			trainingMode();
			trainingStepOneTwo();
			setTriningText(SIGMessages.TRAINING_STEP_PLACE_BUISINESS);
			break;
		case 2:
			trainingMode();
			trainingStepOneTwo();
			setTriningText(SIGMessages.TRAINING_STEP_PLACE_FACTORY);
			break;
		case 3:
			trainingMode();
			
			unregisterTouchArea(mBgMenu);
			
			trainingStepThreeFourFive();
			setTriningText(SIGMessages.TRAINING_STEP_PLACE_ORDER);
			break;
		case 4:
			trainingMode();
			
			unregisterTouchArea(mBgMenu);
			
			trainingStepThreeFourFive();
			setTriningText(SIGMessages.TRAINING_STEP_COLLECT_BUSINESS);
			break;
		case 5:
			trainingMode();
			
			unregisterTouchArea(mBgMenu);
			
			trainingStepThreeFourFive();
			setTriningText(SIGMessages.TRAINING_STEP_COLLECT_ORDER);
			break;
		case 6:
			trainingMode();
			
			unregisterTouchArea(mBgMenu);
			
			unregisterTouchArea(mBgMenu);
			
			trainingStepSix();
			setTriningText(SIGMessages.TRAINING_STEP_FIGHT);
			break;
		case 7:
			trainingMode();
			trainingStepOneTwo();
			setTriningText(SIGMessages.TRAINING_STEP_PLACE_FACTORY);
			break;
		case 9:
			trainingMode();
			
			trainingModOff();
			setTriningText(SIGMessages.TRAINING_STEP_TRAINING_COMPLETED);

			SIGReferralDialog referralDialog= new SIGReferralDialog(mMain, null);
			referralDialog.show();
			
			break;
		}
	}

	/**
	 * Re-registers the level, purchase, menu, weapons and messages widgets, leaves cash and coins
	 * unregistered, and hides the arrow through disablePointer.
	 */
	public void trainingModOff() {
		registerTouchArea(mBgLvl);
		registerTouchArea(mBgPurchaseCoins);
		registerTouchArea(mBgMenu);
		registerTouchArea(mBgWepons);
		registerTouchArea(mBgMessages);
		unregisterTouchArea(mBgCash);
		unregisterTouchArea(mBgCoins);

		disablePointer();
	}

	/**
	 * Loops the arrow 50 pixels up from its initial position and back, 0.5 seconds each way, with
	 * no end.
	 */
	public void trainingStepOneTwo() {
		// Start moving the arrow up and down

		mBgTrainingArrow.clearEntityModifiers();
		// A child index of -1 means the arrow is not a direct child of the HUD, for example
		// because it was moved onto a game object or the yes button. It is then moved back here.
		if (getChildIndex(mBgTrainingArrow) == -1) {
			mBgTrainingArrow.detachSelf();// it might still be attached to some other object
			attachChild(mBgTrainingArrow);
		}
		mBgTrainingArrow.setVisible(true);
		pointerMoveMod = new LoopEntityModifier(new SequenceEntityModifier(

		new MoveModifier(0.5f, mBgTrainingArrow.getInitialX(), mBgTrainingArrow.getInitialX(),
				mBgTrainingArrow.getInitialY(), mBgTrainingArrow.getInitialY() - 50),
				new MoveModifier(0.5f, mBgTrainingArrow.getInitialX(), mBgTrainingArrow.getInitialX(),
						mBgTrainingArrow.getInitialY() - 50, mBgTrainingArrow.getInitialY())));

		mBgTrainingArrow.registerEntityModifier(pointerMoveMod);

	}

	/**
	 * Runs on the engine's update thread, so the arrow is re-parented between frames rather than
	 * while the scene is being drawn.
	 */
	public void trainingStepThreeFourFive() {
		mMain.getEngine().runOnUpdateThread(new Runnable() {
			public void run() {
				syncTrainingStepThreeFourFive();
			}
		});
	}

	public void attachPointerToYesBtn() {
		mMain.getEngine().runOnUpdateThread(new Runnable() {
			public void run() {
				// The arrow must leave the HUD before attachPointer makes it a child of the yes
				// button.
				if (getChildIndex(mBgTrainingArrow) != -1) {// detach from the HUD before attaching to another entity
					detachChild(mBgTrainingArrow);
				}
				attachPointer(mBgYesBtn);
			}
		});
	}

	/**
	 * Synchronized so that overlapping calls re-parent the arrow one at a time. Any exception, for
	 * instance from the training manager, is logged and the arrow stays detached.
	 */
	protected synchronized void syncTrainingStepThreeFourFive() {
		try {
			if (getChildIndex(mBgTrainingArrow) != -1) {// detach from the HUD before attaching to another entity
				detachChild(mBgTrainingArrow);
			}
			SIGGameObject go = mMain.getSigTrainingManager().getTrainingGO();
			if (go != null) {
				gameObjectAttachPointer(go);
			}
		} catch (Exception e) {
			SIGLogger.e(e);
		}
	}

	/**
	 * Detach pointer from training GO
	 */
	public void detachPointerOnGO(SIGGameObject go) {
		// Takes the arrow off the given object and stops its bounce. The arrow is not attached
		// anywhere again until another pointer method runs.
		go.detachChild(mBgTrainingArrow);
		mBgTrainingArrow.unregisterEntityModifier(pointerMoveMod);

	}

	/**
	 * Points the arrow sideways at the fight button. For example, with the fight button at x 600
	 * and an arrow 40 wide, the arrow rests at 520 and sweeps between 470 and 570 in 0.5-second
	 * legs.
	 */
	public void trainingStepSix() {

		mMain.getEngine().runOnUpdateThread(new Runnable() {
			public void run() {
				try {
					mMain.getSigTrainingManager().getTrainingGO();
					mBgTrainingArrow.unregisterEntityModifier(pointerMoveMod);

					mBgTrainingArrow.setRotation(270);

					// attach if not attached
					if (mBgTrainingArrow.getParent() != SIGHud.this) {
						attachChild(mBgTrainingArrow);
					}
					mBgTrainingArrow.setVisible(true);
					mBgTrainingArrow.setPosition(

					mBgFight.getX() - mBgTrainingArrow.getWidth() * 2,

							mBgFight.getY());

					pointerMoveMod = new LoopEntityModifier(new SequenceEntityModifier(

					new MoveModifier(0.5f,
							mBgTrainingArrow.getX() - 50,
							mBgTrainingArrow.getX() + 50,
							mBgTrainingArrow.getY(), mBgTrainingArrow.getY()),
							new MoveModifier(0.5f, mBgTrainingArrow.getX() + 50,
									mBgTrainingArrow.getX() - 50,
									mBgTrainingArrow.getY(), mBgTrainingArrow.getY())));

					mBgTrainingArrow.registerEntityModifier(pointerMoveMod);
				} catch (Exception e) {
					SIGLogger.e(e);
				}
			}
		});

	}

	/**
	 * The move coordinates are local to the game object because the arrow becomes its child. For
	 * an object 100 wide and an arrow 40 wide with the HUD at the origin, the arrow stays at x 30,
	 * centred over the object, and bobs between y -50 and -100.
	 */
	public void gameObjectAttachPointer(SIGGameObject go) {
		mBgTrainingArrow.setVisible(true);
		mBgTrainingArrow.clearEntityModifiers();
		go.attachChild(mBgTrainingArrow);
		mBgTrainingArrow.setVisible(true);
		pointerMoveMod = new LoopEntityModifier(
				new SequenceEntityModifier(
						new MoveModifier(0.5f,
								go.getWidth() / 2.0f + getX() - mBgTrainingArrow.getWidth() / 2.0f,
								go.getWidth() / 2.0f + getX() - mBgTrainingArrow.getWidth() / 2.0f,

								getY() - 50, getY() - 100),
						new MoveModifier(
								0.5f,

								go.getWidth() / 2.0f + getX() - mBgTrainingArrow.getWidth() / 2.0f,
								go.getWidth() / 2.0f + getX() - mBgTrainingArrow.getWidth() / 2.0f,

								getY() - 100, getY() - 50)));

		mBgTrainingArrow.registerEntityModifier(pointerMoveMod);

	}

	/**
	 * Same centring and bobbing as gameObjectAttachPointer, but relative to a sprite, which
	 * enableYesNoBtns uses for the yes button.
	 */
	public void attachPointer(AnimatedSprite sprite) {
		mBgTrainingArrow.setVisible(true);
		mBgTrainingArrow.clearEntityModifiers();
		sprite.attachChild(mBgTrainingArrow);
		mBgTrainingArrow.setVisible(true);
		pointerMoveMod = new LoopEntityModifier(
				new SequenceEntityModifier(

				new MoveModifier(0.5f, sprite.getWidth() / 2.0f + getX()
						- mBgTrainingArrow.getWidth() / 2.0f, sprite.getWidth()
						/ 2.0f + getX() - mBgTrainingArrow.getWidth() / 2.0f, getY() - 50, getY() - 100),
						new MoveModifier(0.5f, sprite.getWidth() / 2.0f
								+ getX() - mBgTrainingArrow.getWidth() / 2.0f,
								sprite.getWidth() / 2.0f + getX()
										- mBgTrainingArrow.getWidth() / 2.0f,
								getY() - 100, getY() - 50)));

		mBgTrainingArrow.registerEntityModifier(pointerMoveMod);

	}



	/**
	 * Leaves the yes/no buttons hidden, because the default layout and placement mode do not show
	 * together.
	 */
	public void showDefaultHUD() {
		mIsDefaultHUD = true;
		enableDefaultHUDView(true);
		enableCameraHUDView(false);
		mBgYesBtn.setVisible(false);
		mBgNoBtn.setVisible(false);

	}

	/**
	 * Switches to the camera layout by hiding all default widgets and showing the frames and the
	 * camera button.
	 */
	public void showCameraHUD() {
		mIsDefaultHUD = false;
		mBgUperLeftAngle.setCurrentTileIndex(0);
		mBgUperRightAngle.setCurrentTileIndex(0);
		mBgLowerLeftAngle.setCurrentTileIndex(0);
		mBgLowerRightAngle.setCurrentTileIndex(0);
		enableDefaultHUDView(false);
		enableCameraHUDView(true);

	}

	/**
	 * Hides both layouts but does not touch the yes/no buttons, which enableYesNoBtns shows right
	 * after calling this.
	 */
	public void disableHud() {
		enableDefaultHUDView(false);
		enableCameraHUDView(false);
	}

	/**
	 * The camera button's touch area is registered only while it is visible, so it cannot be
	 * tapped while hidden.
	 */
	public void enableCameraHUDView(boolean enable) {
		mBgCamera.setVisible(enable);
		if (mBgCamera.isVisible() == false)
			unregisterTouchArea(mBgCamera);
		else
			registerTouchArea(mBgCamera);

		mBgUperLeftAngle.setVisible(enable);
		mBgUperRightAngle.setVisible(enable);
		mBgLowerLeftAngle.setVisible(enable);
		mBgLowerRightAngle.setVisible(enable);

	}

	/**
	 * The no button appears only once training reaches step 10, so during the tutorial a placement
	 * can only be confirmed. At step 1 the arrow is hidden first and then moved onto the yes
	 * button on the update thread.
	 */
	public void enableYesNoBtns() {
		registerTouchArea(mBgYesBtn);
		if (mMain.getSigTrainingManager().getUserTrainingStep() >= 10) {
			registerTouchArea(mBgNoBtn);
		}

		if (mBgTrainingArrow.isVisible()) {
			disablePointer();
		}

		// Resets the yes button to its active tile so that a leftover deactiveYesbtn does not
		// block the new placement.
		mBgYesBtn.stopAnimation(0);
		mBgYesBtn.setVisible(true);
		if (mMain.getSigTrainingManager().getUserTrainingStep() == 1) {
			attachPointerToYesBtn();

		}
		if (mMain.getSigTrainingManager().getUserTrainingStep() >= 10) {
			mBgNoBtn.setVisible(true);
		}
		disableHud();
	}

	public void deactiveYesbtn(){
		mBgYesBtn.stopAnimation(1);
	}

	public void activeYesbtn(){
		mBgYesBtn.stopAnimation(0);
	}
	
	/**
	 * Ends placement mode and brings back the default layout, including the menu's touch area.
	 */
	public void disableYesNoBtns() {
		unregisterTouchArea(mBgYesBtn);
		unregisterTouchArea(mBgNoBtn);
		mBgYesBtn.setVisible(false);
		mBgNoBtn.setVisible(false);
		enableDefaultHUDView(true);
	}

	/**
	 * Needs both SetBg and SetGameTexts to have run, because it changes every default sprite and
	 * counter text. The zoom buttons follow the enable flag only when multitouch is unsupported,
	 * and the menu's registration follows its visibility.
	 */
	protected void enableDefaultHUDView(boolean enable) {
		mBgMessages.setVisible(enable);
		mBgWepons.setVisible(enable);
		if(!isMultiTouchSupported)
			showZoomButtons(enable);
		else showZoomButtons(false);
		mBgMenu.setVisible(enable);
		if (mBgMenu.isVisible() == false)
			unregisterTouchArea(mBgMenu);
		else
			registerTouchArea(mBgMenu);

		mBgSound.setVisible(enable);
		mBgCash.setVisible(enable);
		mBgCoins.setVisible(enable);
		mBgEnergy.setVisible(enable);
		mBgLvl.setVisible(enable);
		mBgExpBar.setVisible(enable);
		mBgPurchaseCoins.setVisible(enable);

		mBgFight.setVisible(enable);
		cashText.setVisible(enable);
		coinsText.setVisible(enable);
		currentExpText.setVisible(enable);
		levelText.setVisible(enable);
		energyText.setVisible(enable);
		energyTimerText.setVisible(enable);
	}

	/**
	 * From step 10 on, the arrow is left alone, so this is a no-op after training.
	 */
	protected void disablePointer() {
		if (mMain.getSigTrainingManager().getUserTrainingStep() <= 9) {
			mBgTrainingArrow.setVisible(false);
			mBgTrainingArrow.unregisterEntityModifier(pointerMoveMod);
		}
	}

	/**
	 * Re-registers whatever pointerMoveMod was last built, so a pointer method must have run
	 * first.
	 */
	public void enablePointer() {
		if (mMain.getSigTrainingManager().getUserTrainingStep() <= 9) {
			mBgTrainingArrow.registerEntityModifier(pointerMoveMod);
			mBgTrainingArrow.setVisible(true);
		}
	}

	/**
	 * Each counter is vertically centred in its background. For example, a background at y 5 and
	 * 40 high with text 20 high gives y = 5 + 20 - 10 = 15. The last constructor argument is the
	 * most characters each text can hold, such as 10 for cash and 5 for coins.
	 */
	protected void SetGameTexts() {

		// Text position computed here things to be shown in the sprite
		cashText = new ChangeableText(0, 0, mMain.getSIGFontMgr().mHudBgFont, "0", 10);
		cashText.setPosition(mBgCash.getX() + 53,
				mBgCash.getY() + mBgCash.getHeightScaled() / 2.0f - cashText.getHeightScaled() / 2.0f);
		attachChild(cashText);

		coinsText = new ChangeableText(0, 0, mMain.getSIGFontMgr().mHudBgFont, "0", 5);
		coinsText.setPosition(mBgCoins.getX() + 60,
				mBgCoins.getY() + mBgCoins.getHeightScaled() / 2.0f - coinsText.getHeightScaled() / 2.0f);
		attachChild(coinsText);

		energyText = new ChangeableText(0, 0, mMain.getSIGFontMgr().mHudBgFont, "150", 5);
		energyText.setPosition(mBgEnergy.getX() + 50,
				mBgCoins.getY() + mBgCoins.getHeightScaled() / 2.0f - coinsText.getHeightScaled() / 2.0f);
		attachChild(energyText);

		// Scaled to 0.8 and placed 3 pixels above the bottom of the energy background, below the
		// energy value.
		energyTimerText = new ChangeableText(0, 0, mMain.getSIGFontMgr().mHudBgFont, "", 6);
		energyTimerText.setScale(0.8f);
		energyTimerText.setPosition(mBgEnergy.getX() + 47, mBgEnergy.getY() + mBgEnergy.getHeightScaled()
				- (energyTimerText.getHeightScaled() + 3));
		attachChild(energyTimerText);

		levelText = new ChangeableText(0, 0, mMain.getSIGFontMgr().mHudBgFont, "0/65", 9);
		levelText.setPosition(mBgLvl.getX() + 155,
				mBgLvl.getY() + mBgLvl.getHeightScaled() / 2.0f - levelText.getHeightScaled() / 2.0f);
		attachChild(levelText);

		currentExpText = new ChangeableText(0, 0, mMain.getSIGFontMgr().mHudBgFont, "0", 10);
		currentExpText.setPosition(mBgLvl.getX() + 52,
				mBgLvl.getY() + mBgLvl.getHeightScaled() / 2.0f - levelText.getHeightScaled() / 2.0f);
		attachChild(currentExpText);

		// to show training tips in the training dialogue from top
		trainingText = new ChangeableText(
				BG_TRAINING_TEXT_LEFT_MARGIN_RATIO * mBgTutorial.getWidth(),
				BG_TRAINING_TEXT_TOP_MARGIN_RATIO * mBgTutorial.getHeight(), mMain.getSIGFontMgr().mHudTutorialFont, "",
				500);
		mBgTutorial.attachChild(trainingText);

		// Right-aligned in the bottom-right corner, 5 pixels in from each edge, using the font's
		// measured width and line height.
		txtVersionNo = new Text(
				800 - mMain.getSIGFontMgr().mHudBgFont.getStringWidth("v 1.1") - 5,
				SIGScreenManager.CAMERA_HEIGHT - mMain.getSIGFontMgr().mHudBgFont.getLineHeight() - 5,
				mMain.getSIGFontMgr().mHudBgFont, "v 1.1");
		attachChild(txtVersionNo);

		// Its capacity comes from the six-character initial text, so longer strings passed to
		// setmFPS will not fit.
		mFPS = new ChangeableText(0, 0, mMain.getSIGFontMgr().mHudBgFont, "123456");
		mFPS.setPosition(0, SIGScreenManager.CAMERA_HEIGHT - mFPS.getHeight());
	}

	public void setmFPS(String mFPS) {
		this.mFPS.setText(mFPS);
	}

	private void setCashText() {
		cashText.setText("" + this.cash);
	}

	private void setCashText(long cash) {
		cashText.setText("" + cash);
	}

	/**
	 * A negative amount spends cash. mUserInfo must already be set, and it only receives the total
	 * cast to int.
	 */
	public void addCash(long cash) {
		this.cash += cash;
		this.mUserInfo.setCash((int) this.cash);
		setCashText();
	}

	public void setCash(long cash) {
		this.cash = cash;
		this.mUserInfo.setCash((int) this.cash);
		setCashText();
	}

	public long getCash() {
		return cash;
	}

	/**
	 * Same rules as addCash: mUserInfo must be set, and it receives the new total cast to int.
	 */
	public void addCoins(long coins) {
		this.coins += coins;
		this.mUserInfo.setCoins((int) this.coins);
		setCoinsText();
	}

	private void setCoinsText() {
		coinsText.setText("" + coins);
	}

	private void setCoinsText(long coins) {
		coinsText.setText("" + coins);
	}

	public void setSoundOnTexture() {
		mBgSound.stopAnimation(0);
	}

	public void setSoundOffTexture() {
		mBgSound.stopAnimation(1);
	}

	/**
	 * Reads the tile from the sound icon's texture region. Tile 0 means sound on.
	 */
	public boolean isSoundOnTexture() {
		if (mBgSound.getTextureRegion().getCurrentTileIndex() == 0)
			return true;
		return false;
	}

	protected void setTriningText(String trainingText) {
		this.trainingText.setText(trainingText);
	}

	/**
	 * Adds a line break after the characters at indices 22, 44 and so on. A 30-character string
	 * therefore splits after its 23rd character, and later lines hold 22 characters each.
	 */
	private String textAddNewLine(String trainingText) {
		String text = "";
		for (int i = 0; i < trainingText.length(); i++) {
			text += trainingText.charAt(i);
			if (i % 22 == 0 && i != 0) {
				text += "\n";
			}
		}
		return text;
	}

	public long getCoins() {
		return coins;
	}

	public long getEnergy() {
		return energy;
	}

	/**
	 * Used by onTick to regain one point at a time, and by updateHUDValues with 0 to write back
	 * and redraw.
	 */
	public void addEnergy(long energy) {
		this.energy += energy;
		this.mUserInfo.setEnergy((int) this.energy);
		setEnergyText();
	}

	/**
	 * Caps the fill at 100 percent, with no lower bound. At 50 percent with a full width of 96,
	 * the bar becomes 48 wide.
	 */
	private void setExpBarSize() {
		float per = getLvlBarFilledPercentage();
		if (per > 100)
			per = 100;
		mBgExpBar.setWidth((per / 100f) * getLevelBarWidth());

	}

	/**
	 * Full width of the experience bar, a fixed fraction of the level background width
	 * 
	 * @return
	 */
	protected float getLevelBarWidth() {
		return (EXP_BAR_SIZE_RATIO * mBgLvl.getWidthScaled());
	}

	/**
	 * Computed in long arithmetic before becoming a float, so the result is truncated. With a
	 * minimum of 100 and a maximum of 400, 250 experience gives 150 * 100 / 300 = 50, and 101
	 * experience gives 0.
	 */
	private float getLvlBarFilledPercentage() {
		return ((experience - mUserInfo.getMinXP()) * 100) / (mUserInfo.getMaxXP() - mUserInfo.getMinXP());
	}

	protected void setCurrentExpText() {
		currentExpText.setText("" + experience);
	}

	private ChangeableText getCurrentExpText() {
		return currentExpText;
	}

	public UserInfo getUserInfo() {
		return mUserInfo;
	}

	/**
	 * Copies every counter from the new UserInfo and redraws it. The level text is set directly,
	 * so no level-up dialog appears here, unlike in updateHUDValues.
	 */
	public void setUserInfo(UserInfo pUserInfo) {
		mUserInfo = pUserInfo;

		coins = mUserInfo.getCoins();
		setCoinsText();

		cash = mUserInfo.getCash();
		setCashText();

		energy = mUserInfo.getEnergy();
		setEnergyText();

		mUserInfo.setMaxXP(mUserInfo.getMaxXP());
		mUserInfo.setMinXP(mUserInfo.getMinXP());
		setExperience(mUserInfo.getXp());// This will call setExpBarSize

		currentLevel = mUserInfo.getLevel();
		setCurrentLevelText();
	}

	protected void setCurrentLevelText() {
		levelText.setText(currentLevel + "");
	}

	/**
	 * Each add call with 0 writes the just-copied value back into mUserInfo and refreshes its
	 * text. The level-up dialog runs only when the new level is higher than the one shown.
	 */
	public void updateHUDValues(UserInfo pUserInfo) {

		mUserInfo = pUserInfo;

		coins = mUserInfo.getCoins();
		addCoins(0);

		cash = mUserInfo.getCash();
		addCash(0);

		energy = mUserInfo.getEnergy();
		addEnergy(0);

		mUserInfo.setMaxXP(mUserInfo.getMaxXP());
		mUserInfo.setMinXP(mUserInfo.getMinXP());
		setExperience(mUserInfo.getXp());// This will call setExpBarSize

		if (currentLevel < mUserInfo.getLevel()) {
			currentLevel = mUserInfo.getLevel();
			levelIncreased();
		}
	}

	/**
	 * The argument is added to the level, not assigned. Passing 1 moves up one level and redraws
	 * the text.
	 */
	public void addCurrentLevel(long currLevel) {
		this.currentLevel += currLevel;
		setCurrentLevelText();
	}

	public long getCurrentLevel() {
		return this.currentLevel;
	}

	/**
	 * The grade is kept and saved by writeExternal, but no widget in this class displays it.
	 */
	public void setGrade(String grade) {
		this.grade = grade;
		setGradeText();
	}

	public String getGrade() {
		return this.grade;
	}

	private void setGradeText() {
	}

	protected void setEnergyText() {
		energyText.setText("" + this.energy);
	}

	public long getExperience() {
		return experience;
	}

	/**
	 * Unlike addExperience, this does not write into mUserInfo and does not start a sync.
	 */
	public void setExperience(long experience) {
		this.experience = experience;
		setExpBarSize();
		setCurrentExpText();
	}

	/**
	 * Reaching the level's maximum experience starts a background sync of the player's data.
	 */
	public void addExperience(int pExpGained) {
		experience = experience + pExpGained;
		this.getUserInfo().setXp((int) experience);
		setExpBarSize();
		setCurrentExpText();

		if (experience >= mUserInfo.getMaxXP()) {
			// This will continue to next level
			mMain.getSyncableUserPerformance().syncDataToSeverThreaded();
		}
	}

	/**
	 * Posted to handler so the bar update, the message dialog and the rating prompt run on the
	 * thread that built the HUD.
	 */
	public void levelIncreased() {		
		handler.post(new Runnable() {			
			@Override
			public void run() {
				setExpBarSize();
				setCurrentLevelText();				
				SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(85));
				RateApp rateApp = new RateApp(mMain);
				rateApp.rateApplication();
			}
		});		
	}

	public void setEnergyTimerText(String energyTimerText) {
		this.energyTimerText.setText(energyTimerText);
	}

	/**
	 * The countdown lives in a static field of SIGConstants, so it carries over between HUD
	 * instances. For example, 10 seconds remaining and 15 elapsed gives -5, which grants one
	 * energy and resets the countdown to 300, dropping the extra 5 seconds. The timer text shows
	 * only while energy is below the maximum.
	 */
	public void onTick(int timeElapsedSeconds) {
		// TIMER for ENERGY here
		if (energy < getUserInfo().getMaxEnergy()) {
			SIGConstants.ENERGY_REMAINING_TIME_SECONDS = SIGConstants.ENERGY_REMAINING_TIME_SECONDS - timeElapsedSeconds;

			if (SIGConstants.ENERGY_REMAINING_TIME_SECONDS <= 0) {
				addEnergy(1);
				SIGConstants.ENERGY_REMAINING_TIME_SECONDS = 300;
				// to make energy value synced with data&server for every 5 min
				mMain.getSyncableUserPerformance().energyGained(1);
			}

			if (energy < getUserInfo().getMaxEnergy()) {
				setEnergyTimerText(OutputFormatter.convertSecondsToTimerFormat(SIGConstants.ENERGY_REMAINING_TIME_SECONDS));
			} else {
				setEnergyTimerText("");
			}
		} else {
			setEnergyTimerText("");
		}
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		cash = input.readLong();
		coins = input.readLong();
		currentLevel = input.readLong();
		grade = input.readUTF();
		energy = input.readLong();

	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(cash);
		output.writeLong(coins);
		output.writeLong(currentLevel);
		output.writeUTF(grade);
		output.writeLong(energy);
	}

	public void enableHudTouchEvents() {
	}

	public void disableHudTouchEvents() {
	}
	
	public void moveToolVisible(boolean flag){
		// mBgMove is never registered as a touch area, so only its visibility changes.
		mBgMove.setVisible(flag);
	}
	
	public void sellToolVisible(boolean flag){
		mBgSell.setVisible(flag);
	}
	
	/**
	 * Both zoom buttons change together. enableDefaultHUDView decides the flag from multitouch
	 * support.
	 */
	public void showZoomButtons(boolean flag){
		mBgZoomIn.setVisible(flag);
		mBgZoomOut.setVisible(flag);
	}
	
	/**
	 * Opens the menu dialog provided by the main activity.
	 */
	public void showMenu(){
		mMain.getNewMenuDialog().show();
	}
}
