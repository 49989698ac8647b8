package org.anddev.andengine.entity.layer.dynamic.tiled.map;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.PointF;

import org.junit.Test;

/**
 * Touches are turned into map tiles by getTMXTileAt, and objects are put on tiles by
 * DynamicTMXTile.getTileX/getTileY: the one must undo the other on the game's isometric map.
 */
public class DynamicTMXLayerTest {

	@Test
	public void tileAtATilesCentreIsThatTileAndNoneOffTheMap() {
		// The game's map: 64 by 64 isometric tiles of 64 by 32, offset 160 px to the right.
		final DynamicTMXTiledMap map = new DynamicTMXTiledMap("isometric", 64, 64, 64, 32);
		final DynamicTMXLayer layer = new DynamicTMXLayer(map, "Layer 0", 64, 64, true, 1, 0, 0);
		map.addTMXLayer(layer);
		layer.setIsometricOffset(new PointF(160, 0));
		layer.initializeTMXTiles(0, 0);

		// All 64 × 64 = 4096 tiles are checked, so a failure names the first tile that does not
		// come back.
		for (int row = 0; row < 64; row++) {
			for (int column = 0; column < 64; column++) {
				final DynamicTMXTile tile = layer.getTMXTile(column, row);
				// getTileY is the diamond's bottom corner, so its centre is half a tile higher.
				assertSame("tile (" + column + "," + row + ")", tile,
						layer.getTMXTileAt(tile.getTileX(), tile.getTileY() - tile.getTileHeight() / 2));
			}
		}

		// Just above the top corner of tile (0,0), the map's top tile.
		final DynamicTMXTile top = layer.getTMXTile(0, 0);
		// One pixel above the map's highest point lies outside every diamond, so no tile is found.
		assertNull(layer.getTMXTileAt(top.getTileX(), top.getTopLeftY() - 1));
		// Just right of the right corner of tile (63,0), the map's rightmost tile.
		final DynamicTMXTile right = layer.getTMXTile(63, 0);
		// One pixel past the right edge of its bounding box, at the height of its centre, is off
		// the map.
		assertNull(layer.getTMXTileAt(right.getTopLeftX() + right.getTileWidth() + 1, right.getTileY() - right.getTileHeight() / 2));
	}
}
