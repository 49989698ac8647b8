/*
 * A path modifier that can be paused. While isPaused is set, onUpdate reports no time used and
 * skips the superclass, so the entity stays where it is until resume is called.
 */
package com.zenlenix.sig.zoolife.managers;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.PathModifier;

public class ZLPathModifier extends PathModifier {
	
	boolean isPaused = false;

	public ZLPathModifier(final float pDuration, final Path pPath, final IPathModifierListener aPathModifierListener) {
		super(pDuration, pPath, aPathModifierListener);
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pEntity) {	
		 return isPaused ? 0 * pSecondsElapsed : super.onUpdate(pSecondsElapsed, pEntity);
	}
	public void pause(){
		isPaused = true;
	}
	public void resume(){
		isPaused = false;
	}
}
