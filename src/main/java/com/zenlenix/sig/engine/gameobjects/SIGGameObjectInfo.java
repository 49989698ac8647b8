/*
 * Holds the fixed description of one kind of game object: its id, name and image name plus many
 * int settings for costs, requirements, rewards, map tile size, texture grid and type codes. Every
 * field is private and reached only through a plain getter and setter pair, with no validation,
 * derived values or shared state, so whatever a caller sets is returned unchanged. Until a setter
 * runs, the int fields read 0 and name and imageName read null.
 */
package com.zenlenix.sig.engine.gameobjects;

public class SIGGameObjectInfo {

	private int id;
	private String name;
	private String imageName;
	private int requiredCoins;
	private int requiredCash;
	private int requiredLevel;
	
	private int requiredEnergy;
	private int requiredNeighbors;
	private int requiredGoods; 
	private int accomodatePopulation;
	private int timeDuration;
	/**
	 * Row count of the tile area taken on the map, paired with occupyMapTileCols; like every field
	 * here it accepts zero or negative values without a check.
	 */
	private int occupyMapTileRows;
	private int occupyMapTileCols;
	private int payouts;
	/**
	 * Stored as an int rather than a boolean, as isBreedable is; the class gives no meaning to
	 * particular values, so any number is kept as given and callers decide what counts as
	 * required.
	 */
	private int isRoadRequired;
	private int storageCapacity;
	/**
	 * Held as a whole number; nothing here limits it to a 0 to 100 range or turns it into a
	 * fraction.
	 */
	private int demolishPercentage;
	private int xpReceived;
	private int coinsReceived;
	private int energyReceived;
	private int collectionId;
	private int receivedCash;
	private int receivedGoods;
	private int animationFrame;
	/**
	 * type, operationType and subType are bare int codes; no constants or checks in this class
	 * limit which values they take.
	 */
	private int type;
	private int operationType;
	private int version;
	/**
	 * Rows and columns of the image's texture grid, kept apart from the map tile counts; nothing
	 * here ties the two pairs together.
	 */
	private int imageTextureRows;
	private int imageTextureColumns;
	private int reAliveCost;
	private int isBreedable;
	/**
	 * Reached through getBreadingCost and setBreadingCost, spelled as the field is, and set
	 * independently of breedingTimeRequired.
	 */
	private int breadingCost;
	private int breedingTimeRequired;
	private int subType;
	public int getAnimationFrame() {
		return animationFrame;
	}
	/**
	 * The argument, named frameDuration, is stored as animationFrame and returned unchanged by
	 * getAnimationFrame.
	 */
	public void setAnimationFrame(int frameDuration) {
		animationFrame = frameDuration;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	public int getRequiredCoins() {
		return requiredCoins;
	}
	public void setRequiredCoins(int requiredCoins) {
		this.requiredCoins = requiredCoins;
	}
	public int getRequiredCash() {
		return requiredCash;
	}
	public void setRequiredCash(int requiredCash) {
		this.requiredCash = requiredCash;
	}
	public int getRequiredLevel() {
		return requiredLevel;
	}
	public void setRequiredLevel(int requiredLevel) {
		this.requiredLevel = requiredLevel;
	}
	public int getRequiredEnergy() {
		return requiredEnergy;
	}
	public void setRequiredEnergy(int requiredEnergy) {
		this.requiredEnergy = requiredEnergy;
	}
	public int getRequiredNeighbors() {
		return requiredNeighbors;
	}
	public void setRequiredNeighbors(int requiredNeighbors) {
		this.requiredNeighbors = requiredNeighbors;
	}
	public int getRequiredGoods() {
		return requiredGoods;
	}
	public void setRequiredGoods(int requiredGoods) {
		this.requiredGoods = requiredGoods;
	}
	public int getAccomodatePopulation() {
		return accomodatePopulation;
	}
	public void setAccomodatePopulation(int accomodatePopulation) {
		this.accomodatePopulation = accomodatePopulation;
	}
	public int getTimeDuration() {
		return timeDuration;
	}
	public void setTimeDuration(int timeDuration) {
		this.timeDuration = timeDuration;
	}
	public int getOccupyMapTileRows() {
		return occupyMapTileRows;
	}
	public void setOccupyMapTileRows(int occupyMapTileRows) {
		this.occupyMapTileRows = occupyMapTileRows;
	}
	public int getOccupyMapTileCols() {
		return occupyMapTileCols;
	}
	public void setOccupyMapTileCols(int occupyMapTileCols) {
		this.occupyMapTileCols = occupyMapTileCols;
	}
	public int getPayouts() {
		return payouts;
	}
	public void setPayouts(int payouts) {
		this.payouts = payouts;
	}
	public int getIsRoadRequired() {
		return isRoadRequired;
	}
	public void setIsRoadRequired(int isRoadRequired) {
		this.isRoadRequired = isRoadRequired;
	}
	public int getStorageCapacity() {
		return storageCapacity;
	}
	public void setStorageCapacity(int storageCapacity) {
		this.storageCapacity = storageCapacity;
	}
	public int getDemolishPercentage() {
		return demolishPercentage;
	}
	public void setDemolishPercentage(int demolishPercentage) {
		this.demolishPercentage = demolishPercentage;
	}
	public int getXpReceived() {
		return xpReceived;
	}
	public void setXpReceived(int xpReceived) {
		this.xpReceived = xpReceived;
	}
	public int getEnergyReceived() {
		return energyReceived;
	}
	public void setEnergyReceived(int energyReceived) {
		this.energyReceived = energyReceived;
	}
	public int getCoinsReceived() {
		return coinsReceived;
	}
	public void setCoinsReceived(int coinsReceived) {
		this.coinsReceived = coinsReceived;
	}
	public int getCollectionId() {
		return collectionId;
	}
	public void setCollectionId(int collectionId) {
		this.collectionId = collectionId;
	}
	public int getReceivedCash() {
		return receivedCash;
	}
	public void setReceivedCash(int receivedCash) {
		this.receivedCash = receivedCash;
	}
	public int getReceivedGoods() {
		return receivedGoods;
	}
	public void setReceivedGoods(int receivedGoods) {
		this.receivedGoods = receivedGoods;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getOperationType() {
		return operationType;
	}
	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public int getImageTextureRows() {
		return imageTextureRows;
	}
	public void setImageTextureRows(int imageTextureRows) {
		this.imageTextureRows = imageTextureRows;
	}
	public int getImageTextureColumns() {
		return imageTextureColumns;
	}
	public void setImageTextureColumns(int imageTextureColumns) {
		this.imageTextureColumns = imageTextureColumns;
	}
	public void setReAliveCost(int reAliveCost) {
		this.reAliveCost = reAliveCost;
	}
	public int getReAliveCost() {
		return reAliveCost;
	}
	
	public void setIsBreedable(int isBreedable) {
		this.isBreedable = isBreedable;
	}
	public int getIsBreedable() {
		return isBreedable;
	}
	public void setBreedingTimeRequired(int breedingTimeRequired) {
		this.breedingTimeRequired = breedingTimeRequired;
	}
	public int getBreedingTimeRequired() {
		return breedingTimeRequired;
	}
	public void setBreadingCost(int breadingCost) {
		this.breadingCost = breadingCost;
	}
	public int getBreadingCost() {
		return breadingCost;
	}
	public void setSubType(int subType){
		this.subType=subType;
	}
	public int getSubType(){
		return subType;
	}
}
