/*
 * Collects the player's game actions since the last server sync and sends them to the server.
 * Purchases, sales, moves, collections, factory orders, inventory sales, map growth and energy
 * gains each add to net cash, coin, experience and energy deltas. They also update per-object
 * records in GOSyncInfoList and per-product records in inventoryList, and count one action. Most
 * recorders check whether the count has reached 30 and, if so, start a sync on a background
 * thread. That thread takes this object's lock and serializes the whole object with Gson. It posts
 * the JSON to the server and, on status 11, updates the HUD and resets the deltas through
 * initialize.
 */
package com.zenlenix.sig.engine.dto;

import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.extras.EggSlot;
import com.zenlenix.sig.engine.gameobjects.SIGFactory;
import com.zenlenix.sig.engine.gameobjects.SIGGameObject;
import com.zenlenix.sig.engine.gameobjects.SIGInventoryInfo;
import com.zenlenix.sig.engine.gl.managers.SIGConnectionManager;
import com.zenlenix.sig.engine.utils.DataReaderWriter;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGPopUps;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared mutable state guarded by this object's monitor; the recorders and the sync thread all
 * lock on this instance.
 */
public class SycnableUserGamePerformance implements Serializable {

	private static final long serialVersionUID = 7056429801461927720L;

	/**
	 * Net changes since the last successful sync: purchases and orders subtract their cost, sales
	 * and collections add. For example, a purchase costing 50 coins followed by a collection of 20
	 * coins leaves coinsDelta at -30.
	 */
	private int cashDelta = 0;
	private int coinsDelta = 0;
	private int experienceDelta = 0;
	private int energyDelta = 0;
	private int mapRows = 0;
	private int mapColumns = 0;
	/**
	 * Number of recorded actions since the last sync; reaching 30 in most recorders starts a
	 * background sync, and isSyncable needs it above zero.
	 */
	private int actionCount = 0;
	/**
	 * Set to one past the id of the most recently purchased object; cleared to 0 by initialize.
	 */
	private int nextGOID = 0;
	/**
	 * Starts at 1 and changes only through its setter here; initialize leaves it alone.
	 */
	private int attemptCount = 1;
	/**
	 * Rows and columns added by expandMap since the last sync; mapRows and mapColumns are only
	 * cleared by initialize here.
	 */
	private int deltaRows = 0;
	private int deltaColumns = 0;
	private int profileId = 0;
	private int userId = 0 ;
	private int collectionNotificationStatus = 2;
	
	/**
	 * Transient, so Gson leaves it out of the JSON sent by sync; also excluded from Java
	 * serialization.
	 */
	private transient SIGMainGameActivity mMain = null;
	
	/**
	 * Keyed by game object id; entries are created on first use by each object recorder.
	 */
	private Hashtable<Integer, SyncableUserGameObjectsPerformance> GOSyncInfoList = null;
	private Hashtable<Integer, SyncableUserInventoryObject> inventoryList = null;
	ConcurrentHashMap<String , EggSlot> userEggSlots = null ;

	public int getCollectionNotificationStatus() {
		return collectionNotificationStatus;
	}

