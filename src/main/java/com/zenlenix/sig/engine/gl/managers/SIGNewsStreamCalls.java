/*
 * Fetches server data for the current user. Each method puts the HUD user's id and a page name
 * into a parameter map, sends it through SIGConnectionManager and parses the JSON reply into
 * SIGServerResponse with Gson. An empty reply or any other unexpected failure becomes a
 * SIGCustomException with code 2017 and the activity's message for that code.
 * getNewFeedsFromServer also rejects any status code other than 124, while getFeatured returns the
 * parsed response whatever its status.
 */
package com.zenlenix.sig.engine.gl.managers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.HashMap;

public class SIGNewsStreamCalls {
	private SIGMainGameActivity mMain;
	public SIGNewsStreamCalls(SIGMainGameActivity pActivity) {
		mMain  = pActivity;
	}
	
	public SIGServerResponse getNewFeedsFromServer() throws SIGCustomException {
		HashMap<String, String> params = new HashMap<String, String>();
				
		params.put("userId", String.valueOf(mMain.getSIGHud().getUserInfo().getId()));
		params.put("pagename", SIGConstants.NEWS_STREAM_PAGE);
		try {
			String serverResponse  = SIGConnectionManager.sendRequest(params);
			SIGLogger.i(serverResponse);
			if("".equals(serverResponse)) {
				throw new SIGCustomException(mMain.getErrorMessage(2017), new NullPointerException(),
						2017);
			}
			Gson gsonObj = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
			SIGServerResponse mSIGServerResponse = gsonObj.fromJson(serverResponse, SIGServerResponse.class);
			// Any status other than 124, for example 200, is thrown with the server's own message
			// and code.
			if(mSIGServerResponse.getStatusCode() != 124) {
				throw new SIGCustomException(mSIGServerResponse.getMessage(), new NullPointerException(),
						mSIGServerResponse.getStatusCode());
			}
			return mSIGServerResponse;
		} catch(SIGCustomException ex) {
			// Exceptions thrown above are rebuilt with the same message, cause and code, so the
			// generic 2017 catch never replaces them.
			throw new SIGCustomException(ex.getMessage(), ex.getCause(), ex.getErrorCode());
		}catch (Exception e) {
			throw new SIGCustomException(mMain.getErrorMessage(2017), e,
					2017);			
		}
	}
	public SIGServerResponse getFeatured(int userCode) throws SIGCustomException {
		HashMap<String, String> params = new HashMap<String, String>();
				
		params.put("userId", String.valueOf(mMain.getSIGHud().getUserInfo().getId()));
		params.put("pagename", SIGConstants.GET_FEATURED_PAGE);
		try {
			String serverResponse  = SIGConnectionManager.sendRequest(params);
			SIGLogger.i(serverResponse);
			if("".equals(serverResponse)) {
				throw new SIGCustomException(mMain.getErrorMessage(2017), new NullPointerException(),
						2017);
			}
			Gson gsonObj = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
			SIGServerResponse mSIGServerResponse = gsonObj.fromJson(serverResponse, SIGServerResponse.class);
			return mSIGServerResponse;
		} catch(SIGCustomException ex) {
			// Rethrown unchanged so the generic catch below does not rewrap it as 2017.
			throw ex;
		}catch (Exception e) {
			throw new SIGCustomException(mMain.getErrorMessage(2017), e,
					2017);			
		}
	}
}
