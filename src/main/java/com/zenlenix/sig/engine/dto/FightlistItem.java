/*
 * Describes one opponent entry in a fight list: ids, name, level, mafia size, bounty and a booster
 * flag, read and written through paired getters and setters.
 */
package com.zenlenix.sig.engine.dto;

public class FightlistItem {

	/**
	 * Ids, level and bounty are long here, while the fight result classes and CallParamsBO use int
	 * for such values.
	 */
	private long userID;
	private long profileID;
	private String userName;
	private long expertlevel;
	private int theater;
	private int mafiaSize;
	private long bountyAmount;
	private boolean usingBoosters;
	/**
	 * The boolean getter uses the is prefix, so JavaBeans-style tools expose the property as
	 * usingBoosters.
	 */
	public boolean isUsingBoosters() {
		return usingBoosters;
	}

	public void setUsingBoosters(boolean usingBoosters) {
		this.usingBoosters = usingBoosters;
	}

	public int getMafiaSize() {
		return mafiaSize;
	}

	public void setMafiaSize(int mafiaSize) {
		this.mafiaSize = mafiaSize;
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public long getProfileID() {
		return profileID;
	}

	public void setProfileID(long profileID) {
		this.profileID = profileID;
	}

	public long getExpertlevel() {
		return expertlevel;
	}

	public void setExpertlevel(long expertlevel) {
		this.expertlevel = expertlevel;
	}

	public long getBountyAmount() {
		return bountyAmount;
	}

	public void setBountyAmount(long bountyAmount) {
		this.bountyAmount = bountyAmount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
