package com.zenlenix.sig.engine.dto;

import com.zenlenix.sig.engine.gameobjects.SIGInventoryInfo;

/**
 * One row of a factory's order list: an inventory item as the factory dialogs list it.
 * buildTime is the seconds one item takes.
 */
public class SIGInventoryDTO extends SIGInventoryInfo {

	/**
	 * Adds no fields, so the serialized form holds only the parent's fields.
	 */
	private static final long serialVersionUID = 1L;
}
