package com.zenlenix.sig.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlenix.sig.zoolife.R;
import com.zenlenix.sig.engine.gl.managers.SIGScreenManager;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.standin.server.GameServerStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.Provider;
import java.security.Security;
import java.time.Duration;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the host's part for the game under Robolectric, and no more: the phone (its device id,
 * Google account, permissions, security providers and media player), the game server (the
 * stand-in on 127.0.0.1), and the system that starts, pauses and resumes activities and lets time
 * pass.
 */
public class GameHost {

	private final GameServerStandIn mServer;
	/**
	 * Controllers from bottom to top; the last one is the top activity, the one with focus.
	 */
	private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
	/** Activities started for result: the activity that asked, and its request code. */
	private final Map<Activity, Map.Entry<Activity, Integer>> mCallers = new IdentityHashMap<>();
	private final List<Intent> mSentOut = new ArrayList<>();

	/** Starts the server stand-in and prepares the phone; call it inside the Robolectric test. */
	public GameHost(GameServerStandIn pServer, String pDeviceId) throws Exception {
		mServer = pServer;
		System.setProperty("sig.server.url", mServer.start());
		// On a phone the DES-with-PBE ciphers come from BouncyCastle, not from the JDK's SunJCE.
		Provider bouncyCastle = Security.getProvider("BC");
		// insertProviderAt does nothing for a provider already installed, so BC is removed first
		// to move it to the front. BC must already be registered, or getProvider returns null.
		Security.removeProvider("BC");
		Security.insertProviderAt(bouncyCastle, 1);
		// Every media source reports a length of one minute and is ready without delay.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Application app = RuntimeEnvironment.getApplication();
		// These permissions guard the device id and the account list set just below.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(pDeviceId);
		shadowOf(AccountManager.get(app)).addAccount(new Account("player@example.com", "com.google"));
	}

	public GameServerStandIn getServer() {
		return mServer;
	}

	/** Starts the given launcher activity and follows the activities it starts until the game loaded. */
	public SIGMainGameActivity launch(Class<? extends Activity> pSplash) throws Exception {
		start(new Intent(RuntimeEnvironment.getApplication(), pSplash));
		// The splash shows for its duration, then starts the game and finishes.
		idle(1500);
		// Starts the game activity the splash asked for and drops the finished splash.
		follow();
		final SIGMainGameActivity game = game();
		// The game hides its loading overlay on a timer thread of its own.
		waitFor(() -> !isShown(game, R.id.zl_rlt_splash) && !isShown(game, R.id.sig_rlt_splash), 10000);
		follow();
		return game;
	}

