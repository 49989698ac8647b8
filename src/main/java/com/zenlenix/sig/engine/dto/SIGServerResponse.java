package com.zenlenix.sig.engine.dto;

/**
 * One answer of the game server: the success flag, the status code the callers switch on, a
 * message to show and the payload. The field names are the JSON keys.
 */
public class SIGServerResponse {

	/**
	 * Field names must match the JSON keys; a renamed field is left at its default.
	 */
	private boolean status;
	private int statusCode;
	private String message;
	private ResponseData data;

	public boolean getStatus() {
		return status;
	}

	/**
	 * Read this for the outcome of a call, beyond the success flag.
	 */
	public int getStatusCode() {
		return statusCode;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Null when the answer carried no data.
	 */
	public ResponseData getData() {
		return data;
	}
}
