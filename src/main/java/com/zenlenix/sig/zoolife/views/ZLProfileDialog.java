/*
 * Fills the profile dialog from the user info held by the HUD, adds the count of active eggs in
 * the nursery, and handles the cancel, change-picture and notification-checkbox clicks.
 * setBasicContents loads the layout before any view lookup. Toggling the checkbox writes the new
 * value to three places: the user info, the syncable performance record as 1 or 0, and a static
 * flag in SIGConstants. Change picture opens a ZLChooseCharacterDialog with this dialog as its
 * parent.
 */
package com.zenlenix.sig.zoolife.views;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.extras.EggSlot;
import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.views.SIGUserProfileDialog;
import com.zenlenix.sig.zoolife.R;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class ZLProfileDialog extends SIGUserProfileDialog {

	public ZLProfileDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog) {
		super(pMain, pParentDialog);
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.zl_dialog_profile);
		
	}

	@Override
	public void setBasicContents() throws IOException {
		// The layout must be set before any findViewById below, or the lookups find no views.
		this.setLayout();
		UserInfo mUserInfo = mMain.getSIGHud().getUserInfo();		
		((Button) this.findViewById(R.id.btn_cancel)).setOnClickListener(this);
		((TextView)findViewById(R.id.txt_avg_rating)).setText(""+mUserInfo.getAverageRating());
		((TextView)findViewById(R.id.txt_userName)).setText(mUserInfo.getName());
		((TextView)findViewById(R.id.txt_Email)).setText(mUserInfo.getEmailId());
		((TextView)findViewById(R.id.txt_ExpPoints)).setText(""+mUserInfo.getXp());
		
		((TextView)findViewById(R.id.tv_isFeatured)).setText(mUserInfo.getIsFeatured()?"Yes":"No");
		((TextView) findViewById(R.id.txt_TotalAnimals))
		.setText(String.valueOf(this.mMain.getSIGUserGameObjectsMgr()
		.getTotalGameObjectCount()));
		((TextView)findViewById(R.id.txt_level)).setText(""+mUserInfo.getLevel());	
		((CheckBox)findViewById(R.id.chk_send_notifications)).setChecked(mUserInfo.isSendCollectionNotification());
		((TextView)findViewById(R.id.tv_nursery)).setText(getNurseryEggCount()+"");	
		// Profile id 0 means no picture chosen yet; fall back to the first image
		int resId = mMain.getResources().getIdentifier(
				"img"+ (mUserInfo.getProfileId() == 0? "1" :Integer.toString(mUserInfo.getProfileId())), "drawable",
				mMain.getPackageName());
		((ImageView) findViewById(R.id.iv_userProfile_pic)).setBackgroundResource(resId);	
		((Button) this.findViewById(R.id.btn_cancel)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_Change_Pic)).setOnClickListener(this);		
		((CheckBox) findViewById(R.id.chk_send_notifications)).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		boolean collectionNotificationValue;
		int colNotification;
		
		switch(v.getId())
		{
		case R.id.btn_cancel:
			this.dismiss();
			break;		
			
		case R.id.chk_send_notifications:
			// The checkbox has already toggled when the click arrives, so this reads the new
			// state.
			collectionNotificationValue = ((CheckBox) findViewById(R.id.chk_send_notifications)).isChecked();	
			mMain.getSIGHud().getUserInfo().setSendCollectionNotification(collectionNotificationValue);
			// The performance record takes the flag as an int: checked gives 1, unchecked gives 0.
			colNotification = collectionNotificationValue ? 1 : 0;
			mMain.getSyncableUserPerformance().setCollectionNotificationStatus(colNotification);
			// This static flag is shared across the process, so other code reading it sees the
			// change at once.
			SIGConstants.CollectionsNotifications.SEND_NOTIFICATIONS=collectionNotificationValue;
			break;
			
		case R.id.btn_Change_Pic:
			ZLChooseCharacterDialog dialog = new ZLChooseCharacterDialog(mMain,this);
			dialog.show();
			break;
		}

	}
	
	
	/**
	 * Get no of active eggs in user Nursery
	 * 
	 * @return int no of eggs
	 */
	public int getNurseryEggCount() {
		// Starts at zero so an empty slot map yields 0.
		int eggCount = 0;
		try {
			ConcurrentHashMap<String, EggSlot> slots = mMain.getNursery()
					.getSlots();
			// Counts only slots whose isActive is true; for example, four slots with two active
			// give 2.
			for (String slotId : slots.keySet()) {
				if (slots.get(slotId).isActive())
					eggCount++;
			}
		} catch (Exception e) {
			// Any exception, such as a null nursery or slot map, makes the dialog show 0 instead
			// of failing.
			eggCount = 0;
		}

		return eggCount;
	}

}
