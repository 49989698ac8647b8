/*
 * Sends bank withdraw and deposit requests for the current player through SIGConnectionManager and
 * turns the JSON reply into a SIGServerResponse with Gson. Both methods read the user id from the
 * activity's HUD at call time, so user info must already be loaded there. Errors from sendRequest
 * are not caught here and reach the caller as SIGCustomException, and a reply that is not parsed
 * leaves the result null.
 */
package com.zenlenix.sig.engine.dal.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.gl.managers.SIGConnectionManager;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.HashMap;

public class SIGBankCalls {

	/**
	 * Only used to reach the HUD's user info when building each request.
	 */
	private SIGMainGameActivity mMain;

	public SIGBankCalls(SIGMainGameActivity pActivity) {
		this.mMain = pActivity;
	}

	/**
	 * Method used to create a http request to get SIGServerResponse from server.
	 *
	 * @param cashToWithdraw
	 * @return
	 * @throws SIGCustomException
	 */
	public SIGServerResponse withdarwCash(int cashToWithdraw) throws SIGCustomException {
		HashMap<String, String> params = new HashMap<String, String>();
		// The id is read on every call, so a change of user on the HUD affects the next request.
		params.put("userId", mMain.getSIGHud().getUserInfo().getId() + "");
		params.put("pageName", SIGConstants.BANK_WITHDRAW);
		// The withdraw amount goes under AmountToWithdrawl, while deposit uses amountToDeposit.
		params.put("AmountToWithdrawl", cashToWithdraw + "");
		String serverResponse = SIGConnectionManager.sendRequest(params);
		SIGServerResponse response = null;
		if (serverResponse != "") {
			// serializeNulls and pretty printing only change Gson's output when writing JSON, so
			// they have no effect on fromJson here.
			Gson gsonObj = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
			response = gsonObj.fromJson(serverResponse, SIGServerResponse.class);
		}
		return response;
	}

	/**
	 * Method used to create a http request to get SIGServerResponse from server.
	 *
	 * @param cashToDeposit
	 * @return
	 * @throws SIGCustomException
	 */
	public SIGServerResponse depositeCash(int cashToDeposit) throws SIGCustomException {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", mMain.getSIGHud().getUserInfo().getId() + "");
		params.put("pageName", SIGConstants.BANK_DEPOSITE);
		// The amount is sent as its decimal text, for example 250 becomes "250".
		params.put("amountToDeposit", cashToDeposit + "");

		String serverResponse = SIGConnectionManager.sendRequest(params);
		SIGServerResponse mSIGServerResponse = null;
		if (serverResponse != "") {
			Gson gsonObj = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
			mSIGServerResponse = gsonObj.fromJson(serverResponse, SIGServerResponse.class);
		}
		return mSIGServerResponse;
	}

}
