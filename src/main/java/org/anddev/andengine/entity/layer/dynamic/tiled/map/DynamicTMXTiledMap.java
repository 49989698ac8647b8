package org.anddev.andengine.entity.layer.dynamic.tiled.map;

import java.util.ArrayList;

import org.anddev.andengine.entity.layer.tiled.tmx.TMXProperties;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTileProperty;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A tiled map built in code instead of read from a TMX file: its orientation ("isometric" or the
 * plain grid), its size in tiles, the size of one tile, its tile sets and its layers.
 */
public class DynamicTMXTiledMap extends TMXTiledMap {
	// ===========================================================
	// Fields
	// ===========================================================

	private final String mOrientation;
	/**
	 * Kept as given; a layer keeps its own counts, which can be changed after.
	 */
	private final int mTileColumns;
	private final int mTileRows;
	private final int mTileWidth;
	private final int mTileHeight;

	/**
	 * Kept in the order added; getTextureRegionFromGlobalTileID needs ascending first global ids.
	 */
	private final ArrayList<DynamicTMXTiledSet> mTMXTileSets = new ArrayList<DynamicTMXTiledSet>();
	private final ArrayList<DynamicTMXLayer> mTMXLayers = new ArrayList<DynamicTMXLayer>();

	// ===========================================================
	// Constructors
	// ===========================================================

	public DynamicTMXTiledMap(final String pOrientation, final int pTileColumns, final int pTileRows, final int pTileWidth, final int pTileHeight) {
		// The orientation is compared by exact text with "isometric".
		this.mOrientation = pOrientation;
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
		this.mTileWidth = pTileWidth;
		this.mTileHeight = pTileHeight;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public String getOrientation() {
		return this.mOrientation;
	}

	public int getTileWidth() {
		return this.mTileWidth;
	}

	public int getTileHeight() {
		return this.mTileHeight;
	}

	public void addTMXTileSet(final DynamicTMXTiledSet pTMXTileSet) {
		this.mTMXTileSets.add(pTMXTileSet);
	}

	public ArrayList<DynamicTMXTiledSet> getTMXTileSets() {
		return this.mTMXTileSets;
	}

	public void addTMXLayer(final DynamicTMXLayer pTMXLayer) {
		this.mTMXLayers.add(pTMXLayer);
	}

	public ArrayList<DynamicTMXLayer> getTMXLayers() {
		return this.mTMXLayers;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * The tile set a global id belongs to is the last one whose first global id is not above it.
	 */
	@Override
	public TextureRegion getTextureRegionFromGlobalTileID(final int pGlobalTileID) {
		// Searching from the end needs sets added in ascending first-id order. With sets starting
		// at 1 and 17, id 20 goes to the second and id 5 to the first.
		for(int i = this.mTMXTileSets.size() - 1; i >= 0; i--) {
			final DynamicTMXTiledSet tileSet = this.mTMXTileSets.get(i);
			if(pGlobalTileID >= tileSet.getFirstGlobalTileID()) {
				return tileSet.getTextureRegionFromGlobalTileID(pGlobalTileID);
			}
		}
		// An id below every set's first id gets no region.
		return null;
	}

	/**
	 * Tile sets made in code carry no tile properties.
	 */
	@Override
	public TMXProperties<TMXTileProperty> getTMXTileProperties(final int pGlobalTileID) {
		// Callers must handle null.
		return null;
	}
}
