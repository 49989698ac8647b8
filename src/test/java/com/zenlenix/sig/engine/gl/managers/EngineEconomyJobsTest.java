package com.zenlenix.sig.engine.gl.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlenix.sig.engine.gameobjects.SIGFactory;
import com.zenlenix.sig.engine.gameobjects.SIGGameObject;
import com.zenlenix.sig.engine.views.SIGBankDialog;
import com.zenlenix.sig.engine.views.SIGCancelOrderDialog;
import com.zenlenix.sig.engine.views.SIGChooseCharacterDialog;
import com.zenlenix.sig.engine.views.SIGConfirmMapExpand;
import com.zenlenix.sig.engine.views.SIGGameInventoryDialog;
import com.zenlenix.sig.engine.views.SIGGodfatherDialog2;
import com.zenlenix.sig.engine.views.SIGInventoryDetailsDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.views.SIGMapExpand;
import com.zenlenix.sig.engine.views.SIGMenuDialog;
import com.zenlenix.sig.engine.views.SIGRegistrationDialog;
import com.zenlenix.sig.engine.views.SIGSellDialog;
import com.zenlenix.sig.engine.views.SIGSplash;
import com.zenlenix.sig.engine.views.SIGStoreDialog;
import com.zenlenix.sig.engine.views.SIGUserInventoryDialog;
import com.zenlenix.sig.host.GameHost;
import com.zenlenix.sig.standin.server.GameServerStandIn;
import com.zenlenix.sig.zoolife.R;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The engine's own game (SIGSplash, SIGMainGameActivity with SIGHud and SIGMenuDialog), played
 * through the HUD sprites, the menu and the dialogs against the server stand-in. The test sits in
 * the HUD's package to reach its sprites, which the HUD keeps protected.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineEconomyJobsTest {

	private GameHost mHost;
	private SIGMainGameActivity mGame;
	private SIGHud mHud;

	@After
	public void stop() {
		mHost.stop();
	}

	// ===========================================================
	// Start
	// ===========================================================

	@Test
	public void registrationChecksItsFieldsAndTheServerRefusesATakenName() throws Exception {
		mHost = new GameHost(new GameServerStandIn(), "engine-device");
		mHost.launch(SIGSplash.class);
		assertEquals("Invalid Name", refusal("", "secret1", "ed@example.com"));
		assertEquals("Invalid Password", refusal("Eddie", "abc", "ed@example.com"));
		assertEquals("Invalid Email Address", refusal("Eddie", "secret1", "nope"));
		// The trainer's name is taken: the server says so, and no game loads.
		type(R.id.et_name, "Trainer");
		type(R.id.et_email, "ed@example.com");
		mHost.click(R.id.btn_register);
		mHost.waitFor(() -> messages().contains("Unable to register. Check your internet connection."), 10000);
		assertTrue(messages().toString(), messages().contains("The name Trainer is taken, please choose another."));
		assertNull(mHost.game().getSIGHud());
	}

	@Test
	public void firstStartRegistersAndTrainsThenALaterStartLogsIn() throws Exception {
		mHost = new GameHost(new GameServerStandIn(), "engine-device");
		mHost.launch(SIGSplash.class);
		mHost.click(R.id.btn_customize);
		assertTrue(GameHost.shownDialog() instanceof SIGChooseCharacterDialog);
		mHost.click(R.id.btn_menu_female);
		assertEquals(View.VISIBLE, GameHost.shownDialog().findViewById(R.id.lin_female).getVisibility());
		mHost.click(R.id.iv_pic5);
		assertTrue(GameHost.shownDialog() instanceof SIGRegistrationDialog);
		loaded(mHost.register("Eddie"));

		// The server keeps the chosen picture; the HUD shows the new player's figures.
		assertEquals(5, mHud.getUserInfo().getProfileId());
		assertEquals("5000 100 20 1 0", hudTexts());
		// Training starts at step 0 with its panel; the bank behind the cash sprite waits until later.
		assertEquals(0, step());
		assertTrue(mHud.mBgTutorial.isVisible());
		tap(mHud.mBgCash);
		assertNull(GameHost.shownDialog());

		tap(mHud.mBgOkButton);
		assertEquals(1, step());
		// Step 1: the menu opens with only Business wired.
		tap(mHud.mBgMenu);
		mHost.click(R.id.btn_factory);
		assertTrue(GameHost.shownDialog() instanceof SIGMenuDialog);
		mHost.click(R.id.btn_business);
		buy(0);
		confirmPlacement(2);
		SIGGameObject business = mGame.getSigTrainingManager().getTrainingBusinessGO();
		assertEquals("4900", mHud.cashText.getText());
		// Step 2: a factory, placed beside the business (it first lands on the same tiles).
		tap(mHud.mBgMenu);
		mHost.click(R.id.btn_factory);
		buy(0);
		drag(mGame.getSIGPlacementManager().getmSelectedGameObject(), 150, 0);
		confirmPlacement(3);
		SIGFactory factory = (SIGFactory) mGame.getSigTrainingManager().getTrainingFactoryGO();
		// Step 3: the menu is off, the arrow points at the factory, which takes its first order.
		mHost.idle(100);
		assertSame(factory, mHud.mBgTrainingArrow.getParent());
		tap(mHud.mBgMenu);
		assertNull(GameHost.shownDialog());
		tapObject(factory);
		row(R.id.lin_container, 0);
		assertEquals(4, step());
		assertEquals("4650", mHud.cashText.getText());
		mHost.idle(100);
		assertSame(business, mHud.mBgTrainingArrow.getParent());
		// Steps 4 and 5: training timers run 5 seconds; the business, then the order, are collected.
		mHost.waitFor(() -> business.getSigGameObjectPerformanceInfo().isReadyToCollect(), 15000);
		tapObject(business);
		mHost.waitFor(() -> step() == 5, 5000);
		mHost.waitFor(() -> factory.getSigGameObjectPerformanceInfo().isReadyToCollect(), 15000);
		tapObject(factory);
		mHost.waitFor(() -> step() == 6, 5000);
		assertEquals(5, mGame.getInventoryManager().getInventoryCollection().get(101).getCount());

		// Leaving saves the game; the next start logs in to it, and with 10 XP the training ends.
		leaveAndStartAgain();
		assertFalse(GameHost.shownDialog() instanceof SIGRegistrationDialog);
		assertEquals("4670 100 20 1 17", hudTexts());
		assertEquals(10, step());
		assertEquals(2, mGame.getSIGUserGameObjectsMgr().getUserCollection().size());

		// The weapons sprite lists the pistols made; selling three of them pays 5 each.
		tap(mHud.mBgWepons);
		assertTrue(GameHost.shownDialog() instanceof SIGUserInventoryDialog);
		assertTrue(dialogTexts().containsAll(List.of("No armour items", "Pistol", "x 5", "2", "1")));
		View pistol = ((ViewGroup) GameHost.shownDialog().findViewById(R.id.lin_arsenal).findViewById(R.id.tv_count).getParent());
		while (pistol.getTag() == null) {
			pistol = (View) pistol.getParent();
		}
		pistol.performClick();
		mHost.idle(0);
		assertTrue(GameHost.shownDialog() instanceof SIGInventoryDetailsDialog);
		assertEquals(List.of("Pistol", "2", "1", "1", "5"), dialogTexts().subList(0, 5));
		((SeekBar) GameHost.shownDialog().findViewById(R.id.seekbar)).setProgress(3);
		assertEquals(List.of("3", "15"), dialogTexts().subList(3, 5));
		mHost.click(R.id.btn_sell);
		assertEquals("4685", mHud.cashText.getText());
		assertEquals(2, mGame.getInventoryManager().getInventoryCollection().get(101).getCount());
		assertTrue(dialogTexts().contains("x 2"));
	}

	// ===========================================================
	// Store and placement, factories
	// ===========================================================

	@Test
	public void storeSellsAndPlacesMovesAndSellsBuildings() throws Exception {
		startTrained();
		tap(mHud.mBgMenu);
		mHost.click(R.id.btn_business);
		assertTrue(GameHost.shownDialog() instanceof SIGStoreDialog);
		assertTrue(dialogTexts().containsAll(List.of("Giraffe", "Collect 45 cash and 8 XP after every 10 mins .", "250")));
		assertEquals("Your level is too low to buy this.", refusedRow(3));
		buy(1);
		SIGGameObject giraffe = mGame.getSIGPlacementManager().getmSelectedGameObject();
		confirmPlacement(10);
		assertEquals("4750", mHud.cashText.getText());
		assertEquals(giraffe, mGame.getSIGUserGameObjectsMgr().getUserCollection().get(1));
		// A decoration it cannot pay for, then one it puts back with the cross.
		tap(mHud.mBgMenu);
		mHost.click(R.id.btn_decoration);
		assertEquals("You have not enough cash to perform this action", refusedRow(3));
		buy(0);
		SIGGameObject tree = mGame.getSIGPlacementManager().getmSelectedGameObject();
		tap(mHud.mBgNoBtn);
		mHost.idle(100);
		assertNull(tree.getParent());
		assertEquals("4750", mHud.cashText.getText());
		// Other -> Move, then Other -> Sell.
		tap(mHud.mBgMenu);
		mHost.click(R.id.btn_other);
		mHost.click(R.id.btn_move);
		tapObject(giraffe);
		drag(giraffe, 150, 60);
		tap(mHud.mBgYesBtn);
		mHost.idle(100);
		assertEquals("29,35", giraffe.getSigGameObjectPerformanceInfo().getPlacedTileRow() + ","
				+ giraffe.getSigGameObjectPerformanceInfo().getPlacedTileColumn());
		tap(mHud.mBgMenu);
		mHost.click(R.id.btn_other);
		mHost.click(R.id.btn_sell);
		tapObject(giraffe);
		assertTrue(GameHost.shownDialog() instanceof SIGSellDialog);
		assertEquals("Do you want to sell \"Giraffe\" for $125", dialogTexts().get(0));
		mHost.click(R.id.btnYes);
		mHost.idle(100);
		assertEquals("4875", mHud.cashText.getText());
		assertTrue(mGame.getSIGUserGameObjectsMgr().getUserCollection().isEmpty());
	}

	@Test
	public void factoryTakesAnOrderWhoseTimerRuns() throws Exception {
		SIGFactory factory = placeFactory();
		tapObject(factory);
		assertTrue(GameHost.shownDialog() instanceof SIGGameInventoryDialog);
		assertTrue(dialogTexts().containsAll(List.of("Pistol", "Collect 5 weapon in 5 mins", "50", "Rifle",
				"You need level 2 to buy this weapon.", "90")));
		assertEquals("Your level is too low to buy this.", refusedRow(1));
		row(R.id.lin_container, 0);
		assertEquals("4750", mHud.cashText.getText());
		// The busy factory shows its order and the time left, counting down.
		tapObject(factory);
		assertTrue(GameHost.shownDialog() instanceof SIGCancelOrderDialog);
		assertEquals(List.of("Pistol", "5", "5 mins"), dialogTexts().subList(0, 3));
		mHost.waitReal(2500);
		assertTrue(dialogTexts().get(2), dialogTexts().get(2).startsWith("4 mins 5"));
		mHost.click(R.id.btn_ok);
		assertNull(GameHost.shownDialog());
		assertEquals("Pistol", factory.getSigFactoryObjInfo().getProducedItem().getName());
		// Closed with Back, the dialog stops its countdown.
		tapObject(factory);
		Dialog order = GameHost.shownDialog();
		TextView timer = order.findViewById(R.id.tv_remaining_time);
		order.onBackPressed();
		String shown = timer.getText().toString();
		mHost.waitReal(2500);
		assertEquals(shown, timer.getText().toString());
	}

	@Test
	public void cancellingAnOrderFreesTheFactoryHereAndOnTheServer() throws Exception {
		SIGFactory factory = placeFactory();
		tapObject(factory);
		row(R.id.lin_container, 0);
		tapObject(factory);
		mHost.click(R.id.btn_cancel);
		assertNull(GameHost.shownDialog());
		assertNull(factory.getSigFactoryObjInfo().getProducedItem());
		assertEquals(0, factory.getSigFactoryObjInfo().getProductionItemCount());
		assertEquals(1, factory.getSIGCollectionEntity().getTextureRegion().getCurrentTileIndex());
		// The exit's sync tells the server: the next start finds the factory idle.
		leaveAndStartAgain();
		SIGFactory again = (SIGFactory) mGame.getSIGUserGameObjectsMgr().getUserCollection().values().iterator().next();
		assertNull(again.getSigFactoryObjInfo().getProducedItem());
		tapObject(again);
		assertTrue(GameHost.shownDialog() instanceof SIGGameInventoryDialog);
	}

	// ===========================================================
	// Bank, godfather, map expansion
	// ===========================================================

	@Test
	public void bankDepositsAndWithdrawsThroughTheServer() throws Exception {
		startTrained();
		tap(mHud.mBgCash);
		assertTrue(GameHost.shownDialog() instanceof SIGBankDialog);
		mHost.click(R.id.btn_cancel);
		// A purchase first, so that opening the bank (from the menu) syncs the game.
		tap(mHud.mBgMenu);
		mHost.click(R.id.btn_decoration);
		buy(0);
		confirmPlacement(10);
		tap(mHud.mBgMenu);
		mHost.click(R.id.btn_bank);
		mHost.waitFor(() -> GameHost.shownDialog() instanceof SIGBankDialog, 10000);
		assertTrue(dialogTexts().containsAll(List.of("$0", "You can deposit $10000 at max.")));
		assertEquals("Please, enter some valid amount", bankRefusal(R.id.btn_Deposite, ""));
		assertEquals("Please, enter some valid amount", bankRefusal(R.id.btn_Deposite, "99999999999"));
		assertEquals("Cannot deposit cash more than in your hands! ", bankRefusal(R.id.btn_Deposite, "6000"));
		assertEquals("Cannot deposit cash less than $ 500.", bankRefusal(R.id.btn_Deposite, "100"));
		bank(R.id.btn_Deposite, "1000", "$900");
		assertEquals("3980", mHud.cashText.getText());
		assertEquals("You cannot withdraw amount more than you have in your account!", bankRefusal(R.id.btn_Withdraw, "1000"));
		assertEquals("You cannot withdraw less than $ 500", bankRefusal(R.id.btn_Withdraw, "400"));
		bank(R.id.btn_Withdraw, "600", "$300");
		assertEquals("4580", mHud.cashText.getText());
		assertEquals(300, mHud.getUserInfo().getCashInBank());
	}

	@Test
	public void godfatherOffersLoadAndAvailingOneUpdatesThePlayer() throws Exception {
		startTrained();
		tap(mHud.mBgMenu);
		mHost.click(R.id.btn_god_father);
		mHost.waitFor(() -> GameHost.shownDialog() instanceof SIGGodfatherDialog2 && dialogTexts().contains("5000 cash"), 10000);
		assertTrue(dialogTexts().containsAll(List.of("Refill energy", "Strength Boast", "Attack boost, 4 hours", "Golden Badge")));
		clickText("5000 cash");
		mHost.waitFor(() -> "10000".equals(mHud.cashText.getText()), 10000);
		assertEquals("90", mHud.coinsText.getText());
		assertEquals("Cash given", ShadowToast.getTextOfLatestToast());
		// A promotional item: one more Golden Badge in the weapons inventory.
		((ViewGroup) GameHost.shownDialog().findViewById(R.id.linearLayout2)).getChildAt(0).performClick();
		mHost.waitFor(() -> "70".equals(mHud.coinsText.getText()), 10000);
		mHost.waitFor(() -> mGame.getInventoryManager().getInventoryCollection().containsKey(131), 5000);
		assertEquals(1, mGame.getInventoryManager().getInventoryCollection().get(131).getCount());
	}

	@Test
	public void mapExpansionBuysARowForCoins() throws Exception {
		startTrained();
		tap(mHud.mBgMenu);
		mHost.click(R.id.btn_other);
		mHost.click(R.id.btn_MapExpand);
		assertTrue(GameHost.shownDialog() instanceof SIGMapExpand);
		assertEquals(List.of("Add row", "64 coins ", "Add column", "64 coins ", "Add both", "129 coins "), dialogTexts().subList(0, 6));
		mHost.click(R.id.btn_RowCol_Expand);
		assertEquals("You have not enough coins to perform this action", closeMessage());
		mHost.click(R.id.btn_Row_Expand);
		assertTrue(GameHost.shownDialog() instanceof SIGConfirmMapExpand);
		assertEquals("Do you want to expand your map for 64 Coins ", dialogTexts().get(0));
		mHost.click(R.id.btnYes);
		mHost.idle(100);
		assertEquals("36", mHud.coinsText.getText());
		assertEquals(65, mGame.getMapMgr().TILE_ROWS);
		assertNotNull(mGame.getMapMgr().getTmxLayer().getTMXTile(0, 64));
		// A row costs a coin per column, a column a coin per row.
		tap(mHud.mBgMenu);
		mHost.click(R.id.btn_other);
		mHost.click(R.id.btn_MapExpand);
		assertEquals(List.of("Add row", "64 coins ", "Add column", "65 coins "), dialogTexts().subList(0, 4));
		// The server keeps the bigger map for the next start.
		mHost.click(R.id.btn_cancel);
		leaveAndStartAgain();
		assertEquals(65, mGame.getMapMgr().TILE_ROWS);
		assertEquals("36", mHud.coinsText.getText());
	}

	// ===========================================================
	// Steps as the player takes them
	// ===========================================================

	/** A first start on a new phone: the splash, then registration. */
	private void start() throws Exception {
		mHost = new GameHost(new GameServerStandIn(), "engine-device");
		loaded(mHost.startRegistered(SIGSplash.class, "Eddie"));
	}

	/**
	 * A player past the training: registered, the step set where finishing the training leaves it
	 * (10), and the game started again, as every later start finds it.
	 */
	private void startTrained() throws Exception {
		start();
		mGame.getPreferenceManager().setUserTrainingStep(10);
		loaded(mHost.relaunch(SIGSplash.class));
	}

	/** A trained player buys the first factory of the store and places it. */
	private SIGFactory placeFactory() throws Exception {
		startTrained();
		tap(mHud.mBgMenu);
		mHost.click(R.id.btn_factory);
		buy(0);
		SIGFactory factory = (SIGFactory) mGame.getSIGPlacementManager().getmSelectedGameObject();
		confirmPlacement(10);
		return factory;
	}

	/** Back, then Yes to leave: the game saves to the server and ends; the player starts it again. */
	private void leaveAndStartAgain() throws Exception {
		mGame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) GameHost.shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		mHost.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()), 10000);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		ShadowProcess.clearKilledProcesses();
		loaded(mHost.relaunch(SIGSplash.class));
	}

	private void loaded(SIGMainGameActivity pGame) {
		mGame = pGame;
		mHud = pGame.getSIGHud();
	}

	private int step() {
		return mGame.getSigTrainingManager().getUserTrainingStep();
	}

	/** Cash, coins, energy, level and XP as the HUD shows them. */
	private String hudTexts() {
		return mHud.cashText.getText() + " " + mHud.coinsText.getText() + " " + mHud.energyText.getText() + " "
				+ mHud.levelText.getText() + " " + mHud.currentExpText.getText();
	}

	private void tap(Sprite pSprite) throws Exception {
		mHost.tapHud(mGame, pSprite);
		mHost.idle(100);
		mHost.follow();
	}

	private void tapObject(SIGGameObject pObject) {
		mHost.tapScene(mGame, pObject.getX() + pObject.getWidth() / 2, pObject.getY() + pObject.getHeight() / 2);
		mHost.idle(100);
	}

	/** Drags a game object being placed or moved by the given camera distance. */
	private void drag(SIGGameObject pObject, float pDx, float pDy) {
		ZoomCamera camera = mGame.getCamera();
		float x = (pObject.getX() + pObject.getWidth() / 2 - camera.getCenterX()) * camera.getZoomFactor() + 400;
		float y = (pObject.getY() + pObject.getHeight() / 2 - camera.getCenterY()) * camera.getZoomFactor()
				+ camera.getHeight() * camera.getZoomFactor() / 2;
		mHost.touch(mGame, x, y, MotionEvent.ACTION_DOWN);
		for (int i = 1; i <= 5; i++) {
			mHost.touch(mGame, x + pDx * i / 5, y + pDy * i / 5, MotionEvent.ACTION_MOVE);
		}
		mHost.touch(mGame, x + pDx, y + pDy, MotionEvent.ACTION_UP);
	}

	/** Buys a row of the open store; the object then waits on the map for the tick. */
	private void buy(int pRow) throws Exception {
		row(R.id.lin_container, pRow);
		assertEquals(5, mGame.getCurrJob());
	}

	private void confirmPlacement(int pStepAfter) throws Exception {
		tap(mHud.mBgYesBtn);
		mHost.waitFor(() -> mGame.getSIGPlacementManager().getmSelectedGameObject() == null && step() == pStepAfter, 5000);
		assertNull(mGame.getSIGPlacementManager().getmSelectedGameObject());
	}

	private void row(int pContainer, int pRow) throws Exception {
		((ViewGroup) GameHost.shownDialog().findViewById(pContainer)).getChildAt(pRow).performClick();
		mHost.idle(100);
		mHost.follow();
	}

	/** Taps a row the game refuses; returns the message and closes it. */
	private String refusedRow(int pRow) throws Exception {
		row(R.id.lin_container, pRow);
		return closeMessage();
	}

	private void type(int pId, String pText) {
		((EditText) GameHost.shownDialog().findViewById(pId)).setText(pText);
	}

	private String refusal(String pName, String pPassword, String pEmail) throws Exception {
		type(R.id.et_name, pName);
		type(R.id.et_password, pPassword);
		type(R.id.et_email, pEmail);
		mHost.click(R.id.btn_register);
		return closeMessage();
	}

	private String bankRefusal(int pButton, String pAmount) throws Exception {
		type(R.id.et_amount, pAmount);
		mHost.click(pButton);
		return closeMessage();
	}

	/** Moves cash through the server; waits for the bank's new balance. */
	private void bank(int pButton, String pAmount, String pBalance) throws Exception {
		type(R.id.et_amount, pAmount);
		mHost.click(pButton);
		mHost.waitFor(() -> dialogTexts().contains(pBalance), 10000);
		assertTrue(dialogTexts().contains(pBalance));
	}

	/** The message of the alert on top, which is then closed. */
	private String closeMessage() {
		mHost.idle(100);
		Dialog alert = GameHost.shownDialog();
		assertTrue(alert instanceof AlertDialog);
		String message = GameHost.texts(alert.getWindow().getDecorView()).get(1);
		alert.dismiss();
		mHost.idle(0);
		return message;
	}

	private List<String> dialogTexts() {
		Dialog dialog = GameHost.shownDialog();
		return dialog == null ? List.of() : GameHost.texts(dialog.getWindow().getDecorView());
	}

	/** The texts of every dialog still showing. */
	private List<String> messages() {
		List<String> out = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				out.addAll(GameHost.texts(dialog.getWindow().getDecorView()));
			}
		}
		return out;
	}

	private void clickText(String pText) {
		find(GameHost.shownDialog().getWindow().getDecorView(), pText).performClick();
		mHost.idle(0);
	}

	private static View find(View pView, String pText) {
		if (pView instanceof android.widget.TextView && pText.equals(((android.widget.TextView) pView).getText().toString())) {
			return pView;
		}
		if (pView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
				View found = find(((ViewGroup) pView).getChildAt(i), pText);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
