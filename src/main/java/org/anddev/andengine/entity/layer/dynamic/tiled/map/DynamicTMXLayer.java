package org.anddev.andengine.entity.layer.dynamic.tiled.map;

import android.graphics.PointF;

import org.anddev.andengine.entity.Entity;

/**
 * A layer of a map built in code, which can grow: the expansion sets the new size, a fresh tile
 * array and the number of tiles expected, then fills the tiles again. Tiles are kept
 * [row][column]. On an isometric map tile (column, row) sits at the isometric offset plus half a
 * tile right per column and half a tile left per row, and half a tile down for each (see
 * DynamicTMXTile.getTileX/getTileY).
 */
public class DynamicTMXLayer extends Entity {
	// ===========================================================
	// Fields
	// ===========================================================

	final DynamicTMXTiledMap mTMXTiledMap;
	private final String mName;
	private final float mAlpha;

	private int mTileColumns;
	private int mTileRows;
	/**
	 * Indexed [row][column]; must be at least mTileRows by mTileColumns.
	 */
	private DynamicTMXTile[][] mTMXTiles;
	private int mGlobalTileIDsExpected;

	private PointF mIsometricOffset = new PointF(0, 0);

	private int mBlendFunctionSource;
	private int mBlendFunctionDestination;

	// ===========================================================
	// Constructors
	// ===========================================================

	public DynamicTMXLayer(final DynamicTMXTiledMap pTMXTiledMap, final String pName, final int pTileColumns, final int pTileRows, final boolean pVisible, final float pAlpha, final int pX, final int pY) {
		super(pX, pY);
		this.mTMXTiledMap = pTMXTiledMap;
		this.mName = pName;
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
		this.mAlpha = pAlpha;
		this.setVisible(pVisible);
		this.mTMXTiles = new DynamicTMXTile[pTileRows][pTileColumns];
		// initializeTMXTiles fills tile numbers below this; it must not exceed rows times columns.
		this.mGlobalTileIDsExpected = pTileRows * pTileColumns;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public PointF getIsometricOffset() {
		return this.mIsometricOffset;
	}

	public void setIsometricOffset(final PointF pIsometricOffset) {
		this.mIsometricOffset = pIsometricOffset;
	}

	/**
	 * Changes only the count used for numbering and bounds; the array is replaced separately with
	 * setmTMXTiles.
	 */
	public void setTileColumns(final int pTileColumns) {
		this.mTileColumns = pTileColumns;
	}

	/**
	 * Changes only the count used for bounds; the array is replaced separately with setmTMXTiles.
	 */
	public void setTileRows(final int pTileRows) {
		this.mTileRows = pTileRows;
	}

	public void setmTMXTiles(final DynamicTMXTile[][] pTMXTiles) {
		this.mTMXTiles = pTMXTiles;
	}

	public void setmGlobalTileIDsExpected(final int pGlobalTileIDsExpected) {
		this.mGlobalTileIDsExpected = pGlobalTileIDsExpected;
	}

	/**
	 * Nothing is drawn, so the blend factors are only kept.
	 */
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
		this.mBlendFunctionSource = pSourceBlendFunction;
		this.mBlendFunctionDestination = pDestinationBlendFunction;
	}

	/**
	 * Column first, then row.
	 */
	public DynamicTMXTile getTMXTile(final int pTileColumn, final int pTileRow) {
		// Throws outside the array, where getTMXTileAt returns null instead.
		return this.mTMXTiles[pTileRow][pTileColumn];
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * Creates tiles of the given global id, row by row, from the tile numbered pFirstTile (row
	 * pFirstTile / columns, column pFirstTile % columns) up to the number of tiles expected.
	 */
	public void initializeTMXTiles(final int pGlobalTileID, final int pFirstTile) {
		// A pFirstTile above zero leaves the lower-numbered entries of the array as they are.
		for(int i = pFirstTile; i < this.mGlobalTileIDsExpected; i++) {
			// With 10 columns, tile 23 is row 2, column 3. mTileColumns must already hold the new
			// width when this runs after growth.
			final int row = i / this.mTileColumns;
			final int column = i % this.mTileColumns;
			this.mTMXTiles[row][column] = new DynamicTMXTile(pGlobalTileID, column, row, this.mTMXTiledMap.getTileWidth(), this.mTMXTiledMap.getTileHeight(),
					this.mTMXTiledMap.getTextureRegionFromGlobalTileID(pGlobalTileID), this);
		}
	}

	/**
	 * The tile under a point of the layer, or null outside the map. On an isometric map it is the
	 * tile whose diamond holds the point, the exact inverse of DynamicTMXTile.getTileX/getTileY:
	 * with the point measured from tile (0,0)'s centre in half tiles, across (a) and down (b),
	 * (b + a) / 2 is the column and (b - a) / 2 the row, each rounded to the nearest whole tile.
	 */
	public DynamicTMXTile getTMXTileAt(final float pX, final float pY) {
		final int tileWidth = this.mTMXTiledMap.getTileWidth();
		final int tileHeight = this.mTMXTiledMap.getTileHeight();
		final int column;
		final int row;
		// Any orientation text except "isometric" is treated as the plain grid.
		if(this.mTMXTiledMap.getOrientation().equals("isometric")) {
			// Tile (0,0)'s centre is at the whole-pixel offset plus half a tile across, and half a
			// tile up from the bottom edge that getTileY gives.
			final float across = (pX - (int) this.mIsometricOffset.x - tileWidth / 2) / (tileWidth / 2f);
			final float down = (pY - (int) this.mIsometricOffset.y - tileHeight + tileHeight / 2) / (tileHeight / 2f);
			// With 64 x 32 tiles and no offset, point (64, 32) gives across 1 and down 1, so
			// column floor(1.5) = 1 and row floor(0.5) = 0.
			column = (int) Math.floor((down + across) / 2 + 0.5f);
			row = (int) Math.floor((down - across) / 2 + 0.5f);
		} else {
			// floor rather than a cast, so points left of or above the map give negative indices
			// and null below.
			column = (int) Math.floor(pX / tileWidth);
			row = (int) Math.floor(pY / tileHeight);
		}
		// The bounds use the current counts, so those must match the array in use.
		if(column < 0 || column >= this.mTileColumns || row < 0 || row >= this.mTileRows) {
			return null;
		}
		return this.mTMXTiles[row][column];
	}
}
