package com.zenlenix.sig.engine.gl.managers;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.gameobjects.SIGGameObject;
import com.zenlenix.sig.engine.utils.DataReaderWriter;
import com.zenlenix.sig.host.GameHost;
import com.zenlenix.sig.standin.server.GameServerStandIn;
import com.zenlenix.sig.zoolife.R;
import com.zenlenix.sig.zoolife.constants.ZLMessages;
import com.zenlenix.sig.zoolife.managers.ZLHud;
import com.zenlenix.sig.zoolife.views.ZLAnimalDialog;
import com.zenlenix.sig.zoolife.views.ZLChooseCharacterDialog;
import com.zenlenix.sig.zoolife.views.ZLMain;
import com.zenlenix.sig.zoolife.views.ZLRegistrationDialog;
import com.zenlenix.sig.zoolife.views.ZLSplash;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowProcess;

/** Zoo Life's start jobs: register, log in, training, exit; each from ZLSplash. */
@RunWith(RobolectricTestRunner.class)
// The game's timers (System.currentTimeMillis()) read the looper's clock in this package.
@Config(instrumentedPackages = "com.zenlenix.sig.engine.gl.managers")
public class ZooStartJobsTest {

	/**
	 * Every menu button, so menu() can check that only the one the training wants has a listener.
	 */
	private static final int[] MENU = { R.id.btn_animals, R.id.btn_decoration, R.id.btn_share, R.id.btn_neighbor,
			R.id.btn_leader_board, R.id.btn_coins_and_stars, R.id.btn_other };

	private GameHost mHost;
	private ZLMain mGame;
	private ZLHud mHud;

	@After
	public void stop() {
		mHost.stop();
	}

	@Test
	public void registersOnTheFirstStart() throws Exception {
		mHost = new GameHost(new GameServerStandIn(), "lena-device");
		// Back on the form ends the game, and so does Cancel.
		ZLMain game = (ZLMain) mHost.launch(ZLSplash.class);
		// Back on the registration form finishes the activity; a relaunch is needed for each
		// following try.
		GameHost.shownDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(game.isFinishing());
		game = (ZLMain) mHost.relaunch(ZLSplash.class);
		mHost.click(R.id.btn_cancel);
		assertTrue(game.isFinishing());

		mGame = (ZLMain) mHost.relaunch(ZLSplash.class);
		Dialog form = GameHost.shownDialog();
		assertTrue(form instanceof ZLRegistrationDialog);
		assertEquals("player", text(form, R.id.et_name));
		assertEquals("player@example.com", text(form, R.id.et_email));

		mHost.click(R.id.btn_customize);
		Dialog characters = GameHost.shownDialog();
		assertTrue(characters instanceof ZLChooseCharacterDialog);
		// The character dialog opens on the male pictures; the female button swaps which list is
		// shown.
		assertEquals(View.GONE, characters.findViewById(R.id.lin_female).getVisibility());
		mHost.click(R.id.btn_menu_female);
		assertEquals(View.GONE, characters.findViewById(R.id.lin_male).getVisibility());
		mHost.click(R.id.iv_pic5);
		assertFalse(characters.isShowing());
		// Choosing a picture closes the character dialog and puts that picture on the form.
		assertEquals(R.drawable.img5, shadowOf(form.findViewById(R.id.iv_profile_pic).getBackground()).getCreatedFromResId());

		// The form checks name, password, then email, and shows the first that fails; none is sent.
		assertEquals("Invalid Name", refused(form, " ", "secret1", "player@example.com"));
		assertEquals("Invalid Password", refused(form, "player", "abc", "player@example.com"));
		assertEquals("Invalid Email Address", refused(form, "player", "secret1", "player"));
		assertEquals(5, new SIGLogin(mGame).login(new SIGServerResponse()).getStatusCode());

		((EditText) form.findViewById(R.id.et_email)).setText("lena@example.com");
		mHud = (ZLHud) mHost.register("Lena").getSIGHud();
		// The picture chosen before registering is kept as profile id 5.
		assertEquals("Lena 5", mHud.getUserInfo().getName() + " " + mHud.getUserInfo().getProfileId());
		assertEquals(0, mGame.getSigTrainingManager().getUserTrainingStep());
		assertTrue(mHud.mBgTutorial.isVisible());
		assertEquals(ZLMessages.TRAINING_STEP_START_TRAINING, mHud.trainingText.getText());
	}

