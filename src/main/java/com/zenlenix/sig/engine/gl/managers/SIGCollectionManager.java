/*
 * Runs a one-second game tick on an Android Handler and turns ready game objects into rewards.
 * startCollectionTimer posts mUpdateTime, which calls updateTime, and each tick posts the next
 * one, so the chain lasts until stopCollecionTimer removes it. Each tick adds the elapsed whole
 * seconds to timeSpan. It then runs checks when timeSpan hits set multiples, ticks the nursery,
 * HUD, boosters and every owned object, and counts ready businesses and factories for a live
 * message or a notification. The makeCollection overloads credit the HUD and the sync layer. The
 * two animation methods move a collection sprite to a HUD sprite, then collect or offer a reorder.
 */
package com.zenlenix.sig.engine.gl.managers;

import android.content.DialogInterface;
import android.os.Handler;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.gameobjects.SIGBusiness;
import com.zenlenix.sig.engine.gameobjects.SIGFactory;
import com.zenlenix.sig.engine.gameobjects.SIGGameObject;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;
import com.zenlenix.sig.engine.utils.SIGSettings;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.concurrent.ConcurrentHashMap;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.IModifier;

public class SIGCollectionManager {

	// ===========================================================
	// Fields
	// ===========================================================
	protected SIGMainGameActivity mMainGameActivity;

	/**
	 * Running total of elapsed seconds, set back to 0 when it equals 86400. The modulo tests in
	 * updateTime fire only on ticks where this total lands exactly on a multiple, so a tick that
	 * advances by 2 seconds can step past one.
	 */
	private int timeSpan = 0;

	/**
	 * Set when a counted object is ready on a 180-second tick. It is cleared only once the live
	 * message has actually been shown.
	 */
	private boolean showReadyToCollectMsg = false;
	/**
	 * Per-tick count of ready SIGBusiness objects. It is zeroed at the start of each tick, and
	 * again after a message is shown.
	 */
	private int businessReadyToCollect = 0;
	private int weaponReadyToCollect = 0;
	/**
	 * Read only by the paused-notification branch of updateTime.
	 */
	private boolean isPaused = false;
	/**
	 * Taken from the HUD here and fetched again on every tick. It may be null when no HUD exists.
	 */
	UserInfo userInfo = null;
	// ===========================================================
	// Constructors/Initializers/Clean-Up
	// ===========================================================
	public SIGCollectionManager(SIGMainGameActivity pMainGameActivity) {

		mMainGameActivity = pMainGameActivity;
		// Without an activity or a HUD, userInfo stays null until the first full tick fetches it.
		if (mMainGameActivity != null && mMainGameActivity.getSIGHud() != null)
			userInfo = mMainGameActivity.getSIGHud().getUserInfo();

	}

	// ===========================================================
	// Methods
	// ===========================================================
	private final Handler mHandler = new Handler();

	/**
	 * Removing any pending post first keeps repeated starts from running two tick chains, which
	 * would double the tick rate. tempTimeSec is not reset, so the first tick after a stop and
	 * restart counts the whole gap as elapsed time.
	 */
	public void startCollectionTimer() {
		stopCollecionTimer();
		SIGLogger.e("Register Main Collection Timer");

		mHandler.postDelayed(mUpdateTime, 1 * 1000);
	}

	/**
	 * Each tick schedules the next one, so removing the pending mUpdateTime post ends the chain.
	 */
	public void stopCollecionTimer() {
		try {
			SIGLogger.e("Unregister Main Time Handler");
			mHandler.removeCallbacks(mUpdateTime);
		} catch (Exception ex) {
			SIGLogger.e(ex);
		}
	}

	/**
	 * One shared instance for start, stop and repost. removeCallbacks matches by instance, so a
	 * new Runnable here could not be cancelled.
	 */
	Runnable mUpdateTime = new Runnable() {
		public void run() {
			updateTime();
		}
	};
	/**
	 * -1 means no tick has run yet. Otherwise it holds the wall-clock milliseconds of the last
	 * tick.
	 */
	private long tempTimeSec = -1;

