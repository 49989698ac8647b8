/*
 * Menu dialog that routes each button to an action. Weapons, neighbours, social, map expansion and
 * profile open a child dialog that has this dialog as its parent. Share, sell and move change
 * state on the main activity and then close the whole dialog chain with dismissAll. Every button
 * except cancel and profile logs an event through SIGFlurryInteg before it acts.
 */
package com.zenlenix.sig.engine.views;

import android.view.View;
import android.widget.Button;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGMessages;

public class SIGOthersDialog extends SIGDialog implements View.OnClickListener {

	public SIGOthersDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog) {
		super(pMain, pParentDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setContentView(R.layout.dialog_others);
		setBasicContents();
	}
	public void setBasicContents() {
		
		final Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);
		((Button)findViewById(R.id.btn_weapons)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_neighbour)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_social)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_share)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_move)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_sell)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_MapExpand)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_Profile)).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_cancel) {
				dismiss();
		} else if (id == R.id.btn_weapons) {
				SIGFlurryInteg.logEvent("Others Dialog - Weapons Button");
				// Opened on top of this dialog, which stays open underneath as the parent.
				SIGUserInventoryDialog invDialog = new SIGUserInventoryDialog(mMain, this);
				invDialog.show();
		} else if (id == R.id.btn_neighbour) {
				SIGFlurryInteg.logEvent("Others Dialog - Neighbours Button");
				SIGNeighboursDialog dialog = new SIGNeighboursDialog(mMain, this);
				dialog.show();
		} else if (id == R.id.btn_social) {
				SIGFlurryInteg.logEvent("Others Dialog - Social Button");
				SIGSociaDialog sociaDialog = new SIGSociaDialog(mMain, this);
				sociaDialog.show();
		} else if (id == R.id.btn_share) {
				SIGFlurryInteg.logEvent("Others Dialog - Share Button");
				// Shows the camera HUD and closes every dialog so the map is visible.
				mMain.getSIGHud().showCameraHUD();
				dismissAll();
		} else if (id == R.id.btn_sell) {
				SIGFlurryInteg.logEvent("Others Dialog - Sell Button");
				// Sets the main activity's current job to 3, shows the sell-tool message and
				// closes all dialogs so the player returns to the map.
				mMain.setCurrJob(3);
				mMain.getSIGLiveMessages().showMessages(SIGMessages.SELL_TOOL_SELECTED);
				dismissAll();
		} else if (id == R.id.btn_move) {
				SIGFlurryInteg.logEvent("Others Dialog - Move Button");
				// Same steps as sell, but with job 2 and the move-tool message.
				mMain.setCurrJob(2);
				mMain.getSIGLiveMessages().showMessages(SIGMessages.MOVE_TOOL_SELECTED);
				dismissAll();
		} else if (id == R.id.btn_MapExpand) {
				SIGFlurryInteg.logEvent("Others Dialog - Map Expansion Button");
				SIGMapExpand mapExpDialog = new SIGMapExpand(mMain, this);
				mapExpDialog.show();
		} else if (id == R.id.btn_Profile) {
				// Unlike the other buttons, this one logs no event before opening its dialog.
				SIGUserProfileDialog mProfileDialog = new SIGUserProfileDialog(mMain, this);
				mProfileDialog.show();
		}
	}
}
