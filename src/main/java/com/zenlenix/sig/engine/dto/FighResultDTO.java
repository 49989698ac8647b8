/*
 * Serializable holder for one fight's outcome: a win flag, energy damage, cash, experience and
 * bounty.
 */
package com.zenlenix.sig.engine.dto;

import java.io.Serializable;

public class FighResultDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private boolean fightResult;
	private int energyDamage;
	private int cashGained;
	public int experienceGained;
	public int bountyAmount;
	/**
	 * getExpGain and setExpGain read and write the public experienceGained field, so direct field
	 * access and the accessors see the same value.
	 */
	public int getExpGain() {
		return experienceGained;
	}
	
	public void setExpGain(int expGain) {
		experienceGained = expGain;
	}
	
	public boolean getFightResult() {
		return fightResult;
	}
	
	public void setFightResult(boolean fightResult) {
		this.fightResult = fightResult;
	}
	
	public int getEnergyDamage() {
		return energyDamage;
	}
	
	public void setEnergyDamage(int energyDamage) {
		this.energyDamage = energyDamage;
	}
	
	public int getCashGained() {
		return cashGained;
	}
	
	public void setCashGained(int cashGained) {
		this.cashGained = cashGained;
	}	

}
