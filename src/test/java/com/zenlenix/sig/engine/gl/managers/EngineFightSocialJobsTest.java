/*
 * Drives the game from its splash screen through fights, the hit list, energy, referral,
 * shout-outs, the leaderboard, neighbours, ratings, messages, news, coin purchases, the profile
 * and sharing, always as the player Eve on device "dev-a". Each test builds a fresh host and
 * server in firstStart, stops them in the @After method, and usually creates rivals and
 * server-side events with player and as before restart, so that the new login loads that state.
 * Dialogs, texts and toasts arrive asynchronously, so the helpers at the end poll for them with
 * timeouts instead of reading them at once.
 */
package com.zenlenix.sig.engine.gl.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.crittercism.FeedbackActivity;
import com.valdedex.Publisher;
import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.views.FightDialog;
import com.zenlenix.sig.engine.views.NeighbourView;
import com.zenlenix.sig.engine.views.SIGAddHitListDialog;
import com.zenlenix.sig.engine.views.SIGChooseCharacterDialog;
import com.zenlenix.sig.engine.views.SIGFightCommentDialog;
import com.zenlenix.sig.engine.views.SIGFightResultDialog;
import com.zenlenix.sig.engine.views.SIGGodfatherDialog2;
import com.zenlenix.sig.engine.views.SIGInAppDialog;
import com.zenlenix.sig.engine.views.SIGLeaderboardDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.views.SIGMenuDialog;
import com.zenlenix.sig.engine.views.SIGMessagesDialog;
import com.zenlenix.sig.engine.views.SIGNeighboursDialog;
import com.zenlenix.sig.engine.views.SIGOthersDialog;
import com.zenlenix.sig.engine.views.SIGRateAppDialog;
import com.zenlenix.sig.engine.views.SIGRatingDialog;
import com.zenlenix.sig.engine.views.SIGReferralDialog;
import com.zenlenix.sig.engine.views.SIGShoutOutDialog;
import com.zenlenix.sig.engine.views.SIGSplash;
import com.zenlenix.sig.engine.views.SIGUserProfileDialog;
import com.zenlenix.sig.host.GameHost;
import com.zenlenix.sig.standin.server.GameServerStandIn;

