/*
 * Stand-in for the store's in-app billing service. It takes no payment and knows no account: every
 * purchase is answered unpaid. Only a test's own call to setPurchasePaid marks one purchase paid.
 * A purchase goes through the stand-in's PurchaseActivity, started for result; the answer is the
 * Intent that answer() gives for the purchase Intent.
 */
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class BillingService {

	public static final String EXTRA_PRODUCT_ID = "productId";
	public static final String EXTRA_PAID = "paid";

	private static final Set<String> sPaidProducts = new HashSet<String>();

	/** The Intent that asks the store to sell one product; start it for result. */
	public static Intent getPurchaseIntent(Context context, String productId) {
		return new Intent(context, PurchaseActivity.class).putExtra(EXTRA_PRODUCT_ID, productId);
	}

	/** The store's answer to a purchase Intent: unpaid, unless a test set this product's next purchase paid. */
	public static Intent answer(Intent purchaseIntent) {
		String productId = purchaseIntent.getStringExtra(EXTRA_PRODUCT_ID);
		boolean paid;
		synchronized (sPaidProducts) {
			paid = sPaidProducts.remove(productId);
		}
		return new Intent().putExtra(EXTRA_PRODUCT_ID, productId).putExtra(EXTRA_PAID, paid);
	}

	/** For tests only: the next purchase of this product is answered paid. */
	public static void setPurchasePaid(String productId) {
		synchronized (sPaidProducts) {
			sPaidProducts.add(productId);
		}
	}
}
