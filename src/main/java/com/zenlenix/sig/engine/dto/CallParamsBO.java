/*
 * Gathers a call's parameters into one mutable object with public fields and no methods. A caller
 * fills only the fields its request uses, and the rest keep Java defaults: 0 for ints and null for
 * strings and lists.
 */
package com.zenlenix.sig.engine.dto;

import com.zenlenix.sig.engine.EWdto.BattleUnitInfo;

import java.util.List;

public class CallParamsBO {
	
	public int neid;
	public int slotid;
	public int collectionid;
	
	public int regionid;
	public int userid;
	public int friendid;
	/**
	 * friendid and friendId are separate fields because Java names are case-sensitive, so writing
	 * one leaves the other at 0.
	 */
	public int friendId;
	public int buildType;
	public int curr_level;
	public int receiverid;
	public int senderid;
	public int expid;
	public int buildingtype;
	
	public String signature;	
	public String content;
	public String message;
	public String email;
	public String pagename;
	
	public String name;
	
	public int rating;

	public int	type;
	public int	version;
	
	public String utm_source;
	public String utm_medium;
	public String utm_term;
	public String utm_content;
	public String utm_campaign;
	
	
	/**
	 * userid, userId and UserId are likewise three distinct fields, as are pagename and pageName.
	 */
	public int userId;
	public int UserId;
	public int profileId;
	public String UserName;
	public int respectPoints;
	public int OperationType;
	
	public int MsgId;
	public int MessageType;
	
	public String password;
	public int StartColumn;
	public int StartRow;
	public int EndColumn;
	public int EndRow;
	public int LeaderType;
	public int itemId;
	public int AmountToWithdrawl;
	
	public String imei_Number;
	public int last_friend_id;
	public int offerId;
	public int amountToDeposit;
	public String jsonData;
	public int reputation;

	
	public String uniqueIMSI;
	public String verificationKey;
	/**
	 * Holds BattleUnitInfo entries, the same element type as EWResponseData.listUnits.
	 */
	public List<BattleUnitInfo> listUnits;
	public int isTutorial;
	public String orderId;
	public int targetId;
	
	public List<FightSyncBO> listFightSync;

	public String jsonobject;
	
	public int appType;
	
	public String pageName;
	
	public String userAgent;
	
	public String comment;

	public int actionType;

	public int SerialId;

	public int lastNewsId;
	
	public int lastMessageId;

	public int ReturnItemid;

}
