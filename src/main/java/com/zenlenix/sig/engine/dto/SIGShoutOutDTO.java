package com.zenlenix.sig.engine.dto;

/**
 * One shout-out. time is the age in seconds as text, and may hold a fraction.
 */
public class SIGShoutOutDTO {

	private int userId;
	private String name;
	private int profileId;
	private String message;
	/**
	 * Text such as "12.5", so parse it as a decimal, not an int.
	 */
	private String time;

	public int getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public int getProfileId() {
		return profileId;
	}

	public String getMessage() {
		return message;
	}

	public String getTime() {
		return time;
	}
}
