/*
 * Supplies this app's layout and tiles for the in-app purchase dialog defined by SIGInAppDialog.
 * initializeElements clears both columns and places a free-coins tile at the top of the left
 * column. It then adds one tile for each InAppData entry, alternating between the columns. Each
 * purchase tile stores its entry's id as its tag and sends clicks to this dialog.
 */
package com.zenlenix.sig.zoolife.views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.zenlenix.sig.engine.dto.InAppData;
import com.zenlenix.sig.engine.utils.SIGPopUps;
import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGInAppDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.zoolife.R;

public class ZLInAppDialog extends SIGInAppDialog{

	/**
	 * Constructor
	 */
	public ZLInAppDialog (SIGMainGameActivity pMain, SIGDialog pParentDialog){
		super(pMain, pParentDialog);
	}
	
	/**
	 * Inflates the dialog layout and wires the cancel button to this dialog's click handler.
	 */
	public void setContentView(){
		setContentView(R.layout.zl_dialog_in_app);
		this.findViewById(R.id.btn_cancel).setOnClickListener(this);
	}
	
	@Override
	protected void initializeElements() {
		(((LinearLayout)this.findViewById(R.id.ll_inapp_list_left))).removeAllViews();
		(((LinearLayout)this.findViewById(R.id.ll_inapp_list_right))).removeAllViews();
		// The free-coins tile is added before the list check, so it appears even when there are no
		// purchase entries.
		addGetFreeCoinsElement();
		if (mInAppDataList == null || mInAppDataList.size() <= 0) {
			return;
		}
		for (int i=0; i< mInAppDataList.size(); i++) {
			final InAppData data = mInAppDataList.get(i);
			LayoutInflater inflater = (LayoutInflater) mMain.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View child =  inflater.inflate(R.layout.zl_in_app_element, null);
			
			((TextView) child.findViewById(R.id.tv_coins)).setText(Integer.toString(data.getCoins()));
			((TextView) child.findViewById(R.id.tv_inapp_data)).setText("Stars For \n$"+data.getAmount());
			
			// The entry id is kept as the view tag so the shared click handler can tell which
			// package was tapped.
			child.setTag(data.getId());
			child.setOnClickListener(this);
			// Even indexes go right and odd indexes go left, to balance the free-coins tile
			// already on the left. With three entries, the left column holds the free tile and
			// entry 1, and the right column holds entries 0 and 2.
			if (i%2 == 1) {
				(((LinearLayout)this.findViewById(R.id.ll_inapp_list_left))).addView(child);
			} else {
				(((LinearLayout)this.findViewById(R.id.ll_inapp_list_right))).addView(child);
			}
		}
	}
		
	@Override
	public void addGetFreeCoinsElement() {
		LayoutInflater inflater = (LayoutInflater) mMain.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View child =  inflater.inflate(R.layout.zl_in_app_element, null);
		child.findViewById(R.id.rl_purchase_coins).setVisibility(View.GONE);
		child.findViewById(R.id.rl_free_coins).setVisibility(View.VISIBLE);
		
		child.findViewById(R.id.btn_Get_Free_Coins).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// Builds the SponsorPay offer-wall intent for the current user's id as a
					// string, then launches it for a result with request code 255. All open
					// dialogs are dismissed only after the launch succeeds.
					Intent intent = SponsorPayPublisher.getIntentForOfferWallActivity(
							mMain,
							String.valueOf(mMain.getSIGHud().getUserInfo().getId()),
							false);
					mMain.startActivityForResult(intent, 255);
					dismissAll();	
				}catch (Exception e) {
					// Any failure, such as a missing user, leaves the dialogs open and shows a
					// message instead.
					SIGPopUps.showMsgDialog(mMain, "Currently service is not available please try later");
				}
			}
		});
		
		(((LinearLayout)this.findViewById(R.id.ll_inapp_list_left))).addView(child);
	}
}
