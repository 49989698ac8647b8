/*
 * Rating dialog with its own layout that, while the training step is 7, hides the first arrow
 * after a rating change and shows a faint second arrow with a long shake animation.
 */
package com.zenlenix.sig.zoolife.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.views.SIGRatingDialog;
import com.zenlenix.sig.zoolife.R;

public class ZLRateMapDialog extends SIGRatingDialog {

	public ZLRateMapDialog(SIGMainGameActivity pmain, SIGDialog parentDialog) {
		super(pmain, parentDialog);
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.zl_dialog_rate_map);
	}

	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// The superclass handles the rating first; the code below only changes the visuals.
		super.onRatingChanged(ratingBar, rating, fromUser);
		// Outside training step 7 nothing more happens.
		if (mMain.getSigTrainingManager().getUserTrainingStep() == 7) {
			Animation drawPurchaseAnimation = AnimationUtils.loadAnimation(mMain, R.anim.shake_up_down);
			// 10000 ms replaces whatever duration the animation resource sets.
			drawPurchaseAnimation.setDuration(10000);
			((ImageView) findViewById(R.id.imgv_arrow)).setVisibility(View.GONE);
			
			ImageView arrowImage = (ImageView) findViewById(R.id.imgv_arrow_post);
			arrowImage.setVisibility(View.VISIBLE);
			// ImageView.setAlpha(int) uses a 0 to 255 scale, so 50 is about one fifth opaque.
			arrowImage.setAlpha(50);
			arrowImage.startAnimation(drawPurchaseAnimation);
		}
	}
}
