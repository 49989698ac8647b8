package com.zenlenix.sig.engine.extras;

import java.io.Serializable;

/**
 * One breeding slot with a countdown. The timer runs only while the slot is active.
 */
public class EggSlot implements Serializable {
	private static final long serialVersionUID = -8383558898443780038L;
	private int mId;
	private int mAnimalId;
	private int mRemainingTime;
	private boolean isActive;

	public int getId() {
		return mId;
	}

	public void setId(int mId) {
		this.mId = mId;
	}

	public int getAnimalId() {
		return mAnimalId;
	}

	public void setAnimalId(int pAnimalId) {
		mAnimalId = pAnimalId;
	}

	public int getRemainingTime() {
		return mRemainingTime;
	}

	public void setRemainingTime(int pRemainingTime) {
		mRemainingTime = pRemainingTime;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	/**
	 * The float is subtracted from the int field and the result cut toward zero, so 10 - 0.5 gives
	 * 9. The count may end below zero, for example 1 - 3 gives -2.
	 */
	public void tick(float timeElapsed) {
		if (isActive)
			if (mRemainingTime > 0) {
				mRemainingTime -= timeElapsed;
			}
	}
}