	private static boolean isShown(Activity pActivity, int pId) {
		View view = pActivity.findViewById(pId);
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	/** On a first start, types the player's name and a password into the registration dialog and
	 * presses Register, as the player would; returns when the registered game has loaded. */
	public SIGMainGameActivity register(String pName) throws Exception {
		// A dialog must be showing; with none this throws a NullPointerException.
		Dialog dialog = shownDialog();
		((EditText) dialog.findViewById(R.id.et_name)).setText(pName);
		((EditText) dialog.findViewById(R.id.et_password)).setText("secret1");
		dialog.findViewById(R.id.btn_register).performClick();
		final SIGMainGameActivity game = game();
		// Registration is done once the game has its HUD and the dialog is gone.
		waitFor(() -> game.getSIGHud() != null && !dialog.isShowing(), 10000);
		follow();
		return game;
	}

	/** Starts the program and registers a new player on it. */
	public SIGMainGameActivity startRegistered(Class<? extends Activity> pSplash, String pName) throws Exception {
		launch(pSplash);
		return register(pName);
	}

	/** Lets real time pass, running the main looper, until the condition holds or the time is up. */
	public void waitFor(BooleanSupplier pCondition, long pTimeoutMillis) throws InterruptedException {
		// Real time, not the looper's clock, since the game's own threads run on it.
		long end = System.currentTimeMillis() + pTimeoutMillis;
		while (!pCondition.getAsBoolean() && System.currentTimeMillis() < end) {
			// Sleeping lets the game's threads work; idling runs what they posted to the main
			// thread.
			Thread.sleep(20);
			idle(20);
		}
	}

	private void start(Intent pIntent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(pIntent.getComponent().getClassName());
		if (!mStack.isEmpty()) {
			// The old top loses focus and pauses before the new one is created, in the order a
			// phone uses.
			mStack.get(mStack.size() - 1).windowFocusChanged(false).pause();
		}
		// setup() takes the new activity through create, start and resume and makes it visible.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, pIntent).setup();
		mStack.add(controller);
		// Focus comes last, as on a phone once the window shows.
		controller.windowFocusChanged(true);
		idle(0);
	}

	/** Starts what the activities asked to start, and drops the activities that finished. */
	public void follow() throws Exception {
		// Repeats until a pass starts and drops nothing, since a new activity may itself start or
		// finish others at once.
		boolean changed = true;
		while (changed) {
			changed = false;
			// A copy, because start() adds to the stack while the loop runs.
			for (ActivityController<? extends Activity> controller : new ArrayList<>(mStack)) {
				Intent next = shadowOf(controller.get()).getNextStartedActivity();
				// Robolectric logs every start in both lists, for-result ones with their code.
				IntentForResult forResult = shadowOf(controller.get()).peekNextStartedActivityForResult();
				// Both lists hold the same Intent object; taking it off the for-result list too
				// keeps the next peek in step with the next start.
				if (forResult != null && forResult.intent == next) {
					shadowOf(controller.get()).getNextStartedActivityForResult();
				}
				if (next != null && next.getComponent() != null) {
					// The asker is the activity on top when it asked.
					Activity caller = top();
					start(next);
					// A negative request code asks for no result, as on Android.
					if (forResult != null && forResult.intent == next && forResult.requestCode >= 0) {
						// After start() the top is the new activity, the key its result is looked
						// up under.
						mCallers.put(top(), new SimpleEntry<>(caller, forResult.requestCode));
					}
					changed = true;
				} else if (next != null) {
					mSentOut.add(next);
				}
			}
			// Top down, so removing index i leaves the indexes still to visit in place.
			for (int i = mStack.size() - 1; i >= 0; i--) {
				ActivityController<? extends Activity> controller = mStack.get(i);
				if (controller.get().isFinishing()) {
					mStack.remove(i);
					// Paused first; the asker then gets the result before the one below is
					// resumed.
					controller.pause();
					// A finished activity started for result hands its result to the one that asked.
					Map.Entry<Activity, Integer> caller = mCallers.remove(controller.get());
					// An asker destroyed meanwhile gets nothing.
					if (caller != null && !caller.getKey().isDestroyed()) {
						shadowOf(caller.getKey()).callOnActivityResult(caller.getValue(),
								shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
					}
					controller.stop().destroy();
					changed = true;
					// i equal to the new size means the top was removed; the one now on top, if
					// any, is resumed and given focus.
					if (i == mStack.size() && i > 0) {
						mStack.get(i - 1).resume().windowFocusChanged(true);
					}
				}
			}
			idle(0);
		}
	}

	/** What the game asked other apps to do (intents without a component: SMS, mail, the market). */
	public List<Intent> sentOut() {
		return mSentOut;
	}

	/** The game activity, wherever it stands in the stack. */
	public SIGMainGameActivity game() {
		for (ActivityController<? extends Activity> controller : mStack) {
			if (controller.get() instanceof SIGMainGameActivity) {
				return (SIGMainGameActivity) controller.get();
			}
		}
		// Null before the splash has started the game, or after the game was dropped.
		return null;
	}

	/** Presses Back on the top activity, as the player would. */
	public void back() throws Exception {
		top().onBackPressed();
		follow();
	}

	public Activity top() {
		return mStack.get(mStack.size() - 1).get();
	}

	/** Lets the main looper's clock run for the given time. */
	public void idle(long pMillis) {
		// Advances the looper's clock and runs every task due by then; 0 runs only what is due
		// now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pMillis));
		// As the phone does: when the last dialog over the top activity closes, its window has the
		// focus again (the game may have given it up itself before a scene change).
		boolean dialogShows = shownDialog() != null;
		// Focus is given back only when a dialog showed at the last idle and none shows now.
		if (mDialogShowed && !dialogShows && !mStack.isEmpty()) {
			mStack.get(mStack.size() - 1).windowFocusChanged(true);
		}
		mDialogShowed = dialogShows;
	}

	private boolean mDialogShowed;

	/** Lets real time pass (for the game's own timer threads), running the main looper meanwhile. */
	public void waitReal(long pMillis) throws InterruptedException {
		// Unlike waitFor, this always waits the whole time.
		long end = System.currentTimeMillis() + pMillis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			idle(50);
		}
	}

	/** Touches the game's surface at camera coordinates, as a finger would. */
	public void touch(SIGMainGameActivity pGame, float pCameraX, float pCameraY, int pAction) {
		View v = pGame.getSurfaceView();
		// Camera units to view pixels: on a view 1600 px wide, camera x 400 becomes 800.
		float x = pCameraX * v.getWidth() / 800f;
		float y = pCameraY * v.getHeight() / SIGScreenManager.CAMERA_HEIGHT;
		long t = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(t, t, pAction, x, y, 0);
		v.dispatchTouchEvent(event);
		// The event came from the pool and goes back to it; it must not be used after this.
		event.recycle();
		idle(0);
	}

	public void tap(SIGMainGameActivity pGame, float pCameraX, float pCameraY) {
		// Down, then up at one point makes a tap; each touch runs the looper once.
		touch(pGame, pCameraX, pCameraY, MotionEvent.ACTION_DOWN);
		touch(pGame, pCameraX, pCameraY, MotionEvent.ACTION_UP);
	}

	/** Taps the middle of a sprite of the HUD (whose coordinates are the camera's). */
	public void tapHud(SIGMainGameActivity pGame, RectangularShape pSprite) {
		// Starts at the sprite's centre in its own units and adds each parent's position up to the
		// HUD, without the HUD's own. Only positions are added, so parents must be neither scaled
		// nor rotated.
		float x = pSprite.getWidth() / 2, y = pSprite.getHeight() / 2;
		for (IEntity e = pSprite; e != null && e != pGame.getCamera().getHUD(); e = e.getParent()) {
			x += ((Entity) e).getX();
			y += ((Entity) e).getY();
		}
		tap(pGame, x, y);
	}

	/** Taps a point of the scene, through the camera's centre and zoom. */
	public void tapScene(SIGMainGameActivity pGame, float pSceneX, float pSceneY) {
		ZoomCamera camera = pGame.getCamera();
		// getWidth/getHeight are in scene units; the camera's own size is that times the zoom.
		tap(pGame, (pSceneX - camera.getCenterX()) * camera.getZoomFactor() + camera.getWidth() * camera.getZoomFactor() / 2,
				(pSceneY - camera.getCenterY()) * camera.getZoomFactor() + camera.getHeight() * camera.getZoomFactor() / 2);
	}

	/** Clicks a view of the open dialog. */
	public void click(int pViewId) throws Exception {
		// Throws a NullPointerException when no dialog shows or the dialog lacks the view.
		shownDialog().findViewById(pViewId).performClick();
		idle(0);
		follow();
	}

	/** Closes the program and starts it again from its splash, on the same server and phone. */
	public SIGMainGameActivity relaunch(Class<? extends Activity> pSplash) throws Exception {
		// The server, the properties, the providers and the phone stay; only the activities are
		// replaced.
		closeActivities();
		return launch(pSplash);
	}

	public void stop() {
		closeActivities();
		mServer.stop();
		// Cleared so a later host in the same JVM does not see this server's address.
		System.clearProperty("sig.server.url");
	}

	private void closeActivities() {
		for (int i = mStack.size() - 1; i >= 0; i--) {
			// One activity that fails to close does not keep the others from closing.
			try {
				mStack.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// an activity that already went away
			}
		}
		mStack.clear();
	}

	// ===========================================================
	// What the screen shows
	// ===========================================================

	/** The open dialog, if one shows: the last shown of those still showing (a spinner that came
	 * and went leaves the dialog under it on top). */
	public static Dialog shownDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The texts a view tree shows, in order. */
	public static List<String> texts(View pView) {
		List<String> out = new ArrayList<>();
		collectTexts(pView, out);
		return out;
	}

	private static void collectTexts(View pView, List<String> pOut) {
		// An invisible or gone view hides its whole subtree; empty texts are left out.
		if (pView == null || pView.getVisibility() != View.VISIBLE) {
			return;
		}
		if (pView instanceof TextView && ((TextView) pView).getText().length() > 0) {
			pOut.add(((TextView) pView).getText().toString());
		}
		if (pView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
				collectTexts(((ViewGroup) pView).getChildAt(i), pOut);
			}
		}
	}

