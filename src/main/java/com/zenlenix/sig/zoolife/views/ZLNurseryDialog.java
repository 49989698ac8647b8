/*
 * Shows the zoo nursery screen, a grid of egg slots whose backgrounds and timers mirror the shared
 * Nursery model, and turns taps into buying a slot, choosing an animal to breed, or placing a
 * hatched animal on the map. show() registers mRunabel with the nursery, inflates the layout and
 * paints slot states. initializeSlots() maps each slot view by its tag, and that same tag string
 * is the key into mNursery.getSlots(), so layout tags and nursery keys must match. Tutorial step 2
 * narrows the screen to the first nest, with an animated arrow and hints, and step 10 enables all
 * eight nests. clearLists() detaches the runnable and drops the nursery reference, after which
 * clicks do nothing.
 */
package com.zenlenix.sig.zoolife.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.extras.EggSlot;
import com.zenlenix.sig.engine.extras.Nursery;
import com.zenlenix.sig.engine.gameobjects.SIGGameObject;
import com.zenlenix.sig.engine.gl.managers.SIGConnectionManager;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;
import com.zenlenix.sig.engine.utils.SIGResponseParser;
import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.zoolife.R;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ZLNurseryDialog extends SIGDialog implements View.OnClickListener{

	/**
	 * Captured once at construction; initializeSlots() may later install a fresh performance
	 * object on mMain while this field keeps referring to the earlier one.
	 */
	private SycnableUserGamePerformance syncableUserPerformance = mMain.getSyncableUserPerformance();
	/**
	 * Slot views keyed by String.valueOf(view tag). The map is built in initializeSlots() and set
	 * to null by clearLists(), so updateView() and showPurchasedSlots() need it filled first.
	 */
	private ConcurrentHashMap<String, View> mEggSlotViews;
	private View unPurchasedSlot;
	/**
	 * Registered with the nursery in show() and removed in clearLists(); while registered, the
	 * nursery holds this callback, which repaints the slot timers through updateView().
	 */
	private Runnable mRunabel = new Runnable() {
		public void run() {
			updateView();
		}
	};

	private Nursery mNursery = mMain.getNursery();
	/**
	 * Shake animation for the tutorial arrow. It is loaded only at training step 2 and reused
	 * whenever the arrow is shown again.
	 */
	Animation animation ;

	/**
	 * The slot the latest tap resolved to; it is null when the tapped nest has not been bought.
	 */
	EggSlot mSelectedEggSlot;


	public ZLNurseryDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog) {
		super(pMain, pParentDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	@Override
	public void show() {
		super.show();
		mNursery.setRunable(mRunabel);
		setBasicContents();
		// This must run after setBasicContents(), because it iterates mEggSlotViews, which
		// initializeSlots() fills.
		showPurchasedSlots();

	}


	public void setBasicContents() {
		setContentView(R.layout.zl_dialog_nursery);
		initializeSlots();

		// At tutorial step 2 only the first nest gets a click listener. The arrow is drawn at
		// alpha 50 of 255 with a 10000 ms shake to point at it.
		if( mMain.getSigTrainingManager().getUserTrainingStep() == 2){
			findViewById(R.id.tv_tutorialstep).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_tutorialstep)).setText("Tap egg slot to purchase.");
			findViewById(R.id.ll_nest1).setOnClickListener(this);
			animation = AnimationUtils.loadAnimation(mMain, R.anim.shake_up_down);
			animation.setDuration(10000);
			((ImageView)findViewById(R.id.imgv_arrow)).setVisibility(View.VISIBLE);
			((ImageView)findViewById(R.id.imgv_arrow)).setAlpha(50);
			((ImageView)findViewById(R.id.imgv_arrow)).startAnimation(animation);

			setFadeInOutAnimation(findViewById(R.id.tv_tutorialstep));
		}

		// At step 10 all eight nests respond to taps; at steps other than 2 and 10 only the cancel
		// button is wired.
		if(mMain.getSigTrainingManager().getUserTrainingStep() == 10 ){
			findViewById(R.id.ll_nest1).setOnClickListener(this);
			findViewById(R.id.ll_nest2).setOnClickListener(this);
			findViewById(R.id.ll_nest3).setOnClickListener(this);
			findViewById(R.id.ll_nest4).setOnClickListener(this);
			findViewById(R.id.ll_nest5).setOnClickListener(this);
			findViewById(R.id.ll_nest6).setOnClickListener(this);
			findViewById(R.id.ll_nest7).setOnClickListener(this);
			findViewById(R.id.ll_nest8).setOnClickListener(this);

		}
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}
	/**
	 * A slot is locked when the nursery has no entry under the view's tag, availed when it holds
	 * an active egg, and vacant when it is bought but empty.
	 */
	private void showPurchasedSlots() {
		for(String key : mEggSlotViews.keySet()){
			View v = mEggSlotViews.get(key);
			EggSlot egg =mNursery.getSlots().get(String.valueOf(v.getTag()));
			if( egg != null){
				if(egg.isActive()){
					v.setBackgroundResource(R.drawable.tab_slot_availed);
				}else{
					v.setBackgroundResource(R.drawable.tab_slot_vacant);
				}
			}else{
				v.setBackgroundResource(R.drawable.tab_slot_locked);
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {


		// mNursery is null after clearLists(), so taps that arrive after cancel are ignored.
		if (mNursery != null) {
			if(v.getId() == R.id.btn_cancel){
				clearLists();
				dismiss();
			}else{
				// The view tag doubles as the nursery key; a null result means the slot has not
				// been bought yet.
				mSelectedEggSlot = mNursery.getSlots().get(String.valueOf(v.getTag()));
				if(mSelectedEggSlot == null){
					if( mMain.getSigTrainingManager().getUserTrainingStep() == 2){
						((ImageView)findViewById(R.id.imgv_arrow)).clearAnimation();
						((ImageView)findViewById(R.id.imgv_arrow)).setVisibility(View.GONE);

					}	
					// The view is kept so the purchase confirmation can read its tag and repaint
					// it once the server agrees.
					unPurchasedSlot = v;
					purchaseSlot();

				}else if(!mSelectedEggSlot.isActive()){
					// A bought but empty slot opens the animal picker, which gets this dialog as
					// its parent and the slot key.
					ZLAnimalDialog animalDialog =new ZLAnimalDialog(mMain, this, String.valueOf(v.getTag()));
					animalDialog.show();
				}else if(mSelectedEggSlot.isActive() && mSelectedEggSlot.getRemainingTime() <= 0){
					// An active slot with its timer at zero holds a ready egg. Its animal is
					// looked up by id, and the user must cover both the cash and the coin price
					// before placement. Active slots that are still counting down match no branch,
					// so the tap does nothing.
					SIGGameObject go = mMain.getSIGUserGameObjectsMgr().containsGameObject(mSelectedEggSlot.getAnimalId());
					if(go.getSIGGameObjectInfo().getRequiredCash() <= mMain.getSIGHud().getUserInfo().getCash() && go.getSIGGameObjectInfo().getRequiredCoins() <= mMain.getSIGHud().getUserInfo().getCoins() ){
						try{
							// If placement or sync registration throws, the error is printed and
							// the slot keeps the egg so it can be placed later.
							mMain.getSIGPlacementManager().placeNewBuildingOnMap(go,true);
							// add to hashmap for server sync
							mMain.getSyncableUserPerformance().addUserEgg(String.valueOf(v.getTag()),mSelectedEggSlot);
						}catch(Exception e){
							e.printStackTrace();
							return;
						}
						// After placement the slot is reset to bought but empty (animal 0,
						// inactive, time 0), and every dialog closes.
						mNursery.getSlots().get(String.valueOf(v.getTag())).setAnimalId(0);
						mNursery.getSlots().get(String.valueOf(v.getTag())).setActive(false);
						mNursery.getSlots().get(String.valueOf(v.getTag())).setRemainingTime(0);
						clearLists();
						dismissAll();
					}else{
						// Cash is checked first, so when both cash and coins fall short the cash
						// message is shown.
						if(go.getSIGGameObjectInfo().getRequiredCash() <= mMain.getSIGHud().getUserInfo().getCash()){
							SIGPopUps.showToastLong(mMain, "You have not enough coins to place this egg");
						}else{
							SIGPopUps.showToastLong(mMain, "You have not enough cash to place this egg");
						}
					}
				}
			}
		}

	}

	/**
	 * Asks whether to finish an egg at once for 1 star. On yes it zeroes the selected slot's
	 * timer, records a coin delta of 1 for sync and takes 1 star from the HUD; with fewer than 1
	 * star it does nothing.
	 */
	private void growEgg() {
		AlertDialog.Builder alert = new AlertDialog.Builder(mMain)
		.setTitle("Zoo Life")
		.setMessage(SIGMessages.TXT_CONFIRM_SUPPER_GROW+1+" stars")

		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (mMain.getSIGHud().getCoins() >= 1) {

					mSelectedEggSlot.setRemainingTime(0);
					mMain.getSyncableUserPerformance().updateCoinsDelta(1);
					mMain.getSIGHud().addCoins(-1);
				}
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		alert.show();
	}

	/**
	 * For each slot, an active egg with time left shows the timer, and an active egg at zero hides
	 * the timer and shows the place label. Any other bought slot hides the timer, and slots with
	 * no nursery entry are left untouched.
	 */
	private void updateView() {
		for(String key : mEggSlotViews.keySet()){
			View v = mEggSlotViews.get(key);
			EggSlot egg =mNursery.getSlots().get(String.valueOf(v.getTag()));
			if( egg != null){
				if(egg.isActive() && egg.getRemainingTime() >0){
					((LinearLayout)((LinearLayout)v).findViewById(R.id.ll_timer)).setVisibility(View.VISIBLE);
					((TextView)((LinearLayout)v).findViewById(R.id.tv_nest_time)).setVisibility(View.VISIBLE);
					// Single digits are padded so the timer keeps two characters: 7 becomes "07"
					// while 12 stays "12". Values of zero or below never reach this line because
					// of the branch condition.
					String s = egg.getRemainingTime() > 9 ? 
							Integer.toString(egg.getRemainingTime()) :
								"0"+Integer.toString(egg.getRemainingTime());
							((TextView)((LinearLayout)v).findViewById(R.id.tv_nest_time)).setText(s);
				}else if(egg.isActive() && egg.getRemainingTime() <=0){
					((LinearLayout)((LinearLayout)v).findViewById(R.id.ll_timer)).setVisibility(View.GONE);
					((TextView)((LinearLayout)v).findViewById(R.id.tv_egg_ready)).setVisibility(View.VISIBLE);
					((TextView)((LinearLayout)v).findViewById(R.id.tv_egg_ready)).setText("Place on map");

					// At tutorial step 2 the arrow and hint come back to guide the first
					// placement.
					if( mMain.getSigTrainingManager().getUserTrainingStep() == 2){
						((ImageView)findViewById(R.id.imgv_arrow)).setVisibility(View.VISIBLE);
						((ImageView)findViewById(R.id.imgv_arrow)).startAnimation(animation);
						((TextView) findViewById(R.id.tv_tutorialstep)).setText("Tap on egg to place your animal in zoo.");
						setFadeInOutAnimation(findViewById(R.id.tv_tutorialstep));
					}

				}else{
					((LinearLayout)((LinearLayout)v).findViewById(R.id.ll_timer)).setVisibility(View.GONE);
				}

			}
		}
	}

	private void initializeSlots() {
		try {
			// The sync runs on a worker thread while the slot setup below goes on without waiting.
			// The progress dialog is dismissed whether the sync succeeds, is skipped or throws.
			final ProgressDialog progressDialog = SIGPopUps.showLoadingProgressDialog(mMain, "Loading ...");
			new Thread() {
				public void run() {
					try {
						if (syncableUserPerformance.isSyncable()) {
							SIGServerResponse mSyncResponse = syncableUserPerformance.sync();
							// Only status code 11 refreshes the HUD and replaces the pending
							// performance with a fresh one; any other code keeps the old data.
							if (mSyncResponse.getStatusCode() == 11) {
								mMain.getSIGHud().updateHUDValues(mSyncResponse.getData().getUserData());
								mMain.setSyncableUserPerformance(new SycnableUserGamePerformance(mMain));
							}
						}
					} catch (Exception e) {
						SIGLogger.e(e);
					}
					progressDialog.dismiss();
				}
			}.start();
		}catch(Exception e){
		}
		mEggSlotViews = new ConcurrentHashMap<String, View>();
		// Every child of both nest rows must be a LinearLayout that holds tv_nest_time, or the
		// casts and setTypeface calls fail.
		LinearLayout uperNests = (LinearLayout)findViewById(R.id.ll_nursery_up);
		LinearLayout lowerNests = (LinearLayout)findViewById(R.id.ll_nursery_low);
		Typeface tf = Typeface.createFromAsset(mMain.getAssets(), "fonts/arlrdbd.ttf");
		int i;
		for(i=0 ;i<uperNests.getChildCount();i++){
			LinearLayout childLayout = (LinearLayout)uperNests.getChildAt(i);
			TextView tv = (TextView)childLayout.findViewById(R.id.tv_nest_time);
			tv.setTypeface(tf);
			tv.setTextSize(12);
			mEggSlotViews.put(String.valueOf(childLayout.getTag()), childLayout);
		}
		for(i=0 ;i<lowerNests.getChildCount();i++){
			LinearLayout childLayout = (LinearLayout)lowerNests.getChildAt(i);
			TextView tv = (TextView)childLayout.findViewById(R.id.tv_nest_time);
			tv.setTypeface(tf);
			tv.setTextSize(12);
			mEggSlotViews.put(String.valueOf(childLayout.getTag()), childLayout);
		}
	}


	/**
	 * The slot key must already exist in the nursery and in mEggSlotViews. The method marks the
	 * slot active with the chosen animal and timer, and at tutorial step 2 the timer is set to 10
	 * whatever remainingTime was passed.
	 */
	public void updateEggSlot(final String pKey,int id,int remainingTime) {

		mNursery.getSlots().get(pKey).setAnimalId(id);
		mNursery.getSlots().get(pKey).setActive(true);
		mNursery.getSlots().get(pKey).setRemainingTime(remainingTime);
		if( mMain.getSigTrainingManager().getUserTrainingStep() == 2){
			mNursery.getSlots().get(pKey).setRemainingTime(10);
			((ImageView)findViewById(R.id.imgv_arrow)).clearAnimation();
			((ImageView)findViewById(R.id.imgv_arrow)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.tv_tutorialstep)).setText("Sweet : watch the egg being hatched.");
			setFadeInOutAnimation(findViewById(R.id.tv_tutorialstep));
		}

		// Stores the same slot object again under its key through the nursery's own method.
		mNursery.addSlot(pKey,  mNursery.getSlots().get(pKey));
		// View changes are posted to the UI thread. This label shows the raw number, for example 5
		// rather than "05", until updateView() next repaints it.
		mMain.runOnUiThread(new Runnable() {
			public void run() {
				View viewToUpdate = mEggSlotViews.get(pKey);
				viewToUpdate.setBackgroundResource(R.drawable.tab_slot_availed);
				((TextView)((LinearLayout) viewToUpdate).findViewById(R.id.tv_nest_time)).setText(Integer.toString(mNursery.getSlots().get(String.valueOf(viewToUpdate.getTag())).getRemainingTime()));
				
			}
		});
	}
	

	public void dismissNurseryDialog() {

	}
	/**
	 * Unhooks the nursery callback and drops the view references. Afterwards onClick does nothing,
	 * because mNursery is null.
	 */
	private void clearLists() {
		if (mNursery != null) {
			mNursery.setRunable(null);
			mNursery = null;
		}
		if (mEggSlotViews != null) {
			mEggSlotViews.clear();
			mEggSlotViews = null;
		}
		if(unPurchasedSlot != null){
			unPurchasedSlot = null;
		}
	}

	private void purchaseSlot() {
		// The price grows with the number of owned slots: with 2 bought, the next one costs
		// (2+1)*50 = 150 stars.
		final int amnt = (mNursery.getSlots().size()+1) * 50	;
		AlertDialog.Builder alert = new AlertDialog.Builder(mMain)
		.setTitle("Zoo Life")
		.setMessage(SIGMessages.TXT_CONFIRM_BUY+amnt+" stars")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The star balance is checked before any request. With too few stars, all dialogs
				// close and a toast is posted on the UI handler instead.
				if (mMain.getSIGHud().getCoins() >= amnt) {
					final EggSlot slot = new EggSlot();
					// The slot id is the view tag parsed as an integer, so tags must be numeric
					// strings.
					slot.setId(Integer.parseInt(String.valueOf(unPurchasedSlot.getTag())));
					slot.setAnimalId(0);
					slot.setRemainingTime(0);
					slot.setActive(false);
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("pagename", SIGConstants.BUY_SLOT);
					params.put("userid", String.valueOf(mMain.getSIGHud().getUserInfo().getId()));
					params.put("slotid", String.valueOf(slot.getId()));
					SIGResponseParser respParser = new SIGResponseParser();
					SIGServerResponse mServerResponse = null;
					try {
						String serverResponse = SIGConnectionManager.sendRequest(params);
						mServerResponse = respParser.parseServerGameData(serverResponse);
					} catch (SIGCustomException e) {
						e.printStackTrace();
					}
					// Coins are deducted and the slot stored only after the server reports
					// success. A null response, left by a request failure, shows the network
					// message and leaves the balance unchanged.
					if (mServerResponse != null && mServerResponse.getStatus()) {
						unPurchasedSlot.setBackgroundResource(R.drawable.tab_slot_vacant);
						mMain.getSIGHud().addCoins(-amnt);
						mNursery.getSlots().put(String.valueOf(unPurchasedSlot.getTag()), slot);
						if( mMain.getSigTrainingManager().getUserTrainingStep() == 2){
							((TextView) findViewById(R.id.tv_tutorialstep)).setText("Pick animal that you wish to breed.");
							setFadeInOutAnimation(findViewById(R.id.tv_tutorialstep));
							((ImageView)findViewById(R.id.imgv_arrow)).setVisibility(View.VISIBLE);
							((ImageView)findViewById(R.id.imgv_arrow)).startAnimation(animation);
						}
					} else {
						SIGPopUps.showMsgDialog(mMain,
								"Network problem! try later");
					}
				} else {
					dismissAll();
					mMain.uiHandler.post(new Runnable() {
						public void run() {
							Toast.makeText(
									mMain,
									SIGMessages.NOT_ENOUGH_COINS+" Please, buy stars to avail this offer.",
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		})

		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			} 
		});
		alert.show();

	}
	/**
	 * Fades the view in over 1000 ms, repeated 3 more times, and then swaps in a 1000 ms fade-out
	 * when that ends.
	 */
	private void setFadeInOutAnimation(final View v) {
		Animation inAnimation = AnimationUtils.loadAnimation(mMain, android.R.anim.fade_in);
		inAnimation.setDuration(1000);
		final Animation outAnimation = AnimationUtils.loadAnimation(mMain, android.R.anim.fade_out);
		outAnimation.setDuration(1000);
		inAnimation.setRepeatCount(3);
		inAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				v.setAnimation(outAnimation);
			}
		});
		v.setAnimation(inAnimation);
	}
}
