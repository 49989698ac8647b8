/*
 * Offers ways to invite friends and a feedback option. Facebook, SMS and email each log an
 * analytics event and close the whole dialog chain. They then send a fixed invite text followed by
 * a space and the player's name. Feedback opens the Crittercism feedback screen only when the
 * support flag allows it, and otherwise shows a toast and leaves the dialog open.
 */
package com.zenlenix.sig.engine.views;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.crittercism.FeedbackActivity;
import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.social.FaceBookManager;
import com.zenlenix.social.MailMessages;

public class SIGSociaDialog extends SIGDialog implements View.OnClickListener {

	/**
	 * Field initializers run after the super constructor returns, so this uses mMain as that
	 * constructor left it.
	 */
	MailMessages mMailMessages = new MailMessages(mMain);

	public SIGSociaDialog(final SIGMainGameActivity pMain,
			SIGDialog pParentDialog) {
		super(pMain, pParentDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.setContentView(R.layout.dialog_social);
		setBasicContents();
	}

	public void setBasicContents() {
		final Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);

		final Button btn_fbfriends = (Button) findViewById(R.id.btn_fbfriends);
		btn_fbfriends.setOnClickListener(this);

		final Button btn_sms = (Button) findViewById(R.id.btn_sms);
		btn_sms.setOnClickListener(this);

		final Button btn_email = (Button) findViewById(R.id.btn_email);
		btn_email.setOnClickListener(this);

		final Button btn_feedback = (Button) findViewById(R.id.btn_feedback);
		btn_feedback.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.btn_cancel) {
			this.dismiss();
		} else if (id == R.id.btn_fbfriends) {
			SIGFlurryInteg.logEvent("SOCIAL Dialog - Invite FB Freind");
			this.dismissAll();
			FaceBookManager fb = mMain.getFaceBookManager();
			fb.sendFaceBookMessage(SIGMessages.SMS_TO_FRIEND + " " + mMain.getSIGHud().getUserInfo().getName()); 
		} else if (id == R.id.btn_sms) {
			SIGFlurryInteg.logEvent("SOCIAL Dialog - SMS Invite");
			this.dismissAll();
			// An empty recipient string is passed, so no number or address is filled in.
			mMailMessages.sendSMSTo("", SIGMessages.SMS_TO_FRIEND + " " + mMain.getSIGHud().getUserInfo().getName());
		} else if (id == R.id.btn_email) {
			SIGFlurryInteg.logEvent("SOCIAL Dialog - Email Invite");
			this.dismissAll();
			mMailMessages.sendEmailTo("", SIGMessages.EMAIL_TO_FRIEND + " " + mMain.getSIGHud().getUserInfo().getName());
		} else if (id == R.id.btn_feedback) {
			// The event is logged before the support check, so it is recorded even when the
			// feedback screen cannot open.
			SIGFlurryInteg.logEvent("SOCIAL Dialog - Feedback Invite");

			if (!(SIGConstants.critterismNotSupported)) {
				this.dismissAll();
				Intent i = new Intent(v.getContext(), FeedbackActivity.class);
				this.getContext().startActivity(i);
			} else {
				Toast.makeText(this.getContext(),
						"Device do not support this app", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

}
