package com.zenlenix.sig.engine.dto;

import java.io.Serializable;

/**
 * One in-app offer from the game server (ResponseData.listInAppOffers): the product id the store
 * sells, the coins it gives and its price in US dollars.
 */
public class InAppData implements Serializable {

	/**
	 * Kept fixed so offers serialized earlier still read back after compatible changes.
	 */
	private static final long serialVersionUID = 3172904318675513296L;

	private int id;
	private int coins;
	/**
	 * A double, so a price like 0.99 is not held exactly; round it before showing.
	 */
	private double amount;

	public int getId() {
		return id;
	}

	public int getCoins() {
		return coins;
	}

	public double getAmount() {
		return amount;
	}
}
