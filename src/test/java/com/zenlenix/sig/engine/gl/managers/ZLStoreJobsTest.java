/*
 * Drives the game through its store, star purchases, social invites, screenshot sharing and the
 * rate-app prompt under Robolectric, checking dialog texts, toasts, logged requests and the
 * intents the app sends out. Each test builds a fresh GameHost over a new game server in start,
 * usually skips the tutorial through startTrained, then reaches each feature by tapping HUD
 * sprites and clicking dialog buttons through the host. Server and network work runs
 * asynchronously, so results are awaited with waitFor polls of up to ten seconds, and idle lets
 * posted work run before a check. The static helpers take the host and game as arguments, so they
 * work without this class's fields.
 */
package com.zenlenix.sig.engine.gl.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.android.vending.billing.PurchaseActivity;
import com.crittercism.FeedbackActivity;
import com.sponsorpay.sdk.android.publisher.OfferWallActivity;
import com.zenlenix.sig.host.GameHost;
import com.zenlenix.sig.standin.server.GameServerStandIn;
import com.zenlenix.sig.zoolife.R;
import com.zenlenix.sig.zoolife.managers.ZLHud;
import com.zenlenix.sig.zoolife.views.ZLInAppDialog;
import com.zenlenix.sig.zoolife.views.ZLMain;
import com.zenlenix.sig.zoolife.views.ZLMenuDialog;
import com.zenlenix.sig.zoolife.views.ZLRateUsDialog;
import com.zenlenix.sig.zoolife.views.ZLSplash;
import com.zenlenix.sig.zoolife.views.ZLStoreDialog;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Zoo Life's store, buying stars, invites, sharing and rating, from the splash through
 * the HUD sprites and dialogs. In the HUD's package, whose protected sprites a test taps.
 */
@RunWith(RobolectricTestRunner.class)
public class ZLStoreJobsTest {

	/**
	 * Prefix of every invite text; the player's name is appended directly after the trailing
	 * space, giving for example "...My game name is Gus".
	 */
	private static final String INVITATION = "Join me on Zoo Life for Android. My game name is ";

	/**
	 * Set by start in each test and stopped after it, so no game state carries over between tests.
	 */
	private GameHost mHost;
	private ZLMain mGame;
	/**
	 * The game's HUD cast to its concrete type, which lets tests reach the protected sprites
	 * because this class sits in the same package.
	 */
	private ZLHud mHud;

	@After
	public void stop() {
		// Every test calls start first, so the host exists here.
		mHost.stop();
	}

	@Test
	public void storeAvailsOffersForStarsAndTurnsAShortfallIntoBuyingStars() throws Exception {
		startTrained("Erin");
		openMenu(R.id.btn_coins_and_stars);
		// The store's PlayHaven placement shows over the game.
		assertTrue(GameHost.texts(mHost.top().getWindow().getDecorView()).contains("PlayHaven content (stand-in): store_open"));
		// Backing out of the placement uncovers the store dialog, whose prices then load from the
		// server.
		mHost.back();
		mHost.waitFor(() -> GameHost.shownDialog() instanceof ZLStoreDialog, 10000);
		final Dialog store = GameHost.shownDialog();
		assertTrue(store instanceof ZLStoreDialog);
		// Prices arrive asynchronously, so the test waits for the last one before reading the
		// others.
		mHost.waitFor(() -> "40".equals(text(store, R.id.txt_coins500)), 10000);
		assertEquals("10", text(store, R.id.txt_coins100));
		assertEquals("20", text(store, R.id.txt_coins200));
		assertEquals("1000 Coins", text(store, R.id.tv_buystars1));

		// Stars go from 100 to 90, which shows the 100-coin pack costs 10 stars.
		buyPack(R.id.rlt_coins100, 90);
		assertEquals(6000, mHud.getCash());
		assertEquals("90", mHud.coinsText.getText());
		assertEquals("Your request has been processed successfully.", ShadowToast.getTextOfLatestToast());
		// Each 500 pack costs 40 stars: 90 to 50, then 50 to 10.
		buyPack(R.id.rlt_coins500, 50);
		buyPack(R.id.rlt_coins500, 10);

		// 10 stars for a 40-star pack: the 30 missing are bought, with the smallest product that covers them.
		mHost.click(R.id.rlt_coins500);
		// The purchase screen opens through an intent rather than a dialog, so the wait watches
		// the activity's next started intent.
		mHost.waitFor(() -> shadowOf(mGame).peekNextStartedActivity() != null, 10000);
		assertEquals("You have not enough stars to perform this action Please, buy stars to avail this offer.",
				ShadowToast.getTextOfLatestToast());
		Intent purchase = shadowOf(mGame).peekNextStartedActivity();
		assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
		assertEquals("1", purchase.getStringExtra(BillingService.EXTRA_PRODUCT_ID));
		// Following the intent runs the purchase screen, which fails; the player keeps the 10
		// stars.
		mHost.follow();
		assertPurchaseFailed();
		assertEquals(10, mHud.getCoins());
	}

