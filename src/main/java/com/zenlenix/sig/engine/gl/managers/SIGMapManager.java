/*
 * Builds and owns the isometric tile map of the game scene. loadMap creates an AndEngine
 * DynamicTMXTiledMap with one tile set and one layer of 64×32 tiles, plus a matching SIGMapMatrix,
 * and attaches the layer to the scene's tiles layer. TILE_COLUMNS and TILE_ROWS are shared state
 * that most tile lookups read and that expandMap grows, together with the matrix and the user's
 * stored map size. Only the two sizes are serialized, so a deserialized instance needs setmMain
 * and loadMap before its tile getters return anything but null.
 */
package com.zenlenix.sig.engine.gl.managers;

import android.graphics.PointF;
import android.os.Handler;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.gameobjects.SIGGameObject;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Array;
import java.util.ArrayList;

import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXLayer;
import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTile;
import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTiledMap;
import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTiledSet;
import org.anddev.andengine.opengl.texture.TextureOptions;

public class SIGMapManager implements Externalizable
{
	protected SIGMainGameActivity mMain; 
	
	protected DynamicTMXLayer tmxLayer;
	protected SIGMapMatrix mSIGMapMatrix;
	
	protected DynamicTMXTiledMap mTMXTiledMap;
	protected DynamicTMXTiledSet tmxTileSet;
	
	/**
	 * Width in tiles; it starts at the initial constant and is replaced by the setters, loadMap,
	 * expandMap or readExternal.
	 */
	public int TILE_COLUMNS = SIGConstants.INITIAL_MAP_COLUMNS;
	public int TILE_ROWS 	= SIGConstants.INITIAL_MAP_ROWS;
	
	protected TextureOptions pTextureOptions = TextureOptions.BILINEAR;
	
	public SIGMainGameActivity getmMain() {
		return mMain;
	}

	public void setmMain(SIGMainGameActivity mMain) {
		this.mMain = mMain;
	}	
	
	/**
	 * Externalizable deserialization needs this public no-argument constructor; it leaves mMain
	 * null.
	 */
	public SIGMapManager()
	{
		
	}
	
	public SIGMapManager(SIGMainGameActivity pMain)
	{ 
		this.mMain = pMain;
		
	}
	
	public SIGMapManager(SIGMainGameActivity pMain, int pTileColumns, int pTileRows)
	{ 
		this.mMain = pMain;
		this.TILE_COLUMNS = pTileColumns;
		this.TILE_ROWS = pTileRows;
	}
	
	public DynamicTMXLayer getTmxLayer() 
	{
		return tmxLayer;
	}
	
	public SIGMapMatrix getMapTilesMatrix() 
	{
		return mSIGMapMatrix;
	}

	public int getTILE_COLUMNS() {
		return TILE_COLUMNS;
	}

	public void setTILE_COLUMNS(int tILECOLUMNS) {
		TILE_COLUMNS = tILECOLUMNS;
	}

	public int getTILE_ROWS() {
		return TILE_ROWS;
	}

	public void setTILE_ROWS(int tILEROWS) {
		TILE_ROWS = tILEROWS;
	}
	
	/**
	 * Builds from the current field values, so set both sizes first, as SIGLogin does.
	 */
	public void loadMap() throws Exception
	{
		loadMap(TILE_COLUMNS, TILE_ROWS);
	}
	
