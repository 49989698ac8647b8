/*
 * Builds the zoo's isometric tile map at a fixed 64 by 64 tiles. It lays two background images
 * under the map, places one special object and starts three player animations. The left background
 * sprite is kept in mBackGroundLayer, and ZLMapMatrix uses its position as the origin of the
 * buildable area. expandMap enlarges the first layer's tile grid and the map matrix together,
 * records the new size in the user info, and does this work through a Handler post.
 */
package com.zenlenix.sig.zoolife.managers;

import android.graphics.PointF;
import android.os.Handler;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.gameobjects.SIGGameObject;
import com.zenlenix.sig.engine.gl.managers.SIGMapManager;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.zoolife.views.ZLMain;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXLayer;
import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTile;
import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTiledMap;
import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTiledSet;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

public class ZLMapManager extends SIGMapManager {
	
	Sprite mBackGroundLayer = null;
	
	public ZLMapManager(SIGMainGameActivity pMain) {
		super(pMain);
	}

	@Override
	public void loadMap(int pTileColumns, int pTileRows) throws Exception {

		// The pTileColumns and pTileRows arguments are ignored; the map is always 64 by 64.
		TILE_COLUMNS = 64;
		TILE_ROWS = 64;
		
		// Tiles are 64 px wide and 32 px high, the 2:1 ratio of the isometric grid.
		mTMXTiledMap = new DynamicTMXTiledMap("isometric", TILE_COLUMNS, TILE_ROWS, 64, 32);
		// The matrix takes rows before columns.
		mSIGMapMatrix = new ZLMapMatrix(TILE_ROWS, TILE_COLUMNS, mMain);	
		

		tmxTileSet = new DynamicTMXTiledSet(0, "Untitled", 64, 32, 0, 0, pTextureOptions);
		this.mTMXTiledMap.addTMXTileSet(this.tmxTileSet);

		
		tmxLayer = new DynamicTMXLayer(mTMXTiledMap, "Layer 0", TILE_COLUMNS, TILE_ROWS, true, 1, 0, 0);
		this.mTMXTiledMap.addTMXLayer(this.tmxLayer);

   	    tmxLayer.setIsometricOffset(new PointF(160, 0));
   	    
   	    ArrayList<DynamicTMXLayer> tmxLayers = mTMXTiledMap.getTMXLayers();
   	    // Only one layer has been added above, so this last index is 0, the same layer that is
   	    // configured below.
   	    int layerCount = tmxLayers.size() - 1;
   	    tmxLayers.get(layerCount).initializeTMXTiles(0, 0);
   	    
		DynamicTMXLayer tmxTiledLayer = (DynamicTMXLayer) mTMXTiledMap.getTMXLayers().get(0);
		// Blends with source factor one and destination one-minus-source-alpha.
		tmxTiledLayer.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// The tile layer is not updated each frame.
		tmxTiledLayer.setIgnoreUpdate(true);
		
		setBackGroundTile();
		
		// Places object 40 centred near x 187, y 1020.
		placeSpacialObject(40,187,1020);
	///////////Animation//////////////	
		((ZLMain)mMain).move("player1.png"); 
		((ZLMain)mMain).move("player2.png"); 
		((ZLMain)mMain).move("player3.png"); 
		
	}

