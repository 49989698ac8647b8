/*
 * Shows the sign-up form: it pre-fills the email from the device's first Google account and the
 * name from the part of that email before "@". Register checks name, password and email in that
 * order and stops at the first failure with a message. When all three pass, it sends the trimmed
 * fields and profileId on a worker thread and hands the outcome back through handler. Cancel and
 * Back both finish the main activity, and Customize opens the character chooser over this dialog.
 */
package com.zenlenix.sig.engine.views;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.dal.network.SIGRegistrationCall;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGInputFieldsValidator;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;

import java.io.IOException;

public class SIGRegistrationDialog extends SIGDialog implements
		View.OnClickListener {
	/**
	 * Starts at 1 and is replaced by refreshProfilePic; it is sent to the server as a decimal
	 * string with the registration.
	 */
	private int profileId = 1;
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that built
	 * the dialog; the worker thread uses it to report the register result off the network thread.
	 */
	private Handler handler = new Handler();
	protected String emailAccount = "";

	public SIGRegistrationDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog) {
		super(pMain, pParentDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// An IOException from building the form is only logged; the dialog object is still
		// created.
		try {
			setBasicContents();
		} catch (IOException e) {
			SIGLogger.e(e);
			e.printStackTrace();
		}
	}

	private SIGInputFieldsValidator validator = new SIGInputFieldsValidator();

	public void setBasicContents() throws IOException {

		this.setContentView(R.layout.dialog_registration);

		final Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);

		// getEmail gives null when there is no Google account and "" when the lookup throws; null
		// becomes "" so the indexOf below cannot fail.
		emailAccount = getEmail(mMain);
		if (emailAccount == null) {
			emailAccount = "";
		}
		((EditText) findViewById(R.id.et_email)).setText(emailAccount);

		// set user name as mail id
		int atIndex = emailAccount.indexOf("@");
		// If "@" sits at index 3, the first three characters fill the name field; with no "@" the
		// name stays empty.
		if (atIndex >= 0) {
			((EditText) findViewById(R.id.et_name)).setText(emailAccount
					.subSequence(0, atIndex));
		}

		final Button btn_customize = (Button) findViewById(R.id.btn_customize);
		btn_customize.setOnClickListener(this);

		final Button btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_cancel) {
			this.dismiss();
			mMain.finish();
		} else if (id == R.id.btn_customize) {
			SIGChooseCharacterDialog sigChooseCharacterDialog = new SIGChooseCharacterDialog(
					mMain, this);
			sigChooseCharacterDialog.show();

		} else if (id == R.id.btn_register) {
				String errorMsg="";
				final EditText et_name = (EditText) findViewById(R.id.et_name);
				final String name = et_name.getText().toString();

				final EditText et_email = (EditText) findViewById(R.id.et_email);
				final String email = et_email.getText().toString();

				final EditText et_password = (EditText) findViewById(R.id.et_password);
				final String pwd = et_password.getText().toString();

				// Each check runs only when the one before it passed, so only the first invalid
				// field is reported; every value is trimmed before it is validated and again
				// before it is sent.
				boolean nameValid = validator.validateName(name.trim());
				if(nameValid )
					errorMsg = "";
				else
					errorMsg = "Invalid Name";
				if(errorMsg.equals(""))
				{
					boolean passwdValid = validator.validatePassword(pwd.trim());
					if(passwdValid)
						errorMsg = "";
					else
						errorMsg = "Invalid Password";
					if(errorMsg.equals(""))						{

						boolean emailIsValid = validator.validateEmailAddress(email.trim());
						if(emailIsValid)
							errorMsg = "";
						else
							errorMsg = "Invalid Email Address";
						if(errorMsg.equals(""))
						{
							final SIGRegistrationCall call = new SIGRegistrationCall(
									mMain);

							final ProgressDialog progressDialog = SIGPopUps
									.showLoadingProgressDialog(
											mMain,
											SIGMessages.TITLE_MAFIA_EMPIRE);

							// register blocks on the network, so it runs on its own thread and
							// returns only a boolean.
							new Thread() {

								@Override
								public void run() {
									final boolean result = call.register(name
											.trim(), email.trim(), pwd.trim(),
											Integer.toString(profileId).trim());
									// report the result on the UI thread
									handler.post(new Runnable() {

										@Override
										public void run() {
											// On success the training step is reset to 0, the
											// scene is loaded and the whole dialog chain is
											// closed.
											if(result) {
												SIGFlurryInteg.logEvent("User Registered");
												mMain.getPreferenceManager().setUserTrainingStep(0);
												mMain.onLoadScene();
												dismissAll();
											} else {
												SIGPopUps.showErrorDialog(mMain, "Unable to register. Check your internet connection.");
											}
											
											// Runs after either outcome, so the loading spinner is
											// always removed once a result arrives.
											if (progressDialog != null) {
												progressDialog.dismiss();
											}
										}

									});

								}

							}.start();
						}
						else
							SIGPopUps.showMsgDialog(mMain, errorMsg);
					}
					else
						SIGPopUps.showMsgDialog(mMain, errorMsg);
				}
				else
					SIGPopUps.showMsgDialog(mMain, errorMsg);
			
		}

	}

	public void refreshProfilePic(final int userPicId) {
		// Resolves a drawable named "img" plus the id, for example 4 gives img4; Android returns 0
		// when no such drawable exists.
		final int imgResourceId = mMain.getResources().getIdentifier(
				"img" + Integer.toString(userPicId), "drawable", mMain.getPackageName());
		final ImageView iv_profile_pic = (ImageView) findViewById(R.id.iv_profile_pic);
		iv_profile_pic.setBackgroundResource(imgResourceId);
		this.profileId = userPicId;
	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		switch (pKeyCode) {
		// Back is consumed here and closes the whole activity rather than just this dialog.
		case KeyEvent.KEYCODE_BACK:
			mMain.finish();
			return true;
		default:
			return super.onKeyDown(pKeyCode, pEvent);
		}
	}

	/**
	 * Returns the name of the first Google account on the device, null if
	 * there is none.
	 */
	static String getEmail(Context context) {
		String email = "";
		// Any exception during the lookup is swallowed, and the initial "" is returned.
		try {
			AccountManager accountManager = AccountManager.get(context);
			Account account = getAccount(accountManager);

			if (account == null) {
				email = null;
			} else {
				email = account.name;
			}
		} catch (Exception e) {
		}
		return email;
	}

	private static Account getAccount(AccountManager accountManager) {
		// Only accounts of type "com.google" count, and the first one returned is used; an empty
		// array gives null.
		Account[] accounts = accountManager.getAccountsByType("com.google");
		Account account;
		if (accounts.length > 0) {
			account = accounts[0];
		} else {
			account = null;
		}
		return account;
	}

}
