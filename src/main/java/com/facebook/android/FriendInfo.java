package com.facebook.android;

/**
 * A Facebook friend as RequestApp reads it from the friends list: id, name and picture URL.
 */
public class FriendInfo {

	/**
	 * Held as a long, so ids past the int range are kept whole.
	 */
	private long friendId;
	private String name;
	private String imageUrl;

	public long getFriendId() {
		return friendId;
	}

	public void setFriendId(long friendId) {
		this.friendId = friendId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