	/**
	 * Needs mMain with a running engine and a scene that holds the tiles layer child. The tiled
	 * map and layer take columns then rows, while SIGMapMatrix takes rows then columns.
	 */
	public void loadMap(int pTileColumns, int pTileRows) throws Exception
	{
		TILE_COLUMNS = pTileColumns;
		TILE_ROWS = pTileRows;
		
		final String orientation = "isometric";
		
		final int tileWidth = 64;
		final int tileHeight = 32;
		
		mTMXTiledMap = new DynamicTMXTiledMap(orientation, TILE_COLUMNS, TILE_ROWS, tileWidth, tileHeight);
		mSIGMapMatrix = new SIGMapMatrix(TILE_ROWS, TILE_COLUMNS);
		
		final int pFirstGlobalTileID = 1;
		final String pMapName = "Untitled";
		final int pTileSetWidth = 64;
		final int pTileSetHeight = 32;
		final int pSpacing = 0;
		final int pMargin = 0;
		
		tmxTileSet = new DynamicTMXTiledSet(pFirstGlobalTileID, pMapName, pTileSetWidth, pTileSetHeight, pSpacing, pMargin, pTextureOptions);
		mTMXTiledMap.addTMXTileSet(tmxTileSet);
	
//		layer 0
		
		final String pLayerName = "Layer 0";
		final boolean pVisible = true;
		final float pAlpha = 1.0f;
		
		tmxLayer = new DynamicTMXLayer(mTMXTiledMap, pLayerName, TILE_COLUMNS, TILE_ROWS, pVisible, pAlpha, 0, 0);
		
		ArrayList<DynamicTMXTiledSet> tmxTileSets = mTMXTiledMap.getTMXTileSets();
		// Because the map is new, the last tile set is the one added just above.
		DynamicTMXTiledSet pTMXTileSet = tmxTileSets.get(tmxTileSets.size()-1);
		pTMXTileSet.setImageSource(mMain, mMain.getEngine().getTextureManager(), 
				"gfx/map_tile.png", null);

		mTMXTiledMap.addTMXLayer(tmxLayer);
		
		tmxLayer.setIsometricOffset(new PointF(160, 0));
		
		// Populates the tiles in the layer with the supplied tile set
		ArrayList<DynamicTMXLayer> tmxLayers = mTMXTiledMap.getTMXLayers();
		DynamicTMXLayer pLayer = tmxLayers.get(tmxLayers.size()-1);
		pLayer.initializeTMXTiles(1, 0);
		
		// This local shadows the field but is the same object, since the new map holds only that
		// one layer.
		DynamicTMXLayer tmxLayer = ((DynamicTMXLayer)mTMXTiledMap.getTMXLayers().get(0));
		// GL_ONE, GL_ONE_MINUS_SRC_ALPHA
		tmxLayer.setBlendFunction(1, 771);
		// With ignore-update set, the engine skips per-frame updates for this layer.
		tmxLayer.setIgnoreUpdate(true);
		
		mMain.getScene().getChild(SIGConstants.Layers.TILES_LAYER).attachChild(tmxLayer);
	}

	/**
	 * Posts the work to a Handler bound to the calling thread, which must have a Looper, so the
	 * sizes change only when the runnable runs. Example: a 10×10 map grown by rows 2 and cols 3
	 * becomes 12 rows by 13 columns. The layer gets a fresh 12×13 tile array expecting 156 tile
	 * IDs before its tiles are initialized again. Errors are only logged.
	 */
	public void expandMap(final int rows, final int cols)
	{
		new Handler().post(new Runnable() {
			
			@Override
			public void run() 
			{
				try
				{
//					#0 Updating Tiled Map
					final ArrayList<DynamicTMXLayer> tmxLayers = mTMXTiledMap.getTMXLayers();
					
//					#1 Updating width and height
					TILE_COLUMNS += cols;
					TILE_ROWS += rows;
					
					tmxLayers.get(0).setTileColumns(TILE_COLUMNS);
					tmxLayers.get(0).setTileRows(TILE_ROWS);
		
					
//					#2 Resizing the tile array
//					i.e. tmxLayer.getmTMXTiles() -> This is a 2D array that stores the objects of sprite for each tile
					tmxLayers.get(0).setmTMXTiles(
							(DynamicTMXTile[][]) Array.newInstance(DynamicTMXTile.class, TILE_ROWS, TILE_COLUMNS));
					
//					#3 Allocating tiles to the layer
//					Tells how many tiles are in the layer
					tmxLayers.get(0).setmGlobalTileIDsExpected(TILE_ROWS * TILE_COLUMNS);
					tmxLayers.get(0).initializeTMXTiles(1, 0);
					
					
//					#4 Updating Map Tiles Matrix
					mMain.getMapMgr().getMapTilesMatrix().expandMap(rows, cols);
					
//					#5 Updating the user's map size
					mMain.getSIGHud().getUserInfo().setMapRows(TILE_ROWS);
					mMain.getSIGHud().getUserInfo().setMapColumns(TILE_COLUMNS);
					
				}
				catch (Exception ex) 
				{
					SIGLogger.e(ex);
				}
			}
		});
	}
	
