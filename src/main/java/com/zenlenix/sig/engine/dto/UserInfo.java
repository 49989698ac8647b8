/*
 * Holds one player's account and game state as a mutable, Serializable bean. It covers identity
 * and login strings, resource counters, map size, timers, bank and fight statistics, rating and
 * comment data. Every private field has a plain getter and setter that store or return the value
 * unchanged, with no range checks. The only exceptions are the two XP-bound setters, which also
 * log a zero value. Other code fills the object and reads it back; for example, RateApp reads the
 * level.
 */
package com.zenlenix.sig.engine.dto;

import com.zenlenix.sig.engine.utils.SIGLogger;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/**
	 * The fixed serialVersionUID keeps earlier serialized objects readable after fields are added
	 * or removed. Fields absent from the stream come back as their defaults (0, false, null).
	 * Changing this number makes previously serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 3184633440472400286L;
	private int id;
	private String name;
	private String postalCode;
	private String imei;
	private String emailId;
	/**
	 * Stored and returned exactly as given, with no transformation, and left out of toString.
	 */
	private String password;
	private int profileId;
	/**
	 * offLineSeconds and offlineTime are separate fields with separate accessors, and setting one
	 * never changes the other.
	 */
	private int offLineSeconds;
	private int nextGOID;
	private int coins;
	private int cash;
	private int level;
	private int xp;
	private int goods;
	private int energy;
	private int maxEnergy;
	private int currentPopulation;
	private int maxPopulation;
	private int offlineTime;
	private int mapRows;
	private int mapColumns;
	/**
	 * A double, unlike the int counters, so a fractional remaining time is kept. This class fixes
	 * no unit for it.
	 */
	private double energyRemainingTime;
	private int mafiaSize;
	/**
	 * StartRow and TotalComments are public, so callers can write them directly and bypass
	 * setters. TotalComments also has get/set methods at the end of the class, while StartRow has
	 * none.
	 */
	public int StartRow, TotalComments;
	private int StartColumn;
	/**
	 * Public like TotalComments and mirrored by setIsFeatured/getIsFeatured, which use a "get"
	 * prefix rather than "is".
	 */
	public boolean IsFeatured;

	private int cashInBank;
	private int maxDepositLimit;
	/**
	 * A float with no bounds enforced here; whatever is set is returned as is.
	 */
	private float bankTaxPercent;
	/**
	 * The fight counters are long while the other counters are int, so they can exceed
	 * Integer.MAX_VALUE.
	 */
	private long fightsWon;
	private long fightsLost;
	/**
	 * The field is spelled maxXp but its accessors are getMaxXP/setMaxXP, so tools that derive
	 * property names from accessors see "maxXP".
	 */
	private int maxXp;
	private int minXP;
	private double averageRating;
	private boolean sendCollectionNotification;
	/**
	 * Booster times are doubles like energyRemainingTime and are stored without any countdown
	 * logic in this class.
	 */
	private double defenseBoosterRemainingTime;
	private double attackBoosterRemainingTime;

	public double getAttackBoosterRemainingTime() {
		return attackBoosterRemainingTime;
	}

	public double getDefenseBoosterRemainingTime() {
		return defenseBoosterRemainingTime;
	}

	public void setAttackBoosterRemainingTime(
			double attackBoosterRemainingTime) {
		this.attackBoosterRemainingTime = attackBoosterRemainingTime;
	}

	public void setDefenseBoosterRemainingTime(
			double defenseBoosterRemainingTime) {
		this.defenseBoosterRemainingTime = defenseBoosterRemainingTime;
	}

	public boolean isSendCollectionNotification() {
		return sendCollectionNotification;
	}

	public void setSendCollectionNotification(boolean sendCollectionNotification) {
		this.sendCollectionNotification = sendCollectionNotification;
	}

	public int getCashInBank() {
		return cashInBank;
	}

	public void setCashInBank(int cashInBank) {
		this.cashInBank = cashInBank;
	}

	public float getBankTaxPercent() {
		return bankTaxPercent;
	}

	public void setBankTaxPercent(float bankTaxPercent) {
		this.bankTaxPercent = bankTaxPercent;
	}

	public int getMaxDepositLimit() {
		return maxDepositLimit;
	}

	public void setMaxDepositLimit(int maxDepositLimit) {
		this.maxDepositLimit = maxDepositLimit;
	}

	public long getFightsWon() {
		return fightsWon;
	}

	public void setFightsWon(long fightsWon) {
		this.fightsWon = fightsWon;
	}

	public long getFightsLost() {
		return fightsLost;
	}

	public void setFightsLost(long fightsLost) {
		this.fightsLost = fightsLost;
	}

	public double getAverageRating() {
		return averageRating;
	}

	public void setAverageRating(double averageRating) {
		this.averageRating = averageRating;
	}

	public int getMinXP() {
		return minXP;
	}

	public void setMinXP(int minXP) {
		this.minXP = minXP;
		// The value is stored first and then reported at error level only when it is 0, so zero is
		// accepted, just logged.
		if (minXP == 0) {
			SIGLogger.e("" + minXP);
		}
	}

	public int getMaxXP() {
		return maxXp;
	}

	public void setMaxXP(int maxXP) {
		// Same zero check as setMinXP. The two XP bounds are set independently, and nothing here
		// compares them.
		this.maxXp = maxXP;
		if (maxXP == 0) {
			SIGLogger.e("" + maxXP);
		}
	}

	public int getMafiaSize() {
		return mafiaSize;
	}

	public void setMafiaSize(int mafiaSize) {
		this.mafiaSize = mafiaSize;
	}

	public int getProfileId() {
		return profileId;
	}

	public void setProfileId(int profileId) {
		this.profileId = profileId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getOffLineSeconds() {
		return offLineSeconds;
	}

	public void setOffLineSeconds(int offLineSeconds) {
		this.offLineSeconds = offLineSeconds;
	}

	public int getNextGOID() {
		return nextGOID;
	}

	public void setNextGOID(int nextGOID) {
		this.nextGOID = nextGOID;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getImei() {
		return imei;
	}

	public String getEmailId() {
		return emailId;
	}

	public int getCoins() {
		return coins;
	}

	public int getCash() {
		return cash;
	}

	public int getLevel() {
		return level;
	}

	public int getXp() {
		return xp;
	}

	public int getGoods() {
		return goods;
	}

	public int getEnergy() {
		return energy;
	}

	public int getMaxEnergy() {
		return maxEnergy;
	}

	public int getCurrentPopulation() {
		return currentPopulation;
	}

	public int getMaxPopulation() {
		return maxPopulation;
	}

	public int getOfflineTime() {
		return offlineTime;
	}

	public int getMapRows() {
		return mapRows;
	}

	public int getMapColumns() {
		return mapColumns;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public void setCash(int cash) {
		this.cash = cash;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setXp(int xp) {
		this.xp = xp;
	}

	public void setGoods(int goods) {
		this.goods = goods;
	}

	public void setEnergy(int energy) {
		this.energy = energy;
	}

	public void setMaxEnergy(int maxEnergy) {
		this.maxEnergy = maxEnergy;
	}

	public void setCurrentPopulation(int currentPopulation) {
		this.currentPopulation = currentPopulation;
	}

	public void setMaxPopulation(int maxPopulation) {
		this.maxPopulation = maxPopulation;
	}

	public void setOfflineTime(int offlineTime) {
		this.offlineTime = offlineTime;
	}

	public void setMapRows(int mapRows) {
		this.mapRows = mapRows;
	}

	public void setMapColumns(int mapColumns) {
		this.mapColumns = mapColumns;
	}

	public double getEnergyRemainingTime() {
		return energyRemainingTime;
	}

	public void setEnergyRemainingTime(double energyRemainingTime) {
		this.energyRemainingTime = energyRemainingTime;
	}

	/**
	 * Includes id, name, postalCode, imei, emailId, the resource counters, population,
	 * offlineTime, map size and energyRemainingTime. It leaves out password, profileId,
	 * offLineSeconds, nextGOID, mafiaSize, the bank, fight, XP-bound, rating, booster, comment and
	 * featured fields.
	 */
	@Override
	public String toString() {
		return "UserInfo[id=" + id + ", name=" + name + ", postalCode="
				+ postalCode + ", imei=" + imei + ", emailId=" + emailId
				+ ", coins=" + coins + ", cash=" + cash + ", level=" + level
				+ ", xp=" + xp + ", goods=" + goods + ", energy=" + energy
				+ ", maxEnergy=" + maxEnergy + ", currentPopulation="
				+ currentPopulation + ", maxPopulation=" + maxPopulation
				+ ", offlineTime=" + offlineTime + ", mapRows=" + mapRows
				+ ", mapColumns=" + mapColumns + ", energyRemainingTime="
				+ energyRemainingTime + "]";
	}

	public void setTotalComments(int totalComments) {
		// Writes the same public field that callers can also assign directly.
		TotalComments = totalComments;
	}

	public int getTotalComments() {
		return TotalComments;
	}

	public void setIsFeatured(boolean isFeatured) {
		IsFeatured = isFeatured;
	}

	public boolean getIsFeatured() {
		return IsFeatured;
	}
}
