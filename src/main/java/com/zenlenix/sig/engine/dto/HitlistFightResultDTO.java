/*
 * Serializable outcome of a hit-list fight, holding the same five values as FighResultDTO, but
 * with every field public as well as reachable through accessors.
 */
package com.zenlenix.sig.engine.dto;

import java.io.Serializable;

public class HitlistFightResultDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Values stay false and 0 until a setter or a direct write fills them.
	 */
	public boolean fightResult;
	public int energyDamage;
	public int cashGained;
	public int experienceGained;
	public int bountyAmount;
	
	
	
	
	
	
	/**
	 * The ExpGain accessors map to experienceGained; every other accessor name matches its field.
	 */
	public int getExpGain() {
		return experienceGained;
	}
	
	public void setExpGain(int expGain) {
		experienceGained = expGain;
	}
	
	public int getBountyAmount() {
		return bountyAmount;
	}
	
	public void setBountyAmount(int bountyAmount) {
		this.bountyAmount = bountyAmount;
	}
	
	public int getCashGained() {
		return cashGained;
	}
	
	public void setCashGained(int cashGained) {
		this.cashGained =cashGained;
	}
	
	public int getEnergyDamage() {
		return energyDamage;
	}
	
	public void setEnergyDamage(int energyDamage) {
		this.energyDamage = energyDamage;
	}
	
	public boolean getFightResult() {
		return fightResult;
	}
	
	public void setFightResult(boolean fightResult) {
		this.fightResult = fightResult;
	}
	

}