	/**
	 * Places the two background images on the tiles layer
	 * @throws Exception 
	 */
	private void setBackGroundTile() throws Exception {
			
		TextureRegionFactory.setAssetBasePath("gfx/");
		Texture mTexture_left =  new Texture(1024,1024, TextureOptions.DEFAULT);
		Texture mTexture_right =  new Texture(1024,1024, TextureOptions.DEFAULT);
		// Each image is loaded from gfx/ into its own 1024 × 1024 texture at offset 0, 0.
		TextureRegion mTextureRegion_left = TextureRegionFactory.createFromAsset(mTexture_left, mMain, "zl_bg_img_left.png", 0, 0);
		TextureRegion mTextureRegion_right = TextureRegionFactory.createFromAsset(mTexture_right, mMain, "zl_bg_img_right.png", 0, 0);
		
		// Anchored to tile (column 0, row 31) and moved up-left by half a tile (32 px by 16 px).
		// The right sprite starts exactly where the left one ends.
		Sprite sprite_left = new Sprite(tmxLayer.getTMXTile(0, 31).getTileX() - 32, tmxLayer.getTMXTile(0, 31).getTileY() - 16, mTextureRegion_left);
		Sprite sprite_right = new Sprite(tmxLayer.getTMXTile(0, 31).getTileX() - 32 + sprite_left.getWidth(), tmxLayer.getTMXTile(0, 31).getTileY() - 16, mTextureRegion_right);
		// Only the left sprite is kept, and its initial position is the origin for ZLMapMatrix's
		// bounds check.
		mBackGroundLayer = sprite_left;
		
		// Both textures are loaded before their sprites are attached to the tiles layer.
		mMain.getEngine().getTextureManager().loadTextures(mTexture_left, mTexture_right);
		mMain.getScene().getChild(SIGConstants.Layers.TILES_LAYER).attachChild(sprite_left);
		mMain.getScene().getChild(SIGConstants.Layers.TILES_LAYER).attachChild(sprite_right);
		
	}


	private void placeSpacialObject(final int sigObjectId, final float posX,	final float posY) {
		
		try{
			SIGGameObject go = mMain.createSIGObject(sigObjectId);
			// Centres the object on posX and lifts it 25 px. For example, a 100 × 80 object at
			// (187, 1020) ends up at (137, 955).
			go.setPosition(posX - (go.getWidth()*.5f), posY - (go.getHeight() * 0.5f) - 25);
			// The z index is posY − 50, which is 970 in the same example; the sort below uses it
			// to set the draw order.
			go.setZIndex((int) posY - 50);

			mMain.getScene().getChild(SIGConstants.Layers.BUILDINGS_LAYER)
			.attachChild(go);
			// Sorting after the attach puts the new object in its correct place among the other
			// buildings.
			mMain.getScene().getChild(SIGConstants.Layers.BUILDINGS_LAYER)
			.sortChildren();
			go.animateSIGGameObject();

		}catch(IOException ie){
			ie.printStackTrace();
		}
	}
	
	public Sprite getmBackGroundLayer() {
		return mBackGroundLayer;
	}
	
	/**
	 * It expands the map by adding specified numbers of rows and cols to existing map
	 */		
	@Override
	public void expandMap(final int rows, final int cols) {
		// new Handler() binds to the looper of the calling thread, so this method must be called
		// on a thread that has one.
		final Handler handler = new Handler();
		handler.post(new Runnable() {
	            @Override
	            public void run() {
	            	try {
	            		ArrayList<DynamicTMXLayer> tmxLayers = mTMXTiledMap.getTMXLayers();
						// The counts are increased first because the resize calls below read them.
						TILE_COLUMNS += cols;
						TILE_ROWS += rows;
						tmxLayers.get(0).setTileColumns(TILE_COLUMNS);
						tmxLayers.get(0).setTileRows(TILE_ROWS);
						// Replaces the tile grid with an empty array of the new size, which
						// initializeTMXTiles then fills.
						tmxLayers.get(0).setmTMXTiles(
								(DynamicTMXTile[][]) Array.newInstance(DynamicTMXTile.class, TILE_ROWS, TILE_COLUMNS));
						// For example, expanding 64 × 64 by 2 rows and 2 columns expects 66 × 66 =
						// 4356 tile IDs.
						tmxLayers.get(0).setmGlobalTileIDsExpected(TILE_ROWS * TILE_COLUMNS);
						tmxLayers.get(0).initializeTMXTiles(0, 0);
						
						// Keeps the build matrix the same size as the tile layer.
						mMain.getMapMgr().getMapTilesMatrix().expandMap(rows, cols);
						
						mMain.getSIGHud().getUserInfo().setMapRows(TILE_ROWS);
			            mMain.getSIGHud().getUserInfo().setMapColumns(TILE_COLUMNS);
				
		            } catch (Exception ex) {
		            	SIGLogger.e(ex);
		            }
	            }
	        });
	}
}
