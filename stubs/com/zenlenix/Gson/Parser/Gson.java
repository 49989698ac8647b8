/*
 * Stand-in for the game maker's repackaged Gson: hands every call on to com.google.gson.Gson.
 */
package com.zenlenix.Gson.Parser;

public final class Gson {

	private final com.google.gson.Gson mGson;

	Gson(com.google.gson.Gson pGson) {
		mGson = pGson;
	}

	public <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
		try {
			return mGson.fromJson(json, classOfT);
		} catch (com.google.gson.JsonSyntaxException e) {
			throw new JsonSyntaxException(e);
		}
	}

	public String toJson(Object src) {
		return mGson.toJson(src);
	}
}
