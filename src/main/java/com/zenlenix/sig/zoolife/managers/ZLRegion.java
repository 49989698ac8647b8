package com.zenlenix.sig.zoolife.managers;

/**
 * A block of the zoo map, known by the tile row and column of its top left tile, that is bought
 * as a whole.
 */
public class ZLRegion {

	private int mStartRow;
	private int mStartColumn;
	/**
	 * A new region starts unpurchased.
	 */
	private boolean mPurchased = false;

	/**
	 * Row first, then column.
	 */
	public ZLRegion(int pStartRow, int pStartColumn) {
		this.mStartRow = pStartRow;
		this.mStartColumn = pStartColumn;
	}

	public void setPurchased(boolean pPurchased) {
		this.mPurchased = pPurchased;
	}
}
