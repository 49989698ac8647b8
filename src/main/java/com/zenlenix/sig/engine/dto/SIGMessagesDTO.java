package com.zenlenix.sig.engine.dto;

/**
 * One message or news item. time is its age in milliseconds; messageType is 0 for a personal
 * message and 1 for news, and newsType says which news (8 is a friend request).
 */
public class SIGMessagesDTO {

	/**
	 * SIGMessagesDAO orders chunks by this id and deletes by it.
	 */
	private int id;
	private String name;
	private String message;
	/**
	 * An age, not a timestamp: 90000 means a minute and a half ago.
	 */
	private long time;
	private int profileId;
	/**
	 * 0 for a personal message, 1 for news; newsType matters for news.
	 */
	private int messageType;
	private int newsType;
	private int senderId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getProfileId() {
		return profileId;
	}

	public void setProfileId(int profileId) {
		this.profileId = profileId;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getNewsType() {
		return newsType;
	}

	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}

	public int getSenderId() {
		return senderId;
	}

	public void setSenderId(int senderId) {
		this.senderId = senderId;
	}
}