	private void updateTime() {

		// The first call only records a baseline and reschedules. No game state advances, because
		// there is no elapsed time to measure yet.
		if (tempTimeSec == -1) {
			tempTimeSec = System.currentTimeMillis();
			mHandler.postDelayed(mUpdateTime, (1 * 1000));
		} else {
			// Integer division drops the remainder, and the next line resets the baseline to now.
			// So 1999 ms counts as 1 second and the extra 999 ms is lost.
			int timeElapsed = (int) ((System.currentTimeMillis() - tempTimeSec) / 1000);
			tempTimeSec = System.currentTimeMillis();
			timeSpan += timeElapsed;
			// Wrapping to 0 also fires the 300-, 900- and 180-second checks on that same tick,
			// since 0 is a multiple of each.
			if (timeSpan == 86400) {
				timeSpan = 0;
			}

			// Check if GameCIHCheck required for user
			if (timeSpan % 300 == 0) {
				mMainGameActivity.gameCIHCheck();
			}

			// Runs at 900, 1800 and so on. 900 is also a multiple of 300 and 180, so those checks
			// fire on the same ticks.
			if (timeSpan % 900 == 0) {
				mMainGameActivity.setGameBackground();
			}

			// The nursery only exists to tick when the selected game is 1.
			if (SIGSettings.SELECTED_GAME == 1) {
				mMainGameActivity.getNursery().tick(timeElapsed);
			}

			if (mMainGameActivity.getSIGHud() != null) {
				mMainGameActivity.getSIGHud().onTick(timeElapsed);
			}

			// getSIGHud() may be null here, in which case no user info is available this tick.
			userInfo = mMainGameActivity.getSIGHud() != null ? mMainGameActivity.getSIGHud()
					.getUserInfo() : null;

			// Boosters above zero lose the elapsed seconds. One second left with two elapsed gives
			// -1, and the >0 test then stops any further decrease.
			if (userInfo != null) {
				if (userInfo.getAttackBoosterRemainingTime() > 0) {
					userInfo.setAttackBoosterRemainingTime(userInfo
							.getAttackBoosterRemainingTime()
							- timeElapsed);
				}
				if (userInfo.getDefenseBoosterRemainingTime() > 0) {
					userInfo.setDefenseBoosterRemainingTime(userInfo
							.getDefenseBoosterRemainingTime()
							- timeElapsed);
				}
			}

			// Counts cover only the current tick. On ticks that are not multiples of 180 they stay
			// 0.
			businessReadyToCollect = 0;
			weaponReadyToCollect = 0;

			ConcurrentHashMap<Integer, SIGGameObject> gameObjects = mMainGameActivity
					.getSIGUserGameObjectsMgr().getUserCollection();

			if (gameObjects != null && gameObjects.size() > 0) {
				for (SIGGameObject gameObject : gameObjects.values()) {

					// Every owned object advances by the same elapsed time, whether or not a count
					// is taken this tick.
					gameObject.onTick(timeElapsed);

					// Readiness is sampled only every 180 seconds, which limits how often the
					// message can appear. A ready object that is neither a business nor a factory
					// still sets the flag but adds no count.
					if (gameObject.getSigGameObjectPerformanceInfo()
							.isReadyToCollect() && timeSpan % 180 == 0) {

						if (gameObject instanceof SIGBusiness) {
							businessReadyToCollect++;
						}
						if (gameObject instanceof SIGFactory) {
							weaponReadyToCollect++;

						}
						showReadyToCollectMsg = true;
					}

				}

				// Notify the user while the game is paused
				if (isPaused
						&& SIGConstants.CollectionsNotifications.SEND_NOTIFICATIONS
						&& timeSpan % 900 == 0
						&& businessReadyToCollect + weaponReadyToCollect >= 2) {
					// This branch needs a paused game, notifications enabled, a 900-second tick
					// and at least two ready objects. Because 900 is a multiple of 180, the counts
					// are filled in on exactly these ticks.
					SIGLogger.i("Sending notification...");
					mMainGameActivity.notifyUserForCollections(
							SIGConstants.Notifications.COLLECTION_TITLE,
							SIGConstants.Notifications.COLLECTION_TICKER,
							getReadyToCollectMsgString());
				}

			}

			// If a live message is still animating, the flag stays set but the counts are cleared
			// at the next tick. Showing is then put off to the next 180-second tick that finds
			// objects ready.
			if (showReadyToCollectMsg
					&& !mMainGameActivity.getSIGLiveMessages().isModifierRunning()
					&& (businessReadyToCollect > 0 || weaponReadyToCollect > 0)) {
				mMainGameActivity.getSIGLiveMessages().showMessages(
						getReadyToCollectMsgString());

				businessReadyToCollect = 0;
				weaponReadyToCollect = 0;
				showReadyToCollectMsg = false;
			}

			// Scheduled last, so the next tick waits for this one to finish. If any earlier call
			// throws, no further tick is posted.
			mHandler.postDelayed(mUpdateTime, 1 * 1000);
		}
	}

