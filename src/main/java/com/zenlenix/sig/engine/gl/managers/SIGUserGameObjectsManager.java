/*
 * Holds the player's placed game objects in a map keyed by object id and hands out those ids. New
 * objects take the next free id. Objects restored from saved data keep their own id and push the
 * counter past it, so later additions do not reuse a loaded id.
 */
package com.zenlenix.sig.engine.gl.managers;

import com.zenlenix.sig.engine.gameobjects.SIGGameObject;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class SIGUserGameObjectsManager {
	/**
	 * Next id to hand out. It starts at 1 and only grows, so getUserGameObjectCount returns this
	 * value, not the map size: 4 after three additions.
	 */
	private int nextAvailableGOId = 1;
	private ConcurrentHashMap<Integer, SIGGameObject> userCollection;
	
	public SIGUserGameObjectsManager() {
		initialize();
	}

	public int getUserGameObjectCount(){
		
		return nextAvailableGOId;
	}
	public void initialize() {
		userCollection = new ConcurrentHashMap<Integer, SIGGameObject>();
	}

	public ConcurrentHashMap<Integer, SIGGameObject> getUserCollection() {
		return userCollection;
	}
	public void setUserCollection(
			ConcurrentHashMap<Integer, SIGGameObject> userCollection) {
		this.userCollection = userCollection;
	}
	public boolean addNewBuilding(SIGGameObject pGameObject) {
			if(userCollection == null){
				initialize();
			}
			
			// The id is written into the object before the object is stored under that same key.
			pGameObject.getSigGameObjectPerformanceInfo().setGameObjID(nextAvailableGOId);
			
			userCollection.put(nextAvailableGOId, pGameObject);
			nextAvailableGOId++;
		return true;
	}

	public boolean loadBuilding(SIGGameObject pGameObject) {
		if(userCollection == null){
			initialize();
		}
		
		userCollection.put(pGameObject.getSigGameObjectPerformanceInfo().getGameObjID(), pGameObject);
		
		// Loading ids 5 then 2 leaves the counter at 6, because only an id at or above the counter
		// moves it.
		setNextGOID(pGameObject.getSigGameObjectPerformanceInfo().getGameObjID());

		return true;
	}
	
	
	public void setNextGOID(int currGOID) {
		if (currGOID>=nextAvailableGOId){
			nextAvailableGOId = currGOID +1;
		}
	}
	
	public boolean removeBuilding(SIGGameObject pGameObject) {
		
		if(userCollection == null){
			return false;
		}else{
			// The two-argument remove deletes the entry only if its key still maps to this same
			// object.
			return userCollection.remove(pGameObject.getSigGameObjectPerformanceInfo().getGameObjID(), pGameObject);
		}
	}
	
	public SIGGameObject containsGameObject(int gameObjectInfoId) {
		
		if(userCollection != null){
			// Matches on the object's info id, not the map key, and returns the first match in the
			// map's unspecified iteration order.
			Iterator iterator = userCollection.keySet().iterator();  
			int key = 0;
			while (iterator.hasNext()) {  
				key = (Integer) iterator.next();
				if(userCollection.get(key).getSIGGameObjectInfo().getId() == gameObjectInfoId)
					return userCollection.get(key);
			}
		}
		return null;
	}
	
	public int getTotalGameObjectCount() {
		
		int gameObjectCount = 0;
	
		// Sums the per-object count over objects whose info type is 1; other types add nothing.
		for(Integer key: userCollection.keySet()){
			if(userCollection.get(key).getSIGGameObjectInfo().getType() == 1){
				gameObjectCount = gameObjectCount + userCollection.get(key).getSigGameObjectPerformanceInfo().getCount();
			}
		}
		return gameObjectCount;
	}


	
}
