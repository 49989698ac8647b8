/*
 * Shows the nursery's egg slots as nest views and lets the player buy a slot, skip a hatch timer
 * or place a ready animal on the map. Each nest view's tag is the key into mNursery.getSlots(), so
 * a view and its EggSlot match only when their tags agree. The constructor must fill the view map
 * before showPurchasedSlots reads it, and it registers mRunabel with the nursery so the nursery
 * can trigger updateView. dismissNurseryDialog removes that registration and nulls the shared
 * fields, so the dialog is not usable after it.
 */
package com.zenlenix.sig.engine.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.dto.SIGGameObjectDTO;
import com.zenlenix.sig.engine.extras.EggSlot;
import com.zenlenix.sig.engine.extras.Nursery;
import com.zenlenix.sig.engine.utils.SIGMessages;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class SIGNurseryDialog extends SIGDialog implements View.OnClickListener{
	
	/**
	 * Nest views keyed by their layout tag, filled by initializeSlots and cleared and nulled on
	 * dismiss.
	 */
	private ConcurrentHashMap<Object, View> mEggSlotViews;
	private ArrayList<SIGGameObjectDTO> mListGameObjects;
	private Nursery mNursery;
	/**
	 * Passed to the nursery in the constructor and removed on dismiss, so the nursery can refresh
	 * the countdown text while the dialog is open.
	 */
	private Runnable mRunabel = new Runnable() {

		@Override
		public void run() {
			updateView();
		}
	};
	/**
	 * The nest view tapped without a slot, kept so the purchase dialog's Yes handler can change
	 * its background later.
	 */
	private View unPurchasedSlot; 
	/**
	 * Slot of the last nest tapped. The super-grow Yes handler reads this field when pressed, so
	 * another tap before then changes which slot it affects.
	 */
	EggSlot mSelectedEggSlot;

	public SIGNurseryDialog(SIGMainGameActivity pMain,SIGDialog pParentDialog) {
		super(pMain,pParentDialog,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// Builds the layout and view map first, because showPurchasedSlots iterates mEggSlotViews
		// and would fail if it were still null.
		setBasicContents();
		mNursery = mMain.getNursery();
		mNursery.setRunable(mRunabel);
		showPurchasedSlots();
	}
	public void setBasicContents(){
		setContentView(R.layout.nursery_dialog);
		initializeSlots();
		findViewById(R.id.ll_nest1).setOnClickListener(this);
		findViewById(R.id.ll_nest2).setOnClickListener(this);
		findViewById(R.id.ll_nest3).setOnClickListener(this);
		findViewById(R.id.ll_nest4).setOnClickListener(this);
		findViewById(R.id.ll_nest5).setOnClickListener(this);
		findViewById(R.id.ll_nest6).setOnClickListener(this);
		findViewById(R.id.ll_nest7).setOnClickListener(this);
		findViewById(R.id.ll_nest8).setOnClickListener(this);
		findViewById(R.id.ll_nest9).setOnClickListener(this);
		findViewById(R.id.ll_nest10).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}
	/**
	 * A tag with no EggSlot gets the locked background and an active slot gets the egg background.
	 * An existing inactive slot keeps the layout's default background.
	 */
	private void showPurchasedSlots() {
		for(Object key : mEggSlotViews.keySet()){
			View v = mEggSlotViews.get(key);
			EggSlot egg = mNursery.getSlots().get(v.getTag());
			if(egg != null){
				if(egg.isActive()){
					v.setBackgroundResource(R.drawable.egg_nest);
				}
			} else 	{
				v.setBackgroundResource(R.drawable.bg_lock_nest);
			}
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cancel) {
				dismissNurseryDialog();
		} else {
				// A null result means no slot exists for this nest, which is the purchase case.
				mSelectedEggSlot = mNursery.getSlots().get(v.getTag());
				if(mSelectedEggSlot == null){
					unPurchasedSlot = v;
					purchaseSlot();
				}
				else if(mSelectedEggSlot.isActive()){
					// With time left, Yes sets the remaining time to 0, so the next tap on this
					// nest takes the placement branch instead.
					if(mSelectedEggSlot.isActive() && mSelectedEggSlot.getRemainingTime() > 0) {
						AlertDialog.Builder alert  = new AlertDialog.Builder(mMain).setTitle("Zoo Life")
								.setMessage(SIGMessages.TXT_CONFIRM_SUPPER_GROW)
								.setPositiveButton("Yes", new DialogInterface.OnClickListener(){

									@Override
									public void onClick(DialogInterface dialog, int id) {
										mSelectedEggSlot.setRemainingTime(0);
									}
								}).setNegativeButton("No",new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});
								alert.show();
							} else if(mSelectedEggSlot.isActive() && mSelectedEggSlot.getRemainingTime() <=0 ) {
								// A ready egg is placed on the map. If placing fails, the slot
								// keeps the egg so it can be placed later.
								try {
									mMain.createAndPlaceSIGObject(mSelectedEggSlot.getAnimalId());
								} catch (Exception e) {
									return;
								}
								// Clears the slot only after placement succeeded: animal id 0,
								// inactive, time 0.
								mNursery.getSlots().get(v.getTag()).setAnimalId(0);
								mNursery.getSlots().get(v.getTag()).setActive(false);
								mNursery.getSlots().get(v.getTag()).setRemainingTime(0);
								dismissNurseryDialog();
							}
					}
		}
	}
	
	/**
	 * Writes to each nest's first child, which must be a TextView inside a LinearLayout. For
	 * example, an active slot with 42 left shows "42", one at 0 or below shows "Place on map", and
	 * an inactive slot shows empty text. Nests without a slot are left as they are.
	 */
	private void updateView() {
		for(Object key : mEggSlotViews.keySet()){
			View v = mEggSlotViews.get(key);
			EggSlot egg = mNursery.getSlots().get(v.getTag());
			if(egg != null){
				if(egg.isActive() && egg.getRemainingTime() > 0){
					((TextView) ((LinearLayout)v).getChildAt(0)).setText(Integer.toString(egg.getRemainingTime()));
				} else if(egg.isActive() && egg.getRemainingTime() <=0 ) {
					((TextView) ((LinearLayout)v).getChildAt(0)).setText("Place on map");
				} 
				else {
					((TextView) ((LinearLayout)v).getChildAt(0)).setText("");
				}
				
			}
		}
	}
	/**
	 * Every child of the upper and lower rows must be a LinearLayout with a non-null tag, since
	 * ConcurrentHashMap rejects null keys. A repeated tag replaces the earlier view.
	 */
	private void initializeSlots() {
		mEggSlotViews = new ConcurrentHashMap<Object, View>();
		LinearLayout uperNests = (LinearLayout)findViewById(R.id.ll_nursery_up);
		LinearLayout lowerNests = (LinearLayout)findViewById(R.id.ll_nursery_low);
		for(int i=0; i<uperNests.getChildCount(); i++){
			LinearLayout childLayout = (LinearLayout)uperNests.getChildAt(i);
			mEggSlotViews.put(childLayout.getTag(), childLayout);
		}
		for(int i=0; i<lowerNests.getChildCount(); i++){
			LinearLayout childLayout = (LinearLayout)lowerNests.getChildAt(i);
			mEggSlotViews.put(childLayout.getTag(), childLayout);
		}
	}
	public void dismissNurseryDialog(){
		if(mNursery != null){
			// Unregisters the runnable first, so the nursery stops calling updateView on a map
			// that is about to be nulled.
			mNursery.setRunable(null);
			mNursery = null;
		}
		if(mEggSlotViews != null){
			mEggSlotViews.clear();
			mEggSlotViews = null;
		}
		if(mListGameObjects != null){
			mListGameObjects.clear();
			mListGameObjects = null;
		}
		if(unPurchasedSlot != null) {
			unPurchasedSlot = null;
		}
		dismiss();
	}

	/**
	 * Yes builds a fresh EggSlot with animal id 0, time 0 and inactive, then switches the stored
	 * nest view to the empty-nest background. No does nothing.
	 */
	private void purchaseSlot() {
		AlertDialog.Builder alert  = new AlertDialog.Builder(mMain).setTitle("Zoo Life")
		.setMessage(SIGMessages.TXT_CONFIRM_BUY)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int id) {
				EggSlot slot = new EggSlot();
				slot.setAnimalId(0);
				slot.setRemainingTime(0);
				slot.setActive(false);
				unPurchasedSlot.setBackgroundResource(R.drawable.empt_ynest);
			}
		}).setNegativeButton("No",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,
					int which) {
			}
		});
		alert.show();
	}
}
