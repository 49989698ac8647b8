/*
 * Stand-in for the SponsorPay publisher SDK: the offer wall is the stand-in's OfferWallActivity, a
 * plain screen with no network and no offers.
 */
package com.sponsorpay.sdk.android.publisher;

import android.content.Context;
import android.content.Intent;

public class SponsorPayPublisher {

	static final String EXTRA_USER_ID = "userId";
	static final String EXTRA_SHOULD_STAY_OPEN = "shouldStayOpen";

	public static Intent getIntentForOfferWallActivity(Context context, String userId, boolean shouldStayOpen) {
		return new Intent(context, OfferWallActivity.class).putExtra(EXTRA_USER_ID, userId)
				.putExtra(EXTRA_SHOULD_STAY_OPEN, shouldStayOpen);
	}
}
