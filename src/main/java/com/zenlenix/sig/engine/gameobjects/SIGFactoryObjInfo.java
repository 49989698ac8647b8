package com.zenlenix.sig.engine.gameobjects;

import com.zenlenix.sig.engine.dto.SIGGameObjectBO;

import java.io.Serializable;

/**
 * 
 * This class is used to save and load the objects specific to
 * Factory Objects in the game
 *
 */
public class SIGFactoryObjInfo implements Serializable{

	private static final long serialVersionUID = 1L;


	/**
	 * Null means the factory is idle. onTick then holds the countdown and onClick offers the
	 * inventory.
	 */
	private SIGInventoryInfo producedItem; 
	private int productionItemCount;
	
	public SIGFactoryObjInfo(SIGGameObjectBO sigGameBO) {		
	}
	
	public SIGFactoryObjInfo() {		
	}
	
	/**
	 * @return the producedItem
	 */
	public SIGInventoryInfo getProducedItem() {
		return producedItem;
	}
	/**
	 * @return the productionItemCount
	 */
	public int getProductionItemCount() {
		return productionItemCount;
	}
	/**
	 * @param producedItem the producedItem to set
	 */
	public void setProducedItem(SIGInventoryInfo producedItem) {
		this.producedItem = producedItem;
	}
	/**
	 * @param productionItemCount the productionItemCount to set
	 */
	public void setProductionItemCount(int productionItemCount) {
		this.productionItemCount = productionItemCount;
	}
	@Override
	public String toString() {
		// Used for logging. The item part comes from SIGInventoryInfo's own toString.
		return "SIGFactoryObjInfo[producedItem="+producedItem+", productionItemCount="+productionItemCount+"]";
	}
	
	
}