	/**
	 * Builds the text from the current counters, so it must run before they are reset. For
	 * example, 2 businesses and 1 factory give "2" + COLLECTION_TEXT_MULTIPLE + "and 1 factory
	 * ready to collect". With both counts at 0 it returns "".
	 */
	protected String getReadyToCollectMsgString() {
		String strMsg = "";
		if (businessReadyToCollect > 0) {
			strMsg += businessReadyToCollect
					+ (businessReadyToCollect > 1 ? SIGMessages.COLLECTION_TEXT_MULTIPLE
							: SIGMessages.COLLECTION_TEXT_SINGLE);
			if (weaponReadyToCollect > 0) {
				strMsg += "and ";
			}
		}
		if (weaponReadyToCollect > 0) {
			strMsg += weaponReadyToCollect
					+ (weaponReadyToCollect > 1 ? " factories " : " factory ");
		}
		// The suffix is added only when a count was written above.
		if (!strMsg.trim().equals("")) {
			strMsg += "ready to collect";
		}

		if (SIGSettings.SELECTED_GAME == 1) {
			// Replacing Business with Animals
			strMsg = strMsg.replace("businesses", "animals");
			strMsg = strMsg.replace("business", "animal");
		}

		return strMsg;
	}

	/**
	 * Multiplies each reward by the stack count. For example, a count of 3 with 50 cash credits
	 * 150, and a count of 0 or 1 keeps a factor of 1. After crediting, the object is marked not
	 * ready and its remaining time is reset to the full duration, which starts the next production
	 * cycle.
	 */
	public void makeCollection(SIGGameObject gameObject) {

		SIGLogger.i("inside makeCollection of GameObject");
		int factor = 1;
		if (gameObject.getSigGameObjectPerformanceInfo().getCount() > 1)
			factor = gameObject.getSigGameObjectPerformanceInfo().getCount();
		if (gameObject != null
				&& gameObject.getSigGameObjectPerformanceInfo()
						.isReadyToCollect()) {
			SIGHud hud = mMainGameActivity.getSIGHud();
			hud.addCash(gameObject.getSIGGameObjectInfo().getReceivedCash()
					* factor);
			hud.addCoins(gameObject.getSIGGameObjectInfo().getCoinsReceived()
					* factor);
			hud.addExperience(gameObject.getSIGGameObjectInfo().getXpReceived()
					* factor);
			// The cash, coins and XP passed to the sync call are multiplied by factor, matching
			// what the HUD receives.
			mMainGameActivity
					.getSyncableUserPerformance()
					.SIGGameObjectCollected(
							gameObject.getSigGameObjectPerformanceInfo()
									.getGameObjID(),
							gameObject.getSIGGameObjectInfo()
									.getReceivedCash() * factor,
							gameObject.getSIGGameObjectInfo().getCoinsReceived()
									* factor,
							gameObject.getSIGGameObjectInfo().getXpReceived()
									* factor,
							gameObject.getSigGameObjectPerformanceInfo()
									.getCount());
			gameObject.animate(1000);
			gameObject.getSigGameObjectPerformanceInfo().setReadyToCollect(
					false);
			gameObject
					.getSigGameObjectPerformanceInfo()
					.setRemainingTime(
							gameObject.getSIGGameObjectInfo().getTimeDuration());
		}

	}

