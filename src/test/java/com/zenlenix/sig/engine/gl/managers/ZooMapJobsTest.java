package com.zenlenix.sig.engine.gl.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.gameobjects.SIGBusiness;
import com.zenlenix.sig.engine.gameobjects.SIGGameObject;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.views.SIGSellDialog;
import com.zenlenix.sig.host.GameHost;
import com.zenlenix.sig.standin.server.GameServerStandIn;
import com.zenlenix.sig.zoolife.R;
import com.zenlenix.sig.zoolife.gameobjects.ZLVisitor;
import com.zenlenix.sig.zoolife.managers.ZLHud;
import com.zenlenix.sig.zoolife.managers.ZLMapManager;
import com.zenlenix.sig.zoolife.views.ZLAnimalDialog;
import com.zenlenix.sig.zoolife.views.ZLMain;
import com.zenlenix.sig.zoolife.views.ZLNewStreamDialog;
import com.zenlenix.sig.zoolife.views.ZLNurseryDialog;
import com.zenlenix.sig.zoolife.views.ZLSplash;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTile;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The zoo map jobs of Zoo Life, each from the splash with a player who registered and
 * finished the training, or one who played before, through the menu, the dialogs, the HUD sprites
 * and touches on the map.
 */
@RunWith(RobolectricTestRunner.class)
// The game's timers (SIGCollectionManager) count System.currentTimeMillis(), which on a phone runs
// with the looper's clock; instrumenting this package lets them read the looper's clock here too,
// so minutes of the game's time pass in a moment of the test's.
@Config(instrumentedPackages = "com.zenlenix.sig.engine.gl.managers")
public class ZooMapJobsTest {

	private GameHost mHost;
	private ZLMain mGame;
	private ZLHud mHud;

	@After
	public void stop() {
		mHost.stop();
	}

	@Test
	public void buysAnAnimalPlacesItAndBuysItsMate() throws Exception {
		startZoo();
		openStore(R.id.btn_animals);
		List<String> texts = GameHost.texts(shown(ZLAnimalDialog.class).getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(List.of("Zebra", "Giraffe", "Panda", "Lion", "Elephant", "Tiger",
				"Collect 20 coins & 5 xp after every 5 mins .", "You need level 2 to buy this animal.")));
		clickRow("Zebra");
		// It stands at the camera's centre, on the path, where it may not stay.
		SIGGameObject zebra = mGame.getSIGPlacementManager().getmSelectedGameObject();
		// Job 5 holds while a new object waits to be placed, and the job goes back to 1 once it is
		// placed.
		assertEquals(5, mGame.getCurrJob());
		// Tile 1 of the tick is shown while the spot is refused, and tile 0 once the object stands
		// on a free tile.
		assertEquals(1, mHud.mBgYesBtn.getCurrentTileIndex());
		assertLive(SIGMessages.ADJUST_GAMEOBJECT_PLACEMENT);
		drag(zebra, tile(37, 27));
		assertEquals(0, mHud.mBgYesBtn.getCurrentTileIndex());
		tapHud(mHud.mBgYesBtn);
		assertPlaced(zebra, 37, 27);
		assertEquals(1, mGame.getCurrJob());
		// 5000 at the start less 100 for the zebra.
		assertEquals(4900, mHud.getCash());
		assertEquals(1, mHud.getExperience());
		assertLive(mGame.getString(R.string.BUILDING_PLACED));

		// The second zebra joins the first; the third finds no mate.
		buy(R.id.btn_animals, "Zebra");
		// The second zebra adds to the first object's count, with no new object and no placing.
		assertEquals(2, zebra.getSigGameObjectPerformanceInfo().getCount());
		assertEquals(1, mGame.getSIGUserGameObjectsMgr().getUserCollection().size());
		assertEquals(4800, mHud.getCash());
		openStore(R.id.btn_animals);
		clickRow("Zebra");
		assertEquals("Your Zebra just found the spouse. Use nursery to breed", ShadowToast.getTextOfLatestToast());
		// The third is not added, and the pair stays at 2.
		assertEquals(2, zebra.getSigGameObjectPerformanceInfo().getCount());

		// Leaving the game saves it on the server: the next start shows the pair where it was left.
		mHost.click(R.id.btn_cancel);
		exitAndRelaunch();
		SIGGameObject loaded = mGame.getSIGUserGameObjectsMgr().containsGameObject(1);
		assertPlaced(loaded, 37, 27);
		assertEquals(2, loaded.getSigGameObjectPerformanceInfo().getCount());
		assertEquals(4800, mHud.getUserInfo().getCash());
		// One experience for each zebra bought.
		assertEquals(2, mHud.getUserInfo().getXp());
	}

