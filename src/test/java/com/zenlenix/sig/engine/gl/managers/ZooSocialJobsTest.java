/*
 * Plays the zoo game's social screens through a GameHost that runs the client against a
 * GameServerStandIn. The phone player acts only through HUD taps, dialog buttons and views. Other
 * players exist only as registrations made from their own device identifiers. Those others act
 * through from() and as(), which swap the static SIGConstants.DEVICE_IDENTIFIER for one call and
 * post raw pages with SIGConnectionManager. Every test must call start() first, because each
 * helper reads mHost and mGame. Checks wait with deadlines, because dialogs fill in only after the
 * server has answered.
 */
package com.zenlenix.sig.engine.gl.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dal.network.SIGRegistrationCall;
import com.zenlenix.sig.engine.dto.ResponseData;
import com.zenlenix.sig.engine.dto.SIGMessagesDTO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.gameobjects.SIGGameObject;
import com.zenlenix.sig.engine.views.NeighbourView;
import com.zenlenix.sig.engine.views.SIGFightCommentDialog;
import com.zenlenix.sig.host.GameHost;
import com.zenlenix.sig.standin.server.GameServerStandIn;
import com.zenlenix.sig.zoolife.R;
import com.zenlenix.sig.zoolife.managers.ZLHud;
import com.zenlenix.sig.zoolife.managers.ZLLogin;
import com.zenlenix.sig.zoolife.views.ZLChooseCharacterDialog;
import com.zenlenix.sig.zoolife.views.ZLHallOfFameDialog;
import com.zenlenix.sig.zoolife.views.ZLLeaderBoardDetailDialog;
import com.zenlenix.sig.zoolife.views.ZLMain;
import com.zenlenix.sig.zoolife.views.ZLMessagesDialog;
import com.zenlenix.sig.zoolife.views.ZLNeighboursDialog;
import com.zenlenix.sig.zoolife.views.ZLNewStreamDialog;
import com.zenlenix.sig.zoolife.views.ZLProfileDialog;
import com.zenlenix.sig.zoolife.views.ZLRateMapDialog;
import com.zenlenix.sig.zoolife.views.ZLSplash;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Zoo Life's social jobs, played from ZLSplash by Dana (this phone) with other players registered
 * on the server stand-in from their own devices: the stream, the hall of fame, neighbours, a
 * friend's zoo, messages and news, and the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ZooSocialJobsTest {

	/**
	 * Created anew by each start() and stopped after every test.
	 */
	private GameHost mHost;
	/**
	 * Replaced on each relaunch, because a restart runs a new ZLMain; every helper reads the
	 * current one.
	 */
	private ZLMain mGame;
	/**
	 * The phone player's id on the server. Pages sent as other players address the phone player by
	 * it, and the player who registered right after is reached as mDanaId + 1.
	 */
	private int mDanaId;

	@After
	public void stop() {
		mHost.stop();
	}

	/**
	 * Dana registers on this phone, then each other player registers from a device of their own
	 * through the client's own call (SIGRegistrationCall with DEVICE_IDENTIFIER set to that device,
	 * then set back). Dana's training then ends as the game ends it: the game's own
	 * SIGTrainingManager.setUserTrainingStep(9) (as the hall-of-fame detail does after step 8), and
	 * the player taps the tutorial's OK, which makes it step 10.
	 */
	private void start(String... pOtherPlayers) throws Exception {
		// The phone's own device identifier; from() puts it back after every call made as another
		// player.
		mHost = new GameHost(new GameServerStandIn(), "dana-device");
		mGame = (ZLMain) mHost.startRegistered(ZLSplash.class, "Dana");
		// Leaves the screen the game shows right after the start, as the relaunches below also do.
		mHost.back();
		mDanaId = mGame.getSIGHud().getUserInfo().getId();
		for (String name : pOtherPlayers) {
			// Each other player registers from a device named after them in lower case, so "Bea"
			// becomes "bea-device". The assert fails the test if the registration is refused.
			assertTrue(from(name, () -> new SIGRegistrationCall(mGame).register(name, name + "@example.com", "secret1", "3")));
		}
		mGame.getSigTrainingManager().setUserTrainingStep(9);
		mHost.tapHud(mGame, hud().mBgOkButton);
		mHost.idle(100);
		// Guards every later tap, which expects the training to be over and no tutorial step left
		// in the way.
		assertEquals(10, mGame.getSigTrainingManager().getUserTrainingStep());
	}

	/** Runs a call of the client on another player's device (DEVICE_IDENTIFIER set to it, then set back). */
	private static <T> T from(String pPlayer, Callable<T> pCall) throws Exception {
		// Saved first so the finally block restores it even when the call throws. Otherwise the
		// phone's later client calls would run as the other player.
		String own = SIGConstants.DEVICE_IDENTIFIER;
		SIGConstants.DEVICE_IDENTIFIER = pPlayer.toLowerCase() + "-device";
		try {
			return pCall.call();
		} finally {
			SIGConstants.DEVICE_IDENTIFIER = own;
		}
	}

	/** Sends one page as a player, from that player's device, through the client's connection. */
	private static ResponseData as(String pPlayer, String... pKeysAndValues) throws Exception {
		// Keys and values alternate: as("Bea", "pagename", X) gives one entry, pagename mapped to
		// X. An odd count reads past the end and throws.
		HashMap<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < pKeysAndValues.length; i += 2) {
			params.put(pKeysAndValues[i], pKeysAndValues[i + 1]);
		}
		// The raw JSON answer, sent while the other player's device identifier is in place.
		String answer = from(pPlayer, () -> SIGConnectionManager.sendRequest(params));
		// Only the data part is returned and the status code is dropped, so callers check results
		// through later reads.
		return new Gson().fromJson(answer, SIGServerResponse.class).getData();
	}

	private List<String> messagesOf(String pPlayer) throws Exception {
		List<String> out = new ArrayList<String>();
		// Each message is flattened to sender, colon, text, the form the tests compare, e.g.
		// "Dana: Nice zebra".
		for (SIGMessagesDTO message : as(pPlayer, "PageName", SIGConstants.GET_MESSAGES_PAGE, "lastMessageId", "0").getMessages()) {
			out.add(message.getName() + ": " + message.getMessage());
		}
		return out;
	}

	private boolean notificationsOnServer() {
		try {
			// Logs in as the phone player through a separate request, so the value read is the one
			// the server holds, not the HUD's copy.
			return as("Dana", "pagename", SIGConstants.LOGIN_PAGE).getUserData().isSendCollectionNotification();
		} catch (Exception e) {
			// Rethrown unchecked so the method can be called inside a waitFor condition.
			throw new AssertionError(e);
		}
	}

	private ZLHud hud() {
		return (ZLHud) mGame.getSIGHud();
	}

	private static List<String> texts() {
		// Tests compare slices of this list by index, so they depend on the order in which
		// GameHost.texts gives the dialog's texts.
		return GameHost.texts(GameHost.shownDialog().getWindow().getDecorView());
	}

	/** Waits until the open dialog is of the given kind and shows the given text. */
	private void waitForDialog(Class<? extends Dialog> pType, String pText) throws InterruptedException {
		mHost.waitFor(() -> pType.isInstance(GameHost.shownDialog()) && texts().contains(pText), 10000);
		// Repeats the check after the wait, so a timeout fails here with the dialog kind and the
		// text named in the message.
		assertTrue(pType.getSimpleName() + " showing " + pText, pType.isInstance(GameHost.shownDialog()) && texts().contains(pText));
	}

	/** The row of the open dialog that shows the text, up to the ancestor holding the given view. */
	private static View row(String pText, int pViewInRow) {
		View view = find(pText);
		// Climbs parent by parent from the view that shows the text until one contains the target
		// id, e.g. from a neighbour's name up to the row holding its accept button.
		while (view.findViewById(pViewInRow) == null) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** The view of the open dialog that shows the text. */
	private static View find(String pText) {
		return GameHost.viewWithText(GameHost.shownDialog().getWindow().getDecorView(), pText);
	}

	private void clickInRow(String pText, int pViewInRow) {
		// The button is taken from within that row, so rows sharing a button id are told apart by
		// their text.
		row(pText, pViewInRow).findViewById(pViewInRow).performClick();
		// A short idle lets the work posted by the click run before the next step reads the
		// screen.
		mHost.idle(100);
	}

	private void press(int pButton) {
		((AlertDialog) GameHost.shownDialog()).getButton(pButton).performClick();
		// Same short idle as in clickInRow, for the same reason.
		mHost.idle(100);
	}

	/**
	 * Sets the text directly, without a keyboard, before the dialog's send button is clicked.
	 */
	private void type(int pEditText, String pText) {
		((EditText) GameHost.shownDialog().findViewById(pEditText)).setText(pText);
	}

	/** SIGNeighbourHud keeps its sprites private: they are its children in the order setBg attaches them. */
	private void tapNeighbourHud(int pChild) {
		// The child at the given index of the HUD currently set on the camera, tapped like any
		// other HUD sprite.
		mHost.tapHud(mGame, (RectangularShape) mGame.getCamera().getHUD().getChild(pChild));
	}

	/**
	 * Child indices of the neighbour HUD's sprites, in the order setBg attaches them; if that
	 * order changes, these taps hit the wrong sprite.
	 */
	private static final int HOME = 0, RATE = 1, MESSAGE = 2;

	private void waitForZooOf(String pName) throws InterruptedException {
		// Ready once the scene and the HUD are the neighbour ones and no dialog is left open. The
		// deadline is longer than for dialogs, as a whole zoo is loaded.
		mHost.waitFor(() -> mGame.getScene() instanceof NeighbourView && mGame.getCamera().getHUD() instanceof SIGNeighbourHud
				&& GameHost.shownDialog() == null, 15000);
		// Checks that the zoo shown belongs to the requested player, not just to any neighbour
		// view.
		assertEquals(pName, ((NeighbourView) mGame.getScene()).getFriendInfo().getName());
		mHost.idle(1000); // the player looks at the zoo a moment (the engine runs some frames)
	}

	private void waitForOwnZoo() throws InterruptedException {
		// Ready once the friend view is left, the camera holds the player's own HUD again and no
		// progress dialog remains.
		mHost.waitFor(() -> !mGame.isFriendView() && mGame.getCamera().getHUD() == hud()
				&& !(GameHost.shownDialog() instanceof ProgressDialog), 15000);
		// Loading the own zoo logs in again, and the login tells of news that came meanwhile.
		if (GameHost.shownDialog() instanceof AlertDialog) {
			press(DialogInterface.BUTTON_POSITIVE);
		}
		// The menu sprite having the HUD as its parent shows that the own HUD was put back whole,
		// not only set on the camera.
		assertTrue(mGame.getCamera().getHUD() == hud() && hud().mBgMenu.getParent() == hud());
		// The name confirms that the login on returning loaded the phone player, not the visited
		// one.
		assertEquals("Dana", hud().getUserInfo().getName());
	}

	/** The names of the game objects the scene shows, sorted. */
	private List<String> buildingsShown() {
		List<String> names = new ArrayList<String>();
		IEntity layer = mGame.getScene().getChild(SIGConstants.Layers.BUILDINGS_LAYER);
		for (int i = 0; i < layer.getChildCount(); i++) {
			if (layer.getChild(i) instanceof SIGGameObject) {
				// Only game objects are counted; other children of the layer, such as visitors,
				// are skipped.
				names.add(((SIGGameObject) layer.getChild(i)).getSIGGameObjectInfo().getName());
			}
		}
		// Sorted so the comparison does not depend on the order of the layer's children;
		// duplicates stay, so two trees would show twice.
		Collections.sort(names);
		return names;
	}

	private void openFromMenu(int pButton) throws Exception {
		// Each menu button is reached by opening the menu from the HUD first.
		mHost.tapHud(mGame, hud().mBgMenu);
		mHost.click(pButton);
	}

	@Test
	public void streamShowsTheNewsOpensPlayersAndGetsTheZooFeatured() throws Exception {
		start("Bea");
		// The other player rates the phone player's zoo 4 stars, which the stream then shows as
		// news.
		as("Bea", "pagename", SIGConstants.RATING_PAGE, "friendid", "" + mDanaId, "rating", "4", "comment", "Lovely pandas");
		// A returning player at step 10 finds the stream open a few seconds after the start.
		mGame = (ZLMain) mHost.relaunch(ZLSplash.class);
		// Leaves the opening screen; the stream then opens by itself for a returning player at
		// step 10.
		mHost.back();
		waitForDialog(ZLNewStreamDialog.class, "Lovely pandas");
		// Three buttons before the player takes a slot, two after (checked below).
		assertEquals(3, texts().stream().filter("Get featured"::equals).count());
		mHost.click(R.id.btn_cancel);
		press(DialogInterface.BUTTON_POSITIVE); // the start's notice of new messages

		// The HUD sprite that opens the stream dialog.
		mHost.tapHud(mGame, hud().mBgWepons);
		waitForDialog(ZLNewStreamDialog.class, "Lovely pandas");
		// The news row's texts run sender, action, receiver, comment; the slice spans from the
		// sender to the comment inclusive.
		assertEquals("[Bea,  rated , Dana, Lovely pandas]", texts().subList(texts().indexOf("Bea"), texts().indexOf("Lovely pandas") + 1).toString());
		clickInRow("Get featured", R.id.btn_getFeatured);
		waitForDialog(AlertDialog.class, "You are featured now.");
		press(DialogInterface.BUTTON_POSITIVE);
		// The HUD's stars after paying for the feature; the next test shows that 9 do not cover
		// it.
		assertEquals(90, hud().getUserInfo().getCoins());
		assertTrue(hud().getUserInfo().getIsFeatured());
		// The stream reloads at once: Dana takes the first featured slot, and the news tells of it.
		waitForDialog(ZLNewStreamDialog.class, " is now featured ");
		// The first name after the Featured zoos heading fills the first featured slot.
		assertEquals("Dana", texts().get(texts().indexOf("Featured zoos") + 1));
		assertEquals(2, texts().stream().filter("Get featured"::equals).count());

		// A player's name in a news row opens that player's details, where the name is shown
		// padded by two spaces on each side.
		find("Bea").performClick();
		waitForDialog(ZLLeaderBoardDetailDialog.class, "  Bea  ");
	}

	@Test
	public void gettingFeaturedNeedsTenStars() throws Exception {
		start();
		// The player has spent the stars down to 9 (the HUD's own figures).
		hud().getUserInfo().setCoins(9);
		mHost.tapHud(mGame, hud().mBgWepons);
		waitForDialog(ZLNewStreamDialog.class, "Get featured");
		clickInRow("Get featured", R.id.btn_getFeatured);
		// When the stars fall short the stream closes itself, and a toast tells why.
		mHost.waitFor(() -> GameHost.shownDialog() == null, 5000);
		mHost.idle(100);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("Please, buy stars to avail this offer."));
		// Checks on the server's side that no feature was recorded.
		assertTrue(as("Dana", "pagename", SIGConstants.NEWS_STREAM_PAGE).getFeaturedUsers().isEmpty());
	}

	@Test
	public void hallOfFameCardOpensThePlayerWhoseZooIsVisited() throws Exception {
		start("Bea", "Cleo");
		// Cleo rates the zoo of Bea (who registered next after Dana).
		as("Cleo", "pagename", SIGConstants.RATING_PAGE, "friendid", "" + (mDanaId + 1), "rating", "5", "comment", "Cute giraffes");
		openFromMenu(R.id.btn_leader_board);
		waitForDialog(ZLHallOfFameDialog.class, "2. Dana");
		// Four entries: the three players plus the trainer the server appends, which the screen
		// leaves out.
		assertEquals(4, ((ZLLogin) mGame.getSigLogin()).leaderboardData.getTopNewVoted().size());
		// Top Rated: Bea (5 stars), then Dana and Cleo; the trainer the server appends is not shown.
		assertEquals("[1. Bea, Total comments \n1, 2. Dana, Total comments \n0, 3. Cleo, Total comments \n0]",
				texts().subList(texts().indexOf("1. Bea"), texts().indexOf("3. Cleo") + 2).toString());
		for (String heading : new String[] { "Top New Rated", "Top Voted", "Top New Voted" }) {
			// Each tap moves one heading along, from Top Rated through the other three, and the
			// heading view follows.
			mHost.click(R.id.tv_next_leaderboard);
			assertEquals(heading, ((TextView) GameHost.shownDialog().findViewById(R.id.tv_current_leaderboard)).getText());
		}

		((View) find("2. Dana").getParent()).performClick();
		waitForDialog(ZLLeaderBoardDetailDialog.class, "  Dana  ");
		mHost.click(R.id.btn_visit);
		// Visiting is refused for the player's own details; the dialog stays open, so cancel
		// closes it.
		assertEquals("You cannot visit your own map.", ShadowToast.getTextOfLatestToast());
		mHost.click(R.id.btn_cancel);

		((View) find("1. Bea").getParent()).performClick();
		waitForDialog(ZLLeaderBoardDetailDialog.class, "Cute giraffes");
		// The first six texts: the name twice, then rating 5.0 from the single rating, and 1
		// comment.
		assertEquals("[  Bea  ,   Bea  , Rating: , 5.0, Comments: , 1]", texts().subList(0, 6).toString());
		// The commenter's name stands just before the comment.
		assertEquals("Cleo", texts().get(texts().indexOf("Cute giraffes") - 1));
		mHost.click(R.id.btn_visit);
		waitForZooOf("Bea");
	}

	@Test
	public void neighboursAreAcceptedRejectedAddedAndRefreshed() throws Exception {
		start("Cleo", "Finn", "Bea");
		// Two incoming requests: one is accepted and one rejected below.
		as("Cleo", "pagename", SIGConstants.ADD_FRIEND_PAGE, "name", "Dana");
		as("Finn", "pagename", SIGConstants.ADD_FRIEND_PAGE, "name", "Dana");
		openFromMenu(R.id.btn_neighbor);
		waitForDialog(ZLNeighboursDialog.class, "Trainer");
		// The trainer is a neighbour from the start, with its visit button showing.
		assertTrue(row("Trainer", R.id.btn_neighbour_visit).isShown());

		// Switches to the invitations list, which shows both requests.
		mHost.click(R.id.btn_neighbours_invitations);
		waitForDialog(ZLNeighboursDialog.class, "Finn");
		clickInRow("Cleo", R.id.btn_neighbour_accept);
		mHost.waitFor(() -> "Cleo is now your neighbour.".equals(ShadowToast.getTextOfLatestToast()), 5000);
		// The row stays after accepting, but its accept button hides.
		assertFalse(row("Cleo", R.id.btn_neighbour_accept).findViewById(R.id.btn_neighbour_accept).isShown());
		clickInRow("Finn", R.id.btn_neighbour_reject);
		mHost.waitFor(() -> "Request declined.".equals(ShadowToast.getTextOfLatestToast()), 5000);
		// A rejected request leaves the list at once.
		assertFalse(texts().contains("Finn"));

		mHost.click(R.id.btn_neighbours_recruit);
		mHost.click(R.id.btn_neighbours_action_add);
		// An empty name is refused first, then the player's own name.
		assertEquals("Please Enter Friend Code", ShadowToast.getTextOfLatestToast());
		type(R.id.edt_neighbours_add_name, "Dana");
		mHost.click(R.id.btn_neighbours_action_add);
		assertEquals("You can't add yourself", ShadowToast.getTextOfLatestToast());
		type(R.id.edt_neighbours_add_name, "Bea");
		mHost.click(R.id.btn_neighbours_action_add);
		mHost.waitFor(() -> "Your request was sent to Bea.".equals(ShadowToast.getTextOfLatestToast()), 5000);
		// A request that was sent clears the name field for the next one.
		assertEquals("", ((EditText) GameHost.shownDialog().findViewById(R.id.edt_neighbours_add_name)).getText().toString());

		// The other player accepts from their side, giving the phone player's id as neid.
		as("Bea", "pagename", SIGConstants.ACCEPT_FRIEND_PAGE, "neid", "" + mDanaId);
		mHost.click(R.id.btn_member_selected);
		// Back to the members list, then refresh, to load the acceptance that was made outside the
		// client.
		mHost.click(R.id.btn_neighbours_refresh);
		waitForDialog(ZLNeighboursDialog.class, "Bea");
		assertTrue(row("Bea", R.id.btn_neighbour_visit).isShown());

		mHost.click(R.id.btn_neighbours_recruit);
		type(R.id.edt_neighbours_add_name_email, "friend@example.com");
		mHost.click(R.id.btn_neighbours_action_add_email);
		// The last Intent the game sent out: the email invite leaves the game as a mailto intent.
		Intent mail = mHost.sentOut().get(mHost.sentOut().size() - 1);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:friend@example.com", mail.getData().toString());
		// Sending the email invite also closes the dialog.
		assertTrue(GameHost.shownDialog() == null);
	}

	@Test
	public void friendsZooTakesAMessageAndARatingAndHomeOrBackReturns() throws Exception {
		start("Bea");
		// Dana and Bea are neighbours: each asked for the other (from their own devices).
		as("Bea", "pagename", SIGConstants.ADD_FRIEND_PAGE, "name", "Dana");
		as("Dana", "pagename", SIGConstants.ADD_FRIEND_PAGE, "name", "Bea");
		openFromMenu(R.id.btn_neighbor);
		waitForDialog(ZLNeighboursDialog.class, "Bea");
		clickInRow("Bea", R.id.btn_neighbour_visit);
		waitForZooOf("Bea");

		tapNeighbourHud(MESSAGE);
		assertTrue(GameHost.shownDialog() instanceof SIGFightCommentDialog);
		mHost.click(R.id.btn_Comment);
		// An empty comment is refused with a toast, and the dialog stays open.
		assertEquals("Must write comment", ShadowToast.getTextOfLatestToast());
		type(R.id.tv_Comment, "Nice zebra");
		mHost.click(R.id.btn_Comment);
		mHost.waitFor(() -> GameHost.shownDialog() == null, 5000);
		// Read from the visited player's inbox on the server, so this checks what was stored, not
		// only what the dialog sent.
		assertEquals("[Dana: Nice zebra]", messagesOf("Bea").toString());

		tapNeighbourHud(RATE);
		assertTrue(GameHost.shownDialog() instanceof ZLRateMapDialog);
		mHost.click(R.id.btn_post);
		waitForDialog(AlertDialog.class, "Do you want to save ZERO rating?");
		// No keeps the rate dialog open so that a real rating can be set.
		press(DialogInterface.BUTTON_NEGATIVE);
		((RatingBar) GameHost.shownDialog().findViewById(R.id.rating_bar)).setRating(5);
		// The label follows the bar as a count out of five.
		assertTrue(texts().contains("5/5"));
		type(R.id.et_comments, "Great zoo");
		mHost.click(R.id.btn_post);
		mHost.waitFor(() -> GameHost.shownDialog() == null, 5000);
		assertEquals(" You have successfully rated friend's Zoo ", ShadowToast.getTextOfLatestToast());
		// Details for the player registered right after the phone player, the one just visited;
		// the newest stream entry is the rating that was just posted.
		ResponseData details = as("Bea", "pagename", SIGConstants.LEADER_BOARD_DETAILS_PAGE, "userid", "" + (mDanaId + 1));
		assertEquals(5.0, details.getUserLeaderBoardDetails().averageRating, 0);
		assertEquals("Dana", details.getNewsStreamData().get(0).SenderName);
		assertEquals("Great zoo", details.getNewsStreamData().get(0).Message);

		tapNeighbourHud(HOME);
		waitForOwnZoo();
		openFromMenu(R.id.btn_neighbor);
		waitForDialog(ZLNeighboursDialog.class, "Trainer");
		// The trainer is listed in every player's neighbours, so it serves as a second zoo to
		// visit.
		clickInRow("Trainer", R.id.btn_neighbour_visit);
		waitForZooOf("Trainer");
		// The trainer's zoo shows four objects, each once.
		assertEquals("[Fountain, Tree, Zebra, Zoo Gate]", buildingsShown().toString());
		// The back key leaves a friend's zoo just as the home sprite did above.
		mGame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitForOwnZoo();
	}

	@Test
	public void messagesAndNewsAreFetchedAnsweredDeletedAndActedOn() throws Exception {
		start("Bea", "Cleo");
		// Three things reach the phone player from others before the dialog opens: a message, a
		// rating and a neighbour request.
		as("Bea", "PageName", SIGConstants.SEND_MESSAGE_PAGE, "receiverid", "" + mDanaId, "content", "Hi Dana", "MessageType", "0");
		as("Bea", "pagename", SIGConstants.RATING_PAGE, "friendid", "" + mDanaId, "rating", "4", "comment", "Lovely pandas");
		as("Cleo", "pagename", SIGConstants.ADD_FRIEND_PAGE, "name", "Dana");
		// On opening, only what was fetched before shows; Refresh fetches.
		mHost.tapHud(mGame, hud().mBgMessages);
		waitForDialog(ZLMessagesDialog.class, "No messages to dispaly");
		mHost.click(R.id.btn_messages_refresh);
		waitForDialog(ZLMessagesDialog.class, "Hi Dana");
		assertEquals("Bea", texts().get(texts().indexOf("Hi Dana") - 1));

		// In a message row the rateback button answers the message by opening the comment dialog.
		clickInRow("Hi Dana", R.id.btn_rateback);
		assertTrue(GameHost.shownDialog() instanceof SIGFightCommentDialog);
		type(R.id.tv_Comment, "Thanks Bea");
		mHost.click(R.id.btn_Comment);
		// Sending the answer returns to the messages dialog, with the message still listed.
		waitForDialog(ZLMessagesDialog.class, "Hi Dana");
		assertEquals("[Dana: Thanks Bea]", messagesOf("Bea").toString());

		clickInRow("Hi Dana", R.id.btn_delete);
		// Deleting removes the row at once; reopening below shows that it stays deleted.
		assertFalse(texts().contains("Hi Dana"));
		mHost.click(R.id.btn_cancel);
		mHost.tapHud(mGame, hud().mBgMessages);
		waitForDialog(ZLMessagesDialog.class, "No messages to dispaly");

		// The news tab lists the request and the rating; each item's rateback button acts on it,
		// either accepting or visiting the rater's zoo.
		mHost.click(R.id.btn_menu_news);
		waitForDialog(ZLMessagesDialog.class, "Cleo wants to be your neighbour.");
		clickInRow("Cleo wants to be your neighbour.", R.id.btn_rateback);
		mHost.waitFor(() -> "Cleo is now your neighbour.".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals("Cleo is now your neighbour.", ShadowToast.getTextOfLatestToast());
		clickInRow("Bea rated your zoo 4 stars: Lovely pandas", R.id.btn_rateback);
		waitForZooOf("Bea");
	}

	@Test
	public void profileShowsTheFiguresAndKeepsTheChoicesOverARestart() throws Exception {
		start();
		openFromMenu(R.id.btn_other);
		mHost.click(R.id.btn_profile);
		assertTrue(GameHost.shownDialog() instanceof ZLProfileDialog);
		int figures = texts().indexOf("Average rating:");
		// Sixteen texts from the first label on, as label and value pairs for a new player with no
		// animals, rating or experience.
		assertEquals("[Average rating:, 0.0, Name:, Dana, Email:, player@example.com, XP:, 0, Featured:, No, Animals:, 0, "
				+ "Level:, 1, Eggs in the nursery:, 0]", texts().subList(figures, figures + 16).toString());
		assertTrue(((CheckBox) GameHost.shownDialog().findViewById(R.id.chk_send_notifications)).isChecked());
		// Unticking changes the HUD's copy at once; the server holds the choice only after the
		// game is saved on leaving.
		mHost.click(R.id.chk_send_notifications);
		assertFalse(hud().getUserInfo().isSendCollectionNotification());
		mHost.click(R.id.btn_Change_Pic);
		assertTrue(GameHost.shownDialog() instanceof ZLChooseCharacterDialog);
		// The female tab, then the fifth picture, which sets profile id 5 and returns to the
		// profile.
		mHost.click(R.id.btn_menu_female);
		mHost.click(R.id.iv_pic5);
		assertTrue(GameHost.shownDialog() instanceof ZLProfileDialog);
		assertEquals(5, hud().getUserInfo().getProfileId());

		// The player leaves the game (Back, Yes), which saves it, and starts it again.
		while (GameHost.shownDialog() != null) {
			// Closes one dialog after another until none is left, so that the back key reaches the
			// game.
			mHost.click(R.id.btn_cancel);
		}
		mGame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(DialogInterface.BUTTON_POSITIVE);
		// Waits until the save has reached the server, read through a separate login, before
		// relaunching.
		mHost.waitFor(() -> !notificationsOnServer(), 10000);
		mGame = (ZLMain) mHost.relaunch(ZLSplash.class);
		mHost.back();
		waitForDialog(ZLNewStreamDialog.class, "Get featured");
		mHost.click(R.id.btn_cancel);
		openFromMenu(R.id.btn_other);
		mHost.click(R.id.btn_profile);
		// Both choices come back from the server after the restart, not from the HUD of the game
		// that was left.
		assertFalse(((CheckBox) GameHost.shownDialog().findViewById(R.id.chk_send_notifications)).isChecked());
		assertEquals(5, hud().getUserInfo().getProfileId());
	}

	@Test
	public void socialDialogsTellOfALostConnectionAndRetryOnceItIsBack() throws Exception {
		start("Bea");
		as("Bea", "PageName", SIGConstants.SEND_MESSAGE_PAGE, "receiverid", "" + mDanaId, "content", "Hi Dana", "MessageType", "0");
		// With the server stopped, every client call fails until it is started again.
		mHost.getServer().stop();

		mHost.tapHud(mGame, hud().mBgWepons);
		mHost.waitFor(() -> GameHost.shownDialog() instanceof ZLNewStreamDialog
				&& texts().stream().anyMatch(text -> text.startsWith("No news feeds available")), 10000);
		// The stream still opens, with its empty text, and a toast tells of the failure.
		assertEquals(mGame.getString(R.string.INTERNET_FAILURE), ShadowToast.getTextOfLatestToast());
		mHost.click(R.id.btn_cancel);

		mHost.tapHud(mGame, hud().mBgMessages);
		mHost.click(R.id.btn_messages_refresh);
		waitForDialog(AlertDialog.class, "Network failure, try again some other time");
		// The address from the new start() is given to the client before OK, which then retries.
		System.setProperty("sig.server.url", mHost.getServer().start());
		press(DialogInterface.BUTTON_POSITIVE);
		waitForDialog(ZLMessagesDialog.class, "Hi Dana");
		mHost.click(R.id.btn_cancel);

		mHost.getServer().stop();
		openFromMenu(R.id.btn_neighbor);
		// The neighbours dialog fails the same way and, after OK, loads the list with the trainer
		// in it.
		waitForDialog(AlertDialog.class, "Network failure, try again some other time");
		System.setProperty("sig.server.url", mHost.getServer().start());
		press(DialogInterface.BUTTON_POSITIVE);
		waitForDialog(ZLNeighboursDialog.class, "Trainer");
	}
}
