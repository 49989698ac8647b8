/*
 * Map expansion dialog for this game that adds nothing of its own, passing the activity and the
 * parent dialog straight to SIGMapExpand.
 */
package com.zenlenix.sig.zoolife.views;

import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.views.SIGMapExpand;

public class ZLMapExpandDialog extends SIGMapExpand {
	
	public ZLMapExpandDialog(SIGMainGameActivity pMain,
			SIGDialog pParentDialog) {

		super(pMain, pParentDialog);
	}
}
