/*
 * Abstract base sprite for objects placed on the grid. It holds the activity, shared object info,
 * image type, an optional collection marker child and a per-instance
 * `SIGGameObjectPerformanceInfo`, which records ids, count, remaining time and the ready flag.
 * `onTick` subtracts elapsed seconds, clamps at 0 and sets the ready flag. Subclasses react to
 * that flag in `onManagedUpdate` and `onClick`. `onAreaTouched` routes a finger release to
 * `onClick` unless it ends a drag. It also places the sprite on a TMX tile, shows a like-object
 * count label, builds frame animation and frees its vertex buffer on detach.
 */
package com.zenlenix.sig.engine.gameobjects;

import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGSettings;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTile;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * 
 * Every object placed on the grid is "SIGGameOBject" 
 * and extends from this abstract super class
 *
 */
public abstract class SIGGameObject extends AnimatedSprite {

	protected SIGMainGameActivity mMain; 

	/**
	 * Created lazily by `setObjCount` when first needed.
	 */
	protected ChangeableText mTxtLikeObjCount;

	protected SIGGameObjectInfo mSIGGameObjectInfo;
	
	protected SIGImageType mSIGImageType;
	
	/**
	 * A new instance is built in the constructor for each object.
	 */
	protected SIGGameObjectPerformanceInfo mSigGameObjectPerformanceInfo;

	/**
	 * Null when the constructor was given no marker.
	 */
	protected SIGCollectionEntity mSIGCollectionEntity; 

	/**
	 * @return the sigCollectionEntity
	 */
	public SIGCollectionEntity getSIGCollectionEntity() {
		return mSIGCollectionEntity;
	}

	public void setObjCount(int pCount)
	{
		if(mTxtLikeObjCount==null) {
			// Placed 10 px left of the horizontal centre and 10 px above the top. Its capacity of
			// 4 characters fits counts up to 9999.
			mTxtLikeObjCount = new ChangeableText(getWidth()/2-10,-10,mMain.getSIGFontMgr().mHudBgFont, "", 4);
			attachChild(mTxtLikeObjCount);
		}

		// A count of 0 or 1 clears the label and is not written to the performance info; only
		// counts above 1 are stored.
		if(pCount>1) {
			mTxtLikeObjCount.setText(Integer.toString(pCount));
			mSigGameObjectPerformanceInfo.setCount(pCount);

			/* Show the like object count animation */
			LoopEntityModifier loopModifier = 
					new LoopEntityModifier(
							new SequenceEntityModifier
							(
									new ScaleModifier(0.5f,1,2),
									new ScaleModifier(0.5f,2,1)
							)
							, 2);

			// Each pulse scales 1→2→1 over 1 s and runs twice, about 2 s in total. The modifier
			// then removes itself from the label.
			loopModifier.setRemoveWhenFinished(true);

			mTxtLikeObjCount.registerEntityModifier(loopModifier);

		} else {
			mTxtLikeObjCount.setText("");
		}	
	}

	public void setTxtLikeObjCount(ChangeableText pLikeObjCount) {
		this.mTxtLikeObjCount = pLikeObjCount;
	}

	public SIGGameObjectPerformanceInfo getSigGameObjectPerformanceInfo() {
		return mSigGameObjectPerformanceInfo;
	}

	public void setSigGameObjectPerformanceInfo(
			SIGGameObjectPerformanceInfo pSigGameObjectPerformanceInfo) {
		this.mSigGameObjectPerformanceInfo = pSigGameObjectPerformanceInfo;
	}

	public SIGImageType getSIGImageType() {
		return mSIGImageType;
	}

	public void setSIGImageType(SIGImageType pImageType) {
		mSIGImageType = pImageType;
	}
	
	/**
	 * Same field as `getSIGImageType`/`setSIGImageType`; both pairs read and write
	 * `mSIGImageType`.
	 */
	public SIGImageType getSigImageType() {
		return mSIGImageType;
	}

	public void setSigImageType(SIGImageType sigImageType) {
		this.mSIGImageType = sigImageType;
	}

	public SIGGameObjectInfo getSIGGameObjectInfo() {
		return mSIGGameObjectInfo;
	}

	public void setSIGGameObjectInfo(SIGGameObjectInfo pSIGGameInfo) {
		this.mSIGGameObjectInfo = pSIGGameInfo;
	}

	public SIGGameObject(SIGMainGameActivity pMain, int pGameObjID, int pMetaInfoID, float pX, float pY,
			TiledTextureRegion pTiledTextureRegion,	SIGGameObjectInfo pSIGGameObjectInfo, SIGImageType pSIGImageType,
			SIGCollectionEntity pSIGCollectionEntity) {

		// The performance info is always fresh here, so its count and timer start at that class's
		// defaults.
		super(pX, pY, pTiledTextureRegion);

		mMain = pMain;

		mSIGGameObjectInfo = pSIGGameObjectInfo;

		this.mSIGImageType = pSIGImageType; 

		mSigGameObjectPerformanceInfo = new SIGGameObjectPerformanceInfo();
		mSigGameObjectPerformanceInfo.setGameObjID(pGameObjID);	
		mSigGameObjectPerformanceInfo.setMetaInfoID(pMetaInfoID);

		// Culling lets the engine skip drawing the sprite while it is off screen.
		this.setCullingEnabled(true);

		// The marker becomes a child of this sprite, so its position is relative to the object.
		if (pSIGCollectionEntity != null) {
			mSIGCollectionEntity = pSIGCollectionEntity;
			attachChild(pSIGCollectionEntity);
			pSIGCollectionEntity.setVisible(false);
			setCollectionEntitiesPosition();
		}

		// The count label is only set up when multiple objects are not allowed, using the default
		// count.
		if(!SIGSettings.ALLOW_MULTIPLE_OBJECTS)
		{
			setObjCount(mSigGameObjectPerformanceInfo.getCount());
		}

	}