	public boolean isSpaceAvailableOnMap(SIGGameObject pGameObject)
	{
		return true;
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException,
			ClassNotFoundException 
	{
		// Rows are read first and then columns, matching writeExternal; changing the order on one
		// side only swaps the dimensions.
		TILE_ROWS = input.readInt();
		TILE_COLUMNS = input.readInt();
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException 
	{
		output.writeInt(TILE_ROWS);
		output.writeInt(TILE_COLUMNS);
	}	
	
	// Returns the top most tile of the map
		public DynamicTMXTile getTopTile() 
		{
			// Column 0, row 0, reached through the activity's map manager rather than this
			// instance's field.
			if(mTMXTiledMap == null)
				return null;
			else
				return mMain.getMapMgr().getTmxLayer().getTMXTile(0, 0);
		}
		
		// Returns the bottom most tile of the map
		public DynamicTMXTile getBottomTile() 
		{
			// Every getTMXTile call here takes the column first; a map of 10 columns by 8 rows
			// gives (9, 7).
			if(mTMXTiledMap == null)
				return null;
			else	
				return tmxLayer.getTMXTile(TILE_COLUMNS-1, TILE_ROWS-1);
		}
		
		// Returns the left most tile of the map
		public DynamicTMXTile getLeftTile()
		{
			// Column 0 of the last row; getRightTile mirrors it with the last column of row 0.
			if(mTMXTiledMap == null)
				return null;
			else
				return tmxLayer.getTMXTile(0, TILE_ROWS-1);
		}
		
		// Returns the right most tile of the map
		public DynamicTMXTile getRightTile() 
		{
			if(mTMXTiledMap == null)
				return null;
			else
				return tmxLayer.getTMXTile(TILE_COLUMNS-1, 0);
		}
		
		// Returns the center most tile of the map
		public DynamicTMXTile getCentreTile() 
		{
			// Integer division rounds down: 10 columns by 7 rows gives (4, 3).
			if(mTMXTiledMap == null)
				return null;
			else
				return tmxLayer.getTMXTile((TILE_COLUMNS-1)/2, (TILE_ROWS-1)/2);
		}
		
		//	This method returns the top tile occupied by the sprite in the matrix based on sprite's position and type
		public DynamicTMXTile getTopTileOfGameObject(SIGGameObject pGO)
		{
			// Steps back from the placed tile by the footprint minus one on each axis. Placed at
			// row 7, column 6 with a 3-row, 2-column footprint gives r 5, c 5; a result off the
			// map is logged and yields null.
			DynamicTMXTile tile = null;
			if(mTMXTiledMap != null)
			{	// Get the row and column of the top most tile
				int r = pGO.getSigGameObjectPerformanceInfo().getPlacedTileRow() - (pGO.getSigImageType().getRows() - 1);
				SIGLogger.i("goPR = " +  pGO.getSigGameObjectPerformanceInfo().getPlacedTileRow() + ", goITR = " + 
						pGO.getSigImageType().getRows() +  ", r = " + r);
				
				int c = pGO.getSigGameObjectPerformanceInfo().getPlacedTileColumn() - (pGO.getSigImageType().getCols() - 1);
				SIGLogger.i("goPC = " +  pGO.getSigGameObjectPerformanceInfo().getPlacedTileColumn() + ", goITC = " + 
						pGO.getSigImageType().getCols() +  ", c = " + c);
				
				if(r >= 0 && r <= TILE_ROWS - 1 && c >=0 && c <= TILE_COLUMNS - 1)
					tile = tmxLayer.getTMXTile(c, r);
				else
					SIGLogger.e("r or c is not valid in getTopTileOfGameObject function");
			}
			return tile;
		}

		//	This method returns the right most tile occupied by the sprite in the matrix based on top Tile
		public DynamicTMXTile getRightMostTileOfGameObject(SIGGameObject pGO, DynamicTMXTile pTile)
		{	
			// Keeps the column of pTile and moves up by the footprint rows minus one: a top tile
			// at row 5 with a 3-row footprint gives row 3. pTile must be non-null once a map is
			// loaded.
			DynamicTMXTile tile = null;
			if(mTMXTiledMap != null)
			{
				int r = pTile.getTileRow() - (pGO.getSigImageType().getRows() - 1);
				int c = pTile.getTileColumn();
				
				if(r >= 0 && r <= TILE_ROWS - 1 && c >=0 && c <= TILE_COLUMNS - 1)
					tile = tmxLayer.getTMXTile(c, r);
				else
					SIGLogger.e("r or c is not valid in getRightMostTileOfGameObject function");
			}
			return tile;
		}
}
