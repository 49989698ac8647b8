package com.zenlenix.sig.engine.constants;

/**
 * The Class Building Types.
 */
public class SIGBuildingType {

	/** The Constant BUSINESS. */
	public static final int BUSINESS = 1;

	/** The Constant FACTORY. */
	public static final int FACTORY = 2;

	/** The Constant DECORATION. */
	public static final int DECORATION = 3;
	
	/**
	 * Factory subtypes are numbered from 1 on their own, so their values overlap the top-level
	 * building types above.
	 */
	public static class Factory {
		public static final int ARSENAL = 1;
		public static final int ARMOR = 2;
		public static final int TRANSPORTATION = 3;
		public static final int PROMOTIONAL = 4;
	}
}