	@Test
	public void placesADecorationOrDropsIt() throws Exception {
		startZoo();
		openStore(R.id.btn_decoration);
		clickRow("Tree");
		SIGGameObject dropped = mGame.getSIGPlacementManager().getmSelectedGameObject();
		drag(dropped, tile(37, 27));
		tapHud(mHud.mBgNoBtn);
		mHost.idle(100);
		assertNull(dropped.getParent());
		// A decoration dropped with the cross costs nothing and is not kept.
		assertEquals(5000, mHud.getCash());
		assertTrue(mGame.getSIGUserGameObjectsMgr().getUserCollection().isEmpty());

		SIGGameObject tree = buy(R.id.btn_decoration, "Tree");
		assertPlaced(tree, 37, 27);
		// A tree costs 20 and brings 1 experience.
		assertEquals(4980, mHud.getCash());
		assertEquals(1, mHud.getExperience());
		// Decorations may be bought again, each one a new object.
		SIGGameObject second = buy(R.id.btn_decoration, "Tree", 38, 27);
		assertEquals(2, mGame.getSIGUserGameObjectsMgr().getUserCollection().size());
		assertEquals(1, second.getSigGameObjectPerformanceInfo().getCount());
	}

	@Test
	public void movesAnAnimalThenSellsItForItsDemolishValue() throws Exception {
		startZoo();
		SIGGameObject zebra = buy(R.id.btn_animals, "Zebra");
		buy(R.id.btn_animals, "Zebra");
		assertEquals(4800, mHud.getCash());

		// A move dropped with the cross leaves the pair where it stood; the tick takes it along.
		other(R.id.btn_move);
		assertLive(SIGMessages.MOVE_TOOL_SELECTED);
		assertTrue(mHud.mBgMove.isVisible());
		// Tapping the tile picks up what stands on it for the move.
		tapTile(37, 27);
		drag(zebra, tile(40, 25));
		tapHud(mHud.mBgNoBtn);
		assertPlaced(zebra, 37, 27);
		assertNull(mGame.getMapMgr().getMapTilesMatrix().getGameObjectOnTile(40, 25));
		tapTile(37, 27);
		drag(zebra, tile(40, 25));
		tapHud(mHud.mBgYesBtn);
		assertPlaced(zebra, 40, 25);
		assertNull(mGame.getMapMgr().getMapTilesMatrix().getGameObjectOnTile(37, 27));

		other(R.id.btn_sell);
		assertLive(SIGMessages.SELL_TOOL_SELECTED);
		tapTile(40, 25);
		Dialog sell = GameHost.shownDialog();
		assertTrue(sell instanceof SIGSellDialog);
		assertEquals("Do you want to sell \"Zebra\" for $50", ((TextView) sell.findViewById(R.id.tview_msg)).getText().toString());
		mHost.click(R.id.btnYes);
		// Only one of the pair is sold: 4800 + 50, and the object stays on the map with a count of
		// 1.
		assertEquals(4850, mHud.getCash());
		assertEquals(1, zebra.getSigGameObjectPerformanceInfo().getCount());
		assertNotNull(zebra.getParent());

		// Selling the last one removes the object from the scene, the collection and the tile.
		tapTile(40, 25);
		mHost.click(R.id.btnYes);
		mHost.idle(100);
		assertEquals(4900, mHud.getCash());
		assertNull(zebra.getParent());
		assertTrue(mGame.getSIGUserGameObjectsMgr().getUserCollection().isEmpty());
		assertNull(mGame.getMapMgr().getMapTilesMatrix().getGameObjectOnTile(40, 25));
	}

