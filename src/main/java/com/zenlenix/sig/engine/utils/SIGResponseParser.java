/*
 * Turns JSON server responses into SIGServerResponse objects using one Gson instance per parser.
 * All four methods parse into the same type and differ only in how they report failure. The login
 * method rethrows the original exception; the friend and in-app methods map JsonSyntaxException to
 * code 2026 and anything else to 2017; the game-data method maps every failure to 2017. A null
 * response returns null without parsing.
 */
package com.zenlenix.sig.engine.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.exception.SIGCustomException;

public class SIGResponseParser {

	private Gson gson;

	public SIGResponseParser() {
		// serializeNulls only changes how Gson writes JSON, so it has no effect on the fromJson
		// calls here.
		gson = new GsonBuilder().serializeNulls().create();
	}

	/**
	 * Prints the stack trace and rethrows the same exception unchanged, so callers must handle a
	 * plain Exception.
	 */
	public SIGServerResponse parseLoginResponse(String serverResponse)
			throws Exception {
		SIGServerResponse result = null;
		if (serverResponse != null) {
			try {
				result = gson.fromJson(serverResponse, SIGServerResponse.class);
			} catch (Exception ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
		return result;
	}

	/**
	 * The JsonSyntaxException catch must come before the general Exception catch, or every failure
	 * would be reported as 2017.
	 */
	public SIGServerResponse parseLoadFriendResponse(String serverResponse)
			throws SIGCustomException {
		SIGServerResponse result = null;
		if (serverResponse != null) {
			try {
				result = gson.fromJson(serverResponse, SIGServerResponse.class);
			} catch (JsonSyntaxException jse) {
				throw new SIGCustomException("Invalid server response", jse,
						2026);
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new SIGCustomException("Invalid server response", ex,
						2017);
			}
		}
		return result;
	}

	public SIGServerResponse parseInAppDataResponse(String serverResponse)
			throws SIGCustomException {
		SIGServerResponse result = null;
		if (serverResponse != null) {
			try {
				result = gson.fromJson(serverResponse, SIGServerResponse.class);
			} catch (JsonSyntaxException jse) {
				throw new SIGCustomException("Invalid server response", jse,
						2026);
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new SIGCustomException("Invalid server response", ex,
						2017);
			}
		}
		return result;
	}

	/**
	 * Prints no stack trace and uses 2017 even for malformed JSON, unlike the friend and in-app
	 * parsers.
	 */
	public SIGServerResponse parseServerGameData(String serverResponse)
			throws SIGCustomException {
		SIGServerResponse result = null;
		if (serverResponse != null) {
			try {
				result = gson.fromJson(serverResponse, SIGServerResponse.class);
			} catch (Exception ex) {
				throw new SIGCustomException("Invalid server response", ex,
						2017);
			}
		}
		return result;
	}

}
