package com.zenlenix.sig.engine.inappbilling;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.android.vending.billing.BillingService;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.InAppData;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.gl.managers.SIGConnectionManager;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGPopUps;
import com.zenlenix.sig.engine.utils.SIGResponseParser;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Sells the game server's in-app offers through the store. A purchase is started for result with
 * request code 10001; the store's answer comes back through SIGMainGameActivity.onActivityResult.
 * Coins are credited only when the store answers paid; any other answer tells the player and the
 * caller that the purchase failed.
 */
public class InAppController {

	/**
	 * onActivityResult ignores results with any other request code.
	 */
	public static final int PURCHASE_REQUEST_CODE = 10001;
	private static final String MSG_PURCHASE_FAILED = "Purchase not completed";

	private SIGMainGameActivity mMain;
	private IInAppCaller mCaller;
	private List<InAppData> mInAppDataList;
	private ProgressDialog mProgressDialog;
	/**
	 * The product id of the purchase in flight. It is used when the store's answer carries none,
	 * and it is cleared on every answer.
	 */
	private String mPendingProductId;

	public InAppController(SIGMainGameActivity pMain) {
		mMain = pMain;
	}

	/**
	 * Must be called before any purchase answer arrives, because onActivityResult calls the caller
	 * without a null check.
	 */
	public void initialize(IInAppCaller pCaller) {
		mCaller = pCaller;
	}

	/**
	 * Blocking server call: run it off the UI thread. On failure the list keeps what it had.
	 */
	public void initializeData() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pagename", SIGConstants.IN_APP_OFFERS_PAGE);
			String response = SIGConnectionManager.sendRequest(params);
			SIGServerResponse serverResponse = new SIGResponseParser().parseInAppDataResponse(response);
			if (serverResponse != null && serverResponse.getStatus()) {
				// The list is replaced only on a good response, so it stays null until one
				// arrives.
				mInAppDataList = serverResponse.getData().getInAppData();
			}
		} catch (Exception e) {
			SIGLogger.e(e);
		}
	}

	/**
	 * Null until initializeData has succeeded once.
	 */
	public List<InAppData> getmInAppDataList() {
		return mInAppDataList;
	}

	/**
	 * The price in US dollars of a listed product, 0 for one not in the list.
	 */
	public double getAmount(String productId) {
		InAppData data = findData(productId);
		return data == null ? 0 : data.getAmount();
	}

	/**
	 * Only one purchase is tracked: a second request before the answer replaces the pending id.
	 */
	public void sendPurchaseRequest(String productId, SIGMainGameActivity pMain) {
		mPendingProductId = productId;
		pMain.startActivityForResult(BillingService.getPurchaseIntent(pMain, productId), PURCHASE_REQUEST_CODE);
	}

	/**
	 * Buys the smallest offer that covers the missing coins, or the largest offer when none does.
	 * The offers are loaded on a worker thread if they are not yet.
	 */
	public void purchaseRequiredCoins(final int requiredCoins, final SIGMainGameActivity pMain) {
		new Thread(new Runnable() {
			public void run() {
				// An empty list is fetched again too, so an earlier failed load gets another try
				// here.
				if (mInAppDataList == null || mInAppDataList.isEmpty()) {
					initializeData();
				}
				InAppData covering = null;
				InAppData largest = null;
				if (mInAppDataList != null) {
					for (InAppData data : mInAppDataList) {
						// The strict < keeps the first of equal offers. Example: offers of 100,
						// 500 and 1000 coins with 300 needed pick 500; with 2000 needed none
						// covers it, so 1000, the largest, is bought.
						if (data.getCoins() >= requiredCoins && (covering == null || data.getCoins() < covering.getCoins())) {
							covering = data;
						}
						if (largest == null || data.getCoins() > largest.getCoins()) {
							largest = data;
						}
					}
				}
				final InAppData offer = covering != null ? covering : largest;
				// The purchase intent and the dialogs are started on the UI thread.
				pMain.runOnUiThread(new Runnable() {
					public void run() {
						if (offer == null) {
							SIGPopUps.showMsgDialog(pMain, "Currently service is not available please try later");
						} else {
							// Offers are known to the store by their id as text.
							sendPurchaseRequest(String.valueOf(offer.getId()), pMain);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * The store's answer to a purchase: paid credits the offer's coins (synced to the server as a
	 * coins delta) and calls OnPurchaseSuccess; anything else calls OnPurchaseFail.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != PURCHASE_REQUEST_CODE) {
			return;
		}
		// The id the store reports wins over the pending one.
		String productId = data == null ? null : data.getStringExtra(BillingService.EXTRA_PRODUCT_ID);
		if (productId == null) {
			productId = mPendingProductId;
		}
		// Cleared before the outcome is handled, so a later answer cannot reuse it.
		mPendingProductId = null;
		// RESULT_OK without the paid extra still counts as a failure.
		if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra(BillingService.EXTRA_PAID, false)) {
			InAppData offer = findData(productId);
			// A paid product missing from the list credits nothing but is still reported as a
			// success.
			if (offer != null) {
				mMain.getSIGHud().addCoins(offer.getCoins());
				mMain.getSyncableUserPerformance().updateCoinsDelta(-offer.getCoins());
			}
			mCaller.OnPurchaseSuccess(productId);
		} else {
			SIGPopUps.showMsgDialog(mMain, MSG_PURCHASE_FAILED);
			mCaller.OnPurchaseFail(productId);
		}
	}

	/**
	 * Shows the wait spinner; callable from any thread.
	 */
	public void showDialog() {
		mMain.runOnUiThread(new Runnable() {
			public void run() {
				// Each call makes a new dialog, and closeDialog dismisses only the latest one.
				mProgressDialog = new ProgressDialog(mMain);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setMessage("Please Wait....");
				mProgressDialog.show();
			}
		});
	}

	/**
	 * Hides the wait spinner; call it on the UI thread.
	 */
	public void closeDialog() {
		// A closeDialog that runs before the posted showDialog body finds nothing to dismiss.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	private InAppData findData(String productId) {
		if (mInAppDataList != null) {
			for (InAppData data : mInAppDataList) {
				// Ids are compared as text, so productId must be the plain decimal id; null never
				// matches.
				if (String.valueOf(data.getId()).equals(productId)) {
					return data;
				}
			}
		}
		return null;
	}
}
