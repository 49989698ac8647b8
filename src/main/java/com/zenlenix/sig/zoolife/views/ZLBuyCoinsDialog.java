/*
 * Dialog that takes the main activity and a parent dialog; it is its own click listener, and its
 * click handler takes no action.
 */
package com.zenlenix.sig.zoolife.views;

import android.view.View;

import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

public class ZLBuyCoinsDialog extends SIGDialog implements android.view.View.OnClickListener {

	public ZLBuyCoinsDialog(SIGMainGameActivity pMain,
			SIGDialog pParentDialog) {
		super(pMain, pParentDialog);
	}
	
	

	@Override
	public void onClick(View arg0) {
		
	}
	
}
