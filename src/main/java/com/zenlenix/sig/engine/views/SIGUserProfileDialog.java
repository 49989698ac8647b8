/*
 * Shows the player's profile: picture, name, stats, notification choice, inventory totals per
 * category and the time left on two boosters. setBasicContents fills every view from the HUD's
 * user info and starts a loop that redraws the booster labels once a second. onStart restarts that
 * loop and onStop removes it. The dialog is the single click listener for its buttons and checkbox
 * and tells them apart by view id. The checkbox choice and a new picture id are both written to
 * the user info and to the syncable performance record.
 */
package com.zenlenix.sig.engine.views;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.SyncableUserInventoryObject;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.utils.SIGLogger;

import java.io.IOException;
import java.util.Iterator;

public class SIGUserProfileDialog extends SIGDialog implements View.OnClickListener {

	/**
	 * Kept as fields so the timer loop can rewrite these labels every second without looking the
	 * views up again.
	 */
	private TextView tvAttackBoosterTime, tvDefenseBoosterTime;
	/*
	 * A Parameterized constructor of the dialog
	 */
	public SIGUserProfileDialog(SIGMainGameActivity pMain,
			SIGDialog pParentDialog) {

		super(pMain, pParentDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		try {

			setBasicContents();

		} catch (Exception e) {

			SIGLogger.e(e);
			e.printStackTrace();

		}

	}

	public void setLayout() {

		setContentView(R.layout.dialog_profile);

	}

	/*
	 * This is used to set the basic content of the dialog
	 */
	public void setBasicContents() throws IOException {

		// Setting the content of the dialog
		setLayout();
		
		UserInfo mUserInfo = mMain.getSIGHud().getUserInfo();


		// Picks the drawable by name, "img" plus the profile id, so id 3 resolves to "img3";
		// getIdentifier returns 0 when no drawable has that name.
		int resourceId = mMain.getResources().getIdentifier("img"+Integer.toString(mUserInfo.getProfileId()), "drawable", mMain.getPackageName());
		((ImageView) findViewById(R.id.iv_userProfile_pic)).setBackgroundResource(resourceId);


		// Adding a click listener on cancel button
		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);
		
		// Adding a click listener on Change pic button
		((Button) findViewById(R.id.btn_ChangePic)).setOnClickListener(this);	
		
		((TextView) findViewById(R.id.txt_userName)).setText(mUserInfo.getName());
		((TextView) findViewById(R.id.txt_Email)).setText(mUserInfo.getEmailId());
		((TextView) findViewById(R.id.txt_ExpPoints)).setText(	mUserInfo.getXp()+"");
		((TextView) findViewById(R.id.txt_MafiaSize)).setText(mUserInfo.getMafiaSize()+"");
		((TextView) findViewById(R.id.txt_Fight_Won)).setText(mUserInfo.getFightsWon()+"");
		((TextView) findViewById(R.id.txt_FightLost)).setText(mUserInfo.getFightsLost()+"");
		((TextView) findViewById(R.id.txt_Level)).setText(mUserInfo.getLevel()+"");
		
		((CheckBox)findViewById(R.id.chk_send_notifications)).setChecked(mUserInfo.isSendCollectionNotification());

		((CheckBox)findViewById(R.id.chk_send_notifications)).setOnClickListener(this);

		// add time for boosters.
		tvAttackBoosterTime = (TextView) findViewById(R.id.tv_attack_booster_time);
		// The remaining time goes through Double to long, which drops any fractional seconds
		// before it is formatted.
		tvAttackBoosterTime.setText(convertSecondsToHoursAndMins(Long.valueOf(Double.valueOf(mMain
				.getSIGHud().getUserInfo().getAttackBoosterRemainingTime()).longValue())));

		tvDefenseBoosterTime = (TextView) findViewById(R.id.tv_defense_booster_time);
		tvDefenseBoosterTime.setText(convertSecondsToHoursAndMins(Long.valueOf(Double.valueOf(mMain
				.getSIGHud().getUserInfo().getDefenseBoosterRemainingTime()).longValue())));
		setInventoryCount();

		// start timer
		mHandler.postDelayed(mUpdateTime, 1000);

	}

