/*
 * Scenery object with no collection behaviour. Its marker initialiser is empty and it inherits the
 * base no-op `onClick`. If its info type is 3, the base class also skips ticking it and ignores
 * taps on it.
 */
package com.zenlenix.sig.engine.gameobjects;

import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * 
 * Decoration class for all the non-user-modifiable objects
 * placed on the scene. Extends 
 * <code>SIGGameObject</code>
 *
 */
public class SIGDecoration extends SIGGameObject{

	/**
	 * Decoration-specific save data; null until `setSigDecorationObjInfo` is called.
	 */
	private SIGDecorationObjInfo mSigDecorationObjInfo;
	
	/**
	 * @return the sigDecorationObjInfo
	 */
	public SIGDecorationObjInfo getSigDecorationObjInfo() {
		return mSigDecorationObjInfo;
	}

	/**
	 * @param sigDecorationObjInfo the sigDecorationObjInfo to set
	 */
	public void setSigDecorationObjInfo(SIGDecorationObjInfo sigDecorationObjInfo) {
		this.mSigDecorationObjInfo = sigDecorationObjInfo;
	}
	
	public SIGDecoration(SIGMainGameActivity pMain, int pGameObjID, int pMetaInfoID, float pX, float pY, 
			TiledTextureRegion pTiledTextureRegion,
			SIGGameObjectInfo pSIGameObjectInfo, 
			SIGImageType pSIGImageType, SIGCollectionEntity pSIGCollectionEntity){
		
		// The base constructor attaches any given marker hidden, and nothing here makes it
		// visible.
		super(pMain,pGameObjID, pMetaInfoID, pX, pY, pTiledTextureRegion,
				pSIGameObjectInfo, pSIGImageType, pSIGCollectionEntity);

	}

	/**
	 * Left empty, so a decoration's marker keeps the hidden state set by the base constructor.
	 */
	@Override
	public void setInitialStateOfCollectionEntity() {
	}	
}
