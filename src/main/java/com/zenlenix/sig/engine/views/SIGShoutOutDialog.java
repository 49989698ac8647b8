/*
 * Lets the user type a shout-out, rejects empty or repeated text, records it in the recent-message
 * array and sends it to the server. The layout is set through uiHandler, so the buttons are wired
 * only once that posted task runs. A non-empty server reply is passed to the parent messages
 * dialog for display. An empty or null reply, or an error, is reported with a toast.
 */
package com.zenlenix.sig.engine.views;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.dal.network.SIGShoutOutCalls;
import com.zenlenix.sig.engine.dto.SIGShoutOutDTO;
import com.zenlenix.sig.engine.gl.managers.SIGConnectionManager;
import com.zenlenix.sig.engine.utils.SIGLogger;

import java.util.List;

public class SIGShoutOutDialog extends SIGDialog implements
		View.OnClickListener {

	SIGMessagesDialog mMessagesDialog;
	private List<SIGShoutOutDTO> mShoutOutDtoList;
	SIGConnectionManager pConnectionManager;
	private SIGShoutOutCalls shoutOutCalls = new SIGShoutOutCalls();
	private ProgressDialog mProgressDialog = null;
	private final Handler handler = new Handler();

	private final Handler uiHandler = new Handler();
	private ProgressDialog progressDialog = null;

	/**
	 * Recent messages. It is reassigned to the caller's array in the constructor, so addToList
	 * changes that array in place; "" marks a free slot.
	 */
	private String[] arr = new String[3];

	public SIGShoutOutDialog(final SIGMainGameActivity pMain,
			SIGDialog pParentDialog, String message, String[] array) {
		super(pMain, pParentDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				setBasicContents();
			}
		});

		arr = array;
		// The cast means the parent must be a SIGMessagesDialog, or construction throws
		// ClassCastException.
		mMessagesDialog = ((SIGMessagesDialog) pParentDialog);
	}

	String message = null;

	public void setBasicContents() {

		this.setContentView(R.layout.shoutout_message_dialog);
		findViewById(R.id.btn_shout).setOnClickListener(this);
		findViewById(R.id.btn_Cancel).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.btn_shout) {
			final EditText message = (EditText) findViewById(R.id.message);
			final String msg = message.getText().toString();

			boolean result = validateShoutOut(msg);

			// Invalid text is dropped here with no send; validateShoutOut has already shown any
			// feedback.
			postShoutOut(msg, result);

		} else if (id == R.id.btn_Cancel) {
			this.dismiss();
		}
	}

	private void postShoutOut(String msg, boolean result) {
		if (result) {
			// The message is recorded before the send, so it counts as a repeat from then on even
			// if sending fails.
			addToList(msg);

			sendShoutOutToServer(msg);
		}
	}

	private void addToList(String msg) {
		// fill the first empty slot, otherwise overwrite the first one
		for (int i = 0; i < arr.length; ++i) {
			// Each slot must be non-null, since equals is called on it.
			if (!arr[i].equals("")) {
			} else {
				arr[i] = msg;
				return;
			}
		}
		// With all slots full, for example ["a","b","c"], the new message replaces "a" and the
		// other slots keep their values.
		arr[0] = msg;
	}

	private void sendShoutOutToServer(final String msg) {

		try {
			((Button) findViewById(R.id.btn_shout)).setEnabled(false);

			// The request runs on the thread that handled the click.
			mShoutOutDtoList = shoutOutCalls.sendShoutOut(
					mMain.getSIGHud().getUserInfo().getId(), msg);

			// A null list and an empty list are both treated as a failed connection.
			if ((mShoutOutDtoList != null) && (mShoutOutDtoList.size() > 0)) {
				this.dismiss();
				mMessagesDialog.showShoutOutList(mShoutOutDtoList);

			} else {
				this.dismiss();
				Toast.makeText(mMain, "Could not connect to server",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			SIGLogger.e(e);
			Toast.makeText(mMain, "Server problem", Toast.LENGTH_SHORT).show();
		}

	}

	private boolean validateShoutOut(final String msg) {
		boolean isValid = false;

		// Repeat checks compare the trimmed text with the stored entries, while addToList stores
		// the text untrimmed.
		if (!msg.trim().equals("")) {
			for (int i = 0; i < arr.length; i++) {
				if (msg.trim().equals(arr[i])) {
					// repeated message
					this.dismiss();
					return false;
				}
			}
			isValid = true;

		} else {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mMain, "Must enter some text",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
		return isValid;

	}

}
