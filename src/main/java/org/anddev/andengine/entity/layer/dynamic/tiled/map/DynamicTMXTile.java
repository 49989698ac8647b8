/*
 * Holds one cell of a dynamic tiled layer: its grid column and row, pixel size, global tile ID and
 * the texture region drawn for it. Pixel position is worked out on each call from the owning
 * layer's map orientation. Orthogonal maps multiply the grid index by the tile size. Isometric
 * maps project row and column diagonally from the layer's isometric offset. setGlobalTileID also
 * reloads the texture region from the map, keeping ID and image in step.
 */
package org.anddev.andengine.entity.layer.dynamic.tiled.map;

import android.graphics.PointF;

import org.anddev.andengine.entity.layer.tiled.tmx.TMXProperties;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTileProperty;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class DynamicTMXTile {
	// ===========================================================
	// Fields
	// ===========================================================
	
	int mGlobalTileID;
	private final int mTileRow;
	private final int mTileColumn;
	private final int mTileWidth;
	private final int mTileHeight;
	/**
	 * Non-final because setGlobalTileID and setTextureRegion replace it after construction.
	 */
	TextureRegion mTextureRegion;
	
	private final DynamicTMXLayer mTmxLayer;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	public DynamicTMXTile(final int pGlobalTileID, final int pTileColumn, final int pTileRow, final int pTileWidth, final int pTileHeight, final TextureRegion pTextureRegion, DynamicTMXLayer tmxLayer) {
		this.mGlobalTileID = pGlobalTileID;
		this.mTileRow = pTileRow;
		this.mTileColumn = pTileColumn;
		this.mTileWidth = pTileWidth;
		this.mTileHeight = pTileHeight;
		this.mTextureRegion = pTextureRegion;
		this.mTmxLayer = tmxLayer;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================
	
	public int getGlobalTileID() {
		return this.mGlobalTileID;
	}

	public int getTileRow() {
		return this.mTileRow;
	}

	public int getTileColumn() {
		return this.mTileColumn;
	}

	public int getTileX() {
		if(mTmxLayer.mTMXTiledMap.getOrientation().equals("isometric")){
			PointF offset = mTmxLayer.getIsometricOffset();
			// Column moves right and row moves left by half a tile width each; Java evaluates
			// row*width/2 as (row*width)/2. With width 64, row 1, column 3 and offset x 0: -32 +
			// 96 = 64, then 64 + 32 = 96, the tile's horizontal centre.
			int x = (int) offset.x + (-(this.getTileRow() * this.getTileWidth()/2) + ((this.getTileColumn() * this.getTileWidth())/2));
			x += (this.getTileWidth()/2);
			return x;
		}
		
		
		return this.mTileColumn * this.mTileWidth;
	}

	public int getTileY() {
		if(mTmxLayer.mTMXTiledMap.getOrientation().equals("isometric")){
			PointF offset = mTmxLayer.getIsometricOffset();
			int offsetY = (int)offset.y;
			// Row and column both move down by half a tile height. With height 32, row 1, column 3
			// and offset y 0: 16 + 48 = 64.
			int y = (offsetY + ((this.getTileRow() * this.getTileHeight()/2) + (this.getTileColumn() * this.getTileHeight()/2)));
			// Adds the map's tile height, not this tile's, so the result is the bottom edge that
			// getTopLeftY subtracts from.
			y += mTmxLayer.mTMXTiledMap.getTileHeight();
			return y;
		}
		
		
		return this.mTileRow * this.mTileHeight;
	}

	public int getTileWidth() {
		return this.mTileWidth;
	}

	public int getTileHeight() {
		return this.mTileHeight;
	}

	public TextureRegion getTextureRegion() {
		return this.mTextureRegion;
	}

	public void setGlobalTileID(TMXTiledMap pTMXTiledMap, final int pGlobalTileID) {
		this.mGlobalTileID = pGlobalTileID;
		// Reads the region for the new ID from the map, so the drawn image follows the ID.
		this.mTextureRegion = pTMXTiledMap.getTextureRegionFromGlobalTileID(pGlobalTileID);
	}

	public void setTextureRegion(final TextureRegion pTextureRegion) {
		this.mTextureRegion = pTextureRegion;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public TMXProperties<TMXTileProperty> getTMXTileProperties(final TMXTiledMap pTMXTiledMap) {
		// Looks up by the current ID, so the result reflects any later setGlobalTileID.
		return pTMXTiledMap.getTMXTileProperties(this.mGlobalTileID);
	}
	
	public int getTopLeftX() {
		// Treats getTileX as the horizontal centre on isometric maps and the left edge otherwise.
		if(!mTmxLayer.mTMXTiledMap.getOrientation().equals("isometric")){
			return this.getTileX();
		}
		return this.getTileX() - this.getTileWidth()/2;
	}

	public int getTopLeftY() {
		// Treats getTileY as the bottom edge on isometric maps and the top edge otherwise.
		if(!mTmxLayer.mTMXTiledMap.getOrientation().equals("isometric")){
			return this.getTileY();
		}
		return this.getTileY() - this.getTileHeight();
	}
}