	/**
	 * Counts as an action like the game recorders and can start a threshold sync.
	 */
	public synchronized void setCollectionNotificationStatus(int collectionNotificationStatus) {
		this.collectionNotificationStatus = collectionNotificationStatus;
		actionCount++;
		if(actionCount >=30)
			syncGameActionBased();	
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
	/**
	 * With a null activity, mMain stays null and userId stays 0, so sync skips syncUpdate; the
	 * activity's HUD user id is copied only when HUD and user info both exist.
	 */
	public SycnableUserGamePerformance(SIGMainGameActivity pSigMainGameActivity) {
		this.GOSyncInfoList = new Hashtable<Integer, SyncableUserGameObjectsPerformance>();
		this.inventoryList = new Hashtable<Integer, SyncableUserInventoryObject>();
		this.userEggSlots = new ConcurrentHashMap<String , EggSlot>();
		if(pSigMainGameActivity != null){
		this.mMain = pSigMainGameActivity;
		if(this.mMain.getSIGHud() != null && this.mMain.getSIGHud().getUserInfo() != null){
			userId = this.mMain.getSIGHud().getUserInfo().getId();
		}
	}
	}
	
	/**
	 * Counts an action but never checks the 30-action threshold, so it cannot start a sync by
	 * itself; initialize does not clear userEggSlots.
	 */
	public synchronized void addUserEgg(String key , EggSlot userEgg){
		actionCount++;
		this.userEggSlots.put(key, userEgg);
	}
	
	/**
	 * All the add and update methods
	 * 
	 * 
	 * All the SIGGameObject's update methods should be defined here.
	 * **/
	public synchronized void updateCoinsDelta(int coins){
		// Subtracts the amount, so a positive value records coins spent; no threshold check here.
		actionCount++;
		coinsDelta -= coins;
	}

	/**
	 * Repeated purchases under one id add to that object's cost and experience totals.
	 */
	public synchronized void SIGGameObjectPurachased(int objID ,int pMetaInfoID, int pTileRowIndex, int pTileColumnIndex,
			int pPurchaseCostCash, int pPurchaseCostCoins, int pObjCount, int pExpGained){
		// should update the list if already available
		if(!this.GOSyncInfoList.containsKey(objID)){
			this.GOSyncInfoList.put(objID, new SyncableUserGameObjectsPerformance());
		}
		this.GOSyncInfoList.get(objID).GameObjectsPlaced(pMetaInfoID, pTileRowIndex, pTileColumnIndex,pPurchaseCostCash, pPurchaseCostCoins, pExpGained, pObjCount);
		cashDelta -= pPurchaseCostCash;
		coinsDelta -= pPurchaseCostCoins;
		experienceDelta += pExpGained;
		
		// Overwritten on each purchase, so it always reflects the latest one.
		nextGOID = objID+1;
		actionCount++;
		// The sync thread started here blocks on this lock until this synchronized method returns,
		// so this action is included in the upload.
		if(actionCount >=30){
			syncGameActionBased();
		}
	}
	
	/**
	 * Cash and coin sale amounts are added to the deltas, not subtracted.
	 */
	public synchronized void SIGGameObjectSoled(int objID, int objMetaInfoID,int pDeltaPriceCash, int pDeltaPriceCoin, int pObjCount, int buildingType){
		if(!this.GOSyncInfoList.containsKey(objID)){
			this.GOSyncInfoList.put(objID, new SyncableUserGameObjectsPerformance());
		}
		this.GOSyncInfoList.get(objID).SIGGameObjectSoled(pDeltaPriceCash, objMetaInfoID, pDeltaPriceCoin, pObjCount, buildingType);
		cashDelta += pDeltaPriceCash;
		coinsDelta += pDeltaPriceCoin;
		actionCount++;
		if(actionCount >=30)
			syncGameActionBased();
	}
	
	/**
	 * Only the object's tile changes; currency deltas stay as they are.
	 */
	public synchronized void SIGGameObjectMoved(int objID, int pTileRowIndex, int pTileColumnIndex){
		if(!this.GOSyncInfoList.containsKey(objID)){
			this.GOSyncInfoList.put(objID, new SyncableUserGameObjectsPerformance());
		}
		this.GOSyncInfoList.get(objID).SIGGameObjectMoved(pTileRowIndex, pTileColumnIndex);
		actionCount++;
		if(actionCount >=30)
			syncGameActionBased();
		
	}
	
	public synchronized void SIGGameObjectCollected(int objID, int pDeltaCash, int pDeltaCoin, int pExpGained, int pObjCount){
		if(!this.GOSyncInfoList.containsKey(objID)){
			this.GOSyncInfoList.put(objID, new SyncableUserGameObjectsPerformance());
		}
		this.GOSyncInfoList.get(objID).SIGGameObjectCollected(pDeltaCash, pDeltaCoin, pExpGained ,pObjCount);
		cashDelta += pDeltaCash;
		coinsDelta += pDeltaCoin;
		experienceDelta += pExpGained;
		actionCount++;
		if(actionCount >=30)
			syncGameActionBased();
	}
	
	public synchronized void SIGFactoryObjectOrderPlaced(int objID,int pCashSpend,int pCoinSpend, int pEnergySpend,int pProductID, int remainingOrderCount){
		if(!this.GOSyncInfoList.containsKey(objID)){
			this.GOSyncInfoList.put(objID, new SyncableUserGameObjectsPerformance());
		}
		this.GOSyncInfoList.get(objID).SIGFactoryObjectOrderPlaced(pCashSpend, pCoinSpend, pEnergySpend, pProductID,remainingOrderCount);
		cashDelta -= pCashSpend;
		coinsDelta -= pCoinSpend;
		actionCount++;
		if(actionCount >=30)
			syncGameActionBased();
	}
	/**
	 * Reads the object id, produced item and item count from the factory itself rather than from
	 * parameters. The produced count is added to the product's inventory entry, so collecting 3
	 * and then 2 of one product records a generated count of 5. The product must be non-null, as
	 * its id is read directly.
	 */
	public synchronized void SIGFactoryObjectCollect(SIGFactory mSigFactory,int pExpGained){
		int objID = mSigFactory.getSigGameObjectPerformanceInfo().getGameObjID();
		SIGInventoryInfo product = mSigFactory.getSigFactoryObjInfo().getProducedItem();
		int productCount = mSigFactory.getSigFactoryObjInfo().getProductionItemCount();
		experienceDelta += pExpGained;
		if(!this.GOSyncInfoList.containsKey(objID)){
			this.GOSyncInfoList.put(objID, new SyncableUserGameObjectsPerformance());
		}
		
		
		if(!this.inventoryList.containsKey(product.getId())){
			this.inventoryList.put(product.getId(), new SyncableUserInventoryObject(product.getId(), productCount, 0,product.getType()));
		}
		else{
			this.inventoryList.get(product.getId()).setCount(this.inventoryList.get(product.getId()).getCount()+productCount);
		}
		this.GOSyncInfoList.get(objID).SIGFactoryObjectCollect(productCount, product, pExpGained);
		actionCount++;
		if(actionCount >=30)
			syncGameActionBased();
	}
	
	/**
	 * Cash from the sale is added to cashDelta and to the product's sellingAmount. A new product
	 * entry starts with a generated count of 0. Selling 4 for 40 and later 1 for 10 leaves
	 * sellCount at 5 and sellingAmount at 50.
	 */
	public synchronized void inventorySell(int productId,int count, int deltCash, int pType){
		cashDelta += deltCash;
		if(!this.inventoryList.containsKey(productId)){
			this.inventoryList.put(productId, new SyncableUserInventoryObject(productId,0,count,pType,deltCash));
		}
		else{
			this.inventoryList.get(productId).setSellCount(this.inventoryList.get(productId).getSellCount()+count);
			this.inventoryList.get(productId).setSellingAmount(this.inventoryList.get(productId).getSellingAmount()+deltCash);
		}
		this.actionCount++;
		if(actionCount >=30)
			syncGameActionBased();
	}
	
	
	
	public Hashtable<Integer, SyncableUserInventoryObject> getInventoryList() {
		return inventoryList;
	}

	public void setInventoryList(
			Hashtable<Integer, SyncableUserInventoryObject> inventoryList) {
		this.inventoryList = inventoryList;
	}

	/**
	 * Marks the object's order as cancelled without counting an action, so a cancel alone makes
	 * isSyncable return false.
	 */
	public synchronized void SIGFactoryOrderCancel(int objID){
		if(!this.GOSyncInfoList.containsKey(objID)){
			this.GOSyncInfoList.put(objID, new SyncableUserGameObjectsPerformance());
		}
		this.GOSyncInfoList.get(objID).cancelProductionOrder();
	}
	
	/**
	 * Not synchronized itself; syncDataToSeverThreaded calls it while holding this object's lock.
	 */
	public SIGServerResponse sync()throws SIGCustomException
	{
		try{
			// Refreshes per-object positions, timers and types from the live game objects before
			// the state is serialized.
			if(mMain!= null)
				syncUpdate();
			Gson gsonObj =new GsonBuilder().serializeNulls().setPrettyPrinting().create();
			SIGServerResponse mSIGServerResponse = null;
			// Serializes this whole object, with deltas, per-object records, inventory and egg
			// slots; nulls are written explicitly.
			String jSonStr = gsonObj.toJson(this);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("JsonObject", jSonStr);
			params.put("pagename", SIGConstants.SYNC_PAGE);

			SIGLogger.e(jSonStr);
			mSIGServerResponse = syncServer(params);
			// actionCount is reset only when a response was parsed and syncResponseHandling did
			// not throw. Status 12 throws before the reset, so those actions stay counted for a
			// later attempt.
			if(mSIGServerResponse !=null){
				syncResponseHandling(mSIGServerResponse);
			actionCount=0;
			}
			else{
				// A null response, such as from a null params map, is reported as error code 2017.
				throw new SIGCustomException("",new NullPointerException() ,2017);
			}
		 // Reached only after a response was handled, so the local progress file is removed only
		 // once the server has answered.
		 DataReaderWriter.removeGameProgressFile(mMain);

			return mSIGServerResponse;
		}
		catch (SIGCustomException ex) {
			
			// Rethrown with the same message, cause and code; any other exception becomes code
			// 2020.
			throw new SIGCustomException(ex.getMessage(),ex.getCause(),ex.getErrorCode());
		} catch (Exception ex){
			
			throw new SIGCustomException("",ex, 2020);
		} 
	}
	
	/**
	 * Adds the coin value as given, unlike updateCoinsDelta which subtracts; counts an action
	 * without checking the threshold.
	 */
	public synchronized void expandMap(int rows, int cols,int pDeltaCoins){
		this.coinsDelta += pDeltaCoins;
		this.deltaRows += rows;
		this.deltaColumns += cols;
		actionCount ++;
	}
	
	/**
	 * Status 12 throws code 2019 to the caller. Status 103 posts a fatal error dialog on the UI
	 * thread. Any other code, including 11, is left to the caller.
	 */
	public void syncResponseHandling(SIGServerResponse syncResponse) throws SIGCustomException{
		switch (syncResponse.getStatusCode()) {	
		case 12:
		{
			SIGLogger.e("syncfaild");
			throw new SIGCustomException(this.mMain.getErrorMessage(2019),new Exception(), 2019);
		}
		case 103:
		{
			this.mMain.uiHandler.post(new Runnable() {
				
				@Override
				public void run() {
					SIGLogger.e("syncfaild");
					SIGPopUps.showFatalErrorDialog(mMain,"Game data invalid, please reload game");
				}
			});
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Errors from starting the thread are logged, not thrown, so a recorder never fails because of
	 * a sync.
	 */
	public void syncGameActionBased(){
		try{
			this.syncDataToSeverThreaded();
		}
		catch(Exception e){
			SIGLogger.e(e);
		}
	}
	
	/**
	 * The network request runs on a separate thread, so the caller is not blocked. Only status 11
	 * updates the HUD and clears the pending deltas; any other status leaves them in place to be
	 * sent again. The request holds this object's lock, as the recording methods do, so a change
	 * recorded meanwhile waits for it and is not cleared with the deltas sent.
	 */
	public void syncDataToSeverThreaded(){
		 
		 Thread thr = new Thread(new Runnable() {
			
			@Override
			public void run() {
			
				try {
					synchronized (SycnableUserGamePerformance.this) {
					if(isSyncable()){
					// The response is final so the UI runnable below can read it after this thread
					// moves on.
					final SIGServerResponse mSyncReponse =	sync();
					if(mSyncReponse.getStatusCode() == 11){
						mMain.uiHandler.post(new Runnable() {
							@Override
							public void run() {
								mMain.getSIGHud().updateHUDValues(mSyncReponse.getData().getUserData());
							}
						});
						// Clears the deltas and per-object and inventory records while the lock is
						// still held, so no action recorded in between is lost.
						initialize();
					}
					}
					}
					
				} catch (SIGCustomException e) {
					e.printStackTrace();
				}
			}
		});
		 // the request runs on its own thread
		 thr.start();
	}
	
	public synchronized void energyGained(int energyGain){
		this.energyDelta += energyGain;
		actionCount++;
		if(actionCount >=30)
			syncGameActionBased();
	}
	
	/**
	 * Resets deltas, counters and the object and inventory tables; userId, attemptCount,
	 * collectionNotificationStatus and userEggSlots keep their values.
	 */
	public void initialize(){
		this.cashDelta = 0;
		this.coinsDelta = 0;
		this.experienceDelta = 0;
		this.energyDelta = 0;
		this.mapRows = 0;
		this.mapColumns = 0;
		this.actionCount = 0;
		this.nextGOID = 0;
		GOSyncInfoList = new Hashtable<Integer, SyncableUserGameObjectsPerformance>();
		inventoryList = new Hashtable<Integer, SyncableUserInventoryObject>();
		this.deltaRows = 0;
		this.deltaColumns =0;
		this.profileId = 0;
	}
	
	/**
	 * Returns true if the path already exists, even as a file; otherwise returns the result of
	 * mkdirs, and false on any exception.
	 */
	public boolean makeDirectories(String directories)
	{
		boolean result = false;
		try
		{
			if(isDirectoryExist(directories))
			{
				result = true;
			}
			else
			{
				File dir = new File(directories);
				result = dir.mkdirs();
			}
		}
		catch(Exception ex){}
		
		return result;
	}
	
	public boolean isDirectoryExist(String path)
	{
		boolean result = false;
		File file = new File(path);
		result = file.exists();
		return result;
	}
	
	/**
	 * True only when external storage reports MEDIA_MOUNTED; any exception gives false.
	 */
	public boolean isSDCardAvailable()
	{
		boolean result = false;
		try
		{
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state))
				result = true;
		}
		catch (Exception ex)
		{
			result = false;
		}
		return result;
	}
	
	public Hashtable<Integer, SyncableUserGameObjectsPerformance> getGOSyncInfoList() {
		return GOSyncInfoList;
	}

	public void setGOSyncInfoList(
			Hashtable<Integer, SyncableUserGameObjectsPerformance> gOSyncInfoList) {
		GOSyncInfoList = gOSyncInfoList;
	}

	/**
	 * Only the first argument is used. An empty reply or unparseable JSON raises code 2017, and
	 * other exceptions raise code 2020. If the first argument is null, the result is null.
	 */
	public synchronized  SIGServerResponse syncServer( HashMap<String,String>... params )throws SIGCustomException
	{
		SIGServerResponse mSIGServerResponse = null;
		try	{
			if(params[0] != null)
			{
				String syncResponse = SIGConnectionManager.sendRequest(params[0]);
				SIGLogger.i(syncResponse);
				if("".equals(syncResponse))
				{
				throw new SIGCustomException(mMain.getErrorMessage(2017),new NullPointerException() , 2017);
				}
				
				Gson gsonObj =new GsonBuilder().serializeNulls().setPrettyPrinting().create();
				try{
					mSIGServerResponse = gsonObj.fromJson(syncResponse,SIGServerResponse.class);
				}catch (Exception ex) {
					SIGLogger.e(ex);
					throw new SIGCustomException(mMain.getErrorMessage(2017),ex ,2017);
				}
			}
		}
		catch (SIGCustomException ex) {
			throw new SIGCustomException(ex.getMessage(), ex.getCause(), ex.getErrorCode());
			
		} catch(Exception ex){
			throw new SIGCustomException("", ex, 2020);
		}
		return mSIGServerResponse;
	}

	public void syncUpdate(){
		ConcurrentHashMap<Integer, SIGGameObject> userCollection = this.mMain.getSIGUserGameObjectsMgr().getUserCollection();
		try{
		// Objects no longer in the user's collection, such as sold ones, keep their recorded
		// values.
		for(Integer key: GOSyncInfoList.keySet()){
				SIGGameObject go = userCollection.get(key);
				if(go!= null){
					GOSyncInfoList.get(key).SIGGameObjectMoved(go.getSigGameObjectPerformanceInfo().getPlacedTileRow(),go.getSigGameObjectPerformanceInfo().getPlacedTileColumn());
					// Negative timers are sent as 0.
					if(go.getSigGameObjectPerformanceInfo().getRemainingTime() < 0)
					GOSyncInfoList.get(key).setRemainingTime(0);
					else
						GOSyncInfoList.get(key).setRemainingTime(go.getSigGameObjectPerformanceInfo().getRemainingTime());
					GOSyncInfoList.get(key).setMetaInfoID(go.getSigGameObjectPerformanceInfo().getMetaInfoID());
					GOSyncInfoList.get(key).setType(go.getSIGGameObjectInfo().getType());
				}
			}
		if(this.mMain.getSIGHud() != null && this.mMain.getSIGHud().getUserInfo() != null){
			userId = this.mMain.getSIGHud().getUserInfo().getId();
		}
		}
		catch(Exception e){
			SIGLogger.e(e);
		}
	}
	
	
	public int getAttemptCount() {
		return attemptCount;
	}


	public void setAttemptCount(int attemptCount) {
		this.attemptCount = attemptCount;
	}


	/**
	 * True once at least one counted action is pending.
	 */
	public boolean isSyncable(){
		if(actionCount>0){
			return true;	
		}
		else return false;	
	}


	public int getProfileId() {
		return profileId;
	}


	public synchronized void setProfileId(int profileId) {
		this.profileId = profileId;
		actionCount++;
		if(actionCount >=30)
			this.syncGameActionBased();
	}
	
}
