/*
 * Plays a three-stage collection effect on a business before running the engine's standard one.
 * First, a bar fills inside a transparent frame over about a second. Next, a one-shot animated
 * sprite plays. Last, the superclass animation runs. Stage one runs on a worker thread, detaches
 * its sprites through the engine update thread and hands stage two to the UI handler. Stage two
 * starts stage three from its animation-end listener.
 */
package com.zenlenix.sig.zoolife.managers;

import com.zenlenix.sig.engine.gameobjects.SIGBusiness;
import com.zenlenix.sig.engine.gl.managers.SIGCollectionManager;
import com.zenlenix.sig.zoolife.views.ZLMain;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;

public class ZLCollectionManager extends SIGCollectionManager{
	

	

	public ZLCollectionManager(ZLMain mainGameActivity) {
		super(mainGameActivity);
	}

	@Override
	public void showBusinessCollectionAnimation(SIGBusiness pBusiness,
			Sprite pHudEntity) {
		
		// The frame is attached to the business so it moves with it, and the bar sits 2 px inside
		// the frame.
		final Sprite mFillerTransparentSprite = new Sprite(0, 0, ((ZLTextureManager)mMainGameActivity.getSIGTextureMgr()).mFillerTransparentTxRgn);
		final Sprite mBgExpBar = new Sprite(2, 2, mMainGameActivity.getSIGTextureMgr().mHudBgLevelbarTextureRgn);
		mFillerTransparentSprite.attachChild(mBgExpBar);
		
		pBusiness.attachChild(mFillerTransparentSprite);
		mMainGameActivity.getSIGSoundManager().playCollectionMusic();
		
		// The loop sleeps on a worker thread, for about 49 steps of 20 ms, roughly
		// one second.
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 1; i < 50; i++) {
					// The width is i × (frameWidth − 4) / 50. For a frame 104 px wide this is 2 px
					// per step, ending at 98 px when i is 49.
					setExpBarSize(mBgExpBar, (mFillerTransparentSprite.getWidth() - 4), i);
					try {
						Thread.currentThread().sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				// The scene change is queued on the engine update thread rather than made from
				// this worker thread.
				mMainGameActivity.getEngine().runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						mFillerTransparentSprite.detachSelf();	
					}
				});
				
				mMainGameActivity.uiHandler.post(new Runnable() {
					@Override
					public void run() {
						collectionAnimation2(pBusiness, pHudEntity);
					}
				});
				
			}
		}).start();
	
	}
	public void collectionAnimation2(final SIGBusiness pBusiness,
			final Sprite pHudEntity) {
		final AnimatedSprite collectionAnimation = new AnimatedSprite(50, 0, ((ZLTextureManager)mMainGameActivity.getSIGTextureMgr()).mCollectionAnimationTexture);
		collectionAnimation.setScale(1.5f);
		pBusiness.attachChild(collectionAnimation);
	
		// Each frame lasts 100 ms with a loop count of 1, and the listener moves on to the next
		// stage when the animation ends.
		collectionAnimation.animate(100, 1, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				mMainGameActivity.getEngine().runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						collectionAnimation.detachSelf();	
					}
				});
				
				// Runs straight away from the listener, while the sprite's detach is queued
				// separately on the update thread.
				collectionAnimation3(pBusiness, pHudEntity);
			}
		});
		
		
	}
	
	
	public void collectionAnimation3(final SIGBusiness pBusiness,
			final Sprite pHudEntity) {
		super.showBusinessCollectionAnimation(pBusiness, pHudEntity);
		
	}
	
	private void setExpBarSize(Sprite mBgExpBar, final Float maxWidth, int counter){
		mBgExpBar.setWidth(counter * (maxWidth/50f));
	}
}