	@Test
	public void storeRefusesWhatThePlayerCannotAffordAndBuysTheStarsShort() throws Exception {
		// A level 1 player with 5 stars left.
		startReturning(10, 5);
		openStore(R.id.btn_animals);
		clickRow("Lion");
		assertEquals(mGame.getString(R.string.NOT_ENOUGH_LEVEL), message());
		assertEquals(1, mGame.getCurrJob());

		buy(R.id.btn_animals, "Zebra");
		openStore(R.id.btn_decoration);
		clickRow("Zoo Gate");
		assertEquals(SIGMessages.NOT_ENOUGH_CASH, message());
		assertEquals(1, mGame.getCurrJob());

		// A panda costs 10 stars: the smallest pack that covers the 5 missing is bought (100 stars).
		BillingService.setPurchasePaid("1");
		openStore(R.id.btn_animals);
		clickRow("Panda");
		assertEquals(SIGMessages.NOT_ENOUGH_COINS + " Please, buy stars to avail this offer.", ShadowToast.getTextOfLatestToast());
		// follow is called on every poll until the bought stars arrive.
		mHost.waitFor(() -> {
			try {
				mHost.follow();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return mHud.getCoins() > 5;
		}, 10000);
		// The 5 held plus the pack of 100.
		assertEquals(105, mHud.getCoins());
		SIGGameObject panda = buy(R.id.btn_animals, "Panda", 40, 25);
		assertPlaced(panda, 40, 25);
		// 105 less the panda's 10.
		assertEquals(95, mHud.getCoins());
	}

	@Test
	public void collectsFromAReadyPairAndLevelsUp() throws Exception {
		// 8 experience short of level 2 (100): the pair brings 2, its first collection 10.
		startReturning(90, 100);
		SIGBusiness zebra = (SIGBusiness) buy(R.id.btn_animals, "Zebra");
		buy(R.id.btn_animals, "Zebra");
		tapTile(37, 27);
		assertLive("In 5 mins  collect revenue");
		assertFalse(zebra.getSIGCollectionEntity().isVisible());

		// Ready after its 5 minutes; the next of the notices every 3 minutes (at 6) says so.
		for (int second = 0; second < 400 && !liveText().startsWith("1 animal"); second++) {
			mHost.idle(1000);
		}
		assertLive("1 animal ready to collect");
		assertTrue(zebra.getSIGCollectionEntity().isVisible());
		tapTile(37, 27);
		// This is a real-time wait, not the looper's clock.
		mHost.waitReal(3000);
		assertLive("Collected 40 Coins from Zebra");
		assertEquals(4800 + 40, mHud.getCash());
		// 90 + 2 for the pair = 92, then + 10 for the collection = 102, which passes 100.
		assertEquals(102, mHud.getUserInfo().getXp());
		assertEquals(2, mHud.getUserInfo().getLevel());
		assertEquals(mGame.getString(R.string.LEVEL_INCREASED_SUCCESSFULLY), message());
		assertFalse(zebra.getSIGCollectionEntity().isVisible());
		// The next collection is again 5 minutes (300 s) away, within 5 s.
		assertEquals(300, zebra.getSigGameObjectPerformanceInfo().getRemainingTime(), 5);
	}

	@Test
	public void breedsAPairInABoughtNestAndPlacesTheBaby() throws Exception {
		startZoo();
		SIGGameObject zebra = buy(R.id.btn_animals, "Zebra");
		buy(R.id.btn_animals, "Zebra");
		Dialog nursery = openNursery();
		View nest = nursery.findViewById(R.id.ll_nest1);
		assertEquals(R.drawable.tab_slot_locked, shadowOf(nest.getBackground()).getCreatedFromResId());

		nest.performClick();
		mHost.idle(100);
		assertEquals(SIGMessages.TXT_CONFIRM_BUY + 50 + " stars", message());
		// The nest cost 50 of the new player's 100 stars.
		assertEquals(50, mHud.getCoins());
		assertEquals(R.drawable.tab_slot_vacant, shadowOf(nest.getBackground()).getCreatedFromResId());

		// Only a pair may breed: the zebras may, the pandas the player has none of may not.
		nest.performClick();
		mHost.waitFor(() -> rows().getChildCount() > 0, 10000);
		assertEquals("", ((TextView) row("Zebra").findViewById(R.id.tv_bottom)).getText().toString());
		assertEquals("Need a couple to breed in nursery", ((TextView) row("Giraffe").findViewById(R.id.tv_bottom)).getText().toString());
		// Without a pair the click is refused, and the store stays open.
		clickRow("Panda");
		assertTrue(shown(ZLAnimalDialog.class) != null);
		clickRow("Zebra");
		// (1 + 2) * 4 seconds for its frames, and 10 for the player's level.
		TextView time = (TextView) nest.findViewById(R.id.tv_nest_time);
		assertEquals("22", time.getText().toString());
		assertEquals(R.drawable.tab_slot_availed, shadowOf(nest.getBackground()).getCreatedFromResId());
		// 22 - 12 = 10 seconds left.
		mHost.idle(12000);
		assertEquals("10", time.getText().toString());

		// Meanwhile the 50 stars left do not buy a second nest (100 stars), and the breeding pair
		// may not be sold.
		nursery.findViewById(R.id.ll_nest2).performClick();
		mHost.idle(100);
		assertEquals(SIGMessages.TXT_CONFIRM_BUY + 100 + " stars", message());
		assertEquals(SIGMessages.NOT_ENOUGH_COINS + " Please, buy stars to avail this offer.", ShadowToast.getTextOfLatestToast());
		// The refusal closes the nursery.
		assertFalse(nursery.isShowing());
		assertEquals(50, mHud.getCoins());
		other(R.id.btn_sell);
		tapTile(37, 27);
		mHost.click(R.id.btnYes);
		assertLive("Can't sell breeding animal");
		assertEquals(2, zebra.getSigGameObjectPerformanceInfo().getCount());
		assertEquals(4800, mHud.getCash());

		nursery = openNursery();
		nest = nursery.findViewById(R.id.ll_nest1);
		// 11 s more covers the 10 left.
		mHost.idle(11000);
		TextView ready = (TextView) nest.findViewById(R.id.tv_egg_ready);
		assertEquals(View.VISIBLE, ready.getVisibility());
		assertEquals("Place on map", ready.getText().toString());

		nest.performClick();
		mHost.idle(100);
		assertFalse(nursery.isShowing());
		assertEquals(3, zebra.getSigGameObjectPerformanceInfo().getCount());
		// The baby costs 100 cash: 4800 - 100.
		assertEquals(4700, mHud.getCash());
		assertLive("Another Zebra placed successfully");
		// Placing the baby frees nest 1.
		assertFalse(mGame.getNursery().isBreading(1));
	}

	@Test
	public void mapShowsVisitorsAndTheGateZoomsScrollsAndRemembersTheMusic() throws Exception {
		startZoo();
		IEntity buildings = mGame.getScene().getChild(SIGConstants.Layers.BUILDINGS_LAYER);
		List<ZLVisitor> visitors = new ArrayList<>();
		SIGGameObject gate = null;
		for (int i = 0; i < buildings.getChildCount(); i++) {
			IEntity child = buildings.getChild(i);
			if (child instanceof ZLVisitor) {
				visitors.add((ZLVisitor) child);
			} else if (child instanceof SIGGameObject) {
				// A new player owns nothing, so the one other game object on the layer is the
				// gate.
				gate = (SIGGameObject) child;
			}
		}
		// Three visitors walk the paths, at 30 pixels a second.
		assertEquals(3, visitors.size());
		for (ZLVisitor visitor : visitors) {
			float x = visitor.getX(), y = visitor.getY();
			mHost.idle(2000);
			float walked = (float) Math.hypot(visitor.getX() - x, visitor.getY() - y);
			// 30 px/s for 2 s is 60. The straight-line distance is less when a visitor turns, and
			// 61 allows for rounding.
			assertTrue("walked " + walked, walked > 20 && walked <= 61);
		}
		// The zoo gate (object 40) stands centred 25 pixels above (187, 1020), no object of the
		// player's and nothing to tap.
		assertEquals(40, gate.getSIGGameObjectInfo().getId());
		assertEquals(187, gate.getX() + gate.getWidth() / 2, 0.5f);
		assertEquals(1020 - 25, gate.getY() + gate.getHeight() / 2, 0.5f);
		assertFalse(mGame.getScene().getTouchAreas().contains(gate));

		// Without multi-touch the zoom buttons show: 0.05 a tap, from 0.75 to 1.25.
		ZoomCamera camera = mGame.getCamera();
		assertTrue(mHud.mBgZoomIn.isVisible());
		tapHud(mHud.mBgZoomIn);
		assertEquals(0.8f, camera.getZoomFactor(), 0.001f);
		tapHud(mHud.mBgZoomOut);
		tapHud(mHud.mBgZoomOut);
		assertEquals(0.75f, camera.getZoomFactor(), 0.001f);
		// Ten taps take 0.75 to 1.25; the two more show the zoom goes no higher. The tolerance is
		// one step.
		for (int i = 0; i < 12; i++) {
			tapHud(mHud.mBgZoomIn);
		}
		assertEquals(1.25f, camera.getZoomFactor(), 0.051f);
		// Two fingers zoom by the ratio of their distances, within the same limits.
		float zoom = camera.getZoomFactor();
		// 50/200 asks for a quarter of about 1.25 (0.31), below 0.75, so the zoom is left as it
		// was.
		pinch(200, 50);
		assertEquals(zoom, camera.getZoomFactor(), 0.001f);
		// 130/200 = 0.65 gives about 0.81, inside the limits.
		pinch(200, 130);
		assertEquals(zoom * 130 / 200, camera.getZoomFactor(), 0.01f);
		// Three times about 0.81 is above 1.25, so nothing changes.
		pinch(100, 300);
		assertEquals(zoom * 130 / 200, camera.getZoomFactor(), 0.01f);

		// A finger drags the map; the camera stops at the edge of the zoo's 2048 pixel wide ground.
		float centreX = camera.getCenterX();
		touchCamera(new float[] { 300, 300 }, MotionEvent.ACTION_DOWN);
		touchCamera(new float[] { 400, 300 }, MotionEvent.ACTION_MOVE);
		touchCamera(new float[] { 400, 300 }, MotionEvent.ACTION_UP);
		// The finger moves right by 100, and the centre moves left by 100.
		assertEquals(centreX - 100, camera.getCenterX(), 0.5f);
		// Ten drags of 600 to the right run past the ground's left edge.
		for (int i = 0; i < 10; i++) {
			touchCamera(new float[] { 100, 300 }, MotionEvent.ACTION_DOWN);
			touchCamera(new float[] { 700, 300 }, MotionEvent.ACTION_MOVE);
			touchCamera(new float[] { 700, 300 }, MotionEvent.ACTION_UP);
		}
		float groundLeft = ((ZLMapManager) mGame.getMapMgr()).getmBackGroundLayer().getInitialX();
		// The camera stops with its left side on the ground's left edge.
		assertEquals(groundLeft + camera.getWidth() / 2, camera.getCenterX(), 0.5f);

		// The music goes off, and stays off at the next start.
		assertEquals(0, mHud.mBgSound.getCurrentTileIndex());
		tapHud(mHud.mBgSound);
		assertEquals(1, mHud.mBgSound.getCurrentTileIndex());
		// The music setting is kept across a start.
		relaunch();
		assertEquals(1, mHud.mBgSound.getCurrentTileIndex());
		assertFalse(mGame.getPreferenceManager().getBackGroundMusicStatus());
		tapHud(mHud.mBgSound);
		assertEquals(0, mHud.mBgSound.getCurrentTileIndex());
		assertTrue(mGame.getPreferenceManager().getBackGroundMusicStatus());
	}

	// ===========================================================
	// The player's steps
	// ===========================================================

	/** A new player, registered from the splash, who then finished the training. */
	private void startZoo() throws Exception {
		mHost = new GameHost(new GameServerStandIn(), "zoo-device");
		mGame = (ZLMain) mHost.startRegistered(ZLSplash.class, "Dana");
		mHost.back();
		mHud = (ZLHud) mGame.getSIGHud();
		// The training itself is walked in ZooStartJobsTest: here the game's own SIGTrainingManager
		// call brings the player to its last step, and the menu tap ends it as ZLHud does at step 9.
		mGame.getSigTrainingManager().setUserTrainingStep(9);
		tapHud(mHud.mBgMenu);
		mHost.click(R.id.btn_cancel);
		assertEquals(10, mGame.getSigTrainingManager().getUserTrainingStep());
	}

	/** Back, then Yes to leave (the game saves itself on the server), and the same phone starts it again. */
	private void exitAndRelaunch() throws Exception {
		mGame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer((AlertDialog) GameHost.shownDialog(), DialogInterface.BUTTON_POSITIVE);
		ZLMain leaving = mGame;
		// Waits for the leaving game to finish saving, so the relaunch reads the saved pair.
		mHost.waitFor(() -> !leaving.getSyncableUserPerformance().isSyncable(), 10000);
		relaunch();
	}

	/**
	 * A player who played before, whom the server stand-in holds with the experience and stars
	 * given, starts the game on their phone.
	 */
	private void startReturning(int pExperience, int pStars) throws Exception {
		GameServerStandIn server = new GameServerStandIn();
		server.addPlayer("zoo-device", "Dana", pExperience, pStars);
		mHost = new GameHost(server, "zoo-device");
		mHost.launch(ZLSplash.class);
		enterZoo();
	}

	/** The same phone starts the game again, as a returning player. */
	private void relaunch() throws Exception {
		mHost.relaunch(ZLSplash.class);
		enterZoo();
	}

	/**
	 * Back from the advert the game opens with; the stream it shows a returning player is closed once
	 * loaded, as its refresh timer (real time) would otherwise outlive the test.
	 */
	private void enterZoo() throws Exception {
		mHost.back();
		mGame = (ZLMain) mHost.game();
		mHud = (ZLHud) mGame.getSIGHud();
		// The stream counts as loaded once its "Get featured" text shows.
		mHost.waitFor(() -> GameHost.shownDialog() instanceof ZLNewStreamDialog
				&& GameHost.viewWithText(GameHost.shownDialog().getWindow().getDecorView(), "Get featured") != null, 10000);
		mHost.click(R.id.btn_cancel);
	}

	private void tapHud(RectangularShape pSprite) {
		mHost.tapHud(mGame, pSprite);
	}

	/** Menu, then one of its store buttons; waits for the list the store reads from the database. */
	private void openStore(int pButton) throws Exception {
		tapHud(mHud.mBgMenu);
		mHost.click(pButton);
		// The list fills later, so an empty store is waited on rather than read.
		mHost.waitFor(() -> rows().getChildCount() > 0, 10000);
	}

	/** Menu, then the nursery button; the nursery first saves the game on the server. */
	private Dialog openNursery() throws Exception {
		tapHud(mHud.mBgMenu);
		mHost.click(R.id.btn_share);
		mHost.waitFor(() -> GameHost.shownDialog() instanceof ZLNurseryDialog, 10000);
		return GameHost.shownDialog();
	}

	/** Menu, Other, then one of its buttons. */
	private void other(int pButton) throws Exception {
		tapHud(mHud.mBgMenu);
		mHost.click(R.id.btn_other);
		mHost.click(pButton);
	}

	private LinearLayout rows() {
		return (LinearLayout) shown(ZLAnimalDialog.class).findViewById(R.id.lin_container);
	}

	/** The newest open dialog of a kind (a progress dialog may stand over it). */
	private static Dialog shown(Class<? extends Dialog> pKind) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Newest first. isShowing skips dialogs that were shown and have since closed.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (pKind.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	private View row(String pName) {
		LinearLayout rows = rows();
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Matches the top line exactly. A missing name fails the test and names the item.
			if (pName.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_top)).getText().toString())) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError(pName + " is not in the store");
	}

	private void clickRow(String pName) throws Exception {
		row(pName).performClick();
		mHost.idle(100);
		mHost.follow();
	}

	private SIGGameObject buy(int pStore, String pName) throws Exception {
		return buy(pStore, pName, 37, 27);
	}

	/** Buys from a store; a new object is dragged to the tile and confirmed with the tick. */
	private SIGGameObject buy(int pStore, String pName, int pRow, int pColumn) throws Exception {
		openStore(pStore);
		clickRow(pName);
		SIGGameObject object = mGame.getSIGPlacementManager().getmSelectedGameObject();
		// A second of a pair joins the first and leaves the job at 1, so only a new object is
		// dragged and confirmed.
		if (mGame.getCurrJob() == 5) {
			drag(object, tile(pRow, pColumn));
			tapHud(mHud.mBgYesBtn);
			mHost.idle(100);
		}
		return object;
	}

	private DynamicTMXTile tile(int pRow, int pColumn) {
		// getTMXTile takes the column first.
		return mGame.getMapMgr().getTmxLayer().getTMXTile(pColumn, pRow);
	}

	private void assertPlaced(SIGGameObject pObject, int pRow, int pColumn) {
		mHost.idle(100);
		assertEquals(pRow, pObject.getSigGameObjectPerformanceInfo().getPlacedTileRow());
		assertEquals(pColumn, pObject.getSigGameObjectPerformanceInfo().getPlacedTileColumn());
		// The object must be on its tile and in the player's collection under its own id.
		assertSame(pObject, mGame.getMapMgr().getMapTilesMatrix().getGameObjectOnTile(pRow, pColumn));
		assertSame(pObject, mGame.getSIGUserGameObjectsMgr().getUserCollection().get(pObject.getSigGameObjectPerformanceInfo().getGameObjID()));
	}

	/** A finger on the object, moved to the middle of a tile, then lifted. */
	private void drag(SIGGameObject pObject, DynamicTMXTile pTile) {
		touchScene(pObject.getX() + pObject.getWidth() / 2, pObject.getY() + pObject.getHeight() / 2, MotionEvent.ACTION_DOWN);
		// The finger goes to the same point of the tile that tapTile uses.
		touchScene(pTile.getTileX(), pTile.getTileY() - pTile.getTileHeight() / 2, MotionEvent.ACTION_MOVE);
		touchScene(pTile.getTileX(), pTile.getTileY() - pTile.getTileHeight() / 2, MotionEvent.ACTION_UP);
	}

	private void tapTile(int pRow, int pColumn) {
		DynamicTMXTile tile = tile(pRow, pColumn);
		touchScene(tile.getTileX(), tile.getTileY() - tile.getTileHeight() / 2, MotionEvent.ACTION_DOWN);
		touchScene(tile.getTileX(), tile.getTileY() - tile.getTileHeight() / 2, MotionEvent.ACTION_UP);
		mHost.idle(100);
	}

	/**
	 * Two fingers on the map, level with each other about the camera's middle: they go down
	 * pFrom camera units apart, then move to pTo apart, and are lifted.
	 */
	private void pinch(float pFrom, float pTo) {
		touchCamera(fingers(pFrom), MotionEvent.ACTION_DOWN);
		// The pointer index 1 in the action's index bits makes the second finger (id 1) the one
		// going down.
		touchCamera(fingers(pFrom), MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		touchCamera(fingers(pTo), MotionEvent.ACTION_MOVE);
		// The second finger is lifted first, then the first one with ACTION_UP.
		touchCamera(fingers(pTo), MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		touchCamera(fingers(pTo), MotionEvent.ACTION_UP);
	}

	private static float[] fingers(float pApart) {
		return new float[] { 400 - pApart / 2, 300, 400 + pApart / 2, 300 };
	}

	/** A touch of one or two fingers (x, y pairs in camera units) on the game's surface. */
	private void touchCamera(float[] pFingers, int pAction) {
		View surface = mGame.getSurfaceView();
		// The first finger down and the last one up carry a single pointer. Pointer downs, ups and
		// moves carry every finger.
		int count = pAction == MotionEvent.ACTION_DOWN || pAction == MotionEvent.ACTION_UP ? 1 : pFingers.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// Camera units are scaled to surface pixels, with 800 as the camera's width. On a 1600
			// pixel wide surface, x 400 lands at 800.
			coords[i].x = pFingers[2 * i] * surface.getWidth() / 800f;
			coords[i].y = pFingers[2 * i + 1] * surface.getHeight() / SIGScreenManager.CAMERA_HEIGHT;
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, pAction, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		surface.dispatchTouchEvent(event);
		event.recycle();
		// Runs what the touch queued before the next step.
		mHost.idle(0);
	}

	private void touchScene(float pX, float pY, int pAction) {
		ZoomCamera camera = mGame.getCamera();
		float zoom = camera.getZoomFactor();
		// Scene point to screen point. At zoom 1, with the camera 800 wide and centred on x 1000,
		// scene x 1100 is touched at 100 + 400 = 500.
		mHost.touch(mGame, (pX - camera.getCenterX()) * zoom + camera.getWidth() * zoom / 2,
				(pY - camera.getCenterY()) * zoom + camera.getHeight() * zoom / 2, pAction);
	}

	/** The message of the open alert, which the player then closes. */
	private String message() throws Exception {
		// Lets the alert show before it is read.
		mHost.idle(100);
		AlertDialog alert = (AlertDialog) GameHost.shownDialog();
		String message = ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
		answer(alert, DialogInterface.BUTTON_POSITIVE);
		return message;
	}

	private void answer(AlertDialog pDialog, int pButton) throws Exception {
		pDialog.getButton(pButton).performClick();
		mHost.idle(100);
	}

	private String liveText() {
		return ((ChangeableText) mGame.getSIGLiveMessages().getLiveMsgBg().getChild(0)).getText();
	}

	/** The live message strip at the bottom of the HUD shows the message (cut to its 50 letters). */
	private void assertLive(String pMessage) {
		String shown = liveText();
		// A trailing "..." is dropped before the prefix check. The length rule keeps an empty
		// strip or "..." alone from matching every message.
		assertTrue(shown, shown.length() > 3 && pMessage.startsWith(shown.replaceAll("\\.\\.\\.$", "")));
	}
}
