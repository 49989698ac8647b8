/*
 * Static view helpers for the leaderboard screens: slide transitions that page a ViewAnimator one
 * child at a time, a row of five star images built from an average rating, and a blocking download
 * of a Drawable from a URL. Each slide method pairs one private TranslateAnimation builder for the
 * entering view with its mirror for the leaving view, then switches child.
 */
package com.zenlenix.sig.zoolife.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.zoolife.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class SIGGUIHelper {

	
	public static void setAnimationSlideLeftToRight(Context context,ViewAnimator animator)
	{
		animator.setInAnimation(inFromLeftAnimation());
		animator.setOutAnimation(outToRightAnimation());
		// Stops at the first child instead of wrapping; the refusal is only logged, and only when
		// SIGLogger debugging mode is on.
		if(animator.getDisplayedChild() != 0)
		{
			animator.showPrevious();
		}
		else
		{
			SIGLogger.e("fail");
		}
	}

	public static void setAnimationSlideRightToLeft(Context context,ViewAnimator animator)
	{
		animator.setInAnimation(inFromRightAnimation());
		animator.setOutAnimation(outToLeftAnimation());  
		// Same guard at the other end: on the last child showNext is skipped, so a swipe past the
		// end does not wrap to the first.
		if(animator.getDisplayedChild()!=animator.getChildCount()-1)
		{
			animator.showNext();
		}
		else
		{
			SIGLogger.e("fail");
		}
	}
	
	private static Animation inFromRightAnimation() {
		// X moves from one parent width to the right (+1.0) to the view's own position while Y
		// stays fixed; the other three builders differ only in these X fractions.
		Animation inFromRight = new TranslateAnimation(
			Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
			Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
			);
		// All four transitions last 300 ms and accelerate, so the entering and leaving views move
		// in step.
		inFromRight.setDuration(300);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
		}
	private static Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
				);
		outtoLeft.setDuration(300);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}
	private static Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
				);
		inFromLeft.setDuration(300);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
		}
	private static  Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  1.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
				);
		outtoRight.setDuration(300);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}
	
	/**
	 * 
	 * @param rating avg_rating
	 * @param mLayout  layout in which rating stars needs to be added 
	 */
	public static void laodRatingStars(double rating, LinearLayout mLayout, Context mContext)
	{
		for(int i=0;i<5;i++)
		{
			ImageView mView = new ImageView(mContext);
			// Trace for rating 3.5: i = 0, 1, 2 leave at least 1 and get star_rating; i = 3 leaves
			// 0.5 and, as 3 < 3.5, gets star_rating1; i = 4 is >= 3.5 and gets star_rating2. A
			// rating of 3.0 gives three star_rating and two star_rating2.
			if((rating - i) >= 1)
			{
				mView.setBackgroundResource(R.drawable.star_rating);
			}
			else if(i >=rating )
			{
				mView.setBackgroundResource(R.drawable.star_rating2);
			}
			else
			{
				mView.setBackgroundResource(R.drawable.star_rating1);
			}
			// The five views are appended after whatever the layout already holds.
			mLayout.addView(mView);
		}
	}
	
	public static Drawable loadImage(String url)
	{
		Drawable image = null;
		try {
			// On a malformed URL or an I/O error the stack trace is printed and null is returned.
			image = Drawable.createFromStream((InputStream) SIGGUIHelper.fetch(url), "src");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}
	
	public static Object fetch(String address) throws MalformedURLException,IOException {
	    URL url = new URL(address);
	    // This runs on the calling thread; the type of the returned object is chosen by the URL's
	    // content handler, and loadImage treats it as a stream.
	    Object content = url.getContent();
	    return content;
	    
	}
}
