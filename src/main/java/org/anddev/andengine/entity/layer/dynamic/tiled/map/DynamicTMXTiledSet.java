package org.anddev.andengine.entity.layer.dynamic.tiled.map;

import android.content.Context;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.source.AssetTextureSource;
import org.anddev.andengine.util.MathUtils;

/**
 * A tile set made in code: global ids from its first one on name the tiles of its image, row by
 * row, each tile tileWidth by tileHeight with the margin around the image and the spacing between
 * tiles. Without an image (setImageSource not called) its tiles have no region.
 */
public class DynamicTMXTiledSet {
	// ===========================================================
	// Fields
	// ===========================================================

	private final int mFirstGlobalTileID;
	private final String mName;
	private final int mTileWidth;
	private final int mTileHeight;
	private final int mSpacing;
	private final int mMargin;
	private final TextureOptions mTextureOptions;

	private Texture mTexture;
	/**
	 * Stays 0 until setImageSource runs; lookups before that return early because mTexture is
	 * null.
	 */
	private int mTilesHorizontal;

	// ===========================================================
	// Constructors
	// ===========================================================

	public DynamicTMXTiledSet(final int pFirstGlobalTileID, final String pName, final int pTileWidth, final int pTileHeight, final int pSpacing, final int pMargin, final TextureOptions pTextureOptions) {
		this.mFirstGlobalTileID = pFirstGlobalTileID;
		this.mName = pName;
		this.mTileWidth = pTileWidth;
		this.mTileHeight = pTileHeight;
		this.mSpacing = pSpacing;
		this.mMargin = pMargin;
		this.mTextureOptions = pTextureOptions;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public int getFirstGlobalTileID() {
		return this.mFirstGlobalTileID;
	}

	/**
	 * Puts the asset image on a texture of the next power-of-two size and loads it. A transparent
	 * colour would only change the pixels, and nothing reads them.
	 */
	public void setImageSource(final Context pContext, final TextureManager pTextureManager, final String pAssetPath, final String pTransparentColor) {
		final AssetTextureSource textureSource = new AssetTextureSource(pContext, pAssetPath);
		// A 200 x 100 image gets a 256 x 128 texture. Tile regions use pixel coordinates on it, so
		// the padding is never addressed.
		this.mTexture = new Texture(MathUtils.nextPowerOfTwo(textureSource.getWidth()), MathUtils.nextPowerOfTwo(textureSource.getHeight()), this.mTextureOptions);
		// Places the image at 0,0 of the texture; the returned region is unused because each tile
		// makes its own.
		TextureRegionFactory.createFromSource(this.mTexture, textureSource, 0, 0);
		// For example a 64 px wide image of 64 px tiles with no margin or spacing holds 1 tile per row.
		this.mTilesHorizontal = (textureSource.getWidth() - 2 * this.mMargin + this.mSpacing) / (this.mTileWidth + this.mSpacing);
		pTextureManager.loadTexture(this.mTexture);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public TextureRegion getTextureRegionFromGlobalTileID(final int pGlobalTileID) {
		if(this.mTexture == null) {
			return null;
		}
		// An id below the first one gives a negative local id and negative coordinates; the map
		// passes only ids at or above it.
		final int localTileID = pGlobalTileID - this.mFirstGlobalTileID;
		// With 8 tiles per row, local id 10 is row 1, column 2, at x = margin + 2 * (tileWidth +
		// spacing).
		final int column = localTileID % this.mTilesHorizontal;
		final int row = localTileID / this.mTilesHorizontal;
		// A new region is made on each call.
		return new TextureRegion(this.mTexture, this.mMargin + column * (this.mTileWidth + this.mSpacing), this.mMargin + row * (this.mTileHeight + this.mSpacing), this.mTileWidth, this.mTileHeight);
	}
}
