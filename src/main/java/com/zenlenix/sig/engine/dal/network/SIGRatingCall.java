package com.zenlenix.sig.engine.dal.network;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.gl.managers.SIGConnectionManager;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGResponseParser;

import java.util.HashMap;

/**
 * A service client for the game servers. This class is used to send a rating
 * of a friend to the server.
 *
 */
public class SIGRatingCall {

	/**
	 * Method used to create a http request to post Rate data to server..
	 *
	 * @param userId
	 * @param friendId
	 * @param userName
	 * @param rating
	 * @param pcomment
	 * @return
	 */
	public String rate(int userId, int friendId, String userName, int rating, String pcomment) {

		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pagename", SIGConstants.RATING_PAGE);
			params.put("userid", userId + "");
			params.put("friendid", friendId + "");
			params.put("UserName", userName);
			params.put("rating", rating + "");
			params.put("comment", pcomment);

			String response = SIGConnectionManager.sendRequest(params);

			// Reference comparison with the empty literal; any non-empty or non-literal response
			// is parsed, and only a successful status returns the success message.
			if (response != "") {
				SIGLogger.e(response);

				SIGResponseParser respParser = new SIGResponseParser();
				if (respParser.parseServerGameData(response).getStatus()) {
					return SIGMessages.RATE_MAP_SUCCESSFUL;
				}
				return SIGMessages.ERROR_INTERNAL_ERROR;

			} else {
				// The same text is returned for an empty response, a failed status and an exception,
				// so callers cannot tell which happened.
				return "Some internal error occured or \n some network problem, \n try again some other time";

			}
		} catch (Exception e) {
			SIGLogger.e(e);
			return "Some internal error occured or \n some network problem, \n try again some other time";
		}
	}
}
