/*
 * Carries the state of one placed game object: its object id, meta info id, remaining time, the
 * tile row and column it sits on, whether it is ready to collect, and a count. It can be built
 * empty or copied field by field from a SIGGameObjectBO, and it implements Serializable so
 * instances can go through Java serialization.
 */
package com.zenlenix.sig.engine.gameobjects;

import com.zenlenix.sig.engine.dto.SIGGameObjectBO;

import java.io.Serializable;

public class SIGGameObjectPerformanceInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts at 1 and is not copied by the SIGGameObjectBO constructor, so both constructors leave
	 * it at 1 until setCount is called.
	 */
	private int count = 1;
	private int gameObjID = 0;
	private int metaInfoID = 0;
	private int remainingTime = 0;
	private int placedTileRow = 0;
	private int placedTileColumn = 0;
	private boolean isReadyToCollect = false;

	public SIGGameObjectPerformanceInfo() {
		
	}
	
	public SIGGameObjectPerformanceInfo(SIGGameObjectBO pSIBo) {
		gameObjID = pSIBo.gameObjID;
		metaInfoID = pSIBo.metaInfoID;
		remainingTime = pSIBo.remainingTime;
		placedTileRow = pSIBo.placedTileRow;
		placedTileColumn = pSIBo.placedTileColumn;
		isReadyToCollect = pSIBo.isReadyToCollect;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getGameObjID() {
		return gameObjID;
	}

	public void setGameObjID(int pGameObjID) {
		this.gameObjID = pGameObjID;
	}

	public int getRemainingTime() {
		return remainingTime;
	}

	public void setRemainingTime(int pRemainingTime) {
		this.remainingTime = pRemainingTime;
	}

	public int getPlacedTileRow() {
		return placedTileRow;
	}

	public void setPlacedTileRow(int pPlacedTileRow) {
		this.placedTileRow = pPlacedTileRow;
	}

	public int getPlacedTileColumn() {
		return placedTileColumn;
	}

	public void setPlacedTileColumn(int pPlacedTileColumn) {
		this.placedTileColumn = pPlacedTileColumn;
	}

	public int getMetaInfoID() {
		return metaInfoID;
	}

	public void setMetaInfoID(int pMetaInfoID) {
		this.metaInfoID = pMetaInfoID;
	}

	public boolean isReadyToCollect() {
		return isReadyToCollect;
	}

	public void setReadyToCollect(boolean pIsReadyToCollect) {
		this.isReadyToCollect = pIsReadyToCollect;
	}

}
