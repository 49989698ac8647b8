// Stand-in for AndEngine (GLES1): the arithmetic the game asks of it.
package org.anddev.andengine.util;

public class MathUtils {

	public static boolean isPowerOfTwo(final int n) {
		return n > 0 && (n & (n - 1)) == 0;
	}

	/** The smallest power of two not below n. */
	public static int nextPowerOfTwo(final int n) {
		int powerOfTwo = 1;
		while(powerOfTwo < n) {
			powerOfTwo <<= 1;
		}
		return powerOfTwo;
	}
}