	@Test
	public void logsInAfterSyncingLeftProgressOrOffersRetryAndExit() throws Exception {
		start("Mia");
		// The last session left its zebra unsynced in GameData.dat, as an exit whose sync failed does.
		recordZebraBought();
		// Written as an exit whose sync failed leaves it; the next login should sync it and delete
		// the file.
		DataReaderWriter.writeGameSyncDataInFile(mGame, mGame.getSyncableUserPerformance());
		mGame = (ZLMain) mHost.relaunch(ZLSplash.class);
		mHud = (ZLHud) mGame.getSIGHud();
		assertFalse(mGame.getFileStreamPath("GameData.dat").exists());
		assertEquals("Mia 4900 100", mHud.getUserInfo().getName() + " " + mHud.cashText.getText() + " " + mHud.coinsText.getText());
		// The tile is the one recordZebraBought gives, so the zebra came from the file's sync.
		SIGGameObject zebra = mGame.getMapMgr().getMapTilesMatrix().getGameObjectOnTile(27, 37);
		assertEquals("Zebra", zebra.getSIGGameObjectInfo().getName());

		// Nothing answers at this address, so every request fails, Retry included.
		System.setProperty("sig.server.url", "https://127.0.0.1:1" + GameServerStandIn.PATH);
		ZLMain away = (ZLMain) mHost.relaunch(ZLSplash.class);
		String failure = mGame.getString(R.string.INTERNET_FAILURE);
		assertEquals(failure, answer(BUTTON_POSITIVE)); // Retry: it fails again
		assertEquals(failure, answer(BUTTON_NEGATIVE)); // Exit
		// Exit after a failed login finishes the game.
		assertTrue(away.isFinishing());
	}

	@Test
	public void exitSyncsNotifiesAndEndsOrKeepsTheProgressInAFile() throws Exception {
		start("Noa");
		recordZebraBought();
		mHost.getServer().stop();
		String failed = "Continue may cause you loose your game progress";
		exit();
		// Cancel keeps the game running and writes no file.
		assertEquals(failed, answer(BUTTON_NEGATIVE)); // Cancel: the game goes on
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(mGame.getFileStreamPath("GameData.dat").exists());
		exit();
		assertEquals(failed, answer(BUTTON_POSITIVE)); // Continue
		// Continue keeps the unsynced progress in GameData.dat before the process is killed.
		assertTrue(mGame.getFileStreamPath("GameData.dat").exists());
		assertExitNotifiedAndKilled();

		System.setProperty("sig.server.url", mHost.getServer().start());
		exit();
		assertExitNotifiedAndKilled();
		// A successful sync leaves no file.
		assertFalse(mGame.getFileStreamPath("GameData.dat").exists());
		// The login's first info object shows the recorded purchase reached the server.
		assertEquals(1, new SIGLogin(mGame).login(new SIGServerResponse()).getData().getInfoObjects().get(0).metaInfoID);
	}

