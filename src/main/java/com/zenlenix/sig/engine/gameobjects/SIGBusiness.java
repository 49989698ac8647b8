/*
 * A business building that shows its collection marker once its revenue timer runs out, and
 * collects that revenue when tapped. The base class `onTick` counts `remainingTime` down and sets
 * the ready flag. `onManagedUpdate` polls that flag every frame and shows the marker. `onClick`
 * clears the flag, restarts the timer at the full duration and plays the cash animation. If the
 * revenue is not ready, a tap shows the time left instead. The marker starts hidden via
 * `setInitialStateOfCollectionEntity`.
 */
package com.zenlenix.sig.engine.gameobjects;

import com.zenlenix.sig.engine.utils.OutputFormatter;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * 
 * Extended <code>SIGGameObject</code> to manage 
 * Business related objects
 *
 */
public class SIGBusiness extends SIGGameObject{

	/**
	 * Business-specific save data, supplied through the setter; it stays null until
	 * `setSigBusinessObjInfo` is called.
	 */
	private SIGBusinessObjInfo mSigBusinessObjInfo;

	/**
	 * @return the sigBusinessObjInfo
	 */
	public SIGBusinessObjInfo getSigBusinessObjInfo() {
		return mSigBusinessObjInfo;
	}

	/**
	 * @param sigBusinessObjInfo the sigBusinessObjInfo to set
	 */
	public void setSigBusinessObjInfo(SIGBusinessObjInfo sigBusinessObjInfo) {
		this.mSigBusinessObjInfo = sigBusinessObjInfo;
	}


	/**
	 * Everything goes to the base constructor, which also attaches the collection marker as a
	 * hidden child.
	 */
	public SIGBusiness(SIGMainGameActivity pMain, int pGameObjID, int pMetaInfoID, float pX, float pY,
			TiledTextureRegion pTiledTextureRegion,
			SIGGameObjectInfo pSIGameObjectInfo, SIGImageType pSIGImageType, 
			SIGCollectionEntity pSIGCollectionEntity) 
			{		 
		super(pMain,pGameObjID, pMetaInfoID, pX, pY, pTiledTextureRegion,
				pSIGameObjectInfo, pSIGImageType, pSIGCollectionEntity);
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {

		super.onManagedUpdate(pSecondsElapsed);

		/* Once the remaining time is 0, revenue is ready to be collected */
		if(getSigGameObjectPerformanceInfo().isReadyToCollect()) {
			// The check skips a redundant `setVisible` call on frames where the marker already
			// shows.
			if(!mSIGCollectionEntity.isVisible()) {
				mSIGCollectionEntity.setVisible(true);
			}
		}	
	}
	
	@Override
	public void onClick() {
		try {
			// Taps do nothing in a friend's view, while hidden, or at training steps 5 to 8. For
			// example, step 4 or step 12 passes, step 6 does not.
			if (!mMain.isFriendView() && isVisible() && 
					(mMain.getSigTrainingManager().getUserTrainingStep() == 4 || 
					 mMain.getSigTrainingManager().getUserTrainingStep() >= 9 )) {

				if(getSigGameObjectPerformanceInfo().isReadyToCollect()) {
					// The flag is cleared and the timer reset to the full `getTimeDuration()`
					// before the animation starts, so the next `onTick` counts a fresh cycle.
					getSigGameObjectPerformanceInfo().setReadyToCollect(false);
					getSigGameObjectPerformanceInfo().setRemainingTime(getSIGGameObjectInfo().getTimeDuration());
					mMain.getSIGCollectionManager().showBusinessCollectionAnimation(this,mMain.getSIGHud().getCashSprite());
				} else {
					// The remaining seconds are formatted by `OutputFormatter` into a
					// days/hours/minutes/seconds string inside the message.
					mMain.getSIGLiveMessages().showMessages("In " + OutputFormatter.convertSecondsToDaysHoursMinsSecs(getSigGameObjectPerformanceInfo().getRemainingTime()) + "  collect revenue");
				}			
			}	
		}
		catch(Exception e) {
			// Any exception from the collection path is logged and swallowed, so a tap never
			// throws out of `onClick`.
			SIGLogger.e(e);
		}
	}

	@Override
	public void setInitialStateOfCollectionEntity() {
		// The marker stays hidden until `onManagedUpdate` sees the ready flag.
		mSIGCollectionEntity.setVisible(false);		
	}
	
}
