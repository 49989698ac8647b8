/*
 * Asks the user to confirm selling one game object. Yes passes it to the placement manager and
 * then closes the whole dialog chain. No closes the whole chain without selling, and cancel closes
 * only this dialog.
 */
package com.zenlenix.sig.engine.views;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.gameobjects.SIGGameObject;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGPopUps;

public class SIGSellDialog extends SIGDialog implements View.OnClickListener {
	SIGGameObject mSelectedGameObject;

	public SIGSellDialog(final SIGMainGameActivity pMain,
			SIGDialog pParentDialog , final String pMsg,
			SIGGameObject pSelectedGameObject) {
		super(pMain, pParentDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.setContentView(R.layout.dialog_sell);
		mSelectedGameObject = pSelectedGameObject;
		((TextView) this.findViewById(R.id.tview_msg)).setText(pMsg);
		// Runs after setContentView, so the three buttons can be found.
		setBasicContents();
	}

	public void setBasicContents() {
		final Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);

		final Button btn_yes = (Button) findViewById(R.id.btnYes);
		btn_yes.setOnClickListener(this);

		final Button btn_no = (Button) findViewById(R.id.btnNo);
		btn_no.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_cancel) {
			this.dismiss();
		}
		else if (id == R.id.btnNo) {
			this.dismissAll();
		} 
		else if (id == R.id.btnYes) {
			// If the sale throws, the error is logged and shown; dismissAll still runs in both
			// cases.
			try {
				mMain.getSIGPlacementManager().SellGameObj(mSelectedGameObject);
			} catch (SIGCustomException e) {
				SIGLogger.e(e);
				SIGPopUps.showErrorDialog(mMain, "Some error occured, unable to sell building");
			}
			this.dismissAll();
		}
	}

}