	@Test
	public void buyStarsListsTheProductsAndOpensTheFreeCoinsWall() throws Exception {
		start("Finn");
		// PlayHaven's launch placement is on top once the game has loaded.
		assertTrue(GameHost.texts(mHost.top().getWindow().getDecorView()).contains("PlayHaven content (stand-in): game_launch"));
		mHost.back();
		finishTraining(mHost, mGame);
		Dialog dialog = openBuyStars(mHost, mGame);
		// The product rows come from the server in the order it returns them, each a star count
		// followed by its label.
		assertEquals(List.of("Get free coins", "250", "Stars For \n$1.99", "100", "Stars For \n$0.99", "600",
				"Stars For \n$3.99", "Cancel"), GameHost.texts(dialog.getWindow().getDecorView()));

		mHost.click(R.id.btn_Get_Free_Coins);
		assertTrue(mHost.top() instanceof OfferWallActivity);
		// The offer wall is opened for the signed-in player's id, which it echoes.
		assertEquals(List.of("SponsorPay offer wall (stand-in) for user " + mHud.getUserInfo().getId()),
				GameHost.texts(mHost.top().getWindow().getDecorView()));
		// Opening the wall dismisses the buy dialog, so backing out lands straight on the game.
		assertFalse(dialog.isShowing());
		mHost.back();
		assertTrue(mHost.top() == mGame);
	}

