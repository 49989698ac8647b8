/*
 * Holds eight fixed walking paths and a table of which path may follow each one, and picks the
 * next path at random. The paths are stored at indices 1 to 8 of mAllPaths. Slot 0 stays empty,
 * and 0 is only used as the starting key of the table. A negative index means the path of the same
 * absolute index walked backwards; getPath builds it fresh, with each moved coordinate shifted by
 * −20.
 */
package com.zenlenix.sig.zoolife.managers;

import java.util.HashMap;
import java.util.Random;

import org.anddev.andengine.entity.modifier.PathModifier;

public class ZLPathManager{
	
	//P0 path
	private final float[] P0X_CORDINATES={-884f, -564f, -244f, 76f
										};
	private final float[] P0Y_CORDINATES={424f, 584f, 744f, 904f
										};
	//P1 path
	private final float[] P1X_CORDINATES={92f, 77f, 77f, 72f, 85f};
	private final float[] P1Y_CORDINATES={951f, 964f, 964f, 992f, 1018f
										};
	//P2 path
	private final float[] P2X_CORDINATES={-712f, -362f, -58f, 75f
										};
	private final float[] P2Y_CORDINATES={1432f, 1252f, 1101f, 1028f
										};
	//P3 path
	private final float[] P3X_CORDINATES={85f, 115f, 152f, 210f, 268f};
	private final float[] P3Y_CORDINATES={1024f, 1032f, 1037f, 1034f, 1024f
										};
	//P4 path
	private final float[] P4X_CORDINATES={1053f, 713f, 515f, 297f
										};
	private final float[] P4Y_CORDINATES={1430f, 1259f, 1159f, 1048f
										};
	//P5 path
	private final float[] P5X_CORDINATES={268f, 268f, 263f, 253f
										};
	private final float[] P5Y_CORDINATES={1029f, 992f, 968f, 953f
										};
	//P6 path
	private final float[] P6X_CORDINATES={1149f, 744f, 464f, 247f
										};
	private final float[] P6Y_CORDINATES={494f, 700f, 838f, 947f
										};
	//P7 path
	private final float[] P7X_CORDINATES={200f, 160f, 120f, 80f
										};
	private final float[] P7Y_CORDINATES={965f, 935f, 935f, 965f
										};
	
	private HashMap<Integer, int[]> accessiblePaths;
	private PathModifier.Path[] mAllPaths;
	private Random mRandom;
	
	public ZLPathManager() {
		
		// Size 9 lets indices 1–8 be used directly.
		this.mAllPaths = new PathModifier.Path[9];
		this.mAllPaths[1] = new PathModifier.Path(P0X_CORDINATES, P0Y_CORDINATES);
		this.mAllPaths[2] = new PathModifier.Path(P1X_CORDINATES, P1Y_CORDINATES);
		this.mAllPaths[3] = new PathModifier.Path(P2X_CORDINATES, P2Y_CORDINATES);
		this.mAllPaths[4] = new PathModifier.Path(P3X_CORDINATES, P3Y_CORDINATES);
		this.mAllPaths[5] = new PathModifier.Path(P4X_CORDINATES, P4Y_CORDINATES);
		this.mAllPaths[6] = new PathModifier.Path(P5X_CORDINATES, P5Y_CORDINATES);
		this.mAllPaths[7] = new PathModifier.Path(P6X_CORDINATES, P6Y_CORDINATES);
		this.mAllPaths[8] = new PathModifier.Path(P7X_CORDINATES, P7Y_CORDINATES);
		
		accessiblePaths = new HashMap<Integer, int[]>();		
		mRandom = new Random();
				
		// Key 0 is the start and leads only to forward paths 1, 3, 5 or 7.
		accessiblePaths.put(0, new int[]{1,3,5,7});
		
		// Each key lists the moves allowed after that path. For example, after path 1 a walker may
		// take path 1 backwards, path 2, or path 8 backwards.
		accessiblePaths.put(1, new int[]{-1,2,-8});
		accessiblePaths.put(-1, new int[]{1});
		
		accessiblePaths.put(2, new int[]{-3,4});
		accessiblePaths.put(-2, new int[]{-1,-8});
		
		accessiblePaths.put(3, new int[]{-3,-2,4});
		accessiblePaths.put(-3, new int[]{3});
		
		accessiblePaths.put(4, new int[]{-5,6});
		accessiblePaths.put(-4, new int[]{-2,-3});
		
		accessiblePaths.put(5, new int[]{-5,-4,6});
		accessiblePaths.put(-5, new int[]{5});
		
		accessiblePaths.put(6, new int[]{-7,8});
		accessiblePaths.put(-6, new int[]{-4,-5});
		
		accessiblePaths.put(7, new int[]{-7,-6,8});
		accessiblePaths.put(-7, new int[]{7});
		
		accessiblePaths.put(8, new int[]{-1,2});
		accessiblePaths.put(-8, new int[]{-7,-6});
		
				
	}
	public int getNextPathIndex(int currentPtahIndx){
		int[] paths = accessiblePaths.get(currentPtahIndx);
		// Each option is equally likely; key 3 gives −3, −2 or 4, each a third of the time. A key
		// not in the table returns null here, and reading its length throws.
		return paths[mRandom.nextInt(paths.length)];
	}
	
	// Negative indices give the path of the same absolute index walked backwards
	public PathModifier.Path getPath(int pathIndex){
		PathModifier.Path path = null;
		if(pathIndex<0){
			// The index is negated to get the absolute index. The coordinate arrays are cloned, so
			// reversing them leaves the stored path unchanged.
			path = new PathModifier.Path(getReversArray(mAllPaths[pathIndex * -1].getCoordinatesX().clone()),
					getReversArray(mAllPaths[pathIndex * -1].getCoordinatesY().clone()));
		} else {
			// Forward indices return the shared stored instance, and index 0 returns null.
			path = mAllPaths[pathIndex];
	}
		return path;
	}
	
	private float[] getReversArray(float[] array){
		// Swaps the ends inward and subtracts 20 from each moved value. {200, 160, 120, 80}
		// becomes {60, 100, 140, 180}. With an odd length the middle value stays in place and is
		// not shifted.
		for (int i = 0; i < array.length / 2; i++) {
		    float temp = array[array.length - 1 - i];
		    array[array.length - 1 - i] = array[i] - 20;
		    array[i] = temp - 20;
		}
		return array;
	}
}