	/**
	 * A factory gives experience that is not scaled by count, and adds its produced item count to
	 * the inventory. It then clears the produced item and count, so it holds nothing until a new
	 * order is placed. Any exception is rethrown as a SIGCustomException with code 2011.
	 */
	public void makeCollection(final SIGFactory gameObject)
			throws SIGCustomException {
		SIGLogger.i("inside makeCollection of Factory");
		try {
			if (gameObject.getSigGameObjectPerformanceInfo().getCount() > 1)
				gameObject.getSigGameObjectPerformanceInfo().getCount();
			if (gameObject != null
					&& gameObject.getSigGameObjectPerformanceInfo()
							.isReadyToCollect()) {
				mMainGameActivity.getSIGHud().addExperience(
						gameObject.getSIGGameObjectInfo().getXpReceived());
				mMainGameActivity
						.getSyncableUserPerformance()
						.SIGFactoryObjectCollect(
								gameObject,
								gameObject.getSIGGameObjectInfo()
										.getXpReceived());
				mMainGameActivity
						.getInventoryManager()
						.addInventory(
								gameObject.getSigFactoryObjInfo()
										.getProducedItem(),
								gameObject.getSigFactoryObjInfo()
										.getProductionItemCount());
				mMainGameActivity
						.getSIGLiveMessages()
						.showMessages(
								""
										+ gameObject.getSigFactoryObjInfo()
												.getProductionItemCount()
										+ " "
										+ gameObject.getSigFactoryObjInfo()
												.getProducedItem().getName()
										+ " "
										+ mMainGameActivity
												.getString(R.string.COLLECTION_INVENTORY)
										+ " "
										+ gameObject.getSIGGameObjectInfo()
												.getName());
				gameObject.getSigFactoryObjInfo().getProducedItem().getId();
				gameObject.getSigGameObjectPerformanceInfo().setReadyToCollect(
						false);
				gameObject.getSigFactoryObjInfo().setProducedItem(null);
				gameObject.getSigFactoryObjInfo().setProductionItemCount(0);
				// Training step 5 advances to 6 on the first factory collection.
				if (mMainGameActivity.getSigTrainingManager()
						.getUserTrainingStep() == 5) {
					mMainGameActivity.getSigTrainingManager().setUserTrainingStep(
							6);
				}
			}
		} catch (Exception ex) {
			throw new SIGCustomException(ex.getMessage(), ex, 2011);
		}
	}

