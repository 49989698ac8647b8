/*
 * Holds static game constants: HUD and coin numbers, animal counts, region sizes, visitor
 * direction and path codes, and the isometric map and tile settings. Nearly all are final, so code
 * elsewhere reads them as fixed values. CAMERA_BOUNDS_MARGIN is the exception; it is a mutable
 * static that any caller can change at run time.
 */
package com.zenlenix.sig.zoolife.constants;

public class ZLConstants {
	
	
	public static final float S_HUD_PADDING = 10f ;
	public static final int COINS_FACTOR = 5000 ;
	
	/** The Tapjoy Connect and TapPoints currency application ID. */
    public static final String TAPJOY_APP_ID = "YOUR_TAPJOY_APP_ID";
    /** The Tapjoy secret key. */
    public static final String TAPJOY_SECRET_KEY = "YOUR_TAPJOY_SECRET_KEY";
    public static final int TOTAL_ANIMALS = 4;
    
    public static final int ANIMALS_TO_BREED = 2;
    
    /**
     * This value will be added to the current camera bounds and used for
     * checking if newly finished buildings should be added to the scene or not
     */
    public static int CAMERA_BOUNDS_MARGIN = 10;

    /** Regions' constants */
    public static class RegionConstants {
            /**
             * Each total region dimension is twice the matching region dimension (16 against 8),
             * so the total area spans two regions along each axis.
             */
            public static final int REGION_WIDTH = 8;
            public static final int REGION_HEIGHT = 8;
            public static final int TOTAL_REGION_WIDTH = 16;
            public static final int TOTAL_REGION_HEIGHT = 16;
    }

    /** Visitor constants */
    public static class VisitorConstants {
            /**
             * The four direction codes run from 0 to 3 without gaps, so DIRECTIONS_RANGE below is
             * the number of directions and a valid exclusive upper bound for picking one.
             */
            public static final int RIGHT = 0;
            public static final int LEFT = 1;
            public static final int FORWARD = 2;
            public static final int BACKWARD = 3;

            public static final int DIRECTIONS_RANGE = 4;

            /**
             * These axis codes reuse the values 0 and 1, so they can be told apart from direction
             * codes only by context.
             */
            public static final int RIGHT_LEFT = 0;
            public static final int UP_DOWN = 1;
    }

    /** Paths' constants */
    public static class PathConstants {
            /**
             * The path codes form the zero-based range 0..4, and PATH_COUNT gives its size.
             */
            public static final int PATH_1 = 0;
            public static final int PATH_2 = 1;
            public static final int PATH_3 = 2;
            public static final int PATH_4 = 3;
            public static final int PATH_5 = 4;
            public static final int PATH_COUNT = 5;

    }

    public static class MapConstants {
            public static final String MAP_TILE_PATH = "gfx/map_tile.png";
            /**
             * The 64 by 32 tile gives the usual 2:1 width-to-height ratio of an isometric grid,
             * which matches MAP_ORIENTATION.
             */
            public static final int MAP_TILE_WIDTH = 64;
            public static final int MAP_TILE_HEIGHT = 32;
            public static final int MAP_TILE_GLOBAL_ID = 0;
            public static final int MAP_BG_TILE_WIDTH = 1024;
            public static final int MAP_BG_TILE_HEIGHT = 1024;
            public static final int MAP_BG_TILE_GLOBAL_ID = 1;
            public static final String MAP_BG_TILE_PATH = "zl_bg_img.png";
            public static final String MAP_TILED_SET_NAME = "Untitled";
            public static final int MAP_MARGIN = 0;
            public static final int MAP_SPACING = 0;
            public static final String MAP_LAYER_NAME = "Layer 0";
            public static final String MAP_ORIENTATION = "isometric";
            public static final boolean MAP_VISIBLE = true;
            public static final float MAP_ALPHA = 1.0f;
            public static final int MAP_PATH_WIDTH = 2;
            public static final int MAP_PATH_INITIAL_ROW = 31;
            public static final int MAP_PATH_INITIAL_COLUMN = 31;

            public static final int MAP_ISOMATRIC_OFFSET_X = 160;
            public static final int MAP_ISOMATRIC_OFFSET_Y = 0;

            public static final int MAP_BG_ISOMATRIC_OFFSET_X = -320;

            /**
             * CIRCLE_POINTS_X and CIRCLE_POINTS_Y are read as pairs by index, so both arrays must
             * keep the same length and order.
             */
            public static final int[] CIRCLE_POINTS_X = { 29, 34, 34, 29 };
            public static final int[] CIRCLE_POINTS_Y = { 29, 29, 34, 34 };
    }


    

}
