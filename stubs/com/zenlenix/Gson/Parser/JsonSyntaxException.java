/*
 * Stand-in for the game maker's repackaged Gson: the malformed-JSON error of Gson.fromJson, which
 * carries com.google.gson.JsonSyntaxException as its cause.
 */
package com.zenlenix.Gson.Parser;

public class JsonSyntaxException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public JsonSyntaxException(Throwable cause) {
		super(cause);
	}
}
