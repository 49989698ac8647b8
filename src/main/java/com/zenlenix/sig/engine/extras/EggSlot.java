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
	private transient float mPendingTime;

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
	 * Elapsed time is gathered and only whole units are subtracted from the int field, so 10 - 0.5
	 * leaves 10 until another 0.5 arrives. The count may end below zero, for example 1 - 3 gives -2.
	 */
	public void tick(float timeElapsed) {
		if (isActive)
			if (mRemainingTime > 0) {
				mPendingTime += timeElapsed;
				int whole = (int) mPendingTime;
				mRemainingTime -= whole;
				mPendingTime -= whole;
			}
	}
}