	/** The first view of a tree that shows exactly the given text, or null. */
	public static View viewWithText(View pView, String pText) {
		// Matches regardless of visibility, depth first, children in order.
		if (pView instanceof TextView && ((TextView) pView).getText().toString().equals(pText)) {
			return pView;
		}
		for (int i = 0; pView instanceof ViewGroup && i < ((ViewGroup) pView).getChildCount(); i++) {
			View found = viewWithText(((ViewGroup) pView).getChildAt(i), pText);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * A readable account of the stack, the top screen, the dialog and the HUD, for printing; needs
	 * at least one activity on the stack.
	 */
	public String describe() {
		StringBuilder out = new StringBuilder();
		out.append("Activities (bottom to top):");
		for (ActivityController<? extends Activity> controller : mStack) {
			out.append(' ').append(controller.get().getClass().getName());
		}
		Activity top = top();
		out.append("\nScreen texts: ").append(texts(top.getWindow().getDecorView()));
		Dialog dialog = shownDialog();
		if (dialog != null) {
			out.append("\nOpen dialog: ").append(dialog.getClass().getName())
					.append("\n  texts: ").append(texts(dialog.getWindow().getDecorView()));
		} else {
			out.append("\nOpen dialog: none");
		}
		for (ActivityController<? extends Activity> controller : mStack) {
			if (controller.get() instanceof SIGMainGameActivity) {
				SIGMainGameActivity game = (SIGMainGameActivity) controller.get();
				if (game.getCamera() != null && game.getCamera().getHUD() != null) {
					IEntity hud = game.getCamera().getHUD();
					out.append("\nHUD entities of ").append(hud.getClass().getSimpleName()).append(':');
					describeEntity(hud, fieldNames(hud), "  ", out);
				}
			}
		}
		return out.toString();
	}

	/** The names of the fields that hold each entity of the HUD, to tell its sprites apart. */
	private static Map<Object, String> fieldNames(Object pHud) {
		Map<Object, String> names = new IdentityHashMap<>();
		// From the HUD's own class up to Object: subclass fields come first, so their names win
		// for an entity held in two fields.
		for (Class<?> c = pHud.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				try {
					field.setAccessible(true);
					Object value = field.get(pHud);
					if (value instanceof IEntity && !names.containsKey(value)) {
						names.put(value, field.getName());
					}
				} catch (ReflectiveOperationException | RuntimeException e) {
					// a field the host cannot read
				}
			}
		}
		return names;
	}

	private static void describeEntity(IEntity pEntity, Map<Object, String> pNames, String pIndent, StringBuilder pOut) {
		for (int i = 0; i < pEntity.getChildCount(); i++) {
			Entity child = (Entity) pEntity.getChild(i);
			// A hidden entity is left out with all its children.
			if (!child.isVisible()) {
				continue;
			}
			// Positions are relative to the parent, rounded to whole units.
			pOut.append('\n').append(pIndent).append(pNames.getOrDefault(child, child.getClass().getSimpleName()))
					.append(String.format(" at (%.0f, %.0f)", child.getX(), child.getY()));
			if (child instanceof Text) {
				pOut.append(" \"").append(((Text) child).getText()).append('"');
			}
			describeEntity(child, pNames, pIndent + "  ", pOut);
		}
	}

	/** Writes a PNG of the game's window with its open dialog over it. */
	public void writePng(File pFile) throws Exception {
		View decor = game().getWindow().getDecorView();
		// createBitmap refuses a zero size, which the window has before layout.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		Dialog dialog = shownDialog();
		if (dialog != null) {
			// The dialog is drawn at the canvas origin, not at its window's place on the screen.
			dialog.getWindow().getDecorView().draw(canvas);
		}
		pFile.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(pFile)) {
			// PNG is lossless, so the quality 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
