/*
 * Congratulates the player on their current level and offers to open RATE_APP_URL with a VIEW
 * intent. After a rating launch it stores a shared-preference flag chosen by the player's level
 * band.
 */
package com.zenlenix.sig.engine.views;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.utils.SIGLogger;

import java.io.IOException;

public class SIGRateAppDialog extends SIGDialog implements View.OnClickListener {

	public SIGRateAppDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog) {
		super(pMain, pParentDialog,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// A failure while building the contents is logged and the dialog is still created,
		// possibly without its listeners.
		try {
			setBasicContents();
		} catch (Exception e) {
			SIGLogger.e(e);
			e.printStackTrace();
		}
	}

	public void setLayout() {
		setContentView(R.layout.dialog_rate_app);
	}

	public void setBasicContents() throws IOException {
		setLayout();

		((Button) findViewById(R.id.btn_RateApp)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_CurrLevel)).setText("You have successfully reached the level "
				+ mMain.getSIGHud().getUserInfo().getLevel());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_cancel) {
			dismiss();
		} else if (id == R.id.btn_RateApp) {
			try {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(SIGConstants.RATE_APP_URL));
				mMain.startActivity(intent);
				dismiss();

				// Level 3–14 sets RateStatusLevel1 and level 15 or above sets RateStatusLevel2.
				// For example, level 10 sets only the first flag and level 2 sets neither. Any
				// exception in this block is swallowed, so a failed startActivity leaves the
				// dialog open and saves no flag.
				if (mMain.getSIGHud().getUserInfo().getLevel() >= 3
						&& mMain.getSIGHud().getUserInfo().getLevel() < 15) {
					mMain.getPreferenceManager().setSharedPrefernce("RateStatusLevel1", 1);
				}
				if (mMain.getSIGHud().getUserInfo().getLevel() >= 15) {
					mMain.getPreferenceManager().setSharedPrefernce("RateStatusLevel2", 1);
				}
			} catch (Exception e) {
			}
		}

	}

}
