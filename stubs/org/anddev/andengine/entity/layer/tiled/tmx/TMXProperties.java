// Stand-in for AndEngine (GLES1): the properties a map gives a tile.
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.util.ArrayList;

public class TMXProperties<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;
}
