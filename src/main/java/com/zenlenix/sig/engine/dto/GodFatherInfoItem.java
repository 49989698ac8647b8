/*
 * Serializable description of one offer: its id, text, required respect points, item id, cash
 * value and type, each with a getter and a setter.
 */
package com.zenlenix.sig.engine.dto;

import java.io.Serializable;

public class GodFatherInfoItem implements Serializable {

	/**
	 * A fixed serialVersionUID lets serialized instances be read back after compatible class
	 * changes; changing it makes earlier serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -6552957632673323767L;

	private int offerId;
	private String description;
	private int respectPointsRequired;
	private int itemId;
	private int cashValue;
	private int type;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	public int getCashValue() {
		return cashValue;
	}

	public void setCashValue(int cashValue) {
		this.cashValue = cashValue;
	}

	public int getOfferId() {
		return offerId;
	}

	public String getDescription() {
		return description;
	}

	public int getRespectPointsRequired() {
		return respectPointsRequired;
	}

	public int getItemId() {
		return itemId;
	}

	public void setOfferId(int offerId) {
		this.offerId = offerId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setRespectPointsRequired(int respectPointsRequired) {
		this.respectPointsRequired = respectPointsRequired;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	/**
	 * The text reports only offerId, description, respectPointsRequired and itemId, and leaves out
	 * type and cashValue.
	 */
	public String toString() {
		return "SIGGodFatherDTO[offerId=" + offerId + ", Description="
				+ description + ", RespectPointsRequired="
				+ respectPointsRequired + ", ItemId=" + itemId + "]";
	}
}
