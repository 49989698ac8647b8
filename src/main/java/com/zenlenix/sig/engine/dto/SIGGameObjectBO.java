/*
 * Mutable game-object record with public fields; count starts at 1 and every other field at 0 or
 * false.
 */
package com.zenlenix.sig.engine.dto;

public class SIGGameObjectBO {

	public SIGGameObjectBO() {

	}

	public int count = 1;
	
	public int gameObjID;
	public int metaInfoID;
	public int productID;
	public int placedTileRow;
	public int placedTileColumn;
	public int remainingOrderCount;
	public int remainingTime;
	public boolean isReadyToCollect;


}
