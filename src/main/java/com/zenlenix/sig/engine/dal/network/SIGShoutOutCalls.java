/*
 * Posts a shout-out message for a user and fetches the shout-out list, both through
 * SIGConnectionManager and SIGResponseParser, storing the parsed list in mShoutOutDTOs before
 * returning it. A false status sets the list to null. An exception is logged and, when mMain is
 * set, shows a short toast. The method then returns whatever mShoutOutDTOs already held, which may
 * be the list from an earlier call.
 */
package com.zenlenix.sig.engine.dal.network;

import android.widget.Toast;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SIGShoutOutDTO;
import com.zenlenix.sig.engine.gl.managers.SIGConnectionManager;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGResponseParser;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.HashMap;
import java.util.List;

public class SIGShoutOutCalls {
	/**
	 * Shared by both methods, so each call's result replaces the previous one.
	 */
	private List<SIGShoutOutDTO> mShoutOutDTOs;
	private SIGMainGameActivity mMain;

	/**
	 * Method used to send a shout out message to server and get the resulting
	 * SIGShoutOutDTO entries.
	 *
	 * @param userId
	 * @param message
	 * @return
	 * @throws Exception
	 */
	public List<SIGShoutOutDTO> sendShoutOut(int userId, String message) throws Exception {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pagename", SIGConstants.ShoutOutSending_PAGE_NAME);
			params.put("userid", userId + "");
			// A null message is sent as the text "null".
			params.put("message", message + "");
			String response = SIGConnectionManager.sendRequest(params);
			SIGLogger.i(response);
			if (response == null) {
				mShoutOutDTOs = null;
			}

			SIGResponseParser respParser = new SIGResponseParser();
			SIGServerResponse mSIGServerResponse = respParser.parseServerGameData(response);
			if (!mSIGServerResponse.getStatus()) {
				mShoutOutDTOs = null;
			} else {
				// On a true status the list comes from the reply's shout-out data, so posting also
				// returns the current list.
				mShoutOutDTOs = mSIGServerResponse.getData().getShoutOutData();
			}
		} catch (Exception e) {
			SIGLogger.e(e);
			if (mMain != null) {
				Toast.makeText(mMain, "Error loading data from server", Toast.LENGTH_SHORT).show();
			}
		}
		// If an exception came before the status check, this is the value left by the previous
		// call.
		return mShoutOutDTOs;
	}

	/**
	 * Method used to create a http request to get SIGShoutOutDTO entries from
	 * server.
	 *
	 * @return
	 * @throws Exception
	 */
	public List<SIGShoutOutDTO> getShoutOutList() throws Exception {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// Only the page name is sent, so the list request does not depend on a user.
			params.put("pagename", SIGConstants.ShoutOutRecieve_PAGE_NAME);
			String response = SIGConnectionManager.sendRequest(params);
			SIGLogger.i(response);
			if (response == null) {
				mShoutOutDTOs = null;
			}

			SIGResponseParser respParser = new SIGResponseParser();
			SIGServerResponse mSIGServerResponse = respParser.parseServerGameData(response);
			// A true status returns the reply's shout-out data, and a false status sets the stored
			// list to null.
			if (mSIGServerResponse.getStatus()) {
				mShoutOutDTOs = mSIGServerResponse.getData().getShoutOutData();
			} else {
				mShoutOutDTOs = null;
			}
		} catch (Exception e) {
			SIGLogger.e(e);
			if (mMain != null) {
				Toast.makeText(mMain, "Error loading data from server", Toast.LENGTH_SHORT).show();
			}
		}
		return mShoutOutDTOs;
	}
}
