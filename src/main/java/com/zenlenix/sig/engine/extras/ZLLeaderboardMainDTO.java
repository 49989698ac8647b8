/*
 * Serializable container grouping six leaderboard lists: featured, top rated, top new rated, top
 * voted, top new voted and level. It has plain getters and setters and a toString that prints all
 * six.
 */
package com.zenlenix.sig.engine.extras;

import com.zenlenix.sig.engine.dto.SIGLeaderboardDTO;

import java.io.Serializable;
import java.util.List;

public class ZLLeaderboardMainDTO implements Serializable {
	/**
	 * The fixed UID keeps serialized instances readable after fields change. Removed or added
	 * lists simply come back null.
	 */
	private static final long serialVersionUID = 8609581323760291652L;
	/**
	 * Each list is kept by reference as passed and may be null. Getters return that same list
	 * object, so callers share it and can modify it.
	 */
	private List<SIGLeaderboardDTO> featured;
	private List<SIGLeaderboardDTO> topRated;
	private List<SIGLeaderboardDTO> topNewRated;
	private List<SIGLeaderboardDTO> topVoted;
	private List<SIGLeaderboardDTO> topNewVoted;
	/**
	 * Named level like the other lists, but it holds SIGLeaderboardDTO entries, not a number.
	 */
	private List<SIGLeaderboardDTO> level;

	public List<SIGLeaderboardDTO> getFeatured() {
		return featured;
	}

	public List<SIGLeaderboardDTO> getTopRated() {
		return topRated;
	}

	public List<SIGLeaderboardDTO> getTopNewRated() {
		return topNewRated;
	}

	public List<SIGLeaderboardDTO> getTopVoted() {
		return topVoted;
	}

	public List<SIGLeaderboardDTO> getTopNewVoted() {
		return topNewVoted;
	}

	public List<SIGLeaderboardDTO> getLevel() {
		return level;
	}

	/**
	 * No copying or null check; passing null clears the list.
	 */
	public void setFeatured(List<SIGLeaderboardDTO> featured) {
		this.featured = featured;
	}

	public void setTopRated(List<SIGLeaderboardDTO> topRated) {
		this.topRated = topRated;
	}

	public void setTopNewRated(List<SIGLeaderboardDTO> topNewRated) {
		this.topNewRated = topNewRated;
	}

	public void setTopVoted(List<SIGLeaderboardDTO> topVoted) {
		this.topVoted = topVoted;
	}

	public void setTopNewVoted(List<SIGLeaderboardDTO> topNewVoted) {
		this.topNewVoted = topNewVoted;
	}

	public void setLevel(List<SIGLeaderboardDTO> level) {
		this.level = level;
	}

	/**
	 * Each list is rendered through its own toString. A null list shows as "null"; for example, an
	 * empty featured list prints "featured=[]".
	 */
	@Override
	public String toString() {
		return "ZLLeaderboardMainDTO[featured=" + featured + ", topRated="
				+ topRated + ", topNewRated=" + topNewRated + ", topVoted="
				+ topVoted + ", topNewVoted=" + topNewVoted + ", level=" + level
				+ "]";
	}
}
