// Stand-in for AndEngine (GLES1): a tiled map as DynamicTMXTile asks of it.
// The game builds its maps in code (DynamicTMXTiledMap); none is read from a TMX file.
package org.anddev.andengine.entity.layer.tiled.tmx;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public abstract class TMXTiledMap {

	/** The region of the tile with the given global id, or null if no tile set has an image for it. */
	public abstract TextureRegion getTextureRegionFromGlobalTileID(final int pGlobalTileID);

	/** The properties of the tile with the given global id, or null if it has none. */
	public abstract TMXProperties<TMXTileProperty> getTMXTileProperties(final int pGlobalTileID);
}
