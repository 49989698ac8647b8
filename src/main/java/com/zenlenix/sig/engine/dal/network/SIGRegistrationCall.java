package com.zenlenix.sig.engine.dal.network;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.gl.managers.SIGConnectionManager;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGResponseParser;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.views.SIGRegistrationDialog;

import java.util.HashMap;

/**
 * A service client for the game servers. This class is used to send Player
 * registration data to server. If the registration fails, the server message
 * is shown and the registration dialog is opened again.
 *
 */
public class SIGRegistrationCall {

	private SIGMainGameActivity mMain;

	public SIGRegistrationCall(SIGMainGameActivity pSigMainGameActivity) {
		this.mMain = pSigMainGameActivity;
	}

	/**
	 * Method used to create a http request for user registration.
	 *
	 * @param username
	 * @param email
	 * @param password
	 * @param profileId
	 * @return
	 */
	public boolean register(String username, String email, String password, String profileId) {

		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pagename", SIGConstants.REGISTER_PAGE);
			params.put("name", username);
			params.put("email", email);
			params.put("password", password);
			params.put("profileId", profileId);

			String response = SIGConnectionManager.sendRequest(params);
			boolean registered = false;
			// Reference check with the empty literal; an empty string built elsewhere is parsed
			// like a real response.
			if (response != "") {
				SIGLogger.e(response);

				SIGResponseParser respParser = new SIGResponseParser();
				final SIGServerResponse mSIGServerResponse = respParser.parseServerGameData(response);
				if (!mSIGServerResponse.getStatus()) {
					SIGLogger.e("registration failed");

					// The dialog is built on the calling thread but shown through runOnUiThread,
					// because this method can run off the UI thread.
					AlertDialog.Builder errDialog = new AlertDialog.Builder(mMain).setTitle("Message")
							.setMessage(mSIGServerResponse.getMessage())
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int id) {
									// Pressing OK opens a new registration dialog so the user can
									// try again.
									SIGRegistrationDialog regiser = (SIGRegistrationDialog) mMain
											.getNewRegistrationDialog();
									regiser.show();
								}
							});
					mMain.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							errDialog.show();
						}

					});
				} else {
					SIGLogger.e("registered successfully");
					registered = true;
				}

			}

			// False covers an empty response, a failed status and any exception; only a successful
			// status returns true.
			return registered;
		} catch (Exception e) {
			SIGLogger.e(e);
			return false;
		}
	}

	/**
	 * Method used to create a http request to post promote referral data to
	 * server.
	 *
	 * @param userName
	 * @return
	 * @throws SIGCustomException
	 */
	public SIGServerResponse promotReferral(String userName) throws SIGCustomException {

		HashMap<String, String> params = new HashMap<String, String>();
		// Needs the HUD user info loaded; a missing one throws before the request and the
		// exception is not caught here.
		params.put("userId", mMain.getSIGHud().getUserInfo().getId() + "");
		params.put("name", userName + "");
		params.put("pagename", SIGConstants.PROMOTE_REFERRAL_PAGE);

		String serverResponse = SIGConnectionManager.sendRequest(params);
		SIGLogger.i(serverResponse);
		SIGServerResponse response = null;
		// Null is returned when the response is the empty literal.
		if (serverResponse != "") {
			Gson gsonObj = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
			response = gsonObj.fromJson(serverResponse, SIGServerResponse.class);
		}
		return response;
	}
}
