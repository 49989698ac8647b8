/*
 * Keeps an item's values in a serializable bean that SIGInventoryDTO extends for the factory order
 * lists. Setters store their argument unchanged and getters return it; nothing checks ranges or
 * nulls, and unset fields read as 0 or null.
 */
package com.zenlenix.sig.engine.gameobjects;

import java.io.Serializable;

/**
 * Holds the static definition of one inventory item (a row of Maal). type is 1 arsenal, 2 armor,
 * 3 transportation or 4 promotional; factoryId is the game object that produces it.
 */
public class SIGInventoryInfo implements Serializable {

	/**
	 * Because this stays fixed at 1, Java serialization does not refuse an older stored copy after
	 * fields are added; such fields read back as 0 or null.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int factoryId;
	private String name;
	/**
	 * setType accepts any int, and an unset item reads as 0, which is none of the four types.
	 */
	private int type;
	private int buildTime;
	private int cost;
	private int sellAmount;
	private int maxCount;
	private int attack;
	private int defense;
	private int requiredLevel;
	private int multiplyFactor;
	private String imageName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFactoryId() {
		return factoryId;
	}

	public void setFactoryId(int factoryId) {
		this.factoryId = factoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBuildTime() {
		return buildTime;
	}

	public void setBuildTime(int buildTime) {
		this.buildTime = buildTime;
	}

	public int getCost() {
		return cost;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public int getSellAmount() {
		return sellAmount;
	}

	public void setSellAmount(int sellAmount) {
		this.sellAmount = sellAmount;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public int getAttack() {
		return attack;
	}

	public void setAttack(int attack) {
		this.attack = attack;
	}

	public int getDefense() {
		return defense;
	}

	public void setDefense(int defense) {
		this.defense = defense;
	}

	public int getRequiredLevel() {
		return requiredLevel;
	}

	public void setRequiredLevel(int requiredLevel) {
		this.requiredLevel = requiredLevel;
	}

	public int getMultiplyFactor() {
		return multiplyFactor;
	}

	public void setMultiplyFactor(int multiplyFactor) {
		this.multiplyFactor = multiplyFactor;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	/**
	 * Prints only id, name and type: id 3, name Pistol and type 1 give SIGInventoryInfo[id=3,
	 * name=Pistol, type=1], and a null name prints as null.
	 */
	@Override
	public String toString() {
		return "SIGInventoryInfo[id=" + id + ", name=" + name + ", type=" + type + "]";
	}
}
