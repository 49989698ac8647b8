package com.zenlenix.sig.zoolife.managers;

/**
 * Holds a fixed grid of zoo regions, each covering an 8 by 8 block of tiles, so the 2 by 2 grid
 * spans tiles 0 to 15 on both axes.
 */
public class ZLRegionManager {

	// ===========================================================
	// Fields
	// ===========================================================

	int mRegionRows = 2; 			/** The no of rows of the zoo regions*/
	int mRegionColumns = 2 ; 		/** The no of columns of the zoo regions */

	private ZLRegion[][] mRegions ; 	/**
										 * A grid having the regions for the
										 * zoo
										 */


	
	public ZLRegionManager()
	{		
		
		this.mRegions = new ZLRegion[mRegionRows][mRegionColumns];
		loadMapRegions();
	}

	/**
	 * Load the regions for the map
	 */
	private void loadMapRegions()
	{
		
		int mRegionWidth = 8;
		int mRegionHeight = 8;
		
		for(int i=0 ; i < mRegionRows ; i++)
		{
			for(int j=0 ; j < mRegionColumns ; j++)
			{
				// Each region gets the tile row and column of its top left tile, so mRegions[1][0]
				// starts at tile row 8, column 0.
				mRegions[i][j] = new ZLRegion((i*mRegionWidth),(j*mRegionHeight) );
			}
		}
		// The region at grid index zero starts out purchased.
		mRegions[0][0].setPurchased(true);
	}
	
	
	/**
	 * Get A region object at given pX , PY
	 * @param pX  x co-ordinate
	 * @param pY  y co-ordinate
	 * @return  returns the {@link ZLRegion} object associated with the given particular pX, pY
	 */
	public ZLRegion getRegionAt(final float pX ,final  float pY)
	{
		int mRegionWidth = 8;
		int mRegionHeight = 8;
		// convert the map co-ordinates into isometric tile row and column
		final float x = (float) (pX - 192.0);
		final float y = pY - 0.0f;
		// Tiles are 64 wide and 32 high, so a point at x 64, y 32 lands on column 2, row 0.
		final int col = (int) Math.floor( y / 32.0f + x / 64.0f );
		final int row = (int) Math.floor( y / 32.0f - x / 64.0f );
		if(row<0 || col <0)
		{
			return null;
		}
		// Tiles past 15 lie outside the 2 by 2 grid of 8-tile regions and would overrun the array.
		if(row > 15 || col > 15)
		{
			return null;
		}
	
		// Integer division picks the region, so tile row 12 gives region index 1.
		int mXIndex = row/mRegionWidth; 
		int mYIndex = col/mRegionHeight;
		
		return mRegions[mXIndex][mYIndex];
	}
	
	/**
	 * Get A region object for the given gpRow, gpCol 
	 * the gpRow is equivalent to the x and gpCol is equivalent to the y
	 * @param gpRow  x co-ordinate
	 * @param gpCol  y co-ordinate
	 * @return  returns the {@link ZLRegion} object associated with the given gpRow, gpCol
	 */
	public ZLRegion getRegionAt(final int gpRow ,final  int gpCol)
	{
		int mRegionWidth = 8;
		int mRegionHeight = 8;
		
		if(gpRow<0 || gpCol <0)
		{
			return null;
		}
		
		// Only negative input is rejected here, so a row or column of 16 or more overruns the 2 by
		// 2 grid.
		int mXIndex = gpRow/mRegionWidth; 
		int mYIndex = gpCol/mRegionHeight;
		
		return mRegions[mXIndex][mYIndex];
	}

	
}