	/**
	 * Credits cash, coins and experience, each multiplied by the count, without testing
	 * isReadyToCollect. showBusinessCollectionAnimation resets the remaining time when its move
	 * starts. Failures are wrapped with code 2011.
	 */
	public void makeCollection(SIGBusiness gameObject)
			throws SIGCustomException {
		SIGLogger.i("inside makeCollection of Business");
		try {
			SIGHud hud = mMainGameActivity.getSIGHud();
			int factor = 1;
			if (gameObject.getSigGameObjectPerformanceInfo().getCount() > 1) {
				factor = gameObject.getSigGameObjectPerformanceInfo()
						.getCount();
			}
			hud.addCash(gameObject.getSIGGameObjectInfo().getReceivedCash()
					* factor);
			hud.addCoins(gameObject.getSIGGameObjectInfo().getCoinsReceived()
					* factor);
			mMainGameActivity
					.getSyncableUserPerformance()
					.SIGGameObjectCollected(
							gameObject.getSigGameObjectPerformanceInfo()
									.getGameObjID(),
							gameObject.getSIGGameObjectInfo()
									.getReceivedCash() * factor,
							gameObject.getSIGGameObjectInfo().getCoinsReceived()
									* factor,
							gameObject.getSIGGameObjectInfo().getXpReceived()
									* factor,
							gameObject.getSigGameObjectPerformanceInfo()
									.getCount());

			mMainGameActivity
					.getSIGHud()
					.addExperience(
							gameObject.getSIGGameObjectInfo().getXpReceived()
									* factor);
			mMainGameActivity.getSIGLiveMessages().showMessages(
					"Collected "
							+ (gameObject.getSIGGameObjectInfo()
									.getReceivedCash() * factor)
							+ " " + SIGMessages.COLLECTION_COIN + " "
							+ gameObject.getSIGGameObjectInfo().getName());

			// From training step 4, game 2 moves to step 5 and game 1 jumps to step 7. Other games
			// stay at step 4.
			if (mMainGameActivity.getSigTrainingManager().getUserTrainingStep() == 4) {
				if (SIGSettings.SELECTED_GAME == 2) {
					mMainGameActivity.getSigTrainingManager().setUserTrainingStep(
							5);
				} else if (SIGSettings.SELECTED_GAME == 1) {
					mMainGameActivity
							.getSigTrainingManager()
							.setUserTrainingStep(
									7);
				}

			}

		} catch (Exception ex) {
			throw new SIGCustomException(ex.getMessage(), ex, 2011);
		}
	}

