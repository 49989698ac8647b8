/*
 * Stand-in for SponsorPay's offer wall activity: a plain screen naming the player it was opened for.
 * It has no offers and credits nothing; Back closes it.
 */
package com.sponsorpay.sdk.android.publisher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class OfferWallActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("SponsorPay offer wall (stand-in) for user "
				+ getIntent().getStringExtra(SponsorPayPublisher.EXTRA_USER_ID));
		setContentView(text);
	}
}
