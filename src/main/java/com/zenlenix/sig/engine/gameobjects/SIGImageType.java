/*
 * Base for image footprints: subclasses set mTileRows and mTileCols and supply the covered tile
 * list plus X and Y placement offsets, as one array or separately.
 */
package com.zenlenix.sig.engine.gameobjects;

public abstract class SIGImageType {
	protected int mTileRows;
	protected int mTileCols;
	 
	
	public int getRows() {
		return mTileRows;
	}
	
	public int getCols() {
		return mTileCols;
	}
	
	public abstract SIGDimension[] getBuildMatrix(int tileRow,int tileCol);
	public abstract float[] getPlaceFactor(float pImageHeight, float pTileWidth);
	public abstract float getPlaceFactorX(float pTileWidth);
	public abstract float getPlaceFactorY(float pImageHeight);
}
