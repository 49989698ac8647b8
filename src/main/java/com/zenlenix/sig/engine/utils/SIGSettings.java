package com.zenlenix.sig.engine.utils;

public class SIGSettings {


	/**
	 * Selected game type, one of the game constants below
	 */
	public static int SELECTED_GAME = 2;
	
	public static final int BASE_ENGINE = 0;
	public static final int ZOO_LIFE = 1;
	public static final int MAFIA_EMPIRES = 2;
	public static final int EMPIRE_WARS = 3;
	
	
	/**
	 * Whether multiple game objects may be tapped -> default TRUE
	 */
	public static boolean ALLOW_MULTIPLE_OBJECTS = true;

}
