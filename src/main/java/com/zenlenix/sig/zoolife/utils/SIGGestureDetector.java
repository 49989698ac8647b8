/*
 * Turns horizontal flings into page changes of a ViewAnimator and then asks the leaderboard dialog
 * to refresh its headings. A fling counts only when horizontal travel exceeds the minimum distance
 * and horizontal speed exceeds the velocity threshold; its direction picks the next or previous
 * child through SIGGUIHelper.
 */
package com.zenlenix.sig.zoolife.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewAnimator;

import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.zoolife.views.ZLFlipLeaderboardDialog;

public class SIGGestureDetector extends GestureDetector.SimpleOnGestureListener{
	
	/**
	 * Defaults in pixels and pixels per second; the constructor that takes a dialog keeps them.
	 */
	private int SWIPE_MIN_DISTANCE = 100;
	private int SWIPE_MAX_OFF_PATH = 80;
	private int SWIPE_THRESHOLD_VELOCITY = 50;
	Context context = null;
	ViewAnimator animator = null;
	ZLFlipLeaderboardDialog mDialog;
	
	public SIGGestureDetector(Context pContext , ViewAnimator pSwitcher 
			,int pxSwipeMinimumDistance
			, int pxSwipeMaxOffPath
			, int pxSwipeThresholdVelocity
			)
	{
		this.context = pContext;
		this.animator = pSwitcher;
		
		this.SWIPE_MIN_DISTANCE = pxSwipeMinimumDistance;
		this.SWIPE_MAX_OFF_PATH = pxSwipeMaxOffPath;
		this.SWIPE_THRESHOLD_VELOCITY = pxSwipeThresholdVelocity;
	}
	
	/**
	 * Thresholds stay at the defaults above.
	 */
	public SIGGestureDetector(Context pContext , ViewAnimator pAnimator,ZLFlipLeaderboardDialog pDialog)
	{
		this.context = pContext;
		this.animator = pAnimator;
		this.mDialog = pDialog;
	}
	
	
	@Override
	public boolean onFling(  MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
        try {
	        boolean toReturn = true;
            // Finger moving left: down at x = 400, up at x = 250 travels 150 > 100, and with
            // velocityX = -800 the speed 800 > 50, so the next child slides in from the right.
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
            {
            	 toReturn = true;
            	 SIGLogger.e("fling ___  " + e1.getX() + " ___  " +e2.getX() + " ___  " +velocityX + " ___  " +Math.abs(velocityX)
            			 +"  ____(Yes)");
            	// Fling left
            	SIGGUIHelper.setAnimationSlideRightToLeft(this.context,this.animator);
            	mDialog.setHeadings();
            } 
           
            else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
            	toReturn = true;
            	 SIGLogger.e("fling ___  " + e1.getX() + " ___  " +e2.getX() + " ___  " +velocityX + " ___  " +Math.abs(velocityX)
            			 +"  ____(Yes)");
            	// Fling right
            	SIGGUIHelper.setAnimationSlideLeftToRight(this.context,this.animator);
            	mDialog.setHeadings();
            }
            
            else {
            	 // Too short or too slow in either direction: nothing changes and the fling is
            	 // reported as not handled.
            	 toReturn = false;
            	 SIGLogger.e("fling ___  " + e1.getX() + " ___  " +e2.getX() + " ___  " +velocityX + " ___  " +Math.abs(velocityX)
            			 +"  ____(No)");
            }
            
            return toReturn;
            
        } catch (Exception e) {
            // Any exception, including one from the dialog call, is logged and the fling is
            // reported as not handled.
            SIGLogger.e(e);
        }

        return false;
	}
}
