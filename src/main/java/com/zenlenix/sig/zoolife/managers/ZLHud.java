/*
 * Builds and runs the zoo game's heads-up display on top of SIGHud. SetBg loads the header,
 * footer, backdrop, star and XP-filler textures and creates the HUD buttons as sprites, most with
 * an anonymous onAreaTouched that handles the tap. It then attaches and registers them in a fixed
 * order. SetGameTexts lays out the cash, coins, rating, level, XP and tutorial texts relative to
 * those sprites, so it needs SetBg to have run first. Touch handlers and the tutorial flow share
 * the training step held by the training manager: doTraining picks the text and the touchable
 * buttons for each step, while the menu button, okbuttonTouchArea and an 8-second tutorial timer
 * move step 0 to 1 and step 9 to 10.
 */
package com.zenlenix.sig.zoolife.managers;

import com.zenlenix.sig.engine.gl.managers.SIGHud;
import com.zenlenix.sig.engine.gl.managers.SIGScreenManager;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.views.SIGMenuDialog;
import com.zenlenix.sig.zoolife.R;
import com.zenlenix.sig.zoolife.constants.ZLMessages;
import com.zenlenix.sig.zoolife.views.ZLInAppDialog;
import com.zenlenix.sig.zoolife.views.ZLMain;
import com.zenlenix.sig.zoolife.views.ZLMessagesDialog;
import com.zenlenix.sig.zoolife.views.ZLNewStreamDialog;
import com.zenlenix.social.FaceBookManager;

import java.util.Timer;
import java.util.TimerTask;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

/**
 * Keeps references to the dialogs it opens, so isDialogShowing can report whether any of them is
 * on screen.
 */
public class ZLHud extends SIGHud{
	/** Bg HUD */
	Sprite mZLHeader;
	Sprite mZLFooter;
	Sprite mTransSprite;
	protected Text txtExperience;	
	
	protected Text txtLevel;
	TextureRegion mEmptyStarTextureRegion;
	TextureRegion mFilledStarTextureRegion;
	TextureRegion mHalfFilledStarTextureRegion;
	Texture mFilledStarTexture = new Texture(32, 32, TextureOptions.DEFAULT);
	Texture mHalfFilledStarTexture = new Texture(32, 32, TextureOptions.DEFAULT);
	Texture mEmptyStarTexture = new Texture(32, 32, TextureOptions.DEFAULT);
	/**
	 * Container for the star sprites; each star is positioned relative to it, and setEnergyText
	 * empties and refills it.
	 */
	Entity mRatingENtity = new Entity();
	
	/**
	 * Holds the timer started by the latest showing of the tutorial panel; it stays null until the
	 * panel is first shown.
	 */
	Timer tutorialBGTimer;
	/**
	 * The dialog fields stay null until their button is first tapped, which is why isDialogShowing
	 * null-checks each one.
	 */
	public SIGMenuDialog mainMenuDialog;
	public ZLMessagesDialog dialog;
	public ZLInAppDialog inappDialog;
	public ZLNewStreamDialog newStreamDialog;
	private Sprite mBgHeyZap;
	Sprite mFillerTransparentSprite;

	/**
	 * Created only by trainingStepTwo, so trainingStepOneTwo must null-check it.
	 */
	Sprite mBgNurseryArrow;
	
	/**
	 * All startup values go straight to SIGHud.
	 */
	public ZLHud(SIGMainGameActivity pMain, int pCash, int pCoins,
			int pCurrLevel, int pEnergy) {
		super(pMain, pCash, pCoins,
				 pCurrLevel, pEnergy);
	}
	
