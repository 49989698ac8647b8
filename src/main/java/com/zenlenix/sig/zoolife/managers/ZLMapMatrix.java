/*
 * Decides where building is blocked on the map. A tile counts as out of bounds if it lies outside
 * the 2048 by 1024 px area that starts at the background sprite, or if it lies on the path tiles.
 * isBuildAllow keeps the superclass result.
 */
package com.zenlenix.sig.zoolife.managers;

import com.zenlenix.sig.engine.gameobjects.SIGGameObject;
import com.zenlenix.sig.engine.gl.managers.SIGMapMatrix;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.zoolife.constants.ZLConstants;

import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTile;
import org.anddev.andengine.entity.sprite.Sprite;

public class ZLMapMatrix extends SIGMapMatrix{
	
	SIGMainGameActivity mMain = null;

	public ZLMapMatrix(int pMapRows, int pMapColumns, SIGMainGameActivity pMain) {
		super(pMapRows, pMapColumns);
		mMain = pMain;
	}
	
	@Override
	public boolean isBuildAllow(SIGGameObject pSIGGameObject, int pRow, int pCol) {
		if (super.isBuildAllow(pSIGGameObject, pRow, pCol)) {
			return true;
		} else {
			return false;
		}
		
	}
	private boolean isObjectOnPathTiles(int pRow, int pCol){
		// Rows 31–32 and columns 31–32 form two crossing path bands, and the constant circle
		// points bound a rectangle with strict limits. For example, (31, 5) lies on a path.
		return ((31<=pRow && pRow<33) || (31<=pCol && pCol<33) 
			|| (ZLConstants.MapConstants.CIRCLE_POINTS_X[1] > pRow && pRow>ZLConstants.MapConstants.CIRCLE_POINTS_X[3]
				&& ZLConstants.MapConstants.CIRCLE_POINTS_Y[0] < pCol && pCol<ZLConstants.MapConstants.CIRCLE_POINTS_Y[2]));
	}

	@Override
	public boolean isOutOfBound(int pRow, int pCol) {
		// The pixel bounds are checked first. Both checks read the map manager's layer and
		// background, so the map must already be loaded.
		return checkBoundries(pRow, pCol) || isObjectOnPathTiles(pRow, pCol); 
	}

	private boolean checkBoundries(int pRow,int pCol) {
		ZLMapManager mapMngr = (ZLMapManager)mMain.getMapMgr();
		// getTMXTile takes the column first, then the row.
		DynamicTMXTile mapTile = mapMngr.getTmxLayer().getTMXTile(pCol, pRow);
		Sprite bgTileLayer = mapMngr.getmBackGroundLayer();
		// The area is 2048 × 1024 px, the size of the two 1024 px background textures side by
		// side. A tile fails if any edge crosses out of it.
		return  mapTile.getTopLeftX() < bgTileLayer.getInitialX() ||
				mapTile.getTopLeftY() < bgTileLayer.getInitialY() ||
				mapTile.getTopLeftX() + mapTile.getTileWidth() > bgTileLayer.getInitialX() + 2048 ||
				mapTile.getTopLeftY() + mapTile.getTileHeight() > bgTileLayer.getInitialY() + 1024;
	}


	
}
