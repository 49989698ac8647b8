/*
 * Builds the overlay shown while visiting another player's map: a message button, a rate button
 * and a home button stacked against the right edge of an 800-pixel-wide layout, plus a bouncing
 * training arrow. Touching a button opens a dialog or reloads the player's own map. When the
 * training manager reports step 7, the home and message buttons get no touch areas, the arrow
 * animates, and the step moves to 8 once the player goes home. SIGSettings.SELECTED_GAME decides
 * whether the message button is attached and registered at all.
 */
package com.zenlenix.sig.engine.gl.managers;

import android.app.ProgressDialog;
import android.os.Handler;

import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;
import com.zenlenix.sig.engine.utils.SIGSettings;
import com.zenlenix.sig.engine.views.NeighbourView;
import com.zenlenix.sig.engine.views.SIGFightCommentDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.views.SIGRatingDialog;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class SIGNeighbourHud extends HUD{
	private Sprite mBgHome;
	private Sprite mBgMessage;
	private Sprite mBgRate;
	private Sprite mBgTrainingArrow;
	
	protected IEntityModifier pointerMoveMod;
	
	private SIGMainGameActivity mMain;
	public SIGNeighbourHud(SIGMainGameActivity pMain) {
		mMain = pMain;
		setBg();
	}
	private void setBg() {
		// x = 800 - width - 20 leaves a 20 px right margin; y = 15 pins the button to the top.
		mBgMessage = new Sprite(
				800 - mMain.getSIGTextureMgr().mHudNeighbourBgMessageTextureRgn.getWidth() - 20,
				15,
				mMain.getSIGTextureMgr().mHudNeighbourBgMessageTextureRgn) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Every button checks its own visibility, so a hidden button ignores touches but
				// still returns true and swallows them.
				if(mBgMessage.isVisible()) {
					switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						// This requires the current scene to be a NeighbourView, or the cast
						// throws.
						SIGFightCommentDialog newdialog = new SIGFightCommentDialog(mMain,null , ((NeighbourView)mMain.getScene()).getFriendInfo().getId());
						newdialog.show();
						SIGFlurryInteg.logEvent("Neighbour HUD - Message Button");
						break;
					}
				}
				return true;
			}
		};
		// Only value 1 attaches and registers this button, so for value 2 hiding it is an extra
		// guard.
		if(SIGSettings.SELECTED_GAME == 2){
			mBgMessage.setVisible(false);
		}
		mBgHome = new Sprite(
				800 - mMain.getSIGTextureMgr().mHudBgHomeTextureRgn.getWidth() - 20,
				SIGScreenManager.CAMERA_HEIGHT - mMain.getSIGTextureMgr().mHudBgHomeTextureRgn.getHeight() - 15,
				mMain.getSIGTextureMgr().mHudBgHomeTextureRgn) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(mBgHome.isVisible()) {
					switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						// Advancing to 8 before loadHomeMap means the same check inside its
						// runnable finds 8 and does nothing more.
						if(mMain.getSigTrainingManager().getUserTrainingStep()== 7){
							mMain.getSigTrainingManager().setUserTrainingStep(8);
						}
						loadHomeMap();
						break;
					}
				}
				return true;
			}
		};
		
		
		// Stacked 15 px above the home button, which sits 15 px above the bottom of the camera.
		mBgRate = new Sprite(
				800 - mMain.getSIGTextureMgr().mHudBgRateTextureRgn.getWidth() - 20,
				this.mBgHome.getY() - mMain.getSIGTextureMgr().mHudBgRateTextureRgn.getHeight() - 15,
				mMain.getSIGTextureMgr().mHudBgRateTextureRgn) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(mBgRate.isVisible()) {
					switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						SIGRatingDialog dialog = mMain.getRateMapDialog();
						dialog.show();
						SIGFlurryInteg.logEvent("Neighbour HUD - Rating Button");
						break;
					}
				}
				return true;
			}
		};
		// The arrow sits directly above the rate button and starts hidden unless training is at
		// step 7.
		mBgTrainingArrow = new Sprite(mBgRate.getX(),mBgRate.getY()- mMain.getSIGTextureMgr().mHudBgArrowTextureRgn.getHeight() , mMain.getSIGTextureMgr().mHudBgArrowTextureRgn.getWidth(),mMain.getSIGTextureMgr().mHudBgArrowTextureRgn.getHeight(), mMain.getSIGTextureMgr().mHudBgArrowTextureRgn);
		attachChild(mBgHome);
		// At step 7 only the rate button responds; registerHomBtnTouch must be called later to
		// make home clickable.
		if(mMain.getSigTrainingManager().getUserTrainingStep() != 7){
			registerTouchArea(mBgHome);
			if(SIGSettings.SELECTED_GAME == 1){
				registerTouchArea(mBgMessage);
			}
		}
		attachChild(mBgRate);
		registerTouchArea(mBgRate);
		if(SIGSettings.SELECTED_GAME == 1){
			attachChild(mBgMessage);
		}
		attachChild(mBgTrainingArrow);
		if(mMain.getSigTrainingManager().getUserTrainingStep() == 7){
			setTrainingMode(0);
		}else{
			this.unregisterTouchArea(mBgTrainingArrow);	
			mBgTrainingArrow.setVisible(false);
		}
		
		
	}
	public void setTrainingArrowPositionToHome(){
		if(mBgTrainingArrow !=null){			
			this.mBgTrainingArrow.setVisible(false);
			// The old arrow stays attached but hidden; the new one at the home button has no
			// modifier until setTrainingMode runs on it.
			mBgTrainingArrow = new Sprite(mBgHome.getX(),mBgHome.getY() , mMain.getSIGTextureMgr().mHudBgArrowTextureRgn.getWidth(),mMain.getSIGTextureMgr().mHudBgArrowTextureRgn.getHeight(), mMain.getSIGTextureMgr().mHudBgArrowTextureRgn);
			attachChild(mBgTrainingArrow);
		}
	}
	public void setTrainingMode(int offset){
		// The previous loop is removed first so two loops never run together; on the first call
		// pointerMoveMod is still null.
		mBgTrainingArrow.unregisterEntityModifier(pointerMoveMod);
		mBgTrainingArrow.setVisible(true);
		// Moves from initialY + offset up 50 px and back, 0.5 s each way, forever. With offset 0
		// and initialY 300, y goes 300→250→300. Using the initial coordinates keeps repeated calls
		// from drifting.
		pointerMoveMod = new LoopEntityModifier(new SequenceEntityModifier(new MoveModifier(0.5f, mBgTrainingArrow.getInitialX(), mBgTrainingArrow.getInitialX(), mBgTrainingArrow.getInitialY()+ offset, mBgTrainingArrow.getInitialY() + offset-50 ),
				new MoveModifier(0.5f, mBgTrainingArrow.getInitialX(), mBgTrainingArrow.getInitialX(), mBgTrainingArrow.getInitialY()+ offset-50, mBgTrainingArrow.getInitialY() + offset)));

		mBgTrainingArrow.registerEntityModifier(pointerMoveMod);
	}
	public void enableNeighbourHud() {
		mBgHome.setVisible(true);
	}
	
	public void disableNeighbourHud() {
		mBgHome.setVisible(false);
	}
	
	public void registerHomBtnTouch() {
		registerTouchArea(mBgHome);
	}
	
	/**
	 * The splash and loading dialog come up first, and the scene reload is posted to the calling
	 * thread's queue so it runs after this call returns.
	 */
	public void loadHomeMap() {
		SIGFlurryInteg.logEvent("Neighbour HUD - Home Button");
		mMain.showSplash();
		final ProgressDialog pDialog = SIGPopUps.showLoadingProgressDialog(mMain,SIGMessages.LOADING_HOME_MAP);
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				// The friend-view flag is cleared before onLoadScene rebuilds the scene.
				mMain.setFriendView(false);
				mMain.onLoadScene();
				pDialog.dismiss();
				if(mMain.getSigTrainingManager().getUserTrainingStep()== 7){
					mMain.getSigTrainingManager().setUserTrainingStep(8);
				}
			}
		});
		
	}
}
