/*
 * Takes a name from a text field and submits it with SIGRegistrationCall.promotReferral. The
 * server's message, or error 2020 on a null response or an exception, is shown in a popup. The
 * dialog closes itself only when the response status code is 123 or 120. Cancel and Exit both just
 * dismiss it.
 */
package com.zenlenix.sig.engine.views;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.dal.network.SIGRegistrationCall;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGPopUps;

import java.io.IOException;

public class SIGReferralDialog extends SIGDialog implements View.OnClickListener {

	/**
	 * The last referral response, read in the finally block to decide whether the dialog closes.
	 */
	SIGServerResponse mResponse;

	public SIGReferralDialog(SIGMainGameActivity pMain,
			SIGDialog pParentDialog) {
		super(pMain, pParentDialog,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		try {
			setBasicContents();
		} catch (Exception e) {
			SIGLogger.e(e);
			e.printStackTrace();
		}
	}

	public void setBasicContents() throws IOException {
		setContentView(R.layout.dialog_referral_promotion);
		init();
	}

	public void init() {
		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_Enter)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_Exit)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_cancel) {
			dismiss();
		} else if (id == R.id.btn_Enter) {
			// An empty field gets a prompt instead of a request. Any non-empty text, including
			// spaces only, is sent.
			if (((EditText) findViewById(R.id.et_amount)).getText().toString().length() > 0) {
				promotReferral(((EditText) findViewById(R.id.et_amount)).getText().toString());
			} else {
				SIGPopUps.showMsgDialog(mMain, "Please, enter some valid name");
			}
		} else if (id == R.id.btn_Exit) {
			dismiss();
		}
	}

	private void promotReferral(final String name) {
		

		// An indeterminate progress dialog, dismissed in the finally block on every path.
		final ProgressDialog pDialog = ProgressDialog.show(mMain, "Please Wait!", "", true);

		// The call runs later on mMain.uiHandler's thread, after onClick has returned.
		mMain.uiHandler.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					SIGRegistrationCall regCall = new SIGRegistrationCall(mMain);
					mResponse = regCall.promotReferral(name);
					if (mResponse != null) {
						SIGPopUps.showMsgDialog(mMain, mResponse.getMessage());
					} 
					else {
						// A null response is reported with the same error message 2020 as an
						// exception.
						SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(2020));
					}

				} catch (Exception e) {
					SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(2020));
				} finally {
					pDialog.dismiss();
					// Status codes other than 123 or 120 leave the dialog open so another name can
					// be entered.
					if (mResponse != null && (mResponse.getStatusCode() == 123 || mResponse.getStatusCode() == 120)) {
						dismiss();
					}
				}
			}
		});
	}
}
