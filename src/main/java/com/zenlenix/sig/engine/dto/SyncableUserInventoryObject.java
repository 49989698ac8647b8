/*
 * Tracks one produced item type's net generated count, sold count and sale amount since the last
 * sync. The parent increments generatedCount on factory collection and sellCount and sellingAmount
 * on sale.
 */
package com.zenlenix.sig.engine.dto;

import java.io.Serializable;

public class SyncableUserInventoryObject implements Serializable {
	
	private static final long serialVersionUID = 474399796147883923L;
	private int id;
	private int type;
	private int generatedCount;
	private int sellCount;
	private int sellingAmount = 0;

	public int getSellingAmount() {
		return sellingAmount;
	}
	public void setSellingAmount(int pSellingAmount) {
		this.sellingAmount = pSellingAmount;
	}
	public int getId() {
		return id;
	}
	public int getSellCount() {
		return sellCount;
	}
	public void setSellCount(int sellCount) {
		this.sellCount = sellCount;
	}
	public int getType() {
		return type;
	}
	public int getCount() {
		return generatedCount;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setCount(int count) {
		this.generatedCount = count;
	}
	public void addCount(int addition){
		generatedCount += addition;
	}

	/**
	 * Starts sellingAmount at 0; the five-argument constructor takes it explicitly for an entry
	 * created by a sale.
	 */
	public SyncableUserInventoryObject(int pId, int pCount, int pSellCount, int pType){
		this.id = pId;
		this.generatedCount = pCount;
		this.sellCount = pSellCount;
		this.type = pType;
		this.sellingAmount = 0;
		
	}
	public SyncableUserInventoryObject(int pId, int pCount, int pSellCount, int pType , int pSellingAmount){
		this.id = pId;
		this.generatedCount = pCount;
		this.sellCount = pSellCount;
		this.type = pType;
		this.sellingAmount = pSellingAmount;
		
	}
	
	@Override
	public String toString() {
		// Omits the sell count and selling amount.
		return "SyncableUserInventoryObject[id=" + id + ", type=" + type + ", count=" + generatedCount+"]" ;
	}
	
}
