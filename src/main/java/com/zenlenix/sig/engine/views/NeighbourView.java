package com.zenlenix.sig.engine.views;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.SIGGameObjectBO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.gameobjects.SIGGameObject;
import com.zenlenix.sig.engine.gl.managers.SIGConnectionManager;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;
import com.zenlenix.sig.engine.utils.SIGResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.anddev.andengine.entity.scene.Scene;

/**
 * Scene showing a neighbour's (friend's) map and buildings. Work is done through the
 * managers referenced by the {@link SIGMainGameActivity} instance.
 */
public class NeighbourView extends Scene {
	
	
	/**	Reference to {@link SIGMainGameActivity} instance. */
	SIGMainGameActivity mMain = null;
	
	/** List of {@link SIGGameObject} needed to be loaded as per current friend's map layout. */
	List<SIGGameObject> friendGameObjects = new ArrayList<SIGGameObject>();
	
	/** Instance of {@link SIGResponseParser} used to parse response. */
	SIGResponseParser responseParser = new SIGResponseParser();
	
	/** {@link UserInfo} object representing friend's user info. */
	UserInfo friendInfo = null;
	
	/**
	 * Constructs new instance of self to be used as neighbour's {@link Scene} instance.
	 * @param pMain	Instance of {@link SIGMainGameActivity}
	 */
	public NeighbourView(SIGMainGameActivity pMain) {
		this.mMain = pMain;
	}

	/**
	 * @return 	the friendInfo
	 */
	public UserInfo getFriendInfo() {
		return friendInfo;
	}

	/**
	 * @param friendInfo the friendInfo to set
	 */
	public void setFriendInfo(UserInfo friendInfo) {
		this.friendInfo = friendInfo;
	}
	
	/**
	 * Loads the designated neighbour's map along with neighbour's current buildings,
	 * fetched from the server.
	 * @param pFriendId	neighbour's user id
	 * @throws SIGCustomException
	 */
	public void loadNeighbourView(int pFriendId) throws SIGCustomException {
		// Order matters: parsing fills friendInfo and friendGameObjects, loadFriendMap needs
		// friendInfo's map size, and buildings are placed only after the map exists. Any failure
		// is rethrown with code 2011.
		try {
			String responseString = sendCallToServer(pFriendId);
			this.friendGameObjects.clear();
			parseFriendData(responseString);
			persistLocalUserState();
			loadFriendMap();
			loadFriendGameData();
		}
		catch (SIGCustomException sce) {
			// Rewraps with code 2011, so the more specific 2014 from loadFriendMap does not reach
			// the caller.
			throw new SIGCustomException(sce.getMessage(), sce, 2011);
		}
		catch (Exception ex) {
			throw new SIGCustomException(ex.getMessage(), ex, 2011);
		}
	}

	/**
	 * Sends call to server to load neighbour's current data. The device identifier is
	 * added to this request.
	 * @param pFriendId	user id of neighbour to be loaded
	 * @return	{@link String} value, the response received from server
	 * @throws SIGCustomException
	 */
	private String sendCallToServer(int pFriendId) throws SIGCustomException {
		HashMap<String, String> params = new HashMap<String, String>();
		
		// The request sends a fixed verification key, the page name, this device's identifier and
		// the friend's id.
		params.put("verificationkey", "VERIFICATION_KEY_PLACEHOLDER");
		params.put("pagename", "cl_viewFriendCity.aspx");
		params.put("imei_Number", SIGConstants.DEVICE_IDENTIFIER); 
		params.put("userid", pFriendId+"");

		try {
			return SIGConnectionManager.sendRequest(params);
		}
		catch (SIGCustomException sce) {
			throw new SIGCustomException(sce.getMessage(), sce, 2011);
		}
		catch (Exception ex) {
			throw new SIGCustomException(ex.getMessage(), ex, 2011);
		}
	}

