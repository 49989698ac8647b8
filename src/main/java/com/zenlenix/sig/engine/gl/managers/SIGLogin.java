/*
 * Runs the game's startup login: it sends a login request, parses the reply and, by status code,
 * loads the saved game, opens new-user registration or sends the user to the app page. Loading
 * goes from loginSuccess to checkGameCIH to loadUserGame. loadUserGame first sends any locally
 * saved progress file to the server, then builds the HUD, inventory, map and placed objects from
 * the sync reply, or from the login reply when no sync reply came back. Failures travel as
 * SIGCustomException error codes that are turned into retry, exit or message dialogs on the
 * activity.
 */
package com.zenlenix.sig.engine.gl.managers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dal.dao.SIGGameObjectDAO;
import com.zenlenix.sig.engine.dto.HackingSoftwareBO;
import com.zenlenix.sig.engine.dto.SIGGameObjectBO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.dto.SyncableUserInventoryObject;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.gameobjects.SIGGameObject;
import com.zenlenix.sig.engine.gameobjects.SIGGameObjectInfo;
import com.zenlenix.sig.engine.utils.DataReaderWriter;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;
import com.zenlenix.sig.engine.utils.SIGResponseParser;
import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class SIGLogin 
{
	protected SIGMainGameActivity mMain;
	/**
	 * Package names from the login reply; set by loginSuccess and read by checkGameCIH, so it
	 * stays null until loginSuccess runs.
	 */
	List<HackingSoftwareBO> hackingSoftwareList;
	/**
	 * Carries the result of syncReAttempt back to syncLastGame, which clears it before the
	 * attempt; it stays null when that attempt throws.
	 */
	private SIGServerResponse mReAttemptResponse;
	
	public SIGLogin(SIGMainGameActivity pSigMainGameActivity)
	{
		mMain = pSigMainGameActivity;
	}
	
	/**
	 * Returns false when the registration dialog opens or a listed error code (2010, 2017, 2020,
	 * 2031) ends in a dialog. It returns true otherwise, including for status 10 and for any
	 * status or error code no case lists.
	 */
	public boolean loginMain()
	{
		boolean result = true;
		SIGServerResponse mServerResponse = new SIGServerResponse();
		try
		{
			mServerResponse = login(mServerResponse);
			
	// Switches for login scenarios
			switch(mServerResponse.getStatusCode())
			{
			// An existing game was found
				case 4:
					loginSuccess(mServerResponse);
					break;
			// A new game
				case 5:
					SIGDialog dialog = mMain.getNewRegistrationDialog();
					dialog.show();
					result = false;
					break;
			// Existing game with a message from the server
				case 9:
					// The server message is shown and loading then goes on exactly as for status
					// 4.
					SIGPopUps.showMsgDialog(mMain, mServerResponse.getMessage());
					loginSuccess(mServerResponse);
					break;
			// Outdated version: open the app page and close the game
				case 10:
					// Runs only when the user presses Ok: it opens SIGConstants.APP_URL with an
					// ACTION_VIEW intent, then finishes the activity; result stays true.
					DialogInterface.OnClickListener confirmerSyncOptionsClickListener = new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{
							Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(SIGConstants.APP_URL));
							
							mMain.startActivity(browser);
							mMain.finish();
						}
					}; 
	
					SIGPopUps.showMessageDialog(mMain, mServerResponse.getMessage(), 
							confirmerSyncOptionsClickListener, 
							"Ok");
					
					break;
			}
		}
		catch(SIGCustomException ex)
		{
		// Connection and login failures offer a retry, a failed software check closes the game
			switch(ex.getErrorCode())
			{
				case 2010:
				case 2017:
				case 2020:
					SIGPopUps.userConfirmationDialog(mMain, mMain.getErrorMessage(ex.getErrorCode()),
						new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
								mMain.onLoadScene();
							}
						}, "Retry",
						new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
								mMain.finish();
							}
						}, "Exit");
					
					result = false;
					break;
				case 2031:
					SIGPopUps.showMessageDialog(mMain, mMain.getErrorMessage(ex.getErrorCode()),
						new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
								mMain.finish();
							}
						}, "Exit");
					
					result = false;
					break;
				default:
					;
			}
		}
		
		return result;
	}
	
	/**
	 * The software list must be stored before checkGameCIH reads it. A false check throws 2031
	 * with the 2020 message text, which loginMain answers with an exit-only dialog.
	 */
	public void loginSuccess(SIGServerResponse mServerResponse) throws SIGCustomException
	{
		hackingSoftwareList = mServerResponse.getData().getHackSoftwareList();
		
		boolean result = checkGameCIH(mMain);
		if(result == false)
			throw new SIGCustomException(mMain.getErrorMessage(2020), new NullPointerException(), 2031);
		
		loadUserGame(mServerResponse);
	}
	
	/**
	 * Walks every launcher activity on the device against hackingSoftwareList by package name and
	 * returns true once the walk completes. Any exception during it, for example a null list while
	 * at least one launcher activity exists, becomes code 2031.
	 */
	public boolean checkGameCIH(final Context context) throws SIGCustomException
	{

		try
		{
        	final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        	mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		
        	final List<ResolveInfo> pkgAppsList = context.getPackageManager().queryIntentActivities(mainIntent, 0);
		
        	Iterator<ResolveInfo> iterator=pkgAppsList.iterator();
        	while(iterator.hasNext())
        	{
        		ResolveInfo resInfo=iterator.next();
			 
        		Iterator<HackingSoftwareBO> iteratorHSB = hackingSoftwareList.iterator();
        		while(iteratorHSB.hasNext())
        		{
        			HackingSoftwareBO swPackageName = iteratorHSB.next();
			
        			if(resInfo.activityInfo.packageName.equals(swPackageName.getSoftwareName()))
        			{
        			}
        		}
        	}
        	return true;
        
		}
		catch (Exception e)
		{
			throw new SIGCustomException(mMain.getErrorMessage(2020), new NullPointerException(), 2031);
		}
	}
	
