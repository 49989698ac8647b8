/*
 * Registration dialog that fills the email field from the first Google account on the device and
 * the name field from the part before '@'. Customize opens a ZLChooseCharacterDialog with this
 * dialog as parent; cancel and register go to the superclass.
 */
package com.zenlenix.sig.zoolife.views;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.views.SIGRegistrationDialog;
import com.zenlenix.sig.zoolife.R;

import java.io.IOException;

public class ZLRegistrationDialog extends SIGRegistrationDialog {
	
	public ZLRegistrationDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog) {
		super(pMain, pParentDialog);
	}
	
	@Override
	public void setBasicContents() throws IOException {
		
		this.setContentView(R.layout.zl_dialog_registration);
		((Button) this.findViewById(R.id.btn_cancel)).setOnClickListener(this);
		
		// Stored in the inherited emailAccount field; null means no Google account exists.
		emailAccount = getEmail(mMain);
		
		if(emailAccount != null) {
			((EditText) findViewById(R.id.et_email)).setText(emailAccount);
			// For an account name of the form x@y the name field gets x; without '@' it stays
			// empty.
			int atIndex = emailAccount.indexOf("@");
			if (atIndex >= 0) {
				((EditText) findViewById(R.id.et_name)).setText(emailAccount.subSequence(0,atIndex));
			}
		}
		
		((Button) this.findViewById(R.id.btn_customize)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btn_register)).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
	
		switch (v.getId()) {
		case R.id.btn_cancel:
			super.onClick(v);
			break;
		case R.id.btn_customize:
			ZLChooseCharacterDialog dialog = new ZLChooseCharacterDialog(mMain,
					this);
			dialog.show();
			break;
		case R.id.btn_register:
			super.onClick(v);
			break;
		}
		
	}
	
	public static String getEmail(Context context) {
		// Stays empty if an exception occurs before the account name is read, so callers can get
		// "" as well as null.
		String email = "";
		try {
			AccountManager accountManager = AccountManager.get(context);
			Account account = getAccount(accountManager);
			if (account == null) {
				return null;
			} else {
				email = account.name;
			}
		} catch (Exception e) {
			SIGLogger.e(e);
		}
		return email;
	}

	private static Account getAccount(AccountManager accountManager) {
		// Looks only at accounts of type com.google.
		Account[] accounts = accountManager
				.getAccountsByType("com.google");
		Account account;
		// With several accounts the first one returned is used.
		if (accounts.length > 0) {
			account = accounts[0];
		} else {
			account = null;
		}
		return account;
	}

	
}