	@Test
	public void trainingGoesFromStepZeroToTen() throws Exception {
		start("Tia");
		// The nursery restarts its hints' animations each second: frames must not move the clock.
		ShadowChoreographer.setPaused(true);
		assertStep(0, ZLMessages.TRAINING_STEP_START_TRAINING);
		tapHud(mHud.mBgOkButton);
		assertStep(1, ZLMessages.TRAINING_STEP_PLACE_FIRST_ANIMAL);

		// Step 1: the menu offers Animals alone: an animal on its fixed tile, then its mate.
		menu(R.id.btn_animals, R.id.imgv_arrow);
		SIGGameObject zebra = buyFirst();
		// The step stays 1 while its text moves on to the mate.
		assertStep(1, ZLMessages.TRAINING_STEP_PLACE_BUISINESS);
		menu(R.id.btn_animals, R.id.imgv_arrow);
		buyFirst();
		// The mate joins the first zebra's object instead of making a new one, so the count is 2.
		assertEquals(2, zebra.getSigGameObjectPerformanceInfo().getCount());
		assertStep(3, ZLMessages.TRAINING_STEP_PLACE_DECORATION);

		menu(R.id.btn_decoration, R.id.imgv_arrow_decore);
		buyFirst();
		// Steps don't go in numeric order: 1, 3, 2, then 4, 7 and 10.
		assertStep(2, ZLMessages.TRAINING_STEP_PLACE_FACTORY);

		// Step 2: buy the first nest, breed the pair, place the baby.
		menu(R.id.btn_share, R.id.imgv_arrow_share);
		Dialog nursery = GameHost.shownDialog();
		View nest = nursery.findViewById(R.id.ll_nest1);
		TextView hint = (TextView) nursery.findViewById(R.id.tv_tutorialstep);
		assertEquals(ZLMessages.EGG_HATCH_STEP1_TEXT, hint.getText());
		nest.performClick();
		mHost.idle(100);
		// The first nest is bought after a confirmation.
		answer(BUTTON_POSITIVE);
		assertEquals(ZLMessages.EGG_HATCH_STEP2_TEXT, hint.getText());
		nest.performClick();
		buyFirst();
		assertEquals(ZLMessages.EGG_HATCH_STEP3_TEXT, hint.getText());
		// Waits for the egg to hatch; the paused frames keep this wait from being cut short.
		mHost.idle(11000);
		assertEquals(ZLMessages.EGG_HATCH_STEP4_TEXT, hint.getText());
		nest.performClick();
		// The baby joins the pair's object, making three.
		assertEquals(3, zebra.getSigGameObjectPerformanceInfo().getCount());
		assertStep(4, ZLMessages.TRAINING_STEP_COLLECT_BUSINESS);
		mHost.idle(100);
		// The training arrow is attached to the zebra to show where to collect.
		assertSame(zebra, mHud.mBgTrainingArrow.getParent());

		// Step 4: collect from the zebras the arrow points at.
		mHost.tapScene(mGame, zebra.getX() + zebra.getWidth() / 2, zebra.getY() + zebra.getHeight() / 2);
		mHost.idle(5000);
		assertStep(7, ZLMessages.TRAINING_STEP_VISIT_FRIEND);

		// Step 7: a neighbour's zoo, where Home answers only once a rating is posted.
		menu(R.id.btn_neighbor, R.id.imgv_arrow_neighbor);
		mHost.waitFor(() -> shown("Trainer") != null, 10000);
		View trainer = (View) shown("Trainer").getParent();
		assertEquals(View.VISIBLE, trainer.findViewById(R.id.imgv_arrow).getVisibility());
		trainer.findViewById(R.id.btn_neighbour_visit).performClick();
		mHost.waitFor(() -> mGame.getCamera().getHUD() instanceof SIGNeighbourHud && GameHost.shownDialog() == null, 15000);
		SIGNeighbourHud friend = (SIGNeighbourHud) mGame.getCamera().getHUD();
		tapHud((RectangularShape) friend.getChild(0)); // Home
		// Home before rating does nothing: the player is still in the friend's zoo.
		assertTrue(mGame.isFriendView());
		tapHud((RectangularShape) friend.getChild(1)); // Rate
		Dialog rating = GameHost.shownDialog();
		// Post has no listener until the bar is moved.
		assertFalse(rating.findViewById(R.id.btn_post).hasOnClickListeners());
		((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(5);
		mHost.click(R.id.btn_post);
		mHost.waitFor(() -> !rating.isShowing(), 10000);
		tapHud((RectangularShape) friend.getChild(0));
		mHost.waitFor(() -> !mGame.isFriendView() && mGame.getCamera().getHUD() instanceof ZLHud && GameHost.shownDialog() == null, 15000);
		// Home sets step 8, but loading the home zoo (SIGMainGameActivity.onLoadScene) ends the
		// training of a player with 10 XP or more unless at step 9; the collection gave 15.
		mHud = (ZLHud) mGame.getSIGHud();
		assertEquals(19, mHud.getUserInfo().getXp());
		assertEquals(10, mGame.getSigTrainingManager().getUserTrainingStep());
		assertFalse(mHud.mBgTutorial.isVisible() || mHud.mBgTrainingArrow.isVisible());
	}

	/** A new player registered from the splash, past PlayHaven's launch ad. */
	private void start(String pName) throws Exception {
		mHost = new GameHost(new GameServerStandIn(), pName.toLowerCase() + "-device");
		// back() gets past the launch ad so the HUD is reachable.
		mGame = (ZLMain) mHost.startRegistered(ZLSplash.class, pName);
		mHost.back();
		mHud = (ZLHud) mGame.getSIGHud();
	}

	/** A zebra bought on tile (27, 37), recorded for the next sync as SIGPlacementManager does. */
	private void recordZebraBought() {
		// The tile (27, 37) must match the one the login test reads back.
		mGame.getSyncableUserPerformance().SIGGameObjectPurachased(1, 1, 27, 37, 100, 0, 1, 1);
	}

	/** Back on the game, Yes to its question, and the sync it runs then. */
	private void exit() throws InterruptedException {
		// Earlier kills and notifications are cleared so the asserts only see this exit.
		ShadowProcess.clearKilledProcesses();
		mGame.getSystemService(NotificationManager.class).cancelAll();
		mGame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		mHost.idle(100);
		assertEquals(mGame.getString(R.string.Exit_Confirmation), answer(BUTTON_POSITIVE));
		// The exit ends either in a kill or in the question shown after a failed sync; the
		// progress dialog comes before both.
		mHost.waitFor(() -> ShadowProcess.wasKilled(Process.myPid())
				|| !(GameHost.shownDialog() instanceof ProgressDialog) && GameHost.shownDialog() instanceof AlertDialog, 10000);
	}

	private void assertExitNotifiedAndKilled() {
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// The exit notification brings back the game's own intent.
		Notification shown = shadowOf(mGame.getSystemService(NotificationManager.class)).getNotification(1);
		assertEquals(SIGConstants.Notifications.EXIT_TITLE, shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(mGame.getIntent(), shadowOf(shown.contentIntent).getSavedIntent());
	}

	private void tapHud(RectangularShape pSprite) {
		mHost.tapHud(mGame, pSprite);
		mHost.idle(100);
	}

	/** The training's step (SIGTrainingManager, in the preferences) and the tutorial's text. */
	private void assertStep(int pStep, String pText) throws InterruptedException {
		mHost.waitFor(() -> mGame.getSigTrainingManager().getUserTrainingStep() == pStep
				&& pText.equals(mHud.trainingText.getText()), 5000);
		assertEquals(pStep, mGame.getSigTrainingManager().getUserTrainingStep());
		assertEquals(pText, mHud.trainingText.getText());
	}

	/** The menu, where only the given button answers, under its arrow; then that button. */
	private void menu(int pButton, int pArrow) throws Exception {
		tapHud(mHud.mBgMenu);
		Dialog menu = GameHost.shownDialog();
		assertEquals(View.VISIBLE, menu.findViewById(pArrow).getVisibility());
		for (int button : MENU) {
			assertEquals(button == pButton, menu.findViewById(button).hasOnClickListeners());
		}
		mHost.click(pButton);
		mHost.waitFor(() -> !(GameHost.shownDialog() instanceof ProgressDialog), 10000);
	}

	/** The store's first row (the only one that answers in training); a new object gets the tick. */
	private SIGGameObject buyFirst() throws Exception {
		// rows() is null while another dialog is showing, so this waits until the store has opened
		// and filled.
		mHost.waitFor(() -> rows() != null && rows().getChildCount() > 0, 10000);
		rows().getChildAt(0).performClick();
		mHost.idle(100);
		SIGGameObject object = mGame.getSIGPlacementManager().getmSelectedGameObject();
		if (mGame.getCurrJob() == 5) {
			tapHud(mHud.mBgYesBtn);
		}
		return object;
	}

	private static LinearLayout rows() {
		Dialog store = GameHost.shownDialog();
		// Null for anything but the store, which keeps buyFirst's wait going.
		return store instanceof ZLAnimalDialog ? (LinearLayout) store.findViewById(R.id.lin_container) : null;
	}

	/** Fills the form, presses Register, and reads and closes the message it gives. */
	private String refused(Dialog pForm, String pName, String pPassword, String pEmail) {
		((EditText) pForm.findViewById(R.id.et_name)).setText(pName);
		((EditText) pForm.findViewById(R.id.et_password)).setText(pPassword);
		((EditText) pForm.findViewById(R.id.et_email)).setText(pEmail);
		pForm.findViewById(R.id.btn_register).performClick();
		mHost.idle(100);
		return answer(BUTTON_POSITIVE);
	}

	/** The message of the open alert, which the player answers with the given button. */
	private String answer(int pButton) {
		AlertDialog alert = (AlertDialog) GameHost.shownDialog();
		// The message is read before the click, which closes the alert.
		String message = ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
		alert.getButton(pButton).performClick();
		mHost.idle(100);
		return message;
	}

	private static View shown(String pText) {
		return GameHost.viewWithText(GameHost.shownDialog().getWindow().getDecorView(), pText);
	}

	private static String text(Dialog pDialog, int pId) {
		return ((TextView) pDialog.findViewById(pId)).getText().toString();
	}
}
