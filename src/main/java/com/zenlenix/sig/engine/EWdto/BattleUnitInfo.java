/*
 * Carries the state of one battle unit as plain fields; only the constructor assigns values, so
 * the other fields keep Java defaults.
 */
package com.zenlenix.sig.engine.EWdto;

public class BattleUnitInfo {
	 int Battleid;
	public int UnitID,TotalHealth,CurrHealth,Theator,PosX,PosY,WarHeadID,ReceivedCoins,ReceivedXP;
	
	boolean IsEngagedbyRemoteUser;
	int UserId,  Attack,  Defence;

	boolean IsEngagedbyUser;
	
	 public int Id;
	 
	 
	 /**
	  * The parameter order differs from the field order: pUnitID comes fourth, after pTheator.
	  */
	 public BattleUnitInfo(int pTotalHealth, int pCurrHealth, int pTheator,
			int pUnitID, int pPosX, int pPosY, int pWarHeadID, int pReceivedCoins, int pReceivedXp) {
			super();
			TotalHealth=pTotalHealth;
	        CurrHealth=pCurrHealth;
	        Theator=pTheator;
	        UnitID = pUnitID;
	        PosX=  pPosX;
	        PosY=pPosY;
	        WarHeadID=pWarHeadID;
	        ReceivedCoins=pReceivedCoins;
	        ReceivedXP=pReceivedXp;
	}
}
