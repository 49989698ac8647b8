/*
 * An animated coin sprite that only forwards its position and texture to `AnimatedSprite`, adding
 * two fixed animation settings.
 */
package com.zenlenix.sig.engine.gameobjects;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class SIGCoins extends AnimatedSprite {

	private final float ANIMATE_UP_DISTANCE=30;
	private final float ANIMATE_DURATION=0.5f;
	
	public SIGCoins(float pX, float pY,
			TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

}
