/*
 * Aggregates the lists and results a reply may carry, from user data and inventory to fight
 * results, leaderboards, messages, news and egg slots, so the object can be filled piece by piece.
 * Setters store the caller's reference and getters return the stored one, so no copies are made
 * and callers share the objects. Several accessor names differ from their fields. Unset fields
 * stay null, except for the few defaults below.
 */
package com.zenlenix.sig.engine.dto;

import com.zenlenix.sig.engine.extras.EggSlot;
import com.zenlenix.sig.engine.extras.ZLLeaderboardMainDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseData implements Serializable {

	/**
	 * Because the class is Serializable, Java serialization also needs every non-null stored
	 * value, including list elements, to be serializable, or it throws NotSerializableException.
	 */
	private static final long serialVersionUID = 7264833073112711380L;
	
	private ZLLeaderboardMainDTO zlLeaderBoard;
	
	/**
	 * Reached through getUserEggSlots and setUserEggSlots, whose names differ from this field's
	 * name.
	 */
	private List<EggSlot>	userEggsSlot;
	
	
	public List<EggSlot> getUserEggSlots()
	{
		return userEggsSlot;
	}
	public void setUserEggSlots(List<EggSlot> userEggSlot)
	{
		this.userEggsSlot=userEggSlot;
	}
	
	public List<SIGShoutOutDTO> getShoutOutData()
	{	
		return shoutOutData;
	}
	public void setShoutOutData(List<SIGShoutOutDTO> shoutOutData)
	{
		this.shoutOutData=shoutOutData;
	}
	
	/**
	 * Backed by listInAppOffers, which starts as an empty list, so this returns non-null until it
	 * is set to null.
	 */
	public List<InAppData> getInAppData()
	{
		return listInAppOffers;
	}
	public void setInAppData(List<InAppData> inAppData)
	{
		this.listInAppOffers = inAppData; 
	}
	
	public List<GodFatherInfoItem> getGodfaterData()
	{
		return godfatherList;
	}
	public void setGodfaterData(List<GodFatherInfoItem> godfatherList)
	{
		this.godfatherList=godfatherList;
	}
	
	public List<SIGLeaderboardDTO> getLeaderboardData()
	{
		return leaderboardData;
	}
	public void setLeaderboardData(List<SIGLeaderboardDTO> leaderboardData)
	{
		this.leaderboardData=leaderboardData;
	}
	
	public List<HackingSoftwareBO> getHackSoftwareList() {
		return hackSoftwareList;
	}

	public void setHackSoftwareList(List<HackingSoftwareBO> phackSoftwareList) {
		this.hackSoftwareList = phackSoftwareList;
	}
	
	public HitlistFightResultDTO getHitListFightResponce() {
		return hitListFightResponce;
	}

	public void setHitListFightResponce(HitlistFightResultDTO mHitlistFightResultDTO) {
		this.hitListFightResponce = mHitlistFightResultDTO;
	}
	
	public FighResultDTO getFightResult() {
		return fightResult;
	}

	public void setFightResult(FighResultDTO fightResult) {
		this.fightResult = fightResult;
	}
	
	/**
	 * The fight list and hit list are stored in fighterList and mHitList, and both start empty.
	 */
	public List<FightlistItem> getSigFightList() {
		return fighterList;
	}

	public void setSigFightList(List<FightlistItem> sigFightList) {
		this.fighterList = sigFightList;
	}
	
	public List<HitlistItem> getSigHitList() {
		return mHitList;
	}

	public void setSigHitList(List<HitlistItem> sigHitList) {
		this.mHitList = sigHitList;
	}
	
	public UserInfo getUserData() {
		return userData;
	}
	public List<SIGGameObjectBO> getInfoObjects() {
		return infoObjects;
	}
	public List<SIGNeighbourData> getNeighbours() {
		return neighbours;
	}
	public List<SyncableUserInventoryObject> getInventory() {
		return userInventory;
	}
	public void setUserData(UserInfo userData) {
		this.userData = userData;
	}
	public void setInfoObjects(List<SIGGameObjectBO> infoObjects) {
		this.infoObjects = infoObjects;
	}
	public void setNeighbours(List<SIGNeighbourData> neighbours) {
		this.neighbours = neighbours;
	}
	public void setInventory(List<SyncableUserInventoryObject> inventory) {
		this.userInventory = inventory;
	}

	/**
	 * Field initializers run at construction wherever the fields sit in the class body, so the
	 * defaults below hold before any accessor is called.
	 */
	private UserInfo userData = null;
	private List<SIGGameObjectBO> infoObjects = new ArrayList<SIGGameObjectBO>();
	private List<SIGNeighbourData> neighbours ;
	private List<SIGShoutOutDTO> shoutOutData;
	private List<InAppData> listInAppOffers = new ArrayList<InAppData>();
	private List<GodFatherInfoItem> godfatherList;
	private List<SIGLeaderboardDTO> leaderboardData;
	private List<SyncableUserInventoryObject> userInventory;
	private List<SIGMessagesDTO> messages;
	private List<HitlistItem> mHitList = new ArrayList<HitlistItem>();
	private List<FightlistItem> fighterList = new ArrayList<FightlistItem>();
	private List<HackingSoftwareBO> hackSoftwareList;
	/**
	 * Fresh result objects mean getFightResult and getHitListFightResponce return a non-null
	 * holder with 0 and false values even when no fight was recorded.
	 */
	private FighResultDTO fightResult = new FighResultDTO();
	private HitlistFightResultDTO hitListFightResponce = new HitlistFightResultDTO();
	private EWResponseData EWuserdata;
	private List<NewsFeedElement> SIGNewsStreamList;
	/**
	 * The field shares its type's name. In expressions the name resolves to this field, since Java
	 * prefers a variable over a type, while in type positions it still names the class.
	 */
	private  UserLeaderBoardDetails UserLeaderBoardDetails;
	private List<SIGLeaderboardDTO> featuredUsers;
	
	
	
	
	
	
	public EWResponseData getEWuserdata() {
		return EWuserdata;
	}
	/**
	 * The parameter differs from the field only in the case of its first letter, so the bare name
	 * assigns the field.
	 */
	public void setEWuserdata(EWResponseData eWuserdata) {
		EWuserdata = eWuserdata;
	}
	
	public ZLLeaderboardMainDTO getZlLeaderBoard() {
		return zlLeaderBoard;
	}
	public void setZlLeaderBoard(ZLLeaderboardMainDTO zlLeaderBoard) {
		this.zlLeaderBoard = zlLeaderBoard;
	}
	public List<SIGMessagesDTO> getMessages() {
		return messages;
	}
	public void setMessages(List<SIGMessagesDTO> messages) {
		this.messages = messages;
	}
	
	/**
	 * Prints only userData, infoObjects, neighbours, inventory and messages; lists use their own
	 * toString, and null fields print as null.
	 */
	@Override
	public String toString() {
		return "ResponseData[userData=" + userData + ", infoObjects=" + infoObjects + ", neighbours=" + neighbours + ", inventory=" + userInventory + ", messages=" + messages + "]";
	}
	/**
	 * Backed by SIGNewsStreamList, which starts as null, so getNewsStreamData returns null until
	 * this is called.
	 */
	public void setNewsStreamData(List<NewsFeedElement> newsStreamData)
	{
		this.SIGNewsStreamList = newsStreamData;
	}
	public List<NewsFeedElement> getNewsStreamData()
	{
		return SIGNewsStreamList;
	}
	
	public void setUserLeaderBoardDetails(UserLeaderBoardDetails mUserLeaderBoardDetails)
	{
		this.UserLeaderBoardDetails = mUserLeaderBoardDetails;
	}
	public UserLeaderBoardDetails getUserLeaderBoardDetails()
	{
		return UserLeaderBoardDetails;
	}
	
	/**
	 * featuredUsers is separate from leaderboardData, although both hold SIGLeaderboardDTO
	 * entries, so each must be set on its own.
	 */
	public void setFeaturedUsers(List<SIGLeaderboardDTO> featuredUsers) 
	{
		this.featuredUsers=featuredUsers;
		
	}
	public List<SIGLeaderboardDTO> getFeaturedUsers()
	{
		return featuredUsers;
	}
}
