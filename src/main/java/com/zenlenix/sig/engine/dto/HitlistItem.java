package com.zenlenix.sig.engine.dto;

/**
 * A player on the hit list, with the bounty placed on them. Ids, level and bounty are long as in
 * FightlistItem.
 */
public class HitlistItem {

	private long targetId;
	private String targetName;
	private long targetExpertLevel;
	private long profileID;
	private int mafiaSize;
	/**
	 * Long, so bounties above the int range are kept whole.
	 */
	private long bountyAmount;

	public long getTargetId() {
		return targetId;
	}

	public String getTargetName() {
		return targetName;
	}

	public long getTargetExpertLevel() {
		return targetExpertLevel;
	}

	public long getProfileID() {
		return profileID;
	}

	public int getMafiaSize() {
		return mafiaSize;
	}

	public long getBountyAmount() {
		return bountyAmount;
	}
}
