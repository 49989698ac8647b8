/*
 * Groups a player's name, level, profile id, Theator value and battle units for a response.
 */
package com.zenlenix.sig.engine.dto;

import com.zenlenix.sig.engine.EWdto.BattleUnitInfo;

import java.util.List;

public class EWResponseData {

	public String name;
	public int    level;
	public int    profileid;
	public int    Theator;
	
	public List<BattleUnitInfo> listUnits;
	FightlistItem targetUserInfo;
	
	public EWResponseData()
	{
		
	}
}
