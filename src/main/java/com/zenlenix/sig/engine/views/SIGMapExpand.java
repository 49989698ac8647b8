/*
 * Prices the three map expansions from the current map size and marks in red any price above the
 * player's coins. Adding a row costs the column count, adding a column costs the row count, and
 * adding both costs rows + columns + 1. A choice passes the price as a negative coin change to
 * expandMap. expandMap checks the balance and opens SIGConfirmMapExpand. Other buttons open the
 * coin purchase dialog or start the Publisher activity.
 */
package com.zenlenix.sig.engine.views;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.valdedex.Publisher;
import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;

import java.io.IOException;

public class SIGMapExpand extends SIGDialog implements OnClickListener {

	public SIGMapExpand(SIGMainGameActivity pMain, SIGDialog pParentDialog) {
		super(pMain, pParentDialog,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		try {
			setBasicContents();
		} catch (IOException e) {
			SIGLogger.e(e);
			e.printStackTrace();
		}
		// Once the layout is built, scene touches are routed to the main activity.
		mMain.getScene().setOnSceneTouchListener(mMain);
	}

	public void setBasicContents() throws IOException {
		setContentView(R.layout.dialog_map_expand);
		((Button)findViewById(R.id.btn_Row_Expand)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_Col_Expand)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_RowCol_Expand)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_cancel)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_BuyCoins)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_FreeCoins)).setOnClickListener(this);
		// Each cost label turns red when the coins are below the price it shows.
		if(mMain.getSIGHud().getUserInfo().getCoins() < mMain.getSIGHud().getUserInfo().getMapRows()) {
			((TextView)findViewById(R.id.tv_cost2)).setTextColor(Color.RED);
		}
		if(mMain.getSIGHud().getUserInfo().getCoins() < mMain.getSIGHud().getUserInfo().getMapColumns()) {
			((TextView)findViewById(R.id.tv_cost1)).setTextColor(Color.RED);
		}
		if(mMain.getSIGHud().getUserInfo().getCoins() < mMain.getSIGHud().getUserInfo().getMapColumns() +mMain.getSIGHud().getUserInfo().getMapRows() + 1) {
			((TextView)findViewById(R.id.tv_cost3)).setTextColor(Color.RED);
		}
		((TextView)findViewById(R.id.tv_cost1)).setText(mMain.getSIGHud().getUserInfo().getMapColumns()+" coins ");
		((TextView)findViewById(R.id.tv_cost2)).setText(mMain.getSIGHud().getUserInfo().getMapRows()+" coins ");
		((TextView)findViewById(R.id.tv_cost3)).setText((mMain.getSIGHud().getUserInfo().getMapColumns() + mMain.getSIGHud().getUserInfo().getMapRows() + 1) + " coins ");
	}

	@Override
	public void onClick(View v) {
		int clickedId = v.getId();
		if (clickedId == R.id.btn_cancel) {
			dismiss();
		} else if (clickedId == R.id.btn_Row_Expand) {
			SIGFlurryInteg.logEvent("Others Dialog - Map Expansion Row Button");
			// With 8 columns this calls expandMap(1, 0, -8).
			expandMap(1, 0, -mMain.getSIGHud().getUserInfo().getMapColumns());
		} else if (clickedId == R.id.btn_Col_Expand) {
			SIGFlurryInteg.logEvent("Others Dialog - Map Expansion Col Button");
			expandMap(0, 1, -mMain.getSIGHud().getUserInfo().getMapRows());
		} else if (clickedId == R.id.btn_RowCol_Expand) {
			SIGFlurryInteg.logEvent("Others Dialog - Map Expansion Row+Col Button");
			// With 6 rows and 8 columns the price is 6 + 8 + 1 = 15, passed as -15.
			expandMap(1, 1, -(mMain.getSIGHud().getUserInfo().getMapRows() + mMain.getSIGHud().getUserInfo().getMapColumns() + 1));
		} else if(clickedId == R.id.btn_BuyCoins) {
			SIGFlurryInteg.logEvent("MAP EXPAND - Buy Coins Button");
			// The purchase dialog gets this dialog as its parent.
			SIGInAppDialog inappDialog = new SIGInAppDialog(mMain, this);
			inappDialog.show();
		} else if(clickedId == R.id.btn_FreeCoins) {
			try{
				Intent publisherViewIntent = new Intent(mMain, Publisher.class);
				mMain.startActivity(publisherViewIntent);
				// All dialogs close only after the activity has started; if starting it throws, a
				// message is shown and this dialog stays open.
				dismissAll();
			} catch (Exception e) {
				SIGPopUps.showMsgDialog(mMain, "Currently service is not available please try later");
			}
		}
	}
	/**
	 * coins is the negated price, so -coins is the amount needed: with 15 coins and coins = -15
	 * the confirmation opens, and with 14 coins the not-enough-coins message appears. The confirm
	 * dialog receives the signed value unchanged.
	 */
	public void expandMap(int row, int col, int coins) {
		if(mMain.getSIGHud().getUserInfo().getCoins() < -coins) {
			SIGPopUps.showMsgDialog(mMain, SIGMessages.NOT_ENOUGH_COINS);
		} else {
			SIGConfirmMapExpand mapExpand = new SIGConfirmMapExpand(mMain, this, row, col, coins);
			mapExpand.show();
		}
	}
}