import java.util.HashMap;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The engine's own game from SIGSplash: fights and the hit list, energy, referral, shout-outs,
 * leaderboard, neighbours, rating, messages, in-app coins and the offer wall, profile, others and
 * social. The player is Eve on device "dev-a"; the other players register their own devices
 * through the client's own request (SIGConnectionManager with another device id). The class sits
 * in the HUD's package to reach its protected sprites.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineFightSocialJobsTest {

	private GameHost mHost;
	/**
	 * Replaced on each relaunch, so it always points at the game activity that is currently
	 * running.
	 */
	private SIGMainGameActivity mGame;
	private SIGHud mHud;

	/**
	 * Runs after failing tests too, so the host is stopped even when an assertion throws.
	 */
	@After
	public void stop() {
		mHost.stop();
	}

	// Fights, hit list, energy, referral

	@Test
	public void fightsARivalAndFollowsUpTheResult() throws Exception {
		firstStart();
		player("dev-b", "Bob");
		// Relaunching after the rival registers makes the fight list, fetched at login, include
		// him.
		restart();
		mHost.tapHud(mGame, mHud.mBgFight);
		await(FightDialog.class);
		assertTrue(texts(), texts().contains("Trainer") && texts().contains("Bob"));
		press(rowWith(R.id.fight_lin_container, "Bob"), R.id.btn_attack);
		await(SIGFightResultDialog.class);
		assertEquals("Eve", text(R.id.tv_winnerName));
		assertEquals("Bob", text(R.id.tv_looserName));
		// The win is a tenth of the rival's 5000 cash: 5000 + 500 = 5500 in hand, and the single
		// fight takes energy from 20 to 19.
		assertEquals("500", text(R.id.tv_CashReceived));
		assertEquals(5500, mHud.getCash());
		assertEquals(19, mHud.getEnergy());
		// A comment to the rival.
		mHost.click(R.id.btn_fight_comment);
		type(await(SIGFightCommentDialog.class), R.id.tv_Comment, "Good fight");
		mHost.click(R.id.btn_Comment);
		await(SIGFightResultDialog.class);
		// Reads the rival's inbox from his own device from message id 0, which proves the comment
		// reached the server and not just the dialog.
		assertTrue(as("dev-b", "pagename", SIGConstants.GET_MESSAGES_PAGE, "lastMessageId", "0").contains("Good fight"));
		// The strength booster, after its confirmation.
		mHost.click(R.id.btn_boost_offer);
		awaitText(SIGMessages.TXT_CONFIRM_BOOST_OFFER);
		answer(DialogInterface.BUTTON_POSITIVE);
		// The booster starts asynchronously, so the test waits for a positive remaining time; the
		// price shows as coins going from 100 to 85.
		mHost.waitFor(() -> mHud.getUserInfo().getAttackBoosterRemainingTime() > 0, 10000);
		assertEquals(85, mHud.getCoins());
		// The rival's map.
		mHost.click(R.id.btn_view_map);
		awaitVisit("Bob");
	}

	@Test
	public void putsRivalsOnTheHitListAndClaimsTheBounty() throws Exception {
		firstStart();
		player("dev-b", "Bob");
		player("dev-c", "Cid");
		// Cid is at level 21, so his bounty (5250) is more than Eve's cash (5000).
		as("dev-c", "pagename", SIGConstants.SYNC_PAGE, "JsonObject", "{\"experienceDelta\":21000}");
		restart();
		mHost.tapHud(mGame, mHud.mBgFight);
		await(FightDialog.class);
		mHost.click(R.id.ll_hitlist);
		// The empty hit list answers with an alert first, which must be closed before the rivals
		// tab can be clicked.
		awaitText(mGame.getString(R.string.GET_HITLIST_EMPTY));
		answer(DialogInterface.BUTTON_POSITIVE);
		mHost.click(R.id.ll_rivals);
		press(rowWith(R.id.fight_lin_container, "Cid"), R.id.btn_hit_list);
		assertTrue(texts(), texts().contains("Add Cid in hitlist for $5250"));
		mHost.click(R.id.btnYes);
		// Cid's bounty of 5250 is more than the 5000 in hand, so the purchase is refused.
		awaitText(SIGMessages.NOT_ENOUGH_CASH);
		answer(DialogInterface.BUTTON_POSITIVE);
		// Asks the server, through Bob's device, for the hit list after the refused purchase.
		assertTrue(as("dev-b", "pagename", SIGConstants.HITLIST_PAGE).contains("\"statusCode\":71"));
		press(rowWith(R.id.fight_lin_container, "Bob"), R.id.btn_hit_list);
		await(SIGAddHitListDialog.class);
		mHost.click(R.id.btnYes);
		awaitText("Bob is on the hit list.");
		answer(DialogInterface.BUTTON_POSITIVE);
		// Putting Bob on the list cost his bounty: 5000 − 250 = 4750.
		assertEquals(4750, mHud.getCash());
		mHost.click(R.id.ll_hitlist);
		mHost.click(R.id.btn_Refresh);
		// Refresh reloads the list from the server; the bounty row appears only once that answer
		// is shown.
		mHost.waitFor(() -> texts().contains("$ 250"), 10000);
		press(rowWith(R.id.hitlist_lin_container, "Bob"), R.id.btn_hitlist_attack);
		await(SIGFightResultDialog.class);
		assertEquals("Cash Recieved ", text(R.id.tv_Cash_Title));
		mHost.click(R.id.btn_cancel);
		awaitText("Congrats, You have won bounty $250");
		// The fight took a tenth of Bob's 5000, and the bounty came back.
		assertEquals(4750 + 500 + 250, mHud.getCash());
	}

	@Test
	public void commentsOnAHitListFight() throws Exception {
		firstStart();
		player("dev-b", "Bob");
		player("dev-c", "Cid");
		// Cid puts target 3 on the hit list: the trainer is user 1 and Eve user 2, so 3 is Bob,
		// whose row the test then looks for.
		as("dev-c", "pagename", SIGConstants.Add_TO_HITLIST_PAGE, "targetId", "3");
		restart();
		mHost.tapHud(mGame, mHud.mBgFight);
		await(FightDialog.class);
		mHost.click(R.id.ll_hitlist);
		// The hit list loads after the tab opens, so the row is polled for rather than read at
		// once.
		mHost.waitFor(() -> rowWith(R.id.hitlist_lin_container, "Bob") != null, 10000);
		press(rowWith(R.id.hitlist_lin_container, "Bob"), R.id.btn_hitlist_attack);
		await(SIGFightResultDialog.class);
		mHost.click(R.id.btn_fight_comment);
		type(await(SIGFightCommentDialog.class), R.id.tv_Comment, "You were on the list");
		mHost.click(R.id.btn_Comment);
		await(SIGFightResultDialog.class);
		assertTrue(as("dev-b", "pagename", SIGConstants.GET_MESSAGES_PAGE, "lastMessageId", "0").contains("You were on the list"));
	}

	@Test
	public void energyRunsDownWithFightsAndComesBack() throws Exception {
		firstStart();
		restart();
		fightFirstRival();
		assertEquals(19, mHud.getEnergy());
		// The refill timer shows minutes and seconds counting down from five minutes, so a moment
		// after the fight it reads 04:xx or 05:xx.
		mHost.waitFor(() -> mHud.energyTimerText.getText().matches("0[45]:\\d\\d"), 5000);
		assertTrue(mHud.energyTimerText.getText(), mHud.energyTimerText.getText().matches("0[45]:\\d\\d"));
		// Five minutes pass: the game's shared countdown is put at its last seconds.
		SIGConstants.ENERGY_REMAINING_TIME_SECONDS = 2;
		mHost.waitFor(() -> mHud.getEnergy() == 20, 10000);
		assertEquals(20, mHud.getEnergy());
		// With energy full again, the timer text is cleared.
		assertEquals("", mHud.energyTimerText.getText());
		// A refill, as a godfather offer.
		fightFirstRival();
		mHost.tapHud(mGame, mHud.mBgMenu);
		await(SIGMenuDialog.class);
		mHost.click(R.id.btn_god_father);
		// The godfather dialog fills its offers after a server call, so both the dialog and its
		// offer text are waited for.
		mHost.waitFor(() -> shown() instanceof SIGGodfatherDialog2 && find(shown(), "Refill energy") != null, 10000);
		find(shown(), "Refill energy").performClick();
		mHost.waitFor(() -> mHud.getEnergy() == 20, 10000);
		// The refill costs 5 coins: 100 − 5 = 95.
		assertEquals(95, mHud.getCoins());
		assertEquals("Energy is Refilled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void trainingFightEndsInTheReferralOffer() throws Exception {
		firstStart();
		player("dev-b", "Bob");
		// The training's earlier steps (store and factory) are done: the fight step.
		mGame.getSigTrainingManager().setUserTrainingStep(6);
		mHost.tapHud(mGame, mHud.mBgFight);
		await(FightDialog.class);
		assertEquals(1, ((ViewGroup) shown().findViewById(R.id.fight_lin_container)).getChildCount());
		press(rowWith(R.id.fight_lin_container, "Trainer"), R.id.btn_attack);
		await(SIGFightResultDialog.class);
		// Winning the training fight moves the step to 9, and the boost offer stays hidden during
		// training.
		assertEquals(9, mGame.getSigTrainingManager().getUserTrainingStep());
		assertEquals(View.INVISIBLE, shown().findViewById(R.id.btn_boost_offer).getVisibility());
		mHost.click(R.id.btn_cancel);
		await(SIGReferralDialog.class);
		mHost.click(R.id.btn_Enter);
		awaitText("Please, enter some valid name");
		answer(DialogInterface.BUTTON_POSITIVE);
		referral("Nobody");
		awaitText("No other player is called Nobody.");
		answer(DialogInterface.BUTTON_POSITIVE);
		referral("Bob");
		awaitText("Thank you! Bob is your referrer.");
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(shown() instanceof SIGReferralDialog);
		// Bob's news, read from his device, shows he was named as referrer.
		assertTrue(as("dev-b", "pagename", SIGConstants.GET_NEWS_PAGE, "lastNewsId", "0").contains("Eve named you"));
	}

	// Shout-outs, leaderboard, neighbours, rating, messages

	@Test
	public void shoutOutsAreReceivedAndSent() throws Exception {
		firstStart();
		player("dev-b", "Bob");
		// Bob's shout-out is stored before Eve's login, so it is listed when her shout-out tab
		// opens.
		as("dev-b", "pagename", SIGConstants.ShoutOutSending_PAGE_NAME, "message", "Bob was here");
		restart();
		mHost.tapHud(mGame, mHud.mBgMessages);
		await(SIGMessagesDialog.class);
		mHost.click(R.id.btn_menu_shoutout);
		awaitText("Bob was here");
		// The same text is shouted twice, so the server check below can tell whether a repeat is
		// sent again.
		for (int i = 0; i < 2; i++) {
			mHost.click(R.id.btn_shoutout);
			await(SIGShoutOutDialog.class);
			mHost.idle(0);
			type(shown(), R.id.message, "Eve shouts");
			mHost.click(R.id.btn_shout);
			awaitText("Eve shouts");
		}
		// The repeated shout-out was not sent again.
		String shouts = as("dev-b", "pagename", SIGConstants.ShoutOutRecieve_PAGE_NAME);
		// A first and last position that are equal mean the text occurs at most once; the next
		// check expects Eve's newer shout to be listed before Bob's.
		assertEquals(shouts, shouts.indexOf("Eve shouts"), shouts.lastIndexOf("Eve shouts"));
		assertTrue(shouts, shouts.indexOf("Eve shouts") < shouts.indexOf("Bob was here"));
	}

	@Test
	public void leaderboardRanksByTab() throws Exception {
		firstStart();
		player("dev-b", "Bob");
		// Bob fights user 1, the trainer, so the Fights tab ranks him first with one fight won.
		as("dev-b", "pagename", SIGConstants.FIGHT_PAGE, "targetId", "1", "isTutorial", "0");
		restart();
		mHost.tapHud(mGame, mHud.mBgMenu);
		await(SIGMenuDialog.class);
		mHost.click(R.id.btn_leader_board);
		await(SIGLeaderboardDialog.class);
		mHost.waitFor(() -> texts().contains("Bob"), 10000);
		mHost.click(R.id.buttonFightsWon);
		// Switching tabs reloads the board; the column header changes once the new data is shown.
		mHost.waitFor(() -> "Fights".equals(text(R.id.textView4)), 10000);
		View first = ((ViewGroup) shown().findViewById(R.id.linearLayout2)).getChildAt(0);
		assertEquals("Bob", ((TextView) first.findViewById(R.id.txt_name)).getText().toString());
		assertEquals("1", ((TextView) first.findViewById(R.id.txt_data)).getText().toString());
		mHost.click(R.id.ButtonGangSize);
		mHost.waitFor(() -> "Neighbours".equals(text(R.id.textView4)), 10000);
		// The gang-size tab hides the second column heading.
		assertEquals(View.GONE, shown().findViewById(R.id.textView2).getVisibility());
	}

	@Test
	public void neighboursAreAcceptedRejectedAddedAndVisited() throws Exception {
		firstStart();
		player("dev-b", "Bob");
		player("dev-c", "Cid");
		// Both rivals ask Eve before her login, so both requests appear in her neighbours list.
		as("dev-b", "pagename", SIGConstants.ADD_FRIEND_PAGE, "name", "Eve");
		as("dev-c", "pagename", SIGConstants.ADD_FRIEND_PAGE, "name", "Eve");
		restart();
		openNeighbours();
		// Before accepting anyone, the only neighbour is the trainer, whose row has no accept
		// button.
		assertEquals("Mafia size: 1", text(R.id.txt_mafia_size));
		assertEquals(View.GONE, rowWith(R.id.ll_neighbours_list, "Trainer").findViewById(R.id.btn_neighbour_accept).getVisibility());
		press(rowWith(R.id.ll_neighbours_list, "Bob"), R.id.btn_neighbour_accept);
		mHost.waitFor(() -> "Mafia size: 2".equals(text(R.id.txt_mafia_size)), 10000);
		awaitToast("Bob is now your neighbour.");
		press(rowWith(R.id.ll_neighbours_list, "Cid"), R.id.btn_neighbour_reject);
		awaitToast("Request declined.");
		assertNull(rowWith(R.id.ll_neighbours_list, "Cid"));
		// Bob's friend list of type 1, read from his device, now includes Eve, showing the
		// acceptance reached the server.
		assertTrue(as("dev-b", "pagename", SIGConstants.GET_FRIENDS_PAGE, "type", "1").contains("\"name\":\"Eve\""));
		mHost.click(R.id.btn_neighbours_recruit);
		addByName("Eve");
		// Eve's own name is refused, and a toast says so.
		assertEquals("You can't add yourself", ShadowToast.getTextOfLatestToast());
		addByName("Cid");
		awaitToast("Your request was sent to Cid.");
		// After a request is sent, the name field is cleared.
		assertEquals("", text(R.id.edt_neighbours_add_name));
		mHost.click(R.id.btn_member_selected);
		press(rowWith(R.id.ll_neighbours_list, "Bob"), R.id.btn_neighbour_visit);
		awaitVisit("Bob");
	}

	@Test
	public void ratesANeighboursMap() throws Exception {
		firstStart();
		restart();
		openNeighbours();
		// The trainer is a neighbour from the start, so his map can be visited without any setup.
		press(rowWith(R.id.ll_neighbours_list, "Trainer"), R.id.btn_neighbour_visit);
		awaitVisit("Trainer");
		mHost.tapHud(mGame, neighbourHudSprite("mBgRate"));
		await(SIGRatingDialog.class);
		mHost.click(R.id.btn_post);
		// Posting with no stars asks for confirmation; the negative button leads back to the
		// rating dialog.
		awaitText("Do you want to save ZERO rating?");
		answer(DialogInterface.BUTTON_NEGATIVE);
		((RatingBar) await(SIGRatingDialog.class).findViewById(R.id.rating_bar)).setRating(4);
		assertEquals("4/5", text(R.id.tv_rating));
		type(shown(), R.id.et_comments, "Nice zebra");
		mHost.click(R.id.btn_post);
		awaitToast(SIGMessages.RATE_MAP_SUCCESSFUL);
		// The trainer is user 1; his leaderboard details show the stored average and the comment.
		String trainer = as("dev-a", "pagename", SIGConstants.LEADER_BOARD_DETAILS_PAGE, "userid", "1");
		assertTrue(trainer, trainer.contains("\"averageRating\":4.0") && trainer.contains("Nice zebra"));
		mHost.tapHud(mGame, neighbourHudSprite("mBgHome"));
		// Going home is asynchronous, so the test waits until the game's own HUD is back and the
		// friend view is off.
		mHost.waitFor(() -> mGame.getCamera().getHUD() == mGame.getSIGHud() && !mGame.isFriendView(), 10000);
		assertFalse(mGame.getScene() instanceof NeighbourView);
	}

	@Test
	public void messagesAreListedRefreshedRepliedAndDeleted() throws Exception {
		firstStart();
		player("dev-b", "Bob");
		// Receiver 2 is Eve's user id.
		as("dev-b", "pagename", SIGConstants.SEND_MESSAGE_PAGE, "receiverid", "2", "content", "Hi Eve", "MessageType", "0");
		as("dev-b", "pagename", SIGConstants.ADD_FRIEND_PAGE, "name", "Eve");
		restart();
		mHost.tapHud(mGame, mHud.mBgMessages);
		await(SIGMessagesDialog.class);
		awaitText("Hi Eve");
		// This message is sent after the dialog has opened, so it appears only after Refresh.
		as("dev-b", "pagename", SIGConstants.SEND_MESSAGE_PAGE, "receiverid", "2", "content", "Are you there?", "MessageType", "0");
		mHost.click(R.id.btn_messages_refresh);
		awaitText("Are you there?");
		// On a message row the action button opens a reply in the comment dialog.
		press(rowWith(R.id.ll_news_messages, "Hi Eve"), R.id.btn_action_back);
		type(await(SIGFightCommentDialog.class), R.id.tv_Comment, "Hi Bob");
		mHost.click(R.id.btn_Comment);
		await(SIGMessagesDialog.class);
		mHost.waitFor(() -> as("dev-b", "pagename", SIGConstants.GET_MESSAGES_PAGE, "lastMessageId", "0").contains("Hi Bob"), 5000);
		press(rowWith(R.id.ll_news_messages, "Hi Eve"), R.id.btn_delete);
		// Deleting removes the row from the open list at once.
		assertNull(rowWith(R.id.ll_news_messages, "Hi Eve"));
		mHost.click(R.id.btn_menu_news);
		awaitText("Bob wants to be your neighbour.");
		// The news tab lists news only, not messages.
		assertFalse(texts().contains("Are you there?"));
		// The next opening lists what is stored: the deleted message is gone.
		mHost.click(R.id.btn_cancel);
		mHost.tapHud(mGame, mHud.mBgMessages);
		await(SIGMessagesDialog.class);
		// Reopening lists what the server keeps, so the deleted message no longer appears.
		awaitText("Are you there?");
		assertFalse(texts().contains("Hi Eve"));
	}

	@Test
	public void newsItemsActByTheirType() throws Exception {
		firstStart();
		player("dev-b", "Bob");
		// Eve asks Bob to be a neighbour and Bob accepts, rates her map and fights her, which
		// gives three news items of different types.
		as("dev-a", "pagename", SIGConstants.ADD_FRIEND_PAGE, "name", "Bob");
		as("dev-b", "pagename", SIGConstants.ACCEPT_FRIEND_PAGE, "neid", "2");
		as("dev-b", "pagename", SIGConstants.RATING_PAGE, "friendid", "2", "rating", "5", "comment", "Great");
		as("dev-b", "pagename", SIGConstants.FIGHT_PAGE, "targetId", "2", "isTutorial", "0");
		restart();
		mHost.tapHud(mGame, mHud.mBgMessages);
		await(SIGMessagesDialog.class);
		mHost.click(R.id.btn_menu_news);
		awaitText("Bob beat you in a fight");
		// A fight: fight back.
		press(rowWith(R.id.ll_news_messages, "Bob beat you in a fight and took $500."), R.id.btn_action_back);
		await(SIGFightResultDialog.class);
		assertEquals("Bob", text(R.id.tv_looserName));
		mHost.click(R.id.btn_cancel);
		// An accepted request: the neighbours.
		press(rowWith(R.id.ll_news_messages, "Bob accepted your neighbour request."), R.id.btn_action_back);
		await(SIGNeighboursDialog.class);
		mHost.waitFor(() -> rowWith(R.id.ll_neighbours_list, "Bob") != null, 10000);
		mHost.click(R.id.btn_cancel);
		// A rating: the rater's map.
		press(rowWith(R.id.ll_news_messages, "Bob rated your zoo 5 stars: Great"), R.id.btn_action_back);
		awaitVisit("Bob");
	}

	// Coins, offer wall, rating the app, profile, others and social

	@Test
	public void buysCoinsOnlyWhenTheStoreAnswersPaidAndOpensTheOfferWall() throws Exception {
		firstStart();
		restart();
		mHost.tapHud(mGame, mHud.mBgCoins);
		await(SIGInAppDialog.class);
		awaitText("Coins For $0.99");
		buyTile("100");
		// Without a paid answer from the store the purchase fails, and the coins stay at 100.
		awaitText("Purchase not completed");
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(100, mHud.getCoins());
		// Only the test's own call makes the store answer paid.
		BillingService.setPurchasePaid("1");
		mHost.tapHud(mGame, mHud.mBgPurchaseCoins);
		await(SIGInAppDialog.class);
		awaitText("Coins For $0.99");
		buyTile("100");
		// Once the store answers paid, the same tile adds 100 coins: 100 + 100 = 200.
		assertEquals(200, mHud.getCoins());
		mHost.tapHud(mGame, mHud.mBgCoins);
		await(SIGInAppDialog.class);
		find(shown(), "Get free coins").performClick();
		mHost.follow();
		// The offer wall opens as its own activity, and the coins dialog closes.
		assertTrue(mHost.top() instanceof Publisher);
		assertNull(shown());
		// The wall's page, with the device id in its address, loads over HTTPS.
		ViewGroup wall = (ViewGroup) ((ViewGroup) mHost.top().findViewById(android.R.id.content)).getChildAt(0);
		// Only the scheme of the loaded address is checked.
		assertTrue(shadowOf((WebView) wall.getChildAt(0)).getLastLoadedUrl().startsWith("https://"));
	}

	@Test
	public void reachingLevelThreeOffersToRateTheApp() throws Exception {
		firstStart();
		// 300 experience takes the player to level 3, which the next start celebrates with the
		// rate-app dialog.
		as("dev-a", "pagename", SIGConstants.SYNC_PAGE, "JsonObject", "{\"experienceDelta\":300}");
		mGame = mHost.relaunch(SIGSplash.class);
		await(SIGRateAppDialog.class);
		assertEquals("You have successfully reached the level 3", text(R.id.tv_CurrLevel));
		mHost.click(R.id.btn_RateApp);
		// Rating the app sends out an intent with the rating address as its data.
		assertEquals(SIGConstants.RATE_APP_URL, mHost.sentOut().get(0).getDataString());
		// The preference records that the level offer was answered, with the value 1.
		assertEquals(1, mGame.getPreferenceManager().getSharedPrefernce("RateStatusLevel1"));
	}

	@Test
	public void profileShowsThePlayerAndChangesPictureAndNotifications() throws Exception {
		firstStart();
		player("dev-b", "Bob");
		// Bob's win over Eve (target 2) gives her one lost fight and the extra experience point in
		// the profile.
		as("dev-b", "pagename", SIGConstants.FIGHT_PAGE, "targetId", "2", "isTutorial", "0");
		restart();
		openOthers();
		mHost.click(R.id.btn_Profile);
		await(SIGUserProfileDialog.class);
		assertEquals("Eve", text(R.id.txt_userName));
		assertEquals("player@example.com", text(R.id.txt_Email));
		// 10 earned and 1 from the lost fight
		assertEquals("11", text(R.id.txt_ExpPoints));
		assertEquals("1", text(R.id.txt_MafiaSize));
		assertEquals("1", text(R.id.txt_FightLost));
		assertEquals("N/A", text(R.id.tv_attack_booster_time));
		mHost.click(R.id.chk_send_notifications);
		// The checkbox changes both the shown user info and the syncable record, so the next sync
		// carries the setting.
		assertFalse(mHud.getUserInfo().isSendCollectionNotification());
		assertEquals(0, mGame.getSyncableUserPerformance().getCollectionNotificationStatus());
		mHost.click(R.id.btn_ChangePic);
		await(SIGChooseCharacterDialog.class);
		mHost.click(R.id.iv_pic4);
		await(SIGUserProfileDialog.class);
		assertEquals(4, mHud.getUserInfo().getProfileId());
		// The new picture is likewise written to both places.
		assertEquals(4, mGame.getSyncableUserPerformance().getProfileId());
	}

	@Test
	public void othersAndSocialInviteGiveFeedbackAndShare() throws Exception {
		firstStart();
		restart();
		// Each channel is reached from a freshly opened Others dialog and its social panel.
		for (int button : new int[] { R.id.btn_sms, R.id.btn_email, R.id.btn_fbfriends }) {
			openOthers();
			mHost.click(R.id.btn_social);
			mHost.click(button);
		}
		// Intents are recorded in the order sent: text message first, then email; the friends
		// request answers with a toast.
		assertEquals("smsto:", mHost.sentOut().get(0).getDataString());
		assertTrue(mHost.sentOut().get(0).getStringExtra("sms_body").endsWith("My game name is Eve"));
		assertEquals("mailto:", mHost.sentOut().get(1).getDataString());
		awaitToast("App request is sent successfuly");
		openOthers();
		mHost.click(R.id.btn_social);
		mHost.click(R.id.btn_feedback);
		// Feedback opens its own activity; Back returns to the game.
		assertTrue(mHost.top() instanceof FeedbackActivity);
		mHost.back();
		openOthers();
		mHost.click(R.id.btn_share);
		// Share mode hides the menu sprite and shows the camera sprite; tapping the camera swaps
		// them back.
		assertTrue(mHud.mBgCamera.isVisible() && !mHud.mBgMenu.isVisible());
		mHost.tapHud(mGame, mHud.mBgCamera);
		assertTrue(mHud.mBgMenu.isVisible() && !mHud.mBgCamera.isVisible());
		awaitToast("Picture upload request sent successfuly");
	}

	// Steps

	/** Eve's first start on "dev-a": she registers, and the training starts. */
	private void firstStart() throws Exception {
		// A new server per test, so users and ids always start over: trainer 1, Eve 2, then the
		// rivals in order.
		mHost = new GameHost(new GameServerStandIn(), "dev-a");
		mGame = mHost.startRegistered(SIGSplash.class, "Eve");
		mHud = mGame.getSIGHud();
	}

	/** A later start: with the 10 experience Eve earned meanwhile, her game ends the training. */
	private void restart() throws Exception {
		as("dev-a", "pagename", SIGConstants.SYNC_PAGE, "JsonObject", "{\"experienceDelta\":10}");
		mGame = mHost.relaunch(SIGSplash.class);
		mHud = mGame.getSIGHud();
		// An alert may appear at login, when there are new messages; it is closed so that later
		// dialogs are on top.
		if (shown() instanceof AlertDialog) {
			// the login's notice of new messages
			answer(DialogInterface.BUTTON_POSITIVE);
		}
	}

	/**
	 * Every rival registers with the same password and profile picture 2.
	 */
	private static void player(String pDevice, String pName) throws Exception {
		as(pDevice, "pagename", SIGConstants.REGISTER_PAGE, "name", pName, "email", pName + "@example.com", "password",
				"secret1", "profileId", "2");
	}

	/** The client's own request, sent as the player of the given device. */
	private static String as(String pDevice, String... pParams) {
		// The shared identifier decides which device's player the request is sent as; it is
		// swapped for the call and restored afterwards.
		String own = SIGConstants.DEVICE_IDENTIFIER;
		SIGConstants.DEVICE_IDENTIFIER = pDevice;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// Parameters come as name–value pairs; an odd count throws on the missing value, which
			// the catch turns into an assertion error.
			for (int i = 0; i < pParams.length; i += 2) {
				params.put(pParams[i], pParams[i + 1]);
			}
			// The server's raw answer is returned, and tests search it with contains.
			return SIGConnectionManager.sendRequest(params);
		} catch (Exception e) {
			throw new AssertionError(e);
		} finally {
			// Restored in finally, so later requests go out as Eve's device even if this one
			// failed.
			SIGConstants.DEVICE_IDENTIFIER = own;
		}
	}

	private void fightFirstRival() throws Exception {
		mHost.tapHud(mGame, mHud.mBgFight);
		await(FightDialog.class);
		// Fights whichever rival is listed first, whatever his name.
		press(((ViewGroup) shown().findViewById(R.id.fight_lin_container)).getChildAt(0), R.id.btn_attack);
		await(SIGFightResultDialog.class);
		// Two cancels close the result dialog and then the dialog beneath it.
		mHost.click(R.id.btn_cancel);
		mHost.click(R.id.btn_cancel);
	}

	private void referral(String pName) throws Exception {
		// The referral dialog takes the name in the field with this id.
		type(await(SIGReferralDialog.class), R.id.et_amount, pName);
		mHost.click(R.id.btn_Enter);
	}

	private void openOthers() throws Exception {
		mHost.tapHud(mGame, mHud.mBgMenu);
		await(SIGMenuDialog.class);
		mHost.click(R.id.btn_other);
		await(SIGOthersDialog.class);
	}

	private void openNeighbours() throws Exception {
		openOthers();
		mHost.click(R.id.btn_neighbour);
		await(SIGNeighboursDialog.class);
		// The trainer's row shows that the list has loaded from the server.
		mHost.waitFor(() -> rowWith(R.id.ll_neighbours_list, "Trainer") != null, 10000);
	}

	private void addByName(String pName) throws Exception {
		type(shown(), R.id.edt_neighbours_add_name, pName);
		mHost.click(R.id.btn_neighbours_action_add);
	}

	private void buyTile(String pCoins) throws Exception {
		// The text sits inside the tile; climbing parents until one carries a tag finds the
		// clickable tile view.
		View tile = find(shown(), pCoins);
		while (tile.getTag() == null) {
			tile = (View) tile.getParent();
		}
		tile.performClick();
		mHost.follow();
		mHost.idle(100);
	}

	/** A sprite of the friend's HUD, which keeps them private (read by reflection). */
	private RectangularShape neighbourHudSprite(String pField) throws Exception {
		// The field is private, so it is read by reflection; the camera's HUD must already be the
		// neighbour HUD, as after awaitVisit.
		java.lang.reflect.Field field = SIGNeighbourHud.class.getDeclaredField(pField);
		field.setAccessible(true);
		return (RectangularShape) field.get(mGame.getCamera().getHUD());
	}

	// What shows

	private static Dialog shown() {
		return GameHost.shownDialog();
	}

	private static String texts() {
		// Joins all the texts of the top dialog into one string, so contains also matches part of
		// any text; no dialog gives an empty string.
		return shown() == null ? "" : GameHost.texts(shown().getWindow().getDecorView()).toString();
	}

	private static String text(int pId) {
		// Returns an empty string when there is no dialog or no such view, so polling conditions
		// can call it safely.
		View view = shown() == null ? null : shown().findViewById(pId);
		return view == null ? "" : ((TextView) view).getText().toString();
	}

	private <T extends Dialog> T await(Class<T> pType) throws InterruptedException {
		// Waits up to 10 seconds; on failure the message includes the host's description of what
		// is showing.
		mHost.waitFor(() -> pType.isInstance(shown()), 10000);
		assertTrue(pType.getSimpleName() + " expected: " + mHost.describe(), pType.isInstance(shown()));
		return pType.cast(shown());
	}

	/** The friend's map and HUD, loaded by the scene change the game runs. */
	private void awaitVisit(String pName) throws InterruptedException {
		// The scene change is asynchronous, so both the HUD and the friend info must be present
		// before the name is read.
		mHost.waitFor(() -> mGame.getCamera().getHUD() instanceof SIGNeighbourHud
				&& ((NeighbourView) mGame.getScene()).getFriendInfo() != null, 10000);
		assertEquals(pName, ((NeighbourView) mGame.getScene()).getFriendInfo().getName());
	}

	private void awaitText(String pText) throws InterruptedException {
		mHost.waitFor(() -> texts().contains(pText), 10000);
		assertTrue(texts(), texts().contains(pText));
	}

	private void awaitToast(String pText) throws InterruptedException {
		// Compares only the latest toast, so an earlier one with the same text does not count.
		mHost.waitFor(() -> pText.equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(pText, ShadowToast.getTextOfLatestToast());
	}

	private void answer(int pButton) {
		((AlertDialog) shown()).getButton(pButton).performClick();
		mHost.idle(0);
	}

	private void press(View pRow, int pId) {
		// Idling lets the click's posted work run before the next step.
		pRow.findViewById(pId).performClick();
		mHost.idle(0);
	}

	private static void type(Dialog pDialog, int pId, String pText) {
		((EditText) pDialog.findViewById(pId)).setText(pText);
	}

	/** The row of a list that shows the given text. */
	private static View rowWith(int pList, String pText) {
		// Returns the first direct child of the list whose subtree shows the text, or null when
		// there is no dialog, no list or no match.
		ViewGroup list = shown() == null ? null : (ViewGroup) shown().findViewById(pList);
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			if (find(list.getChildAt(i), pText) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static View find(Object pView, String pText) {
		// Accepts a dialog or a view; a dialog is searched from its window's decor view.
		return GameHost.viewWithText(pView instanceof Dialog ? ((Dialog) pView).getWindow().getDecorView() : (View) pView, pText);
	}
}
