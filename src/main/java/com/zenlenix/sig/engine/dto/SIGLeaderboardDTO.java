package com.zenlenix.sig.engine.dto;

import java.io.Serializable;

/**
 * One leaderboard entry. data is the value ranked on (level, fights won, bounty kills or gang
 * size); profileId picks the avatar drawable "img" plus the id, and the Zoo Life screens also use
 * it as the user to open.
 */
public class SIGLeaderboardDTO implements Serializable {

	/**
	 * Kept fixed so entries serialized earlier still read back after compatible changes.
	 */
	private static final long serialVersionUID = 4419730512866231907L;

	private int rank;
	private String name;
	/**
	 * Its meaning depends on which board the entry comes from.
	 */
	private int data;
	private int coins;
	private int peers;
	/**
	 * For example, profileId 12 picks the drawable "img12".
	 */
	private int profileId;
	private int commentsCount;
	private String zooImageURL;
	/**
	 * A double, so an average such as 3.5 is kept.
	 */
	private double averageRating;

	public int getRank() {
		return rank;
	}

	public String getName() {
		return name;
	}

	public int getData() {
		return data;
	}

	public int getCoins() {
		return coins;
	}

	public int getPeers() {
		return peers;
	}

	public int getProfileId() {
		return profileId;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

	public String getZooImageURL() {
		return zooImageURL;
	}

	public double getAverageRating() {
		return averageRating;
	}
}