	private void setInventoryCount() {

		// Getting the items from the map
		Iterator<SyncableUserInventoryObject> iter = mMain.getInventoryManager()
				.getInventoryCollection().values().iterator();
		
		// Totals add up unit counts, not distinct items: two type-1 entries with counts 2 and 5
		// give weaponCount 7. Types other than 1, 2 and 3 go into no total.
		int weaponCount = 0;
		int armorCount = 0;
		int vehicleCount = 0;
		
		
		while(iter.hasNext()) {
			
			// Getting the next object
			SyncableUserInventoryObject invObj = iter.next();
			
			// The try sits inside the loop, so an entry that throws is logged and skipped and the
			// remaining entries are still counted.
			try {
				
				// Checking the count of the object
				if(invObj.getCount() > 0) {
					
					int count = invObj.getCount();
					
					switch(invObj.getType()) {
					
					case 1:
						
						weaponCount += count;
						break;
						
					case 2:
						
						armorCount += count;						
						break;
						
					case 3:
						
						vehicleCount += count;
						break;
					}
					
				}
			
			} catch(Exception e) {
				
				SIGLogger.e(e);
				
			}
			
		}
		
		((TextView) findViewById(R.id.txt_TotalWeapons)).setText(Integer
				.toString(weaponCount));
		((TextView) findViewById(R.id.txt_TotalArmors)).setText(Integer
				.toString(armorCount));
		((TextView) findViewById(R.id.txt_TotalVehicles)).setText(Integer
				.toString(vehicleCount));	
		
	}

	public void onClick(View v) {
		
		int viewId = v.getId();

		// if click on cancel, dismiss the dialog
		if (viewId == R.id.btn_cancel) {
			
			dismiss();

			// if click on change pic, show the choose character dialog
		} else if (viewId == R.id.btn_ChangePic) {

			SIGChooseCharacterDialog dialog = new SIGChooseCharacterDialog(mMain, this);

			dialog.show();
			

		} else if(viewId == R.id.chk_send_notifications) {

			// set the push notification, whether it should be send or not.	
			boolean selected = ((CheckBox)findViewById(R.id.chk_send_notifications)).isChecked();
			
			mMain.getSIGHud().getUserInfo().setSendCollectionNotification(selected);
			// The sync record stores the choice as 1 for on and 0 for off.
			mMain.getSyncableUserPerformance().setCollectionNotificationStatus(selected ? 1 : 0);
			
			// This static flag is shared beyond this dialog, so the checkbox changes it for all
			// code that reads it.
			SIGConstants.CollectionsNotifications.SEND_NOTIFICATIONS = selected;
			
		}

	}

	/*
	 * This handles the on key click
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled;

		switch (keyCode) {

		// Back finishes the whole activity rather than only dismissing this dialog.
		case KeyEvent.KEYCODE_BACK:

			mMain.finish();
			handled = true;
			break;

		default:

			handled = super.onKeyDown(keyCode, event);
			break;

		}

		return handled;

	}
	
	public void refreshProfilePic(int profilePic) {
		
		// Uses the same "img" plus id naming as the initial load, then saves the new id in both
		// the user info and the sync record so they stay in step.
		int resourceId = mMain.getResources().getIdentifier("img"+Integer.toString(profilePic), "drawable", mMain.getPackageName());
		((ImageView) findViewById(R.id.iv_userProfile_pic)).setBackgroundResource(resourceId);

		mMain.getSIGHud().getUserInfo().setProfileId(profilePic);
		mMain.getSyncableUserPerformance().setProfileId(profilePic);
		
	}
	
	private final Handler mHandler = new Handler();

	@Override
	protected void onStart() {

		super.onStart();
		// setBasicContents already posted the timer from the constructor; removing it first keeps
		// two loops from running side by side.
		mHandler.removeCallbacks(mUpdateTime);
		mHandler.postDelayed(mUpdateTime, 1000);

	}

	@Override
	protected void onStop() {

		// The runnable reposts itself, so it has to be removed here or it keeps running after the
		// dialog stops.
		mHandler.removeCallbacks(mUpdateTime);
		super.onStop();

	}

	Runnable mUpdateTime = new Runnable() {

		public void run() {

			updateTime();

		}

	};

	/**
	 * Reads fresh remaining times on every tick and posts itself again after 1000 ms, so it runs
	 * until onStop removes it.
	 */
	private void updateTime() {

		String attackBoosterTime = convertSecondsToHoursAndMins(Long
				.valueOf(Double.valueOf(mMain.getSIGHud().getUserInfo()
						.getAttackBoosterRemainingTime()).longValue()));

		String defenseBoosterTime = convertSecondsToHoursAndMins(Long
				.valueOf(Double.valueOf(mMain.getSIGHud().getUserInfo()
						.getDefenseBoosterRemainingTime()).longValue()));

		tvAttackBoosterTime.setText(attackBoosterTime);
		tvDefenseBoosterTime.setText(defenseBoosterTime);

		mHandler.postDelayed(mUpdateTime, 1000);

	}

	public String convertSecondsToHoursAndMins(Long timeLeftInSeconds) {

		// 0 gives "N/A". Otherwise hours show only when at least 1: 3725 gives 3725/3600 = 1 and
		// 3725%3600/60 = 2, so "1hr , 2 min left"; 90 gives "1 min left"; 45 gives "0 min left".
		return (timeLeftInSeconds == 0 ? "N/A"
				: (new StringBuilder().append(timeLeftInSeconds / 3600 > 0 ? timeLeftInSeconds / 3600 + "hr , "
						: "").append(timeLeftInSeconds % 3600 / 60).append(
						" min left").toString()));

	}

}
