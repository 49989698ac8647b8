package com.zenlenix.sig.engine.gl.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.zenlenix.sig.host.GameHost;
import com.zenlenix.sig.standin.server.GameServerStandIn;
import com.zenlenix.sig.zoolife.R;
import com.zenlenix.sig.zoolife.views.ZLMain;
import com.zenlenix.sig.zoolife.views.ZLSplash;
import com.zenlenix.sig.zoolife.views.ZLStoreDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Buying stars through the billing stand-in: the HUD's buy sprite, a product tile, the
 * store's purchase activity, its result back to the game and InAppController's answer to it.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {

	/**
	 * Created in buy(), so every test must call buy() first or stop() fails on a null host.
	 */
	private GameHost mHost;
	private ZLMain mGame;

	@After
	public void stop() {
		mHost.stop();
	}

	@Test
	public void anUnpaidPurchaseFailsAndCreditsNothing() throws Exception {
		// A new player starts with 100 stars; with no setPurchasePaid call the purchase fails and
		// the count stays 100.
		buy(1);
		ZLStoreJobsTest.assertPurchaseFailed();
		assertEquals(100, mGame.getSIGHud().getCoins());
		// No "business" analytics event may be logged for a failed sale.
		assertTrue(ShadowLog.getLogsForTag("GameAnalytics").stream().noneMatch(log -> log.msg.startsWith("business")));
	}

	@Test
	public void aPurchaseTheTestSetPaidCreditsTheStarsAndReportsTheSale() throws Exception {
		// Product 2 is the $1.99 pack: 100 starting stars plus 250 gives the 350 checked below.
		BillingService.setPurchasePaid("2");
		buy(2);
		assertEquals(350, mGame.getSIGHud().getCoins());
		assertEquals("350", mGame.getSIGHud().coinsText.getText());
		assertTrue(ShadowLog.getLogsForTag("GameAnalytics").stream().anyMatch(log -> log.msg.equals("business event 2 USD 1.99")));
		assertFalse(GameHost.shownDialog() != null && GameHost.texts(GameHost.shownDialog().getWindow().getDecorView())
				.contains("Purchase not completed"));

		// The stars reach the server: the store syncs before it loads its offers and shows the
		// server's balance after.
		mHost.tapHud(mGame, mGame.getSIGHud().mBgMenu);
		mHost.click(R.id.btn_coins_and_stars);
		mHost.back();
		// "40" in the store appears only once the offers have loaded, so the sync with the server
		// has run by then.
		mHost.waitFor(() -> GameHost.shownDialog() instanceof ZLStoreDialog
				&& "40".equals(((TextView) GameHost.shownDialog().findViewById(R.id.txt_coins500)).getText().toString()), 10000);
		assertEquals(350, mGame.getSIGHud().getCoins());
		// The HUD and its user info must agree after the sync.
		assertEquals(350, mGame.getSIGHud().getUserInfo().getCoins());
	}

	/** A registered player past the training (ZLStoreJobsTest.finishTraining) taps the HUD's buy
	 * sprite and the product's tile. */
	private void buy(int pProductId) throws Exception {
		mHost = new GameHost(new GameServerStandIn(), "billing-device");
		mGame = (ZLMain) mHost.startRegistered(ZLSplash.class, "Jade");
		mHost.back();
		ZLStoreJobsTest.finishTraining(mHost, mGame);
		Dialog dialog = ZLStoreJobsTest.openBuyStars(mHost, mGame);
		// The tiles carry the product id as their view tag.
		dialog.getWindow().getDecorView().findViewWithTag(pProductId).performClick();
		// Idle lets the click start the purchase activity before follow() takes it up.
		mHost.idle(0);
		mHost.follow();
	}
}
