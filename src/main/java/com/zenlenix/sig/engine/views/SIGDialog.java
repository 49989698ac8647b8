/*
 * Base for the game's dialogs: it keeps the owning activity and an optional parent so that
 * dismissAll can close a whole chain, and dismiss frees drawables through the activity before
 * closing.
 */
package com.zenlenix.sig.engine.views;

import android.app.Dialog;
import android.view.View;

public class SIGDialog extends Dialog {
	protected SIGMainGameActivity mMain;
	protected SIGDialog mParentDialog;
	
	public SIGDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog) {
		super(pMain.getApplicationContext());
		mMain = pMain;
		mParentDialog = pParentDialog;
	}
	
	public SIGDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog, int theme) {
		super(pMain, theme);
		mMain = pMain;
		mParentDialog = pParentDialog;
	}
	
	@Override
	public void setContentView(View view) {
	    super.setContentView(view);
	}
		
	/**
	 * Climbs the parent chain; for example, confirm, then its parent, then that parent's parent,
	 * stopping at the first null parent.
	 */
	public void dismissAll(){
		dismiss();
		
		if(mParentDialog != null){
			mParentDialog.dismissAll();
		}
	}
	
	@Override
	public void dismiss() {
		mMain.unbindDrawables();
		System.gc();
		super.dismiss();
	}
	
}
