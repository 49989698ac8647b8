// Stand-in for AndEngine (GLES1): a property of a tile. The maps built in
// code give their tiles none, so nothing here is ever read.
package org.anddev.andengine.entity.layer.tiled.tmx;

public class TMXTileProperty {
}
