/*
 * Rectangular footprint of fixed tile rows and columns that lists the map tiles it covers and the
 * offsets for placing its image.
 */
package com.zenlenix.sig.engine.gameobjects;

public class SIGITRectangle extends SIGImageType {

	public SIGITRectangle(int pTileRows, int pTileCols) {
		mTileRows = pTileRows;
		mTileCols = pTileCols;
	}

	@Override
	public SIGDimension[] getBuildMatrix(int tileRow,int tileCol) {
		// Filled row by row at index ri*mTileCols+ci, stepping back from the anchor: 2 rows and 3
		// columns at (5,7) give (5,7),(5,6),(5,5),(4,7),(4,6),(4,5).
		SIGDimension[] buildMatrix = new SIGDimension[mTileRows * mTileCols];
		
		for(int ri=0;ri<mTileRows;ri++) {
			for(int ci=0;ci<mTileCols;ci++) {
				buildMatrix[(ri*mTileCols) + ci] = new SIGDimension(-ri + tileRow,-ci + tileCol);
			}
		}
		return buildMatrix;
	}

	@Override
	public float[] getPlaceFactor(float pImageHeight, float pTileWidth) {
		// X is rows times half a tile width, so 2 rows with width 64 give 64; Y is the image
		// height unchanged.
		return new float[]{mTileRows * (pTileWidth/2.0f), pImageHeight};
	}

	@Override
	public float getPlaceFactorX(float pTileWidth) {
		return mTileRows * (pTileWidth/2.0f) ;
	}

	@Override
	public float getPlaceFactorY(float pImageHeight) {
		return pImageHeight;
	}
}
