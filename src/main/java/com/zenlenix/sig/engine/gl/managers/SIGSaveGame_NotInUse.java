/*
 * Saves and restores game state as Java-serialized files on external storage. One file holds the
 * HUD and the map manager; another holds, for each placed game object, a performance-info record,
 * followed by a business or factory info record for types 1 and 2. saveGame and loadGame only read
 * or write these files when storage is mounted read-write. Otherwise loading falls back to
 * defaults built from the passed HUD and a new map manager. loadGame restores user info, which
 * sets the HUD and loads the map, before it reads and places the saved buildings.
 */
package com.zenlenix.sig.engine.gl.managers;

import android.os.Environment;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.gameobjects.SIGBusiness;
import com.zenlenix.sig.engine.gameobjects.SIGBusinessObjInfo;
import com.zenlenix.sig.engine.gameobjects.SIGFactory;
import com.zenlenix.sig.engine.gameobjects.SIGFactoryObjInfo;
import com.zenlenix.sig.engine.gameobjects.SIGGameObject;
import com.zenlenix.sig.engine.gameobjects.SIGGameObjectPerformanceInfo;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.ConcurrentHashMap;

public class SIGSaveGame_NotInUse {
	private String baseDir;
	/**
	 * Activity that supplies the HUD, map manager and object collection to save, and receives the
	 * objects that are restored.
	 */
	private SIGMainGameActivity mMain = null;

	public SIGSaveGame_NotInUse(SIGMainGameActivity pMain) {
		this.mMain = pMain;
	}

