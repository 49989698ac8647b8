package com.zenlenix.sig.engine.gameobjects;

/**
 * @description: <b>Class is used to mark status(isEmpty) of each tiles available in map</b>
 */
public class SIGTileInfo {
	
	private SIGGameObject mSIGGameObject;
	
	public SIGGameObject getSigGameObject() {
		return mSIGGameObject;
	}
	
	public void setSigGameObject(SIGGameObject sigGameObject) {
		mSIGGameObject = sigGameObject;
	}
	
	/**
	 * A tile counts as empty exactly when no game object is assigned to it.
	 */
	public boolean isTileEmpty() {
		if(mSIGGameObject == null) {
			return true;
		}  else {
			return false;
		}
	}

}
