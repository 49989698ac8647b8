package com.zenlenix.sig.engine.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class SIGLayoutUtils {
	
	public static void applyRotation(View view) {
		 // Find the center of image
	    final float centerX = view.getWidth() / 2.0f;
	    final float centerY = view.getHeight() / 2.0f;


	    // Rotate the view one full turn around its center
	    final Animation an = new RotateAnimation(0.0f, 360.0f, centerX, centerY);
	    // One turn in 10 seconds. A repeat count of 0 plays it once, so the reverse mode never
	    // takes effect.
	    an.setDuration(10000);
	    an.setRepeatCount(0);
	    an.setRepeatMode(Animation.REVERSE);
	    an.setFillAfter(true);
	    view.startAnimation(an);  
	}	
}