	public void saveGame() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {

			// Each save method catches its own exceptions, so a failure writing user info still
			// lets the game objects be written.
			saveUserInfo();
			saveGameObjects();
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// Do nothing.
		}
	}

	private void saveGameObjects() {

		try {

			File userFile = new File(Environment.getExternalStorageDirectory()
					+ "/" + SIGConstants.GAME_OBJECT_INFO_FILE);

			if (userFile.exists()) {
				userFile.delete();
			}
			userFile.createNewFile();
			FileOutputStream fileos;

			fileos = new FileOutputStream(userFile);

			ObjectOutputStream oos = new ObjectOutputStream(fileos);

			ConcurrentHashMap<Integer, SIGGameObject> objectCollection = mMain
					.getSIGUserGameObjectsMgr().getUserCollection();

			for (SIGGameObject go : objectCollection.values()) {

				// Record layout per object: the performance info always comes first, then business
				// info for type 1 or factory info for type 2. Other types write only the first
				// record. loadGameObjects depends on this exact order.
				oos.writeObject(go.getSigGameObjectPerformanceInfo());
				// type 1: business, type 2: factory
				switch (go.getSIGGameObjectInfo().getType()) {
				case 1:
					oos.writeObject(((SIGBusiness) go).getSigBusinessObjInfo());
					break;
				case 2:
					oos.writeObject(((SIGFactory) go).getSigFactoryObjInfo());
					break;
				}

			}

			fileos.flush();
			fileos.close();

			oos.flush();
			oos.close();

		} catch (Exception e) {
			SIGLogger.e(e);
		}

	}

	public void saveUserInfo() {
		try {
			File userFile = new File(Environment.getExternalStorageDirectory()
					+ "/" + SIGConstants.USER_INFO_FILE);

			if (userFile.exists()) {
				userFile.delete();
			}
			userFile.createNewFile();
			FileOutputStream fileos;

			fileos = new FileOutputStream(userFile);

			ObjectOutputStream oos = new ObjectOutputStream(fileos);

			// The HUD is written first and the map manager second; loadUserInfo casts them back in
			// that same order.
			oos.writeObject(mMain.getSIGHud());
			oos.writeObject(mMain.getMapMgr());

			fileos.flush();
			fileos.close();

			oos.flush();
			oos.close();

		} catch (Exception e) {
			SIGLogger.e(e);
		}

	}

	public void loadGame(SIGHud sigHud) {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			loadUserInfo(sigHud);
			loadGameObjects();

		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// Read-only and unavailable storage are handled alike: defaults are set and no saved
			// game objects are loaded.
			loadDefaults(sigHud);
		} else {
			loadDefaults(sigHud);
		}

	}

	public void loadUserInfo(SIGHud sigHud) {
		try {

			File userFile = new File(Environment.getExternalStorageDirectory()
					+ "/" + SIGConstants.USER_INFO_FILE);

			if (userFile.exists()) {
				FileInputStream fis = new FileInputStream(userFile);

				ObjectInputStream ois = SIGLocalSync.openSaveStream(fis);
				SIGHud newHud = ((SIGHud) ois.readObject());
				mMain.setSIGHud(newHud);
				SIGMapManager pMapManager = ((SIGMapManager) ois.readObject());
				mMain.setMapMgr(pMapManager);
				// The deserialized map manager is handed the activity again before loadMap runs.
				mMain.getMapMgr().setmMain(mMain);
				mMain.getMapMgr().loadMap();

				fis.close();

				ois.close();

			} else {
				loadDefaults(sigHud);
			}

		} catch (Exception e) {
			// A partly read file still ends in defaults. For example, if the HUD reads but the map
			// manager cast fails, setSIGHud(newHud) has already run, and loadDefaults then
			// replaces it with sigHud.
			loadDefaults(sigHud);
			SIGLogger.e(e);
		}
	}

	public void loadDefaults(SIGHud sigHud) {

		// Exceptions here are swallowed without logging, so a failing loadMap leaves the HUD and
		// the new map manager in place.
		try {
			mMain.setSIGHud(sigHud);
			mMain.setMapMgr(new SIGMapManager(mMain));
			mMain.getMapMgr().loadMap();
		} catch (Exception e) {
		}
	}

	public void loadGameObjects() {
		try {

			File userFile = new File(Environment.getExternalStorageDirectory()
					+ "/" + SIGConstants.GAME_OBJECT_INFO_FILE);

			if (userFile.exists()) {
				FileInputStream fis = new FileInputStream(userFile);

				ObjectInputStream ois = SIGLocalSync.openSaveStream(fis);
				SIGGameObjectPerformanceInfo performanceInfo;
				// The writer never stores a null, so reading past the last record throws instead
				// of returning null. The load then ends in the catch below, and buildings placed
				// earlier stay placed.
				while ((performanceInfo = (SIGGameObjectPerformanceInfo) ois
						.readObject()) != null) {

					// A null result here makes the type lookup throw, which ends the whole load.
					SIGGameObject go = loadGameObjectFromInfoObject(performanceInfo);

					// type 1: business, type 2: factory
					switch (go.getSIGGameObjectInfo().getType()) {
					case 1:
						((SIGBusiness) go)
								.setSigBusinessObjInfo((SIGBusinessObjInfo) ois
										.readObject());
						break;
					case 2:
						((SIGFactory) go)
								.setSigFactoryObjInfo((SIGFactoryObjInfo) ois
										.readObject());
						break;
					}
					// Each building is placed only after its type-specific info has been set.
					mMain.getSIGPlacementManager().placeLoadedBuilding(go);
				}

				fis.close();

				ois.close();

			}
		} catch (Exception e) {
			SIGLogger.e(e);
		}

	}

	public SIGGameObject loadGameObjectFromInfoObject(
			SIGGameObjectPerformanceInfo performanceInfo) {
		// Stays null when loadSIGObject or the setter throws; the failure is logged.
		SIGGameObject go = null;
		try {
			go = mMain.loadSIGObject(performanceInfo.getMetaInfoID());
			go.setSigGameObjectPerformanceInfo(performanceInfo);
		} catch (Exception e) {
			SIGLogger.e(e);
		}
		return go;
	}

	/**
	 * Deletes both save files without checking the storage state. A later loadGame then finds no
	 * user file and uses defaults.
	 */
	public void reset() {

		File userInfoFile = new File(Environment.getExternalStorageDirectory()
				+ "/" + SIGConstants.USER_INFO_FILE);

		if (userInfoFile.exists()) {
			userInfoFile.delete();

		}

		File gameObjectInfoFile = new File(Environment
				.getExternalStorageDirectory()
				+ "/" + SIGConstants.GAME_OBJECT_INFO_FILE);
		if (gameObjectInfoFile.exists()) {
			gameObjectInfoFile.delete();
		}

	}

	public boolean isDirectoryExist(String path) {
		// True for any existing path, whether it is a file or a directory.
		File file = new File(path);
		boolean ret = file.exists();

		return ret;

	}

	public boolean isSDCardAvailable() {
		// Read-only storage counts as unavailable, and any exception while checking also yields
		// false.
		boolean available = false;
		try {

			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {

				available = true;

			}
		} catch (Exception e) {
		}
		return available;

	}

}