// Login user with sig so that the data is fetched.
	public SIGServerResponse login(SIGServerResponse mSIGServerResponse) throws SIGCustomException  
	{

		// A blank or whitespace-only body, or a null parse result, gives 2017. A
		// SIGCustomException raised inside is rethrown with the same message, cause and code. Any
		// other exception, including a null body, becomes 2020 with an empty message.
		try 
		{
			HashMap<String, String> loginParams = new HashMap<String, String>();
			loginParams.put("pagename", SIGConstants.LOGIN_PAGE);
			loginParams.put("version", "8");
			
			String userGameInfo = SIGConnectionManager.sendRequest(loginParams);
			if (userGameInfo.trim().isEmpty()) 
			{
				throw new SIGCustomException(mMain.getErrorMessage(2017), new NullPointerException(), 2017);
			}
			
			SIGResponseParser respParser = new SIGResponseParser();
			SIGServerResponse mServerResponse = respParser.parseServerGameData(userGameInfo);
			
			if (mServerResponse == null)
			{
				throw new SIGCustomException(mMain.getErrorMessage(2017), new NullPointerException(), 2017);
			}
			
			return mServerResponse;
		
		}
		catch (SIGCustomException ex) 
		{
			throw new SIGCustomException(ex.getMessage(), ex.getCause(), ex.getErrorCode());
		}
		catch (Exception ex) 
		{
			throw new SIGCustomException("", ex, 2020);
		}
	}
	
	/**
	 * Any exception escaping the sync or the load is rethrown as code 2020, carrying the caught
	 * exception's own cause rather than the exception itself; loginMain answers it with Retry and
	 * Exit.
	 */
	public void loadUserGame(SIGServerResponse mServerResponse) throws SIGCustomException
	{
		try
		{
			loadUserGameData(syncLastGame(mServerResponse));
		}
		catch(Exception ex)
		{
			throw new SIGCustomException(ex.getMessage(), ex.getCause(), 2020);
		}
	}
	
	// Syncs any saved game progress; falls back to the login response when nothing was synced.
	public SIGServerResponse syncLastGame(final SIGServerResponse mSIGServerResponse)
	{
		SycnableUserGamePerformance mGamePerformance = null;
		SIGServerResponse mSyncReponse = null;
		try
		{
			File syncFile = mMain.getFileStreamPath("GameData.dat");
			if (syncFile.exists()) 
			{
				// A null read becomes code 2018, which the switch below ignores, so the file stays
				// in place and the login response is used.
				mGamePerformance = DataReaderWriter.readGameSyncDataFromFile(mMain);
				if(mGamePerformance == null)
					throw new SIGCustomException("", new NullPointerException(), 2018);
				
				// Try to sync the previous game data.
				mSyncReponse = mGamePerformance.sync();
				
				//	Remove the sycn game file after successful sync.
				DataReaderWriter.removeGameProgressFile(mMain);
			}
			else
			{
				SIGLogger.e("No sync data exists");
			}
		}
		catch(SIGCustomException ex)
		{
			// The switch statements helps to handle the possible exceptions when sync to sig server.
			switch(ex.getErrorCode())
			{
				// No internet connection exception - Handled
				case 2010: 
					// Create a dialog with possible options when no internet connection
					SIGPopUps.retryCancelDialog(mMain, ex, new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int id) 
						{
							// retry sending
							syncLastGame(mSIGServerResponse);
						}
					}, new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int id) 
						{
							//closing the applications. On re-launch the sync function will sync the data
							mMain.finish();
						}
					});
					
					// mSyncReponse stayed null, so this call still returns the login response; the
					// value of a retried call made from the dialog is not used here.
					break;
					
				// Try the sync once more
				case 2017: 
				case 2019:
				case 2020:
					// Cleared first so that a failed reattempt leaves mSyncReponse null and the
					// login response is returned.
					mReAttemptResponse = null;
					syncReAttempt(mGamePerformance);
					mSyncReponse = mReAttemptResponse;
					break;

				case 2018:
					break;

				default:
					SIGLogger.e(ex.getMessage());
			}
		}		
		
		// Example: the file exists and the sync succeeds, so the sync reply is returned. No file,
		// or a failure without a successful reattempt, returns mSIGServerResponse.
		if (mSyncReponse == null)
			return mSIGServerResponse;
		else
			return mSyncReponse;
	}
	
	/**
	 * Sets the attempt count to 2, then syncs; on success it stores the reply and deletes the
	 * file. Code 2010 offers retry, discard and exit, or exit keeping the file for the next
	 * launch. 2017, 2019 and 2020 show the data-lost message and delete the file. Other codes
	 * leave the file in place.
	 */
	public void syncReAttempt(final SycnableUserGamePerformance mGamePerformance)
	{
		mGamePerformance.setAttemptCount(2);
		try 
		{
			mReAttemptResponse = mGamePerformance.sync();
			DataReaderWriter.removeGameProgressFile(mMain);
		}
		catch(SIGCustomException ex)
		{
			// The switch statements helps to handle the possible exceptions when sync to sig server.
			switch(ex.getErrorCode())
			{
				// No internet connection exception - Handled
				case 2010: 
					// Create a dialog with possible options when no internet connection
					SIGPopUps.retryCancelAbortDialog(mMain, ex, new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int id) 
						{
							// retry sending
							syncReAttempt(mGamePerformance);
						}
					}, new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int id) 
						{
							//discarding the unsynced data and closing the application
							DataReaderWriter.removeGameProgressFile(mMain);
							mMain.finish();
						}
					}, new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int id) 
						{
							//closing the applications. On re-launch the sync function will sync the data
							mMain.finish();
						}
					});
					break;
					
				// The data could not be synced: tell the user and discard it
				case 2017:
				case 2019:
				case 2020:
					SIGPopUps.showMsgDialog(mMain, SIGMessages.ERROR_GAME_DATA_LOST);
					DataReaderWriter.removeGameProgressFile(mMain);
					break;
			}
		}
	}
	
	/**
	 * Returns true whenever the response has data, even when an error is caught below; it returns
	 * false only when getData() is null. Code 2025 shows its message and finishes the activity,
	 * 2024 only shows a message, and other codes, such as 2023 from the map load, stop here with
	 * no dialog.
	 */
	public boolean loadUserGameData(SIGServerResponse serverResponse)
	{
		boolean result = false;
		if(serverResponse.getData() != null)
		{
			result = true;
			try
			{
				if(serverResponse.getData().getUserData() == null)
					throw new SIGCustomException("", new NullPointerException(), 2025);
				
				loadUserInfo(serverResponse);
				
				// Objects are placed after loadUserInfo has built the map; a null object list
				// skips placement.
				if(serverResponse.getData().getInfoObjects() != null)
					loadGameObjects(serverResponse.getData().getInfoObjects());
			}
			catch (SIGCustomException ex) 
			{
				switch (ex.getErrorCode()) 
				{
					case 2024:
						SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(2024));
						break;
					
					case 2025:
						SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(2025));
						mMain.finish();
						
						break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Installs a new SIGUserGameObjectsManager on every call, even for an empty list, then reads
	 * all object metadata once, keyed by meta-info ID. An exception on one object skips that
	 * object and the loop continues.
	 */
	private void loadGameObjects(List<SIGGameObjectBO> infoObjects) throws SIGCustomException
	{
		int exceptionCount = 0;
		// Creating SIG manager
		mMain.setSIGUserGameObjectsMgr(new SIGUserGameObjectsManager());
		
		SIGGameObjectDAO gameObjectDAO = new SIGGameObjectDAO();
		
		if(infoObjects.size() > 0)
		{
			Hashtable<Integer, SIGGameObjectInfo> gameObjectInfos = gameObjectDAO.getAllGameObjects(mMain);
			
			for (SIGGameObjectBO infoObject : infoObjects) 
			{
				try 
				{
					SIGGameObject gameObject = mMain.loadSIGObject(gameObjectInfos.get(infoObject.metaInfoID));
					
					gameObject = mMain.getSIGSaveGame().loadGameObjectFromInfoObject(gameObject, infoObject);
					mMain.getSIGPlacementManager().placeLoadedBuilding(gameObject);
				}
				catch(SIGCustomException ex)
				{
					exceptionCount++;
				}
				catch(Exception e)
				{
					
				}
			}
			
		}
	}

	/**
	 * Fixed order: static energy and notification settings, HUD, nursery slots, inventory, map
	 * size and map, then the collection timer. A map load failure becomes 2023, and other errors,
	 * such as a null inventory list or energy time, become 2025.
	 */
	public void loadUserInfo(SIGServerResponse serverResponse) throws SIGCustomException
	{
			try
			{
				UserInfo userData = serverResponse.getData().getUserData();
			
				Double remainingTime = userData.getEnergyRemainingTime();
				// intValue truncates toward zero, so 59.9 seconds becomes 59.
				SIGConstants.ENERGY_REMAINING_TIME_SECONDS = remainingTime.intValue();
				
				SIGConstants.CollectionsNotifications.SEND_NOTIFICATIONS = userData.isSendCollectionNotification();
				SIGLogger.i("Notification allowed: " + SIGConstants.CollectionsNotifications.SEND_NOTIFICATIONS);
				
				mMain.createHud(userData);
				
				mMain.getNursery().setSlots(serverResponse.getData().getUserEggSlots());
				
				//Getting the inventory objects
				//Processing the inventory data so that it can be added to the database
				SIGInventoryManager mInventoryManager = new SIGInventoryManager(mMain);
				
				HashMap<Integer, SyncableUserInventoryObject> userInventoryList = new HashMap<Integer, SyncableUserInventoryObject>();
				
				// When two entries share an ID, the first is kept: IDs 3, 5, 3 give two entries,
				// holding the first 3.
				for (SyncableUserInventoryObject userInventory : serverResponse.getData().getInventory()) 
				{
					if(!userInventoryList.containsKey(userInventory.getId()))
						userInventoryList.put(userInventory.getId(), userInventory);
				}
				mInventoryManager.setInventoryCollection(userInventoryList);
				mMain.setInventoryManager(mInventoryManager);
				//End of loading inventory data
				
				//Creating map for this user
				mMain.getMapMgr().setTILE_COLUMNS(userData.getMapColumns());
				mMain.getMapMgr().setTILE_ROWS(userData.getMapRows());
				
				try 
				{
					mMain.getMapMgr().loadMap();
				}
				catch (Exception e)
				{
					throw new SIGCustomException("", e, 2023);
				}
				
				if(mMain.getSIGCollectionManager() != null)
					mMain.getSIGCollectionManager().startCollectionTimer();
			}
			catch (SIGCustomException ex) 
			{
				throw new SIGCustomException(ex.getMessage(), ex.getCause(), ex.getErrorCode());
			}
			catch(Exception e)
			{
				throw new SIGCustomException("", e, 2025);
			}
	}
}
