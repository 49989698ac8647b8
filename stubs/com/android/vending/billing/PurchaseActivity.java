/*
 * Stand-in for the store's purchase screen: it shows nothing and at once returns the billing
 * stand-in's answer (RESULT_OK with the answer Intent) to the activity that started it for result.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.os.Bundle;

public class PurchaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, BillingService.answer(getIntent()));
		finish();
	}
}
