/*
 * Carries one game object's store values as a mutable bean. Each setter stores its argument
 * unchanged and the matching getter returns it, with no range or null checks. Until set, the int
 * fields read as 0, and name and imageName read as null.
 */
package com.zenlenix.sig.engine.dto;

/**
 * One store row of a game object. rows and columns are the frame grid of its image (itr, itc),
 * not its footprint on the map.
 */
public class SIGGameObjectDTO {

	private int id;
	private String name;
	private String imageName;
	private int recievedCash;
	private int recievedXP;
	private int timeDuration;
	/**
	 * requiredCash, requiredCoins and requiredLevel are stored independently, and nothing here
	 * compares them with what the player has.
	 */
	private int requiredCash;
	private int requiredCoins;
	private int requiredLevel;
	/**
	 * rows times columns gives the frame count: for example, 2 rows and 4 columns cut the image
	 * into 8 frames. Both read as 0 until set.
	 */
	private int rows;
	private int columns;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public int getRecievedCash() {
		return recievedCash;
	}

	public void setRecievedCash(int recievedCash) {
		this.recievedCash = recievedCash;
	}

	public int getRecievedXP() {
		return recievedXP;
	}

	public void setRecievedXP(int recievedXP) {
		this.recievedXP = recievedXP;
	}

	public int getTimeDuration() {
		return timeDuration;
	}

	public void setTimeDuration(int timeDuration) {
		this.timeDuration = timeDuration;
	}

	public int getRequiredCash() {
		return requiredCash;
	}

	public void setRequiredCash(int requiredCash) {
		this.requiredCash = requiredCash;
	}

	public int getRequiredCoins() {
		return requiredCoins;
	}

	public void setRequiredCoins(int requiredCoins) {
		this.requiredCoins = requiredCoins;
	}

	public int getRequiredLevel() {
		return requiredLevel;
	}

	public void setRequiredLevel(int requiredLevel) {
		this.requiredLevel = requiredLevel;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public int getColumns() {
		return columns;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}
}
