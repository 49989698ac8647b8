/*
 * Fetches a player's godfather offers and redeems a regular or promotional offer, each by sending
 * a pagename keyed parameter map through SIGConnectionManager and parsing the reply with
 * SIGResponseParser. Results go into the fields list and mUserInfo before being returned, so a
 * single instance shares them across calls. Each method returns null when the reply's status is
 * false or when any exception occurs, and exceptions are logged instead of thrown.
 */
package com.zenlenix.sig.engine.dal.network;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.GodFatherInfoItem;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.gl.managers.SIGConnectionManager;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGResponseParser;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.HashMap;
import java.util.List;

public class SIGGodFatherCalls {
	SIGMainGameActivity mMain;
	/**
	 * Holds the last result of either redeem method and is overwritten on each call that reaches a
	 * status check.
	 */
	UserInfo mUserInfo;
	/**
	 * Holds the offers from the last successful fetch, or null after a false status.
	 */
	List<GodFatherInfoItem> list;
	private SycnableUserGamePerformance syncableUserPerformance;

	/**
	 * Method used to create a http request to get GodFatherInfoItem entries from
	 * server.
	 * 
	 * @param userId
	 * @return
	 */
	public List<GodFatherInfoItem> getGodFatherOffers(int userId) {

		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pagename", SIGConstants.GODFATHER_PAGE_NAME);
			params.put("userid", userId + "");
			String response = SIGConnectionManager.sendRequest(params);

			// A null reply returns at once, before any parsing.
			if (response == null) {
				return null;
			}

			SIGResponseParser respParser = new SIGResponseParser();
			SIGServerResponse mSIGServerResponse = respParser.parseServerGameData(response);

			// On a true status the offers come from the reply's godfather data; if getData returns
			// null, the exception is caught below and null is returned.
			if (mSIGServerResponse.getStatus()) {
				list = mSIGServerResponse.getData().getGodfaterData();

			} else {
				list = null;
			}

		} catch (Exception e) {
			SIGLogger.e(e);
			return null;
		}
		return list;
	}

	/**
	 * Method used to create a http request to get UserInfo entries from server.
	 * 
	 * @param offerId
	 * @param userId
	 * @return
	 */
	public UserInfo availGodFatherOffer(int offerId, int userId) {

		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pagename", SIGConstants.AVAIL_GODFATHER_PAGE_NAME);
			params.put("userid", userId + "");
			// The offer id is sent together with the user id so the server can tell which offer is
			// being redeemed.
			params.put("offerid", offerId + "");

			String response = SIGConnectionManager.sendRequest(params);
			SIGLogger.i(response);

			if (response == null) {
				mUserInfo = null;
			}

			SIGResponseParser respParser = new SIGResponseParser();
			SIGServerResponse mSIGServerResponse = respParser.parseServerGameData(response);

			// A false status clears the stored user info, so the caller gets null rather than the
			// previous result.
			if (!mSIGServerResponse.getStatus()) {
				mUserInfo = null;
			} else {
				mUserInfo = mSIGServerResponse.getData().getUserData();
			}

		} catch (Exception e) {
			SIGLogger.e(e);
			// Returning null here, rather than the field, means mUserInfo can still hold the
			// result of an earlier call while this call reports failure.
			return null;
		}
		return mUserInfo;
	}

	/**
	 * Method used to create a http request to get UserInfo entries from server.
	 * 
	 * @param userId
	 * @param itemId
	 * @param respectPoints
	 * @return
	 */
	public UserInfo availGodFatherPromotionalOffer(int userId, int itemId, int respectPoints) {

		try {

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pagename", SIGConstants.AVAIL_PROMOTIONAL_PAGE_NAME);
			params.put("userid", userId + "");
			params.put("itemid", itemId + "");
			String response = SIGConnectionManager.sendRequest(params);
			SIGLogger.i(response);

			if (response == null) {
				mUserInfo = null;
			}

			SIGResponseParser respParser = new SIGResponseParser();
			SIGServerResponse mSIGServerResponse = respParser.parseServerGameData(response);

			// A true status returns the user data from the reply, typically the player's state
			// after redeeming the offer.
			if (mSIGServerResponse.getStatus()) {
				mUserInfo = mSIGServerResponse.getData().getUserData();
			} else {
				mSIGServerResponse.getMessage();
				mUserInfo = null;
			}

		} catch (Exception e) {
			SIGLogger.e(e);
			return null;
		}
		return mUserInfo;
	}
}
