/*
 * Stand-in for the game maker's repackaged Gson: hands every call on to com.google.gson.GsonBuilder.
 */
package com.zenlenix.Gson.Parser;

public final class GsonBuilder {

	private final com.google.gson.GsonBuilder mBuilder = new com.google.gson.GsonBuilder();

	public GsonBuilder serializeNulls() {
		mBuilder.serializeNulls();
		return this;
	}

	public GsonBuilder setPrettyPrinting() {
		mBuilder.setPrettyPrinting();
		return this;
	}

	public Gson create() {
		return new Gson(mBuilder.create());
	}
}
