/*
 * Rate-the-app dialog that only supplies its own layout; all behaviour comes from
 * SIGRateAppDialog.
 */
package com.zenlenix.sig.zoolife.views;

import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.views.SIGRateAppDialog;
import com.zenlenix.sig.zoolife.R;

public class ZLRateUsDialog extends SIGRateAppDialog {
	public ZLRateUsDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog) {
		super(pMain, pParentDialog);
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.zl_dialog_rate_app);
	}	
}