	/**
	 * The target lies 50 px to the right of the HUD sprite's x, at the screen's vertical centre,
	 * offset by the camera into world space. tX converts that target to the collection entity's
	 * local coordinates. With the factory at x 100, the entity at 20 and heX 400, tX = 20 + (400 -
	 * 120) = 300, which is world x 400. After a 0.7 s move, the HUD sprite pulses 1 to 1.5 to 1.
	 */
	public void showFactoryCollectionAnimation(final SIGFactory pFactory,
			final Sprite pHudEntity, final int prodID) {

		final float ceX = pFactory.getSIGCollectionEntity().getX();
		final float ceY = pFactory.getSIGCollectionEntity().getY();

		final float heX = mMainGameActivity.getCamera().getMinX()
				+ pHudEntity.getX() + 50;
		final float heY = mMainGameActivity.getCamera().getMinY()
				+ SIGScreenManager.CENTER_Y;

		final float tX = ceX
				+ (heX - (pFactory.getX() + pFactory
						.getSIGCollectionEntity().getX()));
		final float tY = ceY
				+ (heY - (pFactory.getY() + pFactory
						.getSIGCollectionEntity().getY()));

		SIGLogger.i("animating collection");

		pFactory.getSIGCollectionEntity().registerEntityModifier(
				new SequenceEntityModifier(
						new SequenceEntityModifier.ISubSequenceShapeModifierListener() {
							public void onSubSequenceStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem, int pIndex) {
							}

							public void onSubSequenceFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem, int pIndex) {
								pHudEntity
										.registerEntityModifier(new SequenceEntityModifier(
												new SequenceEntityModifier.ISubSequenceShapeModifierListener() {
													public void onSubSequenceStarted(
															IModifier<IEntity> pModifier,
															IEntity pItem,
															int pIndex) {
													}

													public void onSubSequenceFinished(
															IModifier<IEntity> pModifier,
															IEntity pItem,
															int pIndex) {

														// Past training step 9, the player is asked through
														// mHandler whether to reorder prodID. Yes sets the
														// entity busy only if placeOrder succeeds, and No
														// sets it idle. During training the entity goes idle
														// with no prompt.
														if (mMainGameActivity.getSigTrainingManager().getUserTrainingStep() > 9) {

															mHandler.post(new Runnable() {
																@Override
																public void run() {
																	SIGPopUps.userConfirmationDialog(
																			mMainGameActivity,
																			mMainGameActivity
																					.getString(R.string.Regenerate_Order),
																			new DialogInterface.OnClickListener() {
																				public void onClick(
																						DialogInterface dialog,
																						int which) {

																					pFactory.setCollectionEntitiesPosition();
																					if (mMainGameActivity
																							.getInventoryManager()
																							.placeOrder(
																									prodID,
																									pFactory)) {
																						pFactory.getSIGCollectionEntity()
																								.setBusyState();
																					}
																				}
																			},
																			"Yes",
																			new DialogInterface.OnClickListener() {
																				public void onClick(
																						DialogInterface dialog,
																						int which) {
																					pFactory.setCollectionEntitiesPosition();
																					pFactory.getSIGCollectionEntity()
																							.setIdleState();
																				}
																			},
																			"No");
																}
															});

														} else {
															pFactory.setCollectionEntitiesPosition();
															pFactory.getSIGCollectionEntity()
																	.setIdleState();

														}
													}
												},
												new SequenceEntityModifier(
														new ScaleModifier(
																0.1f, 1f, 1.5f),
														new ScaleModifier(
																0.1f, 1.5f, 1f))));
							}
						}, new SequenceEntityModifier(
								new MoveModifier(0.7f, ceX, tX, ceY, tY))));

	}

	/**
	 * The target is the centre of the HUD sprite, using its scaled size, converted to the entity's
	 * local coordinates as in the factory animation. The timer resets as soon as the 0.7 s move
	 * starts. Collection is credited only when the move finishes, and the entity is then hidden,
	 * repositioned and the HUD pulses 1 to 1.2 to 1.
	 */
	public void showBusinessCollectionAnimation(final SIGBusiness pBusiness,
			final Sprite pHudEntity) {

		final float ceX = pBusiness.getSIGCollectionEntity().getX();
		final float ceY = pBusiness.getSIGCollectionEntity().getY();
		final float heX = mMainGameActivity.getCamera().getMinX()
				+ (pHudEntity.getX() +  (pHudEntity.getWidthScaled() * 0.5f));
		final float heY = mMainGameActivity.getCamera().getMinY()
				+ (pHudEntity.getY() +  (pHudEntity.getHeightScaled() * 0.5f));

		final float tX = ceX
				+ (heX - (pBusiness.getX() + pBusiness
						.getSIGCollectionEntity().getX()));
		final float tY = ceY
				+ (heY - (pBusiness.getY() + pBusiness
						.getSIGCollectionEntity().getY()));

		SIGLogger.i("animating collection");

		pBusiness.getSIGCollectionEntity().registerEntityModifier(
				new SequenceEntityModifier(
						new SequenceEntityModifier.ISubSequenceShapeModifierListener() {
							public void onSubSequenceStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem, int pIndex) {
								pBusiness.getSigGameObjectPerformanceInfo()
										.setRemainingTime(
												pBusiness
														.getSIGGameObjectInfo()
														.getTimeDuration());
							}

							public void onSubSequenceFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem, int pIndex) {
								// The listener cannot throw a checked exception, so a collection
								// failure is only logged. In that case the entity stays visible
								// and the HUD does not pulse.
								try {
									mMainGameActivity.getSIGCollectionManager()
											.makeCollection(pBusiness);
									pBusiness.getSIGCollectionEntity()
											.setVisible(false);
									pBusiness.setCollectionEntitiesPosition();

									pHudEntity
											.registerEntityModifier(new SequenceEntityModifier(
													new ScaleModifier(0.1f, 1f,
															1.2f),
													new ScaleModifier(0.1f,
															1.2f, 1f)));
								} catch (SIGCustomException e) {
									SIGLogger.e(e);
								}
							}
						}, new SequenceEntityModifier(new MoveModifier(0.7f,
								ceX, tX, ceY, tY))));

	}

	public boolean isPaused() {
		return isPaused;
	}

	public void setPaused(boolean isPaused) {
		this.isPaused = isPaused;
	}

}
