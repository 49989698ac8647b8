/*
 * Store dialog that passes the fixed value 1 to SIGStoreDialog's constructor.
 */
package com.zenlenix.sig.engine.views;

public class SIGAnimalDialog extends SIGStoreDialog {

	public SIGAnimalDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog) {
		super(pMain, pParentDialog, 1);
	}
}
