package com.zenlenix.sig.engine.views;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.gameobjects.SIGGameObject;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;

/**
 * Asks the player to confirm buying a bigger map, reusing the sell dialog layout.
 */
public class SIGConfirmMapExpand extends SIGDialog implements View.OnClickListener {

	int rows;
	int cols;
	int deltaCoins;
	SIGGameObject mSelectedGameObject;
	
    public SIGConfirmMapExpand(SIGMainGameActivity pMain, SIGDialog pParentDialog, int rows, int cols, int deltaCoins) {
        super(pMain, pParentDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.rows = rows;
        this.cols = cols;
        // SIGMapExpand passes the cost as a negative change in coins. It is stored negated, so the
        // message shows the cost; for example, -50 is shown as 50.
        this.deltaCoins = -deltaCoins;
        
        setContentView(R.layout.dialog_sell);
        setBasicContents();
    }  

	public void setBasicContents() {
		((Button)findViewById(R.id.btn_cancel)).setOnClickListener(this);
		((Button)findViewById(R.id.btnYes)).setOnClickListener(this);
		((Button)findViewById(R.id.btnNo)).setOnClickListener(this);
		
		((TextView)findViewById(R.id.tview_msg)).setText(mMain.getString(R.string.BUY_MAP_CONFIRMATION) + " " + deltaCoins + SIGMessages.COINS);
	}
	
	
	public void onClick(View v) {
		int id = v.getId();
		// The close button and No both leave the map unchanged.
		if (id == R.id.btn_cancel || id == R.id.btnNo) {
			dismiss();
		} 
		else if (id == R.id.btnYes){
			try{
			// The local map grows first, then the synced record and the HUD coins. If a step
			// throws, the steps after it are skipped, but earlier ones are not rolled back.
			mMain.getMapMgr().expandMap(rows, cols);

			// Negating again restores the negative amount passed in to the constructor, so both the
			// synced record and the HUD take the cost off the coins.
			mMain.getSyncableUserPerformance().expandMap(rows, cols, -deltaCoins);
			mMain.getSIGHud().addCoins(-deltaCoins);
			
			}
			catch(Exception e){
				SIGLogger.e(e);
				SIGPopUps.showErrorDialog(mMain, "Some error occured, unable to extend map");
			}
			// Runs on success or failure and closes the parent chain as well.
			dismissAll();
		}
	}
	
    
}
