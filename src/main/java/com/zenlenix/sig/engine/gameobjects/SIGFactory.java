/*
 * A factory that produces an item picked from the inventory. The base `onTick` only counts down
 * while an item is set. Once ready, `onManagedUpdate` switches the marker to the goods frame.
 * `onClick` either collects, opens the inventory to start production, or offers to cancel the
 * current order, depending on state and training step. `setStateOfCollectionEntity` rebuilds the
 * marker from current data: ready beats producing, which beats idle.
 */
package com.zenlenix.sig.engine.gameobjects;

import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.views.SIGCancelOrderDialog;
import com.zenlenix.sig.engine.views.SIGGameInventoryDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * 
 * This is the <code>SIGGameObject</code> type for Factory 
 * related objects in the game
 *
 */
public class SIGFactory extends SIGGameObject {

	/**
	 * Starts with empty info, so `producedItem` is null. A new factory is therefore idle and its
	 * timer does not run.
	 */
	private SIGFactoryObjInfo mSigFactoryObjInfo = new SIGFactoryObjInfo();
	
	
	/**
	 * @param sigFactoryObjInfo the sigFactoryObjInfo to set
	 */
	public void setSigFactoryObjInfo(SIGFactoryObjInfo sigFactoryObjInfo) {
		this.mSigFactoryObjInfo = sigFactoryObjInfo;
	}

	/**
	 * @return the sigFactoryObjInfo
	 */
	public SIGFactoryObjInfo getSigFactoryObjInfo() {
		return mSigFactoryObjInfo;
	}
	
	public SIGFactory(SIGMainGameActivity pMain, int pGameObjID, int pMetaInfoID, float pX, float pY,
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

		// Comparing the current tile index avoids re-calling `setGoodsState` every frame. It also
		// moves a ready factory off the busy loop.
		if(getSigGameObjectPerformanceInfo().isReadyToCollect() &&
				mSIGCollectionEntity.getTextureRegion().getCurrentTileIndex() != SIGCollectionEntity.FRAME_GOODS_STATE) {
			
			/* If ready and goods state not set, then set it */
			mSIGCollectionEntity.setGoodsState();			
		}	
	}

	@Override
	public void onClick() {
		
		try {
		// In a friend's view a tap does nothing.
		if(!mMain.isFriendView()) {
			/* if ready to collect, collect it */			
			if(getSigGameObjectPerformanceInfo().isReadyToCollect() && mMain.getSigTrainingManager().getUserTrainingStep() >= 5) {
			
				// The produced item's id is read before `makeCollection` and passed to the weapons
				// animation.
				int prodID =getSigFactoryObjInfo().getProducedItem().getId();
				mMain.getSIGCollectionManager().makeCollection(this);
				mMain.getSIGCollectionManager().showFactoryCollectionAnimation(this,mMain.getSIGHud().getWeaponsSprite(),prodID);
				
			} 
			/* If factory is free then display the inventory to choose the item for production */
			else if(getSigFactoryObjInfo().getProducedItem() == null && 
					(mMain.getSigTrainingManager().getUserTrainingStep() == 3 || mMain.getSigTrainingManager().getUserTrainingStep() > 6)){

				// Reached when the factory is idle at training step 3 or above 6, e.g. step 7. At
				// steps 4 to 6 an idle factory ignores the tap.
				SIGGameInventoryDialog dialog = new SIGGameInventoryDialog(mMain,null,this,this.getSIGGameObjectInfo().getId());
				dialog.show();

			} else if(mMain.getSigTrainingManager().getUserTrainingStep() >= 10) {
				
				// Reached for a producing factory, or a ready one below step 5, only once the
				// training step is at least 10.
				SIGCancelOrderDialog dialog = new SIGCancelOrderDialog(mMain,null,this);
				dialog.show();
			}
			
		}
		} catch(SIGCustomException se) {
			// Only `SIGCustomException` is caught here; other exceptions leave `onClick`.
			SIGLogger.e(se);
		}
	}

	@Override
	public void setInitialStateOfCollectionEntity() {
		// The marker starts visible on the idle frame.
		mSIGCollectionEntity.setVisible(true);
		mSIGCollectionEntity.setIdleState();
	}
	
	/**
	 * Unlike `setInitialStateOfCollectionEntity`, this derives the frame from the ready flag and
	 * `producedItem`.
	 */
	public void setStateOfCollectionEntity() {
		
		mSIGCollectionEntity.setVisible(true);
		
		if(getSigGameObjectPerformanceInfo().isReadyToCollect()) {
			mSIGCollectionEntity.setGoodsState();
		} else if(getSigFactoryObjInfo().getProducedItem() != null) {			
			mSIGCollectionEntity.setBusyState();
		}else {			
			mSIGCollectionEntity.setIdleState();			
		}	
	}
}
