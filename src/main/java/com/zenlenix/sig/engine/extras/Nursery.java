/*
 * Keeps egg slots in a concurrent map keyed by the slot id as a string and advances their timers
 * on tick. After a tick it runs an optional Runnable on the UI thread. addSlot also forwards the
 * new slot to the activity's syncable user performance object.
 */
package com.zenlenix.sig.engine.extras;

import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Nursery {
	SIGMainGameActivity mMain;
	/**
	 * Null until setSlots, addSlot or getSlots creates it. A ConcurrentHashMap lets tick iterate
	 * while entries are added, without ConcurrentModificationException.
	 */
	private ConcurrentHashMap<String,EggSlot> mSlots;
	Runnable mRunable;

	public Nursery(SIGMainGameActivity pMain) {
		mMain = pMain;
	}
	
	public Runnable getRunable() {
		return mRunable;
	}

	public void setRunable(Runnable mRunable) {
		this.mRunable = mRunable;
	}

	/**
	 * Replaces the whole map, and a null list yields an empty map. Duplicate ids keep the later
	 * slot; for example, ids [3, 3] leave the second.
	 */
	public void setSlots(List<EggSlot> pSlots) {
		ConcurrentHashMap<String, EggSlot> slots = new ConcurrentHashMap<String, EggSlot>();
		if(pSlots!=null){
		for (int i = 0; i < pSlots.size(); i++) {
			slots.put(String.valueOf(pSlots.get(i).getId()), pSlots.get(i));
		}
		}		
		mSlots = slots;
	}
	
	public boolean addSlot(String key,EggSlot userEgg){
		if(mSlots ==null){
			mSlots = new ConcurrentHashMap<String, EggSlot>();			
		}
		mSlots.put(key, userEgg);
		mMain.getSyncableUserPerformance().addUserEgg(key,userEgg);
		return true;
	}

	public ConcurrentHashMap<String,EggSlot> getSlots() {
		if(mSlots==null)
			mSlots = new ConcurrentHashMap<String, EggSlot>();
		return mSlots;
	}
	/**
	 * Linear scan that returns true if any slot, active or not, holds this animal id.
	 */
	public boolean isBreading(int id){
		if(mSlots==null)
			return false;
		Set<String> keys = mSlots.keySet();
		for(Object key:keys){
			EggSlot slot = mSlots.get(key);
			if(slot!=null && slot.getAnimalId()==id)
				return true;
		}
		return false;	
	}

	public void tick(int timeElapsed) {		
		if(mSlots!=null){			
		Set<String> slotKeys = mSlots.keySet();
		for (Object slotKey : slotKeys) {
			EggSlot slot = mSlots.get(slotKey);
			// The int elapsed value widens to float for EggSlot.tick.
			if(slot!=null)
				slot.tick(timeElapsed);
		}	
		// Reached only when the map exists, so the Runnable sees every slot already advanced.
		if(mMain!=null &&mRunable!=null)
			mMain.runOnUiThread(mRunable);
		}
		
	}
}
