/*
 * HUD holding one camera button sprite in the bottom-right corner; pressing it while visible
 * captures the current scene, then hands the camera back to the main game HUD.
 */
package com.zenlenix.sig.engine.gl.managers;

import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.social.FaceBookManager;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class SIGCameraFrameHUD extends HUD{
	
	private SIGMainGameActivity mMain;
	private Sprite mBgCamera;
	
	
	public SIGCameraFrameHUD(final SIGMainGameActivity pMain) {
		mMain = pMain;		
		
		// x is 800 minus the region width and y is CAMERA_HEIGHT minus its height, so the sprite's
		// lower-right corner meets (800, CAMERA_HEIGHT).
		mBgCamera = new Sprite(800 - mMain.getSIGTextureMgr().mHudBgMenuTextureRgn.getWidth(),
				      					  SIGScreenManager.CAMERA_HEIGHT - mMain.getSIGTextureMgr().mHudBgMenuTextureRgn.getHeight(),
				      					  mMain.getSIGTextureMgr().mHudBgMenuTextureRgn) {
			
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,float pTouchAreaLocalY) {				
				// The sprite stays a registered touch area while hidden, so this check is what
				// ignores hidden presses; true is returned either way, consuming the touch.
				if(mBgCamera.isVisible()) {
					switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:		
						FaceBookManager facebook = mMain.getFaceBookManager();
						// The capture runs before the HUD swap below, using the surface view's
						// current size.
						facebook.captureScene(mMain.getScene(),mMain.getSurfaceView().getWidth(),mMain.getSurfaceView().getHeight());
						mMain.getSIGHud().showDefaultHUD();
						mMain.getmCameraHUD().disableCameraHUD();
						mMain.getCamera().setHUD(mMain.getSIGHud());
						break;
					default:
						break;
					}
				}
				return true;
			}
		};
		
		this.attachChild(mBgCamera);			
		this.registerTouchArea(mBgCamera);
	}
	
	public void enableCameraHUD() {
		mBgCamera.setVisible(true);
	}
	
	public void disableCameraHUD() {
		mBgCamera.setVisible(false);
	}

}
