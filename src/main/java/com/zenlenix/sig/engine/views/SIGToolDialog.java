/*
 * Shows the tools dialog and turns each button into a job number on the main activity: Default
 * sets 1, Move 2 and Sell 3. Move and Sell also show a live message. Any tool choice closes the
 * whole dialog chain through dismissAll, while Cancel dismisses only this dialog.
 */
package com.zenlenix.sig.engine.views;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.utils.SIGMessages;

/** Tool selection dialog. Sets the current job when the user picks
 * one of the tools (Default, Move, Sell).*/
public class SIGToolDialog extends SIGDialog implements View.OnClickListener {

	public SIGToolDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog, Dialog pDialog) {
		super(pMain, pParentDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// Setting the layout
		setContentView(R.layout.dialog_tool);

		// The content view must be set first, since setBasicContents looks up the buttons by id.
		setBasicContents();
	}

	/** Sets the title image and the button listeners.*/
	public void setBasicContents() {
		
		((ImageView)findViewById(R.id.iv_title)).setImageResource(R.drawable.txt_tools);
		
		Button btnCancel = ((Button) findViewById(R.id.btn_cancel));
		btnCancel.setOnClickListener(this);

		((Button) findViewById(R.id.btn_default)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_move)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_sell)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One listener serves all four buttons, so the clicked view's id picks the branch; an
		// unlisted id does nothing.
		int viewId = v.getId();

		if (viewId == R.id.btn_cancel) {

			dismiss();

		} else if (viewId == R.id.btn_default) {
			
			mMain.setCurrJob(1);
			dismissAll();
			
		} else if (viewId == R.id.btn_sell) {
			
			mMain.setCurrJob(3);
			mMain.getSIGLiveMessages().showMessages(SIGMessages.SELL_TOOL_SELECTED);
			dismissAll();
			
		} else if (viewId == R.id.btn_move) {
			
			mMain.setCurrJob(2);
			mMain.getSIGLiveMessages().showMessages(SIGMessages.MOVE_TOOL_SELECTED);
			dismissAll();
			
		}
	}
}
