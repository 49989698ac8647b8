/*
 * A marker sprite drawn over a game object that shows its state by tile index. Frame 0 is goods
 * ready, frame 1 is idle, and frames 3 to 5 loop while busy.
 */
package com.zenlenix.sig.engine.gameobjects;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * 
 * An Entity object containing AnimatedSprites 
 * to be shown when a collection is ready in 
 * various <code>SIGGameObjects</code>
 *
 */
public class SIGCollectionEntity extends AnimatedSprite {

	protected static final int FRAME_GOODS_STATE = 0;
	protected static final int FRAME_IDLE_STATE = 1;
	/**
	 * The busy range 3..5 is inclusive, so it spans three frames. This is why `setBusyState`
	 * passes exactly three durations.
	 */
	protected static final int FRAME_BUSY_STATE_START = 3;
	protected static final int FRAME_BUSY_STATE_END = 5;
	/**
	 * Each busy frame lasts 300 ms, so one busy loop takes 900 ms.
	 */
	protected static final int FRAME_DURATION = 300;

		
	public SIGCollectionEntity(float pX, float pY,
			TiledTextureRegion pEntityTexture) {

		super(pX, pY, pEntityTexture);
	}

	public void setGoodsState() {
		stopAnimation(FRAME_GOODS_STATE);
	}
	
	public void setIdleState() {
		stopAnimation(FRAME_IDLE_STATE);
	}
	
	public void setBusyState() {
		// The busy loop is first stopped on its start frame, then restarted looping over frames 3
		// to 5.
		stopAnimation(FRAME_BUSY_STATE_START);		
		animate(new long[] { FRAME_DURATION,FRAME_DURATION,FRAME_DURATION }, 
				FRAME_BUSY_STATE_START,FRAME_BUSY_STATE_END,true);
	}

	
}