	/**
	 * Parses the server response into friend's {@link UserInfo} and game objects for
	 * friend's buildings. Shows an error dialog if some buildings were not found.
	 * 	
	 * @param pResponseString String
	 * @throws SIGCustomException
	 */
	private void parseFriendData(final String pResponseString) throws SIGCustomException {
		// Parse failures are only logged and not rethrown. friendInfo can then stay null or stale,
		// and loadFriendMap fails on it with code 2014.
		try {
			SIGServerResponse serverResponse = responseParser.parseLoadFriendResponse(pResponseString);
			List<SIGGameObjectBO> infoObjects;
			
			if(serverResponse != null && serverResponse.getStatus()) {
				if (serverResponse.getData() != null) {
					if (serverResponse.getData().getUserData() != null) {
						friendInfo = serverResponse.getData().getUserData();
					}
					
					if (serverResponse.getData().getInfoObjects() != null) {
						infoObjects = serverResponse.getData().getInfoObjects();		
						// Buildings missing from the database are skipped, not fatal: one error
						// dialog is shown if at least one was missing.
						if (createGameObjectsFromInfoObjects(infoObjects) > 0)
							SIGPopUps.showErrorDialog(mMain, SIGMessages.BUILDING_NOT_FOUND_IN_DB);
					}
				}
			}
		}
		catch (Exception ex) {
			SIGLogger.e(ex);
		}
	}

	/**
	 * This iterates over the list of INFO objects and creates respective game object from 
	 * each one of them. Returns number of building not found exceptions caught. 
	 * @param pInfoObjects
	 * @return
	 * @throws SIGCustomException 
	 */
	private int createGameObjectsFromInfoObjects(final List<SIGGameObjectBO> pInfoObjects) throws SIGCustomException {
		// Only code 2032 is counted. Other SIGCustomExceptions are silently skipped, and any other
		// exception aborts the whole load with code 2011.
		int exceptionCount = 0;
		SIGGameObject gameObject;
		try {
			if (pInfoObjects != null && pInfoObjects.size() > 0) {
				for (SIGGameObjectBO infoObject : pInfoObjects) {
					try {
						gameObject = this.mMain.getSIGSaveGame().loadGameObjectFromInfoObject(infoObject);
						// Objects are appended; the list is cleared in loadNeighbourView before
						// each friend's data is parsed.
						this.friendGameObjects.add(gameObject);
					}
					catch (SIGCustomException sce) {
						// 2032: building not found
						if (sce.getErrorCode() == 2032)
							exceptionCount++;
					}
					catch (Exception e) {
						throw new SIGCustomException(e.getMessage(), e, 2011);
					}
				}
			}
		}
		catch (Exception ex) {
			throw new SIGCustomException(ex.getMessage(), ex, 2011);
		}
		return exceptionCount;
	}

	/**
	 * Does nothing; the local user's state is not saved before loading the friend's view.
	 */
	private void persistLocalUserState() throws SIGCustomException {
	}

	/**
	 * Creates a new map using friend's map column and rows sizes.
	 * @throws SIGCustomException
	 */
	private void loadFriendMap() throws SIGCustomException {
		try {
			this.mMain.getMapMgr().loadMap(this.friendInfo.getMapColumns(), this.friendInfo.getMapRows());
		}
		catch (SIGCustomException sce) {
			throw new SIGCustomException("Error loading friend's map. " + sce.getMessage(), sce, 2014);
		}
		catch (Exception e) {
			throw new SIGCustomException("Error loading friend's map. " + e.getMessage(), e, 2014);
		}
	}

	/**
	 * Places the neighbour's loaded buildings on the map.
	 * @throws SIGCustomException 
	 */
	private void loadFriendGameData() throws SIGCustomException {
		SIGLogger.i("Loading no. of objects: " + this.friendGameObjects.size());
		
		try {
			// Non-short-circuit &: if friendGameObjects were null, size() would still run. The
			// field is initialised, and the size is already logged above, so it is never null
			// here.
			if ((this.friendGameObjects != null) & (this.friendGameObjects.size() > 0)) {
				for (SIGGameObject go : friendGameObjects) {
					try {
						this.mMain.getSIGPlacementManager().placeLoadedBuilding(go);
					}
					catch (Exception e) {
						throw new SIGCustomException(e.getMessage(), e, 2011);
					}
				}
			}
		}
		catch (Exception ex) {
			throw new SIGCustomException(ex.getMessage(), ex, 2011);
		}
	}
}
