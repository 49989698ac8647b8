/*
 * Lets the player pick one of six profile pictures, split over two panels that a pair of tab
 * buttons switch between, and passes the choice back to the dialog that opened it. One constructor
 * is used from the registration dialog and the other from the profile dialog, and each stores only
 * its own parent, so refreshProfilePic notifies just that one. setBasicContents builds the view
 * and starts on the male panel. onClick then either switches panels or, for a picture, reports its
 * number from 1 to 6 and closes.
 */
package com.zenlenix.sig.engine.views;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zenlenix.sig.engine.R;

public class SIGChooseCharacterDialog extends SIGDialog implements View.OnClickListener{

	/**
	 * Set only by the first constructor, so it stays null when the dialog is opened from the
	 * profile dialog.
	 */
	SIGRegistrationDialog mRegDialog;
	SIGUserProfileDialog mProfileDialog;
	
	/**
	 * The registration dialog is also handed to super as the parent, so dismissAll on this dialog
	 * closes it as well.
	 */
	public SIGChooseCharacterDialog(SIGMainGameActivity pMain, SIGRegistrationDialog pRegDialog) {
	  super(pMain, pRegDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	  mRegDialog = pRegDialog;
	  setBasicContents();
	}	
	
	public SIGChooseCharacterDialog(SIGMainGameActivity pMain, SIGUserProfileDialog profileDialog) {
		  super(pMain, profileDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		  mProfileDialog = profileDialog;
		  setBasicContents();
		}	
	
	
	/**
	 * Every view looked up here comes from dialog_choose_character, so the layout must be set
	 * first; an id missing from it gives null and the chained call throws.
	 */
	public void setBasicContents() {
		this.setContentView(R.layout.dialog_choose_character);
		((Button)findViewById(R.id.btn_cancel)).setOnClickListener(this);
		findViewById(R.id.lin_male).setOnClickListener(this);
		findViewById(R.id.lin_female).setOnClickListener(this);
		((ImageView)findViewById(R.id.iv_pic1)).setOnClickListener(this);
		((ImageView)findViewById(R.id.iv_pic2)).setOnClickListener(this);
		((ImageView)findViewById(R.id.iv_pic3)).setOnClickListener(this);
		((ImageView)findViewById(R.id.iv_pic4)).setOnClickListener(this);
		((ImageView)findViewById(R.id.iv_pic5)).setOnClickListener(this);
		((ImageView)findViewById(R.id.iv_pic6)).setOnClickListener(this);
		
		findViewById(R.id.iv_pic1).setOnClickListener(this);
		findViewById(R.id.iv_pic2).setOnClickListener(this);
		findViewById(R.id.iv_pic3).setOnClickListener(this);
		findViewById(R.id.iv_pic4).setOnClickListener(this);
		findViewById(R.id.iv_pic5).setOnClickListener(this);
		findViewById(R.id.iv_pic6).setOnClickListener(this);
		
		findViewById(R.id.btn_menu_male).setOnClickListener(this);
		findViewById(R.id.btn_menu_female).setOnClickListener(this);

		((Button)findViewById(R.id.btn_menu_male)).setTextColor(Color.parseColor("#000000"));
		((Button)findViewById(R.id.btn_menu_female)).setTextColor(Color.parseColor("#666666"));
		
		// This start state is the same one a btn_menu_male click produces: the male tab text is
		// darker and only the male panel is shown.
		findViewById(R.id.lin_male).setVisibility(View.VISIBLE);
		findViewById(R.id.lin_female).setVisibility(View.GONE);
	}
	
	/**
	 * A picture click calls dismiss rather than dismissAll, so only this dialog closes and the
	 * parent that received the new picture number stays open.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_cancel) {
			dismiss();
		} 
		else if(id == R.id.btn_menu_male){
			((Button)findViewById(R.id.btn_menu_male)).setTextColor(Color.parseColor("#000000"));
			((Button)findViewById(R.id.btn_menu_female)).setTextColor(Color.parseColor("#666666"));
			
			findViewById(R.id.lin_male).setVisibility(View.VISIBLE);
			findViewById(R.id.lin_female).setVisibility(View.GONE);
		}
		else if(id == R.id.btn_menu_female){
			((Button)findViewById(R.id.btn_menu_male)).setTextColor(Color.parseColor("#666666"));
			((Button)findViewById(R.id.btn_menu_female)).setTextColor(Color.parseColor("#000000"));
			
			findViewById(R.id.lin_male).setVisibility(View.GONE);
			findViewById(R.id.lin_female).setVisibility(View.VISIBLE);
		}
		else if(id == R.id.iv_pic1){
			refreshProfilePic(1);
			dismiss();
		}
		else if(id == R.id.iv_pic2){
			refreshProfilePic(2);
			dismiss();
		}
		else if(id == R.id.iv_pic3){
			refreshProfilePic(3);
			dismiss();
		}
		else if(id == R.id.iv_pic4){
			refreshProfilePic(4);
			dismiss();
		}
		else if(id == R.id.iv_pic5){
			refreshProfilePic(5);
			dismiss();
		}
		else if(id == R.id.iv_pic6){
			refreshProfilePic(6);
			dismiss();
		}
	}

	/**
	 * Either parent field may be null, depending on the constructor used; for example, when the
	 * dialog is opened from the profile dialog, mRegDialog is null and only mProfileDialog gets
	 * the number.
	 */
	public void refreshProfilePic(int profilePicID){
		if(mRegDialog!=null)
			mRegDialog.refreshProfilePic(profilePicID);
		if(mProfileDialog!=null)
			mProfileDialog.refreshProfilePic(profilePicID);
	}
    
}