	protected void SetBg() {
		
		Texture mFilledStarTexture = new Texture(32, 32, TextureOptions.DEFAULT);
		Texture mHalfFilledStarTexture = new Texture(32, 32, TextureOptions.DEFAULT);
		Texture mEmptyStarTexture = new Texture(32, 32, TextureOptions.DEFAULT);
		Texture mHeaderTexture = new Texture(1024, 128, TextureOptions.DEFAULT);
		Texture mFooterTexture = new Texture(1024, 128, TextureOptions.DEFAULT);
		Texture mTransTexture = new Texture(1024, 512, TextureOptions.DEFAULT);
		Texture mTransXpFillTexture = new Texture(256, 16, TextureOptions.DEFAULT);
		Texture mFillerTransparent = new Texture(256, 16, TextureOptions.DEFAULT);
	

		// The asset base path is a static factory setting, so every later createFromAsset call
		// resolves its file name under gfx/.
		TextureRegionFactory.setAssetBasePath("gfx/");
		
		this.mFilledStarTextureRegion = TextureRegionFactory.createFromAsset(mFilledStarTexture, mMain, "fill_star.png", 0, 0);
		this.mHalfFilledStarTextureRegion = TextureRegionFactory.createFromAsset(mHalfFilledStarTexture, mMain, "half_fill_star.png", 0, 0);
		this.mEmptyStarTextureRegion = TextureRegionFactory.createFromAsset(mEmptyStarTexture, mMain, "empty_star.png", 0, 0);
		TextureRegion mHeaderTextureRegion = TextureRegionFactory.createFromAsset(mHeaderTexture, mMain, "zl_header.png", 0, 0);
		TextureRegion mFooterTextureRegion = TextureRegionFactory.createFromAsset(mFooterTexture, mMain, "zl_footer.png", 0, 0);
		TextureRegion mTransTextureRegion = TextureRegionFactory.createFromAsset(mTransTexture, mMain, "zl_scene_bg.png", 0, 0);
		 TextureRegion mFillerTransparentTxRgn  = TextureRegionFactory.createFromAsset(mTransXpFillTexture, mMain, "bg_exp_fill.png", 0, 0);
		 // A region only draws once its texture has been loaded through the engine's texture
		 // manager, so each texture used by a createFromAsset call above has to appear in this
		 // list.
		 mMain.getEngine().getTextureManager().loadTextures(mHeaderTexture, mFooterTexture, mTransTexture,mFillerTransparent,mTransXpFillTexture,mFilledStarTexture,mHalfFilledStarTexture,mEmptyStarTexture);

		 mZLHeader = new Sprite(0, 0, mHeaderTextureRegion);
		 // Bottom-aligned: y = CAMERA_HEIGHT minus the footer region's height.
		 mZLFooter = new Sprite(0, 
					SIGScreenManager.CAMERA_HEIGHT - mFooterTextureRegion.getHeight(),
					mFooterTextureRegion);
		 mTransSprite = new Sprite(0,0,mTransTextureRegion);
		 
		 
			mFillerTransparentSprite = new Sprite(SIGScreenManager.getCameraX(75.3f), 38,
					mFillerTransparentTxRgn ) 
			{
				// Tapping the XP filler shows how much XP is left before the next level, using the
				// same logic as the level badge.
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,  float pTouchAreaLocalX, float pTouchAreaLocalY) {
					boolean res = false;
					if( mFillerTransparentSprite.isVisible() ) 
						{
							switch( pSceneTouchEvent.getAction() )
							{				
								case TouchEvent.ACTION_DOWN:
									// Remaining XP is getMaxXP minus experience; for example, a
									// max of 500 with 320 earned shows "180" followed by the
									// EXP_TAP string. A result of zero or less shows the error
									// message instead.
									if((mUserInfo.getMaxXP()-experience) > 0)
									mMain.getSIGLiveMessages().showMessages((mUserInfo.getMaxXP()-experience)+" "+mMain.getString(R.string.EXP_TAP));
									else
										// print error message here
										mMain.getSIGLiveMessages().showMessages(SIGMessages.ERROR_LEVEL_UP_FAILED_INTERNET_FAILOUR);
									break;
								
							}
							res = true;
						}
					return res;
				}	
			};
			
		// Children draw in the order they are attached, so the backdrop goes first and the header
		// and footer are drawn over it.
		attachChild(mTransSprite); 
		attachChild(mZLHeader);
		
		attachChild(mZLFooter);
		
		
				
		
		
		// Bottom-right placement: x = 800 minus tile width minus 20, and y = CAMERA_HEIGHT minus
		// tile height minus 20.
		mBgYesBtn = new AnimatedSprite(800 - mMain.getSIGTextureMgr().mTickTxtrRgn.getTileWidth() - 20, 
				SIGScreenManager.CAMERA_HEIGHT - mMain.getSIGTextureMgr().mTickTxtrRgn.getTileHeight() - 20, 
				mMain.getSIGTextureMgr().mTickTxtrRgn) 
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,  float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean res = false;
				
