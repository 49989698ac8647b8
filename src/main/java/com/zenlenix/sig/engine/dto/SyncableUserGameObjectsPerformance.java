/*
 * Holds one game object's changes since the last sync, serialized as part of the parent's
 * per-object table. Cost, collection, sale, spend, experience, attack and defence values are
 * summed across calls. Tile, object count, meta info id, product id and remaining order count are
 * overwritten with the latest call's values. Each recorder is called by the matching method of the
 * parent before that method updates its own totals.
 */
package com.zenlenix.sig.engine.dto;

import com.zenlenix.sig.engine.gameobjects.SIGInventoryInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SyncableUserGameObjectsPerformance implements Serializable {
	
	private static final long serialVersionUID = -6944501988824105144L;
	
	private boolean orderCancel = false ;
	/**
	 * Gets one produced item id appended on each factory collection, so repeat collections of one
	 * product appear more than once.
	 */
	private List<Integer> orderList = new ArrayList<>();
	
	private int cashCollected = 0;
	private int coinsCollected = 0;
	private int pointsCollected = 0;
	private int energyCollected = 0;
	private int tileY = 0;
	private int tileX = 0;
	private int metaInfoID= 0;
	private int perchaseCostCash = 0;
	private int perchaseCostCoins = 0;
	private int collectionCount = 0;
	private int sellPriceCash = 0;
	private int sellPriceCoin = 0;
	private int remainingTime = 0;
	private int objCount = 0;
	private int expGained = 0;
	private int remainingOrderCount = 0;
	private int deltaAttack = 0;
	private int deltaDefence = 0;
	private int productID = 0;
	private int cashSpend = 0;
	private int coinsSpend = 0;
	private int energySpend = 0;
	private int type = 0;
	
	
	
	public int getMetaInfoID() {
		return metaInfoID;
	}
	public void setMetaInfoID(int pMetaInfoID) {
		this.metaInfoID = pMetaInfoID;
	}

	public String toXML(){
		
		return null;
	}
	
	/**
	 * Costs and experience add up over repeated placements; position, meta info id and count take
	 * the latest values.
	 */
	public void GameObjectsPlaced(int pMetaInfoID, int pTileRowIndex, int pTileColumnIndex,
			int pPerchaseCostCash, int pPerchaseCostCoins, int pExpGained, int pObjCount){
		this.tileY = pTileRowIndex;
		this.tileX =  pTileColumnIndex;
		this.metaInfoID = pMetaInfoID;
		this.perchaseCostCash += pPerchaseCostCash;
		this.perchaseCostCoins += pPerchaseCostCoins;
		this.expGained += pExpGained;
		this.objCount = pObjCount;
			
	}
	
	public void SIGGameObjectCollected(int pDeltaCash, int pDeltaCoin, int pExpGained ,int pObjCount){
		this.collectionCount ++;
		this.cashCollected += pDeltaCash;
		this.coinsCollected += pDeltaCoin;
		this.expGained += pExpGained;
		this.objCount = pObjCount;
	}
	
	public void SIGGameObjectMoved(int pTileRowIndex, int pTileColumnIndex){
		this.tileY  = pTileRowIndex;
		this.tileX = pTileColumnIndex;
		
	}
	
	/**
	 * When the remaining count reaches 0, the tile is reset to 0,0.
	 */
	public void SIGGameObjectSoled(int pSellPriceCash, int objMetaInfoID, int pSellPriceCoin, int pObjCount, int buildingType){
		this.sellPriceCash += pSellPriceCash;
		this.sellPriceCoin += pSellPriceCoin;
		this.objCount = pObjCount;
		this.metaInfoID = objMetaInfoID;
		this.type = buildingType;
		if(this.objCount == 0){
			this.tileY = 0;
			this.tileX = 0;
		}
		
	}
	public int getRemainingOrderCount() {
		return remainingOrderCount;
	}
	public void setRemainingOrderCount(int remainingOrderCount) {
		this.remainingOrderCount = remainingOrderCount;
	}
	/**
	 * Spending amounts accumulate; product id and remaining order count are replaced.
	 */
	public void SIGFactoryObjectOrderPlaced(int pCashSpend,int pCoinSpend, int pEnergySpend,int pProductID, int pRemainingOrderCount){
		this.remainingOrderCount = pRemainingOrderCount;
		this.productID = pProductID;
		this.cashSpend +=pCashSpend;
		this.coinsSpend += pCoinSpend;
		this.energySpend += pEnergySpend;
		
}
	
	public void cancelProductionOrder(){
		
		this.orderCancel =true;
	}
	/**
	 * Attack and defence grow by the item's value times the count, so an item with attack 4
	 * collected 3 at a time adds 12. Product id is cleared to 0 after collection.
	 */
	public void SIGFactoryObjectCollect(int productCount,SIGInventoryInfo pSigInventoryInfo, int pExpGained){
		this.collectionCount++;
		this.productID = 0;
		this.deltaAttack += pSigInventoryInfo.getAttack()*productCount;
		this.deltaDefence +=pSigInventoryInfo.getDefense()* productCount;
		this.orderList.add(pSigInventoryInfo.getId());
		this.expGained +=pExpGained;
	}
	/**
	 * 
	 * @return the deltaCash
	 */
	public int getDeltaCash() {
		return cashCollected;
	}
	
	/**
	 * 
	 * @return the deltaCoin
	 */
	public int getDeltaCoin() {
		return coinsCollected;
	}
	
	/**
	 * 
	 * @return the deltaPoint
	 */
	public int getDeltaPoint() {
		return pointsCollected;
	}
	
	/**
	 * 
	 * @return the deltaEnergy
	 */
	public int getDeltaEnergy() {
		return energyCollected;
	}
	
	/**
	 * 
	 * @return the tile row index
	 */
	public int getTileRowIndex() {
		return tileY;
	}
	
	/**
	 * 
	 * @return the column index
	 */
	public int getTileColumnIndex() {
		return tileX;
	}
	
	/**
	 * 
	 * @return the perchaseCostCash
	 */
	public int getPerchaseCostCash() {
		return perchaseCostCash;
	}
	
	/**
	 * 
	 * @return the perchaseCostCoins
	 */
	public int getPerchaseCostEnergy() {
		return perchaseCostCoins;
	}
	
	/**
	 * 
	 * @return the collectionCount
	 */
	public int getCollectionCount() {
		return this.collectionCount;
	}
	
	
	/**
	 * 
	 * @return the sellPriceCash
	 */
	public int getSellPriceCash() {
		return this.sellPriceCash;
	}
	
	/**
	 * 
	 * @return the sellPriceCoin
	 */
	public int getSellPriceCoin() {
		return this.sellPriceCoin;
	}
	
	/**
	 * Set by the parent's syncUpdate, which passes 0 for negative timers.
	 */
	public void setRemainingTime(int pRemainingTime) {
		this.remainingTime = pRemainingTime;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int pType) {
		this.type = pType;
	}
}