	public void setCollectionEntitiesPosition() {

		// Centres the marker horizontally; game 1 lifts it 50 px above the top, others 20 px.
		// Example: object width 100 and marker width 40 give x = 30.
		if(SIGSettings.SELECTED_GAME == 1) {
			mSIGCollectionEntity.setPosition(this.getWidthScaled()/2 - mSIGCollectionEntity.getWidthScaled()/2, -50);	
		} else {
			mSIGCollectionEntity.setPosition(this.getWidthScaled()/2 - mSIGCollectionEntity.getWidthScaled()/2, -20);
		}

	}

	/**
	 * Counts down the remaining time and marks the object
	 * ready to collect once it runs out
	 * @param pTimeElapsedSeconds
	 */
	public void onTick(int pTimeElapsedSeconds) {

		/* Type 3 is a decoration object */
		if(!getSigGameObjectPerformanceInfo().isReadyToCollect() && getSIGGameObjectInfo().getType() != 3) {
			
			// A factory with no produced item keeps its timer frozen.
			if(this instanceof SIGFactory) {
				SIGFactory factoryObject = (SIGFactory)this;
				if (factoryObject.getSigFactoryObjInfo().getProducedItem() == null){
					return;
				}
			}

			// Example: 5 s remaining minus 8 s elapsed gives -3. The value is clamped to 0 and the
			// object is marked ready. Further ticks change nothing until the flag is cleared.
			getSigGameObjectPerformanceInfo().setRemainingTime(getSigGameObjectPerformanceInfo().getRemainingTime() - pTimeElapsedSeconds);
			if(getSigGameObjectPerformanceInfo().getRemainingTime() <= 0) {
				getSigGameObjectPerformanceInfo().setRemainingTime(0);
				getSigGameObjectPerformanceInfo().setReadyToCollect(true);
			}
		}

	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
	}

	
	
	/**
	 * Performs a click operation on the game object.
	 * Does nothing by default; overridden in 
	 * individual game objects.
	 */
	public void onClick() {
	}
	
	public void setOnTile(DynamicTMXTile pDynamicTMXTile) {
		if(pDynamicTMXTile != null)
		{
			/* Place the game object appropriately based on the tile width and height
			 * Get the x,y from the tile and subtract the half of difference in width/height  
			 * of gameobject and the tile  
			 */
			float placePositionX = pDynamicTMXTile.getTileX() - mSIGImageType.getPlaceFactorX(pDynamicTMXTile.getTileWidth()); 
			// X is offset using the tile's width, but Y using this sprite's own height.
			float placePositionY = pDynamicTMXTile.getTileY() - mSIGImageType.getPlaceFactorY(getHeight()); 	

			this.setPosition(placePositionX,placePositionY);
		}
	}

	/**
	 * Gets called when the object area is touched; clicks the object
	 * when the current job is "collect"
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Logged on every touch event, not only releases.
		SIGLogger.i("in Area Touch");
		if(pSceneTouchEvent.isActionUp()) {

			/* To avoid onClick invoking on Deco object (type 3) */
			if(getSIGGameObjectInfo().getType() != 3)
			{
				// A drag counter above 10 means the release ends a drag. The counter is reset and
				// the event consumed without clicking.
				if(mMain.getIsDrag() > 10) {
					mMain.setIsDrag(0);
				} else {					
					/* Job 1 is "collect" */
					if(mMain.getCurrJob() == 1)
					{
						SIGLogger.i("in Area Touch - UP - Job = Collect");		
						onClick();
					}
					else
					{
						return false;
					}
				}
				// Consumed both after a click and after a drag release. It returns false only when
				// the job is not 1, or for type 3 and non-release events.
				return true;
			}
		}

		return false;
	}

	/**
	 * Initialize the state of collection entity 
	 */
	public abstract void setInitialStateOfCollectionEntity();

	public void animateSIGGameObject() {

		int rows = this.mSIGGameObjectInfo.getImageTextureRows();
		int cols = this.mSIGGameObjectInfo.getImageTextureColumns();

		// One duration per sheet tile, rows × columns. Example: a 2×3 sheet gives 6 entries of 400
		// ms, or 200 ms for type 3.
		long[] SigTileDuration = new long[this.mSIGGameObjectInfo.getImageTextureRows()*this.mSIGGameObjectInfo.getImageTextureColumns()];

		for(int ir=0; ir < rows; ir++) {
			for(int ic=0; ic < cols; ic++) {
				/* Decoration objects (type 3) animate faster */
				if(this.mSIGGameObjectInfo.getType() == 3) {
					SigTileDuration[(ir*cols)+ic] = 200L;
				} else {
					SigTileDuration[(ir*cols)+ic] = 400L;	
				}

			}
		}

		// A single-tile texture is left static, since there is nothing to cycle.
		if(SigTileDuration.length > 1) {
			this.animate(SigTileDuration, true);
		}		
	}

	@Override
	public boolean detachSelf() 
	{
		// The vertex buffer is unloaded before the sprite is detached.
		BufferObjectManager.getActiveInstance().unloadBufferObject(this.getVertexBuffer());
		return super.detachSelf();
	}


}