	@Test
	public void socialInvitesCarryTheInvitationAndFeedbackOpensCrittercism() throws Exception {
		startTrained("Gus");
		// Clearing the log first means lastLog can only see the request this test makes.
		ShadowLog.clear();
		openMenu(R.id.btn_other, R.id.btn_social, R.id.btn_fbfriends);
		// The invite is posted to run later, so the host idles before its log line is read.
		mHost.idle(100);
		assertEquals("dialog apprequests Bundle[{message=" + INVITATION + "Gus}]", lastLog("Facebook"));
		assertEquals("App request is sent successfuly", ShadowToast.getTextOfLatestToast());

		openMenu(R.id.btn_other, R.id.btn_social, R.id.btn_sms);
		// The newest intent sent out is last in the list, so each share method is read right after
		// its click.
		Intent sms = mHost.sentOut().get(mHost.sentOut().size() - 1);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals(INVITATION + "Gus", sms.getStringExtra("sms_body"));

		openMenu(R.id.btn_other, R.id.btn_social, R.id.btn_email);
		Intent mail = mHost.sentOut().get(mHost.sentOut().size() - 1);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertEquals(INVITATION + "Gus", mail.getStringExtra(Intent.EXTRA_TEXT));

		openMenu(R.id.btn_other, R.id.btn_social, R.id.btn_feedback);
		assertTrue(mHost.top() instanceof FeedbackActivity);
		// No dialog is left showing once the feedback screen is on top.
		assertEquals(null, GameHost.shownDialog());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shareShowsTheCameraHudAndPostsTheScreenshotToFacebook() throws Exception {
		startTrained("Hana");
		openMenu(R.id.btn_other, R.id.btn_share);
		// Share swaps the menu sprite for the camera sprite until the shot is taken.
		assertTrue(mHud.mBgCamera.isVisible());
		assertFalse(mHud.mBgMenu.isVisible());
		ShadowLog.clear();

		mHost.tapHud(mGame, mHud.mBgCamera);
		assertTrue(mHud.mBgMenu.isVisible());
		assertFalse(mHud.mBgCamera.isVisible());
		// The upload is logged asynchronously; lastLog returns null until then, which ends the
		// wait.
		mHost.waitFor(() -> lastLog("Facebook") != null, 10000);
		// The posted image has the surface view's exact size, which shows the screenshot covers
		// the whole game view.
		assertEquals("POST photos.upload, picture image/png " + mGame.getSurfaceView().getWidth() + "x"
				+ mGame.getSurfaceView().getHeight(), lastLog("Facebook"));
		assertEquals("Picture upload request sent successfuly", ShadowToast.getTextOfLatestToast());

		// Signed in now, a second share is posted at once.
		ShadowLog.clear();
		openMenu(R.id.btn_other, R.id.btn_share);
		mHost.tapHud(mGame, mHud.mBgCamera);
		mHost.waitFor(() -> lastLog("Facebook") != null, 10000);
		// With the log cleared just before, a single entry means the upload went out with no
		// sign-in request ahead of it.
		assertEquals(1, ShadowLog.getLogsForTag("Facebook").size());
		assertTrue(lastLog("Facebook").startsWith("POST photos.upload, picture image/png"));
	}

	@Test
	public void withTheServerDownTheProductsAndTheStoreSaySo() throws Exception {
		startTrained("Kai");
		// Stopping the server makes the product load and the store's price call both fail.
		mHost.getServer().stop();
		mHost.tapHud(mGame, mHud.mBgPurchaseCoins);
		// The dialog shows before the failed load returns, so the wait requires its free-coins
		// text as well.
		mHost.waitFor(() -> GameHost.shownDialog() instanceof ZLInAppDialog
				&& GameHost.texts(GameHost.shownDialog().getWindow().getDecorView()).contains("Get free coins"), 10000);
		assertEquals(List.of("Get free coins", "Cancel"), GameHost.texts(GameHost.shownDialog().getWindow().getDecorView()));
		mHost.click(R.id.btn_cancel);

		openMenu(R.id.btn_coins_and_stars);
		mHost.back();
		// The loading dialog shows until the failed call returns; the message comes after it.
		mHost.waitFor(() -> GameHost.texts(GameHost.shownDialog().getWindow().getDecorView())
				.contains("Some Internet Issue Occuerd or No Data Found."), 10000);
		Dialog message = GameHost.shownDialog();
		assertTrue(GameHost.texts(message.getWindow().getDecorView()).contains("Some Internet Issue Occuerd or No Data Found."));
		// The message's OK is its button2.
		message.findViewById(android.R.id.button2).performClick();
		mHost.idle(100);
		// OK closes the store, back to the menu it was opened from.
		assertTrue(GameHost.shownDialog() instanceof ZLMenuDialog);
	}

	@Test
	public void rateAppOpensTheMarketOncePerLevelBand() throws Exception {
		start("Ivy");
		mHost.back();
		// 300 XP moves the new player to level 3, which opens the rate dialog.
		earnXp(300);
		assertRateDialogAt(3);
		// Cancel leaves the band unrated: the next level asks again.
		mHost.click(R.id.btn_cancel);
		earnXp(300);
		assertRateDialogAt(4);
		mHost.click(R.id.btn_RateApp);
		// The count covers every market intent sent so far, so rating once gives 1.
		assertEquals(1, marketIntents());

		// Tops total XP up to 1000 for level 5, which is not prompted after the rating at level 4.
		earnXp(1000 - 600);
		assertEquals(5, mHud.getCurrentLevel());
		assertFalse(GameHost.shownDialog() instanceof ZLRateUsDialog);

		// Brings total XP to 10900 and level 15, where the prompt shows again and a second rating
		// makes the count 2.
		earnXp(10500 - 600);
		assertRateDialogAt(15);
		mHost.click(R.id.btn_RateApp);
		assertEquals(2, marketIntents());
	}

	// ===========================================================
	// Steps
	// ===========================================================

	private void start(String pName) throws Exception {
		// The device name is derived from the player name, so each test registers a distinct
		// player and device.
		mHost = new GameHost(new GameServerStandIn(), pName + "-device");
		mGame = (ZLMain) mHost.startRegistered(ZLSplash.class, pName);
		mHud = (ZLHud) mGame.getSIGHud();
	}

	private void startTrained(String pName) throws Exception {
		start(pName);
		// Back dismisses whatever the game shows on top after loading, as the other tests assert.
		mHost.back();
		finishTraining(mHost, mGame);
	}

	/** The test sets the training's last step (9), which the hall of fame step leads to, through the
	 * game's own SIGTrainingManager.setUserTrainingStep; the player's OK on its panel sets step 10. */
	static void finishTraining(GameHost pHost, ZLMain pGame) {
		// Jumping to step 9 skips the earlier steps; the tap must come after it, since only that
		// step's panel has the OK sprite.
		pGame.getSigTrainingManager().setUserTrainingStep(9);
		pHost.tapHud(pGame, ((ZLHud) pGame.getSIGHud()).mBgOkButton);
		// The tap's effect is posted, so the host idles before the step is checked.
		pHost.idle(100);
		assertEquals(10, pGame.getSigTrainingManager().getUserTrainingStep());
	}

	/** The HUD's menu sprite, then the given buttons of the dialogs that open. */
	private void openMenu(int... pButtons) throws Exception {
		mHost.tapHud(mGame, mHud.mBgMenu);
		// Buttons are clicked in order, each one in the dialog opened by the one before.
		for (int button : pButtons) {
			mHost.click(button);
		}
	}

	/** The HUD's buy sprite, and the products loaded from the server. */
	static Dialog openBuyStars(GameHost pHost, ZLMain pGame) throws InterruptedException {
		pHost.tapHud(pGame, ((ZLHud) pGame.getSIGHud()).mBgPurchaseCoins);
		// The dialog appears before the products arrive, so the wait also needs a view tagged 3
		// inside it; waiting for the dialog alone would return an empty list.
		pHost.waitFor(() -> GameHost.shownDialog() instanceof ZLInAppDialog
				&& GameHost.shownDialog().getWindow().getDecorView().findViewWithTag(3) != null, 10000);
		return GameHost.shownDialog();
	}

	private void buyPack(int pPack, final int pStarsAfter) throws Exception {
		mHost.click(pPack);
		// Stars update once the server answers, so the wait ends when the count reaches the
		// expected value; the assert reports the value if the wait times out.
		mHost.waitFor(() -> mHud.getCoins() == pStarsAfter, 10000);
		assertEquals(pStarsAfter, mHud.getCoins());
	}

	static void assertPurchaseFailed() {
		// The full text list of the shown dialog must match exactly: title, message and its single
		// button.
		assertEquals(List.of("Message", "Purchase not completed", "OK"),
				GameHost.texts(GameHost.shownDialog().getWindow().getDecorView()));
	}

	/** XP as a collection earns it: SIGCollectionManager.makeCollection records it for the sync and
	 * adds it to the HUD, which syncs at the level's end and takes the server's new level back. */
	private void earnXp(int pXp) throws InterruptedException {
		// The level is captured first, so the wait below ends on any rise, even by several levels.
		long level = mHud.getCurrentLevel();
		// Records the XP for the sync; the HUD alone would show it without the server learning of
		// it.
		mGame.getSyncableUserPerformance().SIGGameObjectCollected(0, 0, 0, pXp, 1);
		mHud.addExperience(pXp);
		mHost.waitFor(() -> mHud.getCurrentLevel() > level, 10000);
		// The level rise and the rate dialog are posted separately, so idling lets the dialog show
		// before it is checked.
		mHost.idle(100);
	}

	private void assertRateDialogAt(int pLevel) {
		assertEquals(pLevel, mHud.getCurrentLevel());
		Dialog dialog = GameHost.shownDialog();
		assertTrue(dialog instanceof ZLRateUsDialog);
		assertEquals("You have successfully reached the level " + pLevel, text(dialog, R.id.tv_CurrLevel));
	}

	private int marketIntents() {
		int count = 0;
		// Only view intents for the game's own market page are counted; other intents sent out,
		// such as invites, are ignored.
		for (Intent intent : mHost.sentOut()) {
			if (Intent.ACTION_VIEW.equals(intent.getAction())
					&& "market://details?id=com.zenlenix.sig.zoolife".equals(intent.getDataString())) {
				count++;
			}
		}
		return count;
	}

	private static String text(Dialog pDialog, int pId) {
		// findViewById returns null for an id not in the dialog, so a wrong id fails with a
		// NullPointerException.
		return ((TextView) pDialog.findViewById(pId)).getText().toString();
	}

	private static String lastLog(String pTag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(pTag);
		// Returns null when the tag has no entries, which waits rely on to mean "not yet logged".
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}
}
