/*
 * Confirmation dialog for putting a user on the hitlist for a given bounty. Yes starts a
 * background request and closes this dialog at once, so the outcome appears later as a message
 * popup on the main activity.
 */
package com.zenlenix.sig.engine.views;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.utils.SIGPopUps;

public class SIGAddHitListDialog extends SIGDialog implements android.view.View.OnClickListener {
	
	/**
	 * Created on the constructing thread, so the result popups posted to it run on that thread's
	 * looper.
	 */
	Handler handler= new Handler();
	long userID;
	String userName;
	long bountyAmount;

	public SIGAddHitListDialog(SIGMainGameActivity pMain,
			SIGDialog pParentDialog, long pBountyAmount, long  pUserID, String userName) {
		super(pMain, pParentDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setContentView(R.layout.dialog_sell);
		this.userID=pUserID;
		this.bountyAmount=pBountyAmount;
		this.userName=userName;
		((TextView)findViewById(R.id.tview_msg)).setText("Are you sure you want to Add "+userName+" in hitlist for $"+pBountyAmount);
		setBasicContents();
	}

	public void setBasicContents() {
		((Button)findViewById(R.id.btn_cancel)).setOnClickListener(this);
		((Button)findViewById(R.id.btnYes)).setOnClickListener(this);
		((Button)findViewById(R.id.btnNo)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.btn_cancel)
			dismiss();
		else if(id==R.id.btnNo)
			dismiss();
		else if (id==R.id.btnYes) {
				addToHitList(userID);
			dismiss();
		}
	}

	public void addToHitList(final long userID) {
		final ProgressDialog mDialog=SIGPopUps.showLoadingProgressDialog(mMain, "Adding in Hitlist .. ");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String s;
					// Cash equal to the bounty passes: with cash 500 and bounty 500 the server
					// call is made. With less cash, error code 2030's message is shown and no
					// server call is made.
					if (mMain.getSIGHud().getUserInfo().getCash()>=bountyAmount) {
						s = mMain.getHitListManager().addInHitList(userID);
					} else {
						// not enough cash for the bounty
						s=mMain.getErrorMessage(2030);
					}

					// s is final so the posted Runnable can read it. The popup is shown on the
					// handler's thread, not on this worker.
					handler.post(new Runnable() {
						@Override
						public void run() {
							SIGPopUps.showMsgDialog(mMain,s);
						}
					});
				} catch (final SIGCustomException ex) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							SIGPopUps.showMsgDialog(mMain,"Status ! "+mMain.getErrorMessage(ex.getErrorCode()));
						}
					});
				}
				mDialog.dismiss();
			}
		}).start();
	}
}