				// Only ACTION_UP acts, so the build is committed on release. The visibility check
				// keeps a hidden but still registered button from acting.
				if( mBgYesBtn.isVisible() && pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP )
				{
					// Only tile 0 commits; on any other tile the touch is still consumed but
					// nothing happens.
					if(getCurrentTileIndex() == 0)	
					{	
						// Both confirm buttons are disabled before the placement manager is
						// called, whichever branch runs.
						disableYesNoBtns();	
						if( mMain.getCurrJob() == 2 )											// moving an existing object
							mMain.getSIGPlacementManager().placeGameObject();
						else																	// new build
						{
							mMain.getSIGPlacementManager().buildGameObject();
							mMain.getSIGLiveMessages().showMessages(mMain.getString(R.string.BUILDING_PLACED));
						}
					}
					res = true;
				}
				return res;
			}
		};
		
		
		// Same x as the yes button, stacked above it with a 20 px gap.
		mBgNoBtn = new AnimatedSprite(mBgYesBtn.getX(), 
				mBgYesBtn.getY() - 20 - mMain.getSIGTextureMgr().mCrossTxtrRgn.getTileHeight(), 
				mMain.getSIGTextureMgr().mCrossTxtrRgn) 
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,  float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean res = false;
				if( mBgNoBtn.isVisible() && pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP )
				{
					disableYesNoBtns();	
					if( mMain.getCurrJob() == 2 )											// moving an existing object
						mMain.getSIGPlacementManager().cancelMoveGameObject();
					else																	// new build
						mMain.getSIGPlacementManager().cancelBuildGameObject();

					// Re-enables the pointer after a cancel; the yes path leaves this to the
					// placement manager calls.
					enablePointer();
					res = true;
				}
				return res;
			}
		};
		
		// Sits 40 px in from x = 800 and 20 px above the bottom edge.
		mBgMenu = new Sprite(800 - mMain.getSIGTextureMgr().mHudBgMenuTextureRgn.getWidth() - 40, 
				SIGScreenManager.CAMERA_HEIGHT - mMain.getSIGTextureMgr().mHudBgMenuTextureRgn.getHeight() - 20,
				mMain.getSIGTextureMgr().mHudBgMenuTextureRgn) 
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,  float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean res = false;
				
				if( mBgMenu.isVisible() )
				{				
					switch( pSceneTouchEvent.getAction() )
					{
						case TouchEvent.ACTION_DOWN:
							SIGFlurryInteg.logEvent("HUD - Menu Button");
							disableHudTouchEvents();
							SIGLogger.i("tap");
							// The training arrow and tutorial panel are hidden on any menu tap,
							// whatever the training step.
							setTrainingArrowVisible(false);
							mBgTutorial.setVisible(false);
							// Finishing step 9 here sets step 10 first, so the check below falls
							// into the else branch and the menu dialog still opens.
							if( mMain.getSigTrainingManager().getUserTrainingStep() == 9 )
							{
								mBgTrainingArrow.setVisible(false);
								unregisterTouchArea(mBgTutorial);
								unregisterTouchArea(mBgTrainingArrow);
								mMain.getSigTrainingManager().setUserTrainingStep(10);
							}
							// At step 0 the tap only advances training to step 1 and does not open
							// the menu.
							if( mMain.getSigTrainingManager().getUserTrainingStep() == 0 ){
								mMain.getSigTrainingManager().setUserTrainingStep(1);
							}else{
								mainMenuDialog = mMain.getNewMenuDialog();
								mainMenuDialog.show();
							}
							
							break;
							
									
					}
					res = true;
				}
				return res;
			}
		};
		
		// Placed left of the menu button with a 40 px gap. Its handler always returns false, so a
		// touch on it is never consumed.
		mBgFight = new Sprite(mBgMenu.getX() - mMain.getSIGTextureMgr().mHudBgFightTextureRgn.getWidth() - 40, 
				SIGScreenManager.CAMERA_HEIGHT - mMain.getSIGTextureMgr().mHudBgFightTextureRgn.getHeight() - 20,
				mMain.getSIGTextureMgr().mHudBgFightTextureRgn) 
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,  float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean res = false;
				return res;
			}
		};

		// camera button captures a screenshot of the scene
		mBgCamera = new Sprite(60, 
				SIGScreenManager.CAMERA_HEIGHT - mMain.getSIGTextureMgr().mHudBgCameraTextureRgn.getHeight() - 10,
				mMain.getSIGTextureMgr().mHudBgCameraTextureRgn) 
		{	
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				
				boolean res = false;
				if(mBgCamera.isVisible()) 
				{
					switch(pSceneTouchEvent.getAction()) 
					{
						case TouchEvent.ACTION_DOWN:
							// Calls showDefaultHUD on the main HUD before passing the scene and
							// the surface view's width and height to captureScene.
							mMain.getSIGHud().showDefaultHUD();
							FaceBookManager facebook = mMain.getFaceBookManager();
							facebook.captureScene(mMain.getScene(),mMain.getSurfaceView().getWidth(),mMain.getSurfaceView().getHeight());
							
							
							break;
					}
					res 				= true;
				}
				return res;
			
			}
		};
		// Each corner sprite sits flush with its corner, offset by its own tile width or height
		// from x = 800 or CAMERA_HEIGHT.
		mBgUperLeftAngle = new AnimatedSprite(0, 0, mMain.getSIGTextureMgr().mHudBgUperLeftAngleTextureRgn);
	
		mBgUperRightAngle = new AnimatedSprite(800 - mMain.getSIGTextureMgr().mHudBgUperRightAngleTextureRgn.getTileWidth(), 0, 
				mMain.getSIGTextureMgr().mHudBgUperRightAngleTextureRgn);
	
		mBgLowerLeftAngle = new AnimatedSprite(
				0, 
				SIGScreenManager.CAMERA_HEIGHT - mMain.getSIGTextureMgr().mHudBgLowerLeftAngleTextureRgn.getTileHeight(),
				mMain.getSIGTextureMgr().mHudBgLowerLeftAngleTextureRgn);

		mBgLowerRightAngle = new AnimatedSprite(
				800 - mMain.getSIGTextureMgr().mHudBgLowerRightAngleTextureRgn.getTileWidth(), 
				SIGScreenManager.CAMERA_HEIGHT - mMain.getSIGTextureMgr().mHudBgLowerRightAngleTextureRgn.getTileHeight(), 
				mMain.getSIGTextureMgr().mHudBgLowerRightAngleTextureRgn);

		mBgCash = new Sprite(SIGScreenManager.getCameraX(0.36f), 10, mMain.getSIGTextureMgr().mHudBgCashTextureRgn)
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,  float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean res = false;
				
				if( mBgCash.isVisible() )
				{
					switch( pSceneTouchEvent.getAction() )
					{
						case TouchEvent.ACTION_DOWN:
							SIGFlurryInteg.logEvent("HUD - Cash Button");
							// Builds the message from the current getCash() value at tap time,
							// e.g. "You have 250 " plus the CASH_IN_HAND text.
							mMain.getSIGLiveMessages().showMessages("You have " + getCash() + " " + SIGMessages.CASH_IN_HAND );
							break;							
					}
					res = true;
				}
				return res;
			}
		};
		// Zoom-in sits at the right edge, at y = cash badge height + 160; zoom-out is placed 20 px
		// below it.
		mBgZoomIn = new Sprite(800-mMain.getSIGTextureMgr().mHudBgZoomInTextureRgn.getWidth(),
					 mBgCash.getHeight()+160,
					 mMain.getSIGTextureMgr().mHudBgZoomInTextureRgn)
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,  float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				boolean res = false;
				if (mBgZoomIn.isVisible()) 
				{
					switch (pSceneTouchEvent.getAction()) 
					{
						case TouchEvent.ACTION_DOWN:	
							mMain
							.onManualZoomIn();
							break;							
					}
					res = true;
				}
				return res;
			}
		};
		
		mBgZoomOut = new Sprite(800-mMain.getSIGTextureMgr().mHudBgZoomOutTextureRgn.getWidth(),
				 mBgZoomIn.getY()+ mBgZoomIn.getHeight()+20,
				 mMain.getSIGTextureMgr().mHudBgZoomOutTextureRgn)
	{
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent,  float pTouchAreaLocalX, float pTouchAreaLocalY) 
		{
			boolean res = false;
			if (mBgZoomOut.isVisible()) 
			{
				switch (pSceneTouchEvent.getAction()) 
				{
					case TouchEvent.ACTION_DOWN:
						mMain.onManualZoomOut();
						break;							
				}
				res = true;
			}
			return res;
		}
	};
	
		// Uses the experience texture region but opens the in-app purchase dialog, showing it
		// directly inside the touch callback.
		mBgCoins = new Sprite(SIGScreenManager.getCameraX(25.4f), 10, mMain.getSIGTextureMgr().mHudBgExpTextureRgn) 
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				boolean res = false;
				if (mBgCoins.isVisible()) 
				{
					switch (pSceneTouchEvent.getAction()) 
					{	
						case TouchEvent.ACTION_DOWN:
							SIGFlurryInteg.logEvent("HUD - Buy Coins Button");
							// HUD touches are disabled before the dialog is built and shown.
							disableHudTouchEvents();
							inappDialog = new ZLInAppDialog(mMain,null);
							inappDialog.show();
							break;						
					}
					res = true;
				}
				return res;
			}
		};
	
		// Tap logic matches the XP filler sprite: remaining XP, or the error message when none
		// remains.
		mBgLvl = new Sprite(SIGScreenManager.getCameraX(52.1f), 5, mMain.getSIGTextureMgr().mHudBgLvlTextureRgn)
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,  float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean res = false;
				
				if( mBgLvl.isVisible() )
				{
					switch( pSceneTouchEvent.getAction() )
					{			
						case TouchEvent.ACTION_DOWN:
							if((mUserInfo.getMaxXP()-experience) > 0)
							mMain.getSIGLiveMessages().showMessages((mUserInfo.getMaxXP()-experience)+" "+mMain.getString(R.string.EXP_TAP));
							else
								// print error message here
								mMain.getSIGLiveMessages().showMessages(SIGMessages.ERROR_LEVEL_UP_FAILED_INTERNET_FAILOUR);
							break;
						
					}
					res = true;
				}
				return res;
			}
		};
	
		// Inset 2 px into the filler on each side; getLevelBarWidth subtracts 4 px to match.
		mBgExpBar = new Sprite(mFillerTransparentSprite.getX()+2, mFillerTransparentSprite.getY()+2, mMain.getSIGTextureMgr().mHudBgLevelbarTextureRgn) ;

		mBgEnergy = new Sprite(SIGScreenManager.getCameraX(52.1f), 10, mMain.getSIGTextureMgr().mHudBgEnergyTextureRgn) 
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				boolean res = false;
				if (mBgEnergy.isVisible()) 
				{
					switch (pSceneTouchEvent.getAction()) 
					{						
						case TouchEvent.ACTION_DOWN:
							((ZLMain) mMain).move("player1.png");
							break;						
					}
					res = true;
				}
				return res;
			}
		};
		
	
		// Placed at x = 800 minus half its width, one sprite height plus 10 px from the top.
		mBgSound = new AnimatedSprite(800 - mMain.getSIGTextureMgr().mHudBgSoundTextureRgn.getWidth()/2, 
				10 + mMain.getSIGTextureMgr().mHudBgSoundTextureRgn.getHeight(),
				mMain.getSIGTextureMgr().mHudBgSoundTextureRgn) 
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				boolean res = false;
				if(mBgSound.isVisible()) 
				{
					switch(pSceneTouchEvent.getAction()) 
					{
						case TouchEvent.ACTION_DOWN:
							mMain.getSIGSoundManager().toggleMusic();							
							break;
					}
					res 				= true;
				}
				return res;
			}
		};
		if( mMain.getPreferenceManager().getBackGroundMusicStatus() == false)		// music status retrieved from phone storage
			setSoundOffTexture();
		
		
		// Stacked under the sound button: y = sound y + own height + 10.
		mBgPurchaseCoins = new Sprite(800 - mMain.getSIGTextureMgr().mHudBgPurchaseCoinsRgn.getWidth(), 
				10 + mMain.getSIGTextureMgr().mHudBgPurchaseCoinsRgn.getHeight() + mBgSound.getY(), 				
				mMain.getSIGTextureMgr().mHudBgPurchaseCoinsRgn) 
		
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
					boolean res = false;
					
					if( mBgPurchaseCoins.isVisible() )
					{
						switch( pSceneTouchEvent.getAction() )
						{				
							case TouchEvent.ACTION_DOWN:
								SIGFlurryInteg.logEvent("HUD - Buy Coins Button");
								disableHudTouchEvents();
								inappDialog = new ZLInAppDialog(mMain,null);
								// The dialog is constructed in the touch callback, but show() is
								// posted through mMain.uiHandler and runs later on that handler's
								// thread.
								mMain.uiHandler.post(new Runnable(){
									
										public void run(){
											inappDialog.show();
										}
									});
									
								break;
							
						}
						res = true;
					}
					return res;
				}
		};
		
		
		// Left column, level with the sound button's offset from the top.
		mBgMessages = new Sprite( 
				10, 
				10 + mMain.getSIGTextureMgr().mHudBgSoundTextureRgn.getHeight(),
				mMain.getSIGTextureMgr().mHudBgMessagesTextureRgn) 
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				
					boolean res = false;
					
					if( mBgMessages.isVisible() )
					{
						switch( pSceneTouchEvent.getAction() )
						{				
							case TouchEvent.ACTION_DOWN:

								SIGFlurryInteg.logEvent("HUD - Messages Button");
								disableHudTouchEvents();
								dialog = new ZLMessagesDialog(mMain, null);
								dialog.show();
								break;
							
						}
						res = true;
					}
					return res;
			
						
					
				}
		};
		
		// Left column below messages, using the purchase-coins height and sound y for its offset.
		// The tap logs the stream event and opens a new stream dialog.
		mBgWepons = new Sprite( 
				10, 
				10 + mMain.getSIGTextureMgr().mHudBgPurchaseCoinsRgn.getHeight() + mBgSound.getY(),
				mMain.getSIGTextureMgr().mHudBgWeponsTextureRgn) 
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				
					boolean res = false;
					
					if( mBgWepons.isVisible() )
					{
						switch( pSceneTouchEvent.getAction() )
						{				
							case TouchEvent.ACTION_DOWN:
								SIGFlurryInteg.logEvent("HUD - Stream Button");
							disableHudTouchEvents();
							newStreamDialog = new ZLNewStreamDialog(mMain, null);
							newStreamDialog.show();
							break;
							
						}
						res = true;
					}
					return res;
			
						
					
				}
		};
		// Sits above the live-message bar with a 10 px gap. It has no touch handler and is hidden
		// right after attaching.
		mBgSell = new Sprite(mBgWepons.getX(), 
				SIGScreenManager.CAMERA_HEIGHT - mMain.getSIGLiveMessages().getLiveMsgBg().getHeight() - mMain.getSIGTextureMgr().mHudBgSellTextureRgn.getHeight() - 10,
				mMain.getSIGTextureMgr().mHudBgSellTextureRgn);
		
		// Placed at x 90 and one fifth of the camera height, sized explicitly from its region.
		mBgTutorial = new Sprite(90, mMain.getCamera().getHeight() / 5, mMain.getSIGTextureMgr().mHudBgTutorialTextureRgn.getWidth(), mMain.getSIGTextureMgr().mHudBgTutorialTextureRgn.getHeight(), mMain.getSIGTextureMgr().mHudBgTutorialTextureRgn)
		{
			@Override
			public void setVisible(boolean pVisible) {
				// showing the tutorial starts an auto-close timer, hiding it cancels the timer
				if(pVisible){

					// Each showing creates a new timer. After 8000 ms it calls okbuttonTouchArea
					// and then hides the panel, running on the Timer's own background thread
					// rather than the engine's update thread.
					tutorialBGTimer = new Timer();
					tutorialBGTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							okbuttonTouchArea();
							mBgTutorial.setVisible(false);

						}
					}, 8000);
				}

				else{
					// The null check matters because the panel is hidden during setup before any
					// timer exists. purge() clears cancelled tasks from the timer queue.
					if(tutorialBGTimer != null)
					{
						tutorialBGTimer.cancel();
						tutorialBGTimer.purge();
					}
				}

				// The visibility change is applied only after the timer bookkeeping above.
				super.setVisible(pVisible);
			}
		};;		
		
		// Placed directly above the menu button, pointing at it.
		mBgTrainingArrow = new Sprite(mBgMenu.getX(),
				mBgMenu.getY() - mMain.getSIGTextureMgr().mHudBgArrowTextureRgn.getHeight(), 
				mMain.getSIGTextureMgr().mHudBgArrowTextureRgn.getWidth(),
				mMain.getSIGTextureMgr().mHudBgArrowTextureRgn.getHeight(),
				mMain.getSIGTextureMgr().mHudBgArrowTextureRgn);
		
		mBgMove = new Sprite(mBgWepons.getX(),
				SIGScreenManager.CAMERA_HEIGHT - mMain.getSIGLiveMessages().getLiveMsgBg().getHeight() - mMain.getSIGTextureMgr().mHudBgMoveTextureRgn.getHeight() - 10,
				mMain.getSIGTextureMgr().mHudBgMoveTextureRgn);

		
		// Coordinates are local to the tutorial panel because the button is attached as its child:
		// x = panel width × (BG_TRAINING_BTN_LEFT_MARGIN_RATIO + 0.15), and y = 8% of panel
		// height.
		mBgOkButton = new Sprite(
				mBgTutorial.getWidth() * (BG_TRAINING_BTN_LEFT_MARGIN_RATIO + 0.15f), 
				mBgTutorial.getHeight() * 0.08f, 
				mMain.getSIGTextureMgr().mCrossTutorialTxtrRgn) 
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,  float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				// Delegates to okbuttonTouchArea so tap and timer share one code path.
				return okbuttonTouchArea();
				
			}
		};
		
		// Shares getCameraX(52.1f) with the level and energy badges at y 30; setEnergyText passes
		// the same values when it rebuilds the stars.
		mRatingENtity.setPosition(SIGScreenManager.getCameraX(52.1f), 30);
		attachChild(mRatingENtity);
		// The live-message bar is attached before the buttons, so it draws beneath them.
		attachChild(mMain.getSIGLiveMessages().getLiveMsgBg());
		attachChild(mBgCamera);
		attachChild(mBgUperLeftAngle);
		attachChild(mBgUperRightAngle);
		attachChild(mBgLowerLeftAngle);
		attachChild(mBgLowerRightAngle);
		attachChild(mBgMessages);
		// attachChild makes a sprite draw and registerTouchArea makes it receive taps. Sprites
		// attached here without registering, such as camera, menu and the corners, get no taps
		// from this method.
		registerTouchArea(mBgMessages);
		attachChild(mBgWepons);
		registerTouchArea(mBgWepons);
		attachChild(mBgMenu);
		attachChild(mBgSound);
		registerTouchArea(mBgSound);
		attachChild(mBgCash);
		registerTouchArea(mBgCash);
		attachChild(mBgCoins);
		registerTouchArea(mBgCoins);
		attachChild(mBgZoomIn);
		registerTouchArea(mBgZoomIn);
		attachChild(mBgZoomOut);
		registerTouchArea(mBgZoomOut);
		mMain.uiHandler.post(new Runnable(){
			public void run(){
			}
		});
		attachChild(mBgExpBar);
		registerTouchArea(mBgExpBar);
		attachChild(mFillerTransparentSprite);
		attachChild(mBgPurchaseCoins);
		registerTouchArea(mBgPurchaseCoins);
		attachChild(mBgYesBtn);
		registerTouchArea(mBgYesBtn);
		attachChild(mBgNoBtn);
		registerTouchArea(mBgNoBtn);
		attachChild(mBgTutorial);
		// Hiding it right after attaching goes through the override's else branch, so no timer
		// starts at setup.
		mBgTutorial.setVisible(false);
		// The OK button is the panel's child, so it moves and hides with the panel, but it still
		// needs its own touch registration.
		mBgTutorial.attachChild(mBgOkButton);
		registerTouchArea(mBgOkButton);
		attachChild(mBgTrainingArrow);
		// The training arrow stays hidden until a training step or setTrainingArrowVisible shows
		// it.
		mBgTrainingArrow.setVisible(false);
		attachChild(mBgMove);
		mBgMove.setVisible(false);
		attachChild(mBgSell);
		mBgSell.setVisible(false);
		registerTouchArea(mFillerTransparentSprite); 

		

	}

	/**
	 * Handles the tutorial OK action for both taps and the auto-close timer, and returns true only
	 * when the button is visible, so a hidden button lets the touch through.
	 */
	public boolean okbuttonTouchArea(){
			boolean res = false;
			
			if( mBgOkButton.isVisible() )
			{
				if( mMain.getSigTrainingManager().getUserTrainingStep() == 9 )
				{
					// The step-9 cleanup is posted, so the step is still 9 when the check below
					// runs; the else branch then hides the panel at once.
					mMain.uiHandler.post(new Runnable(){
						public void run(){
						mBgTutorial.setVisible(false);
						mBgTrainingArrow.setVisible(false);
						unregisterTouchArea(mBgTutorial);
						unregisterTouchArea(mBgTrainingArrow);
						mMain.getSigTrainingManager().setUserTrainingStep(10);
						}
					});
				}
				// At step 0 the OK action moves training to step 1 and leaves the panel showing
				// for doTraining to update.
				if( mMain.getSigTrainingManager().getUserTrainingStep() == 0 ){
				mMain.getSigTrainingManager().setUserTrainingStep(1);
				}
				else
					{
					mBgTutorial.setVisible(false);
				}
					
				res = true;
			}
		return res;
	}


	public void setmFPS(String pFPS){
		// Concatenates with an empty string, so a null argument is shown as the text "null".
		mFPS.setText("" + pFPS);
	}

	protected float getLevelBarWidth() {
		// Usable bar width: the filler width minus the 2 px inset on each side of the XP bar.
		return mFillerTransparentSprite.getWidth() - 4;
	}

	/**
	 * Maps a training step to HUD state and text. Steps 0–3, 7 and 8 call trainingStepOneTwo,
	 * steps 4–6 also unregister the menu button, and steps 7–8 register it again. Any step above 9
	 * does nothing.
	 */
	public void doTraining(int pStep) {
		switch( pStep )
		{
			case 0:
				trainingMode();
				setTriningText(ZLMessages.TRAINING_STEP_START_TRAINING);				
				break;
				
				
			case 1:
				trainingMode();			
				trainingStepOneTwo();	
				// Step 1 text depends on whether the training manager already has a training
				// business object.
				if(mMain.getSigTrainingManager().getTrainingBusinessGO() == null )
				{
					setTriningText("Place your animal in zoo.");				
				}	
				else{
					
				setTriningText(ZLMessages.TRAINING_STEP_PLACE_BUISINESS);
				}
				break;
				
			case 2:
				trainingMode();			
				trainingStepOneTwo();	
				setTriningText(ZLMessages.TRAINING_STEP_PLACE_FACTORY);
				break;
				
			case 3:	
				trainingMode();			
				trainingStepOneTwo();	
				setTriningText("You can add decorations to\nyour zoo to make it more appealing.");
				break;
	
			case 4:				
				trainingMode();	
				unregisterTouchArea(mBgMenu);
				trainingStepThreeFourFive();
				setTriningText(ZLMessages.TRAINING_STEP_COLLECT_BUSINESS);
				break;
				
			case 5:	
				trainingMode();	
				unregisterTouchArea(mBgMenu);
				trainingStepThreeFourFive();
				setTriningText(ZLMessages.TRAINING_STEP_COLLECT_ORDER);
				break;
				
			case 6:				
				trainingMode();
				unregisterTouchArea(mBgMenu);
				trainingStepSix();
				setTriningText(ZLMessages.TRAINING_STEP_FIGHT);
				break;
				
			case 7:
				trainingMode();		
				registerTouchArea(mBgMenu);
				trainingStepOneTwo();								
				setTriningText("Please visit and leave review on\nyour friend's zoo.\nRemember this earns you more experience\nand help you level up faster.");
				break;
				
			case 8:
				registerTouchArea(mBgMenu);
				trainingMode();		
				trainingStepOneTwo();								
				setTriningText("Visit hall of fame to find\nmost amazing zoos picked by community.");
				break;
				
			case 9:
				// Showing the panel at step 9 starts its 8-second timer, whose okbuttonTouchArea
				// call moves training to step 10 unless the user taps first.
				mBgTutorial.setVisible(true);
				trainingModOff();							
				setTriningText(ZLMessages.TRAINING_STEP_TRAINING_COMPLETED);
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Leaves only the stream button touchable by registering it and unregistering the other HUD
	 * buttons, then shows the tutorial, which starts its auto-close timer.
	 */
	public void trainingModeTwo()
	{
		registerTouchArea(mBgWepons);
		unregisterTouchArea(mBgMessages);
		unregisterTouchArea(mBgMenu);		
		unregisterTouchArea(mBgLvl);
		unregisterTouchArea(mBgPurchaseCoins);
		unregisterTouchArea(mBgCash);
		
		unregisterTouchArea(mBgCoins);
		
		mBgTutorial.setVisible(true);
	}
	
	/**
	 * Swaps the menu arrow for one above the stream button at x 0, built from a clone of the arrow
	 * region. The arrow loops: up 50 px in 0.5 s, then back down in 0.5 s.
	 */
	public void trainingStepTwo()
	{
		if( mBgTrainingArrow != null )
		{
			mBgTrainingArrow.setVisible(false);
		
			mBgNurseryArrow = new Sprite(0, mBgWepons.getY() - mMain.getSIGTextureMgr().mHudBgArrowTextureRgn.getHeight(), 
				mMain.getSIGTextureMgr().mHudBgArrowTextureRgn.getWidth(), 
				mMain.getSIGTextureMgr().mHudBgArrowTextureRgn.getHeight(), 
				mMain.getSIGTextureMgr().mHudBgArrowTextureRgn.clone());
			attachChild(mBgNurseryArrow);
			
			// Stored in the inherited pointerMoveMod field, so it replaces any modifier reference
			// held there before.
			pointerMoveMod = new LoopEntityModifier(
		    		new SequenceEntityModifier(
		    				new MoveModifier(0.5f, mBgNurseryArrow.getInitialX(), mBgNurseryArrow.getInitialX(), mBgNurseryArrow.getInitialY(), mBgNurseryArrow.getInitialY() - 50),
		    				new MoveModifier(0.5f, mBgNurseryArrow.getInitialX(), mBgNurseryArrow.getInitialX(), mBgNurseryArrow.getInitialY() - 50, mBgNurseryArrow.getInitialY())));
			mBgNurseryArrow.registerEntityModifier(pointerMoveMod);
		}
	}
	
	public void trainingStepOneTwo()
	{
		// Runs the SIGHud step handling first, then also hides the arrow added by trainingStepTwo.
		super.trainingStepOneTwo();
		
		if( mBgNurseryArrow != null )
			mBgNurseryArrow.setVisible(false);
	}
	
	/**
	 * Creates the HUD texts, each placed relative to a sprite built in SetBg. In each
	 * ChangeableText the last constructor argument is its character capacity.
	 */
	protected void SetGameTexts() 
	{
		/// for cash
		 {
			 
			
			Font cashFont = mMain.getSIGFontMgr().mHudBgFont;
			cashText = new ChangeableText(0, 0, cashFont, "0", 10);
			// Vertically centred on the cash badge: badge y + badge height / 2 − text height / 2,
			// and 83 px in from its left edge.
			cashText.setPosition(
					mBgCash.getX() + 83, 
					mBgCash.getY() + mBgCash.getHeightScaled() / 2 - cashText.getHeightScaled() / 2);
			attachChild(cashText);
			
			
			/// for coins
			Font coinsFont = mMain.getSIGFontMgr().mHudBgFont;
			coinsText = new ChangeableText(0, 0, coinsFont, "0", 5);
			coinsText.setPosition(
					mBgCoins.getX() + 90,
					mBgCoins.getY() + mBgCoins.getHeightScaled() / 2 - coinsText.getHeightScaled() / 2);
			attachChild(coinsText);
			
			
			/// for bg energy text
			Font energyFont = mMain.getSIGFontMgr().mHudBgFont;
			// Starts as "150" with room for 5 characters; setEnergyText later writes the average
			// rating into it.
			energyText = new ChangeableText(0, 0, energyFont, "150", 5);
			energyText.setPosition(mBgEnergy.getX() + 40,
					mBgCoins.getY());
			attachChild(energyText);
			
			// energy timer text
			Font energyTimerFont = mMain.getSIGFontMgr().mHudBgFont;
			energyTimerText = new ChangeableText(0, 0, energyTimerFont, "", 6);
			// Scaled to 0.8, then anchored 3 px above the energy badge's bottom edge, 87 px in.
			energyTimerText.setScale(0.8f);
			energyTimerText.setPosition(
					mBgEnergy.getX() + 87, 
					mBgEnergy.getY() + mBgEnergy.getHeightScaled() - (energyTimerText.getHeightScaled() + 3));


			/** Level Text */
			Font levelFont = mMain.getSIGFontMgr().mHudBgFont;
			// Capacity 8 fits "Level " plus two digits. The text is right-aligned 20 px inside the
			// XP filler and sits just above it.
			levelText = new ChangeableText(0, 0, levelFont, "0/65", 8);
			levelText.setPosition(mFillerTransparentSprite.getX()+mFillerTransparentSprite.getWidth() - levelText.getWidth() - 20, 
					mFillerTransparentSprite.getY() - levelText.getHeightScaled());
			attachChild(levelText);
			
			/** exp Text goes here */
			Font currentExpFont = mMain.getSIGFontMgr().mHudBgFont;
			currentExpText = new ChangeableText(0, 0, currentExpFont, "0", 10);
			currentExpText.setPosition(mFillerTransparentSprite.getX(), 
					mFillerTransparentSprite.getY() - currentExpText.getHeightScaled() +5);
			
			
			float trainingTextX = mBgTutorial.getWidth() * BG_TRAINING_TEXT_LEFT_MARGIN_RATIO ; 
			// Both offsets are fractions of the tutorial panel size, plus a fixed 50 px down,
			// because the text is the panel's child.
			float trainingTextY = 50 + mBgTutorial.getHeight() * BG_TRAINING_TEXT_TOP_MARGIN_RATIO;
			
			Font mHudTutorialFont = mMain.getSIGFontMgr().mHudTutorialFont;
			
			trainingText = new ChangeableText(trainingTextX, trainingTextY, mHudTutorialFont, "", 500);
			mBgTutorial.attachChild(trainingText);
			
			// Right-aligned 5 px from x = 800 and from the bottom, measured with the same font it
			// is drawn in.
			float versionX = 800 - mMain.getSIGFontMgr().mHudBgFont.getStringWidth("v 1.1") - 5;
			float versionY = SIGScreenManager.CAMERA_HEIGHT - mMain.getSIGFontMgr().mHudBgFont.getLineHeight() - 5;

			Font versionFont = mMain.getSIGFontMgr().mHudBgFont;
			txtVersionNo = new Text(versionX, versionY, versionFont, "v 1.1");
			attachChild(txtVersionNo);							
			float experienceX = mFillerTransparentSprite.getX();
			Font expFont = mMain.getSIGFontMgr().mHudBgFont;
			 txtExperience = new Text(experienceX, 15, expFont, "XP");
			 attachChild(txtExperience);
			 Font fpsFont = mMain.getSIGFontMgr().mHudBgFont;
			//creating FPS text
			mFPS = new ChangeableText(0, 0, fpsFont, "123456");
			// Bottom-left corner: y = CAMERA_HEIGHT − text height.
			mFPS.setPosition(0, SIGScreenManager.CAMERA_HEIGHT - mFPS.getHeight());
		}
	}

	@Override
	protected void setCurrentExpText() {
		super.setCurrentExpText();
		
	}
	protected void setCurrentLevelText(){
		/** update level text */
		
		levelText.setText("Level " + String.valueOf(currentLevel));
	}

	/**
	 * Writes the user's average rating, not energy, into the energy text and redraws the stars.
	 * Nothing changes while getUserInfo() is null.
	 */
	public void setEnergyText() 
	{
		
		if( getUserInfo()!= null ){
			energyText.setText("" + getUserInfo().getAverageRating());
			if(mRatingENtity != null)
			{
				// Existing stars are removed first; otherwise each call would stack another five
				// sprites.
				mRatingENtity.detachChildren();
				zlHudRatingStars(getUserInfo().getAverageRating(), SIGScreenManager.getCameraX(52.1f), 30);
			}
		}
	}
	public void setTrainingArrowVisible(boolean pVisible)
	{
		if( mBgTrainingArrow != null )
			mBgTrainingArrow.setVisible(pVisible);
	}

	public boolean isDialogShowing() {
		
		// True when any of the four dialogs exists and is showing; all four fields are null until
		// their button is first tapped.
		return (mainMenuDialog != null && mainMenuDialog.isShowing()) ||
				(inappDialog != null && inappDialog.isShowing()) ||
				(dialog != null && dialog.isShowing())	||
				(newStreamDialog != null && newStreamDialog.isShowing());
	}

	public void enableDefaultHUDView(boolean visible)
	{

		// Adds the XP filler, rating stars and XP label to the base default-view toggle.
		super.enableDefaultHUDView(visible);	
		// filler bar, rating stars and XP label
		mFillerTransparentSprite.setVisible(visible);
		mRatingENtity.setVisible(visible);
		txtExperience.setVisible(visible);


	}

	/**
	 * Adds five star sprites to mRatingENtity, each star i at x = i × star width. The star is
	 * filled when rating − i ≥ 1, empty when i ≥ rating, and half otherwise. For example, 3.5
	 * gives filled at 0–2, half at 3 and empty at 4, while 3.0 gives three filled and two empty.
	 */
	public void zlHudRatingStars(double rating,float intialX,float initialY)
	{

		for (int i = 0; i < 5; i++){
			if (rating - i >= (double)(1)){
				Sprite fillStarSprite = new Sprite(0, 0, mFilledStarTextureRegion);
				fillStarSprite.setPosition(i*fillStarSprite.getWidth(), 0);
				mRatingENtity.attachChild(fillStarSprite);
				
			}else if(i >= rating){
				Sprite emptyStarSprite = new Sprite(0, 0, mEmptyStarTextureRegion);
				emptyStarSprite.setPosition(i*emptyStarSprite.getWidth(), 0);
				mRatingENtity.attachChild(emptyStarSprite);
				
			}else{
				Sprite halfstarSprite = new Sprite(0, 0, mHalfFilledStarTextureRegion);
				halfstarSprite.setPosition(i*halfstarSprite.getWidth(), 0);
				mRatingENtity.attachChild(halfstarSprite);
			}
		}

	}
	
	
}
