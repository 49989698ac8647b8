/*
 * Keeps the player's inventory counts in memory and places production orders on factories. Counts
 * sit in a map keyed by inventory id. Adding merges into an existing entry. Selling lowers the
 * count, credits HUD cash and reports the sale to the syncable user performance. Ordering loads
 * the item through SIGInventoryDAO, sizes the batch from the factory duration, charges cash and
 * starts the factory timer.
 */
package com.zenlenix.sig.engine.gl.managers;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.dal.dao.SIGInventoryDAO;
import com.zenlenix.sig.engine.dto.SyncableUserInventoryObject;
import com.zenlenix.sig.engine.gameobjects.SIGFactory;
import com.zenlenix.sig.engine.gameobjects.SIGInventoryInfo;
import com.zenlenix.sig.engine.utils.OutputFormatter;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGPopUps;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.HashMap;

public class SIGInventoryManager {

	private SIGMainGameActivity mMain;
	/**
	 * The getter returns this same map and the setter replaces it, so changes made outside affect
	 * later adds and sells.
	 */
	private HashMap<Integer,SyncableUserInventoryObject> inventoryCollection;
	
	public SIGInventoryManager(SIGMainGameActivity pMain){
		mMain = pMain;
		inventoryCollection = new HashMap<Integer, SyncableUserInventoryObject>();
	}
	
	public void useInventory(SIGInventoryInfo inventoryObject){
		
	}
	
	public void addInventory(SIGInventoryInfo inventoryObject,int count){
		
		if(inventoryObject == null){
			return;
		}
		
		// An existing entry only grows by count; its stored type is kept.
		if(inventoryCollection.containsKey(inventoryObject.getId())){
			inventoryCollection.get(inventoryObject.getId()).addCount(count);
		}else{
			SyncableUserInventoryObject userInventory = new SyncableUserInventoryObject(inventoryObject.getId(),count,0,inventoryObject.getType());
			userInventory.setId(inventoryObject.getId());
			userInventory.setType(inventoryObject.getType());
			userInventory.setCount(count);
			SIGLogger.i(inventoryObject.getType() +" its type");
			inventoryCollection.put(userInventory.getId(), userInventory);
		}
	}
	
	public void sellInventory(SIGInventoryInfo inventoryObject,int count){
		if(inventoryObject == null){
			return;
		}
		
		SyncableUserInventoryObject userInventory = inventoryCollection.get(inventoryObject.getId());
		
		// An unknown item or a count above what is held does nothing: no message and no cash
		// change.
		if(userInventory == null || userInventory.getCount() < count){
			return;
		}
		userInventory.addCount(-count);
		// Selling 3 at a sell amount of 50 removes 3 and credits 150 cash.
		int deltaCash = inventoryObject.getSellAmount() * count;
		
		userInventory.setSellCount(count);
		mMain.getSIGHud().addCash(deltaCash);
		mMain.getSyncableUserPerformance().inventorySell(inventoryObject.getId(), count, deltaCash,inventoryObject.getType());
	}

	public HashMap<Integer, SyncableUserInventoryObject> getInventoryCollection() {
		return inventoryCollection;
	}

	public void setInventoryCollection(
			HashMap<Integer, SyncableUserInventoryObject> inventoryCollection) {
		this.inventoryCollection = inventoryCollection;
	}
	
	
	/**
	 * Returns true whenever the cash check passes, even when the factory already has a produced
	 * item and nothing is charged.
	 */
	public boolean placeOrder(final int pInventoryId,final SIGFactory mFactory){
		boolean isOrderPlaced = false;
		
		SIGInventoryDAO invDao = new SIGInventoryDAO();
		SIGInventoryInfo inventoryInfo =invDao.getGameObjectInfoById(mMain, pInventoryId);
		// Integer division rounds down: a 3600-second duration with a 900-second build time gives
		// 4 items, and cost is item cost times 4. A zero build time throws ArithmeticException.
		int count = mFactory.getSIGGameObjectInfo().getTimeDuration() / inventoryInfo.getBuildTime();
		int cost = inventoryInfo.getCost() * count;
		if(cost > mMain.getSIGHud().getCash()){
			SIGPopUps.showMsgDialog(mMain,"Sorry, you have insufficient cash");
		}else{
			isOrderPlaced = true;
			
			if(mFactory.getSigFactoryObjInfo().getProducedItem()==null){
				mMain.getSIGHud().addCash(-cost);
				mFactory.getSigFactoryObjInfo().setProducedItem(inventoryInfo);
				mFactory.getSigFactoryObjInfo().setProductionItemCount(count);
				mMain.getSyncableUserPerformance().SIGFactoryObjectOrderPlaced(mFactory.getSigGameObjectPerformanceInfo().getGameObjID(),cost,0, 0, pInventoryId,1);
				mMain.getSIGLiveMessages().showMessages(mMain.getString(R.string.ORDER_PLACED)+OutputFormatter.convertSecondsToDaysHoursMinsSecs(mFactory.getSIGGameObjectInfo().getTimeDuration()));
				
				// Below training step 9 the timer runs 5 seconds instead of the full duration, and
				// the step is set to 4.
				if(mMain.getSigTrainingManager().getUserTrainingStep()<9)
					mFactory.getSigGameObjectPerformanceInfo().setRemainingTime(5);
				else{
					mFactory.getSigGameObjectPerformanceInfo().setRemainingTime(mFactory.getSIGGameObjectInfo().getTimeDuration());	
				}
				mFactory.getSigFactoryObjInfo().setProductionItemCount(count);
				if(mMain.getSigTrainingManager().getUserTrainingStep()<9)
					mMain.getSigTrainingManager().setUserTrainingStep(4);
			}
		}
		return isOrderPlaced;
	}
}
