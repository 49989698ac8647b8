/*
 * Inflates the others menu and routes its button taps. Cancel, sell and move go to the
 * SIGOthersDialog base handler, and social and profile open child dialogs with this one as parent.
 * Share switches the HUD to camera mode and closes every dialog.
 */
package com.zenlenix.sig.zoolife.views;

import android.view.View;
import android.widget.Button;

import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.views.SIGOthersDialog;
import com.zenlenix.sig.zoolife.R;

/** 
 * 
 * ZLOthersDialog is the class used for
 * the functionalities like 'Profile', 'Social', 'Share', 'Move' and 'Sell'.
 * It extends from SIGOthersDialog which is the base class for others dialog
 * 
 * */
public class ZLOthersDialog extends SIGOthersDialog {

	
	public ZLOthersDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog) {
		super(pMain, pParentDialog);
	}
	
	
	@Override
	public void setBasicContents() {
		setContentView(R.layout.zl_dialog_other);
		// The five feature buttons get listeners only at training step 10; at any other step only
		// cancel responds.
		if( mMain.getSigTrainingManager().getUserTrainingStep() == 10){
			((Button) findViewById(R.id.btn_profile)).setOnClickListener(this);
			((Button) findViewById(R.id.btn_social)).setOnClickListener(this);
			((Button) findViewById(R.id.btn_share)).setOnClickListener(this);
			((Button) findViewById(R.id.btn_move)).setOnClickListener(this);
			((Button) findViewById(R.id.btn_sell)).setOnClickListener(this);
		}

		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_cancel:
			super.onClick(v);
			break;
		case R.id.btn_sell:
			super.onClick(v);
			break;
		case R.id.btn_social:
			// Social, share and profile each log an analytics event before acting, and their child
			// dialogs are stacked on this one.
			SIGFlurryInteg.logEvent("Others Dialog - Social Button");
			ZLSocialDialog socialDialog = new ZLSocialDialog(mMain, this);
			socialDialog.show();
			break;
		case R.id.btn_share:
			SIGFlurryInteg.logEvent("Others Dialog - Share Button");
			mMain.getSIGHud().showCameraHUD();
			// dismissAll() closes the whole dialog stack, leaving the camera HUD on screen.
			this.dismissAll();
			break;
		case R.id.btn_move:
			super.onClick(v);
			break;
		case R.id.btn_profile:
			SIGFlurryInteg.logEvent("Others Dialog - Profile Button");
			ZLProfileDialog mProfileDialog = new ZLProfileDialog(mMain ,this);
			mProfileDialog.show();
			break;
		}
	}
	
}
