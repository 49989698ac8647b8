/*
 * Mutable bean that SIGNeighbourDAO fills from its table and writes back to it; setters store
 * values unchanged.
 */
package com.zenlenix.sig.engine.dto;

/**
 * One neighbour or friend request. status is 1 once accepted and 0 while pending.
 */
public class SIGNeighbourData {

	/**
	 * SIGNeighbourDAO orders chunks by this value and updates and deletes rows by it.
	 */
	private int userId;
	private String name;
	private int profileId;
	/**
	 * Any int is accepted here, though only 1 and 0 carry meaning.
	 */
	private int status;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getProfileId() {
		return profileId;
	}

	public void setProfileId(int profileId) {
		this.profileId = profileId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
