/*
 * Rewrites every row of table KhailKiInfradiMaloomat so that its enc-prefixed columns hold
 * encrypted copies of the row's own values. encryptAllGameObjectData opens the database, selects
 * all rows and copies each row's first 34 columns by position into a SIGGameObjectInfo. It then
 * passes that object to updateEncGameObjectInfo, which matches the row by shanakht and writes the
 * ContentValues built by getColumValuesHashMap. The cursor and the database manager are closed in
 * a finally block whatever happens.
 */
package com.zenlenix.sig.engine.dal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenlenix.sig.engine.gameobjects.SIGGameObjectInfo;
import com.zenlenix.sig.engine.utils.SIGLogger;

/**
 * The SIG Game Object Data Enc DAO Class.
 */
public class SIGGameObjectDataEncDAO {

	/**
	 * Returns false only when opening, querying or reading a column throws outside the per-row
	 * try; a row whose update throws is logged and skipped, and the result stays true.
	 */
	public boolean encryptAllGameObjectData(Context pContext) {
		boolean isSuccess = true;
		SIGDBManager dbManager = null;
		Cursor gameObjectCursor = null;
		try {
			dbManager = new SIGDBManager(pContext);
			dbManager.openDataBase();
			// Reads use the plain Cursor getters, so the source columns are taken as stored, not
			// decrypted.
			gameObjectCursor = getGameObjectDTOCursor(dbManager);
			if (gameObjectCursor != null) {
				// On an empty result getCount is 0 and the loop body never runs, so the method
				// returns true without any updates.
				gameObjectCursor.moveToFirst();
				for (int i = 0; i < gameObjectCursor.getCount(); i++) {
					SIGGameObjectInfo gameObjectInfo = new SIGGameObjectInfo();

					// Indexes 0 to 33 depend on the column order returned by select *; adding,
					// removing or reordering table columns shifts every value into the wrong
					// setter.
					gameObjectInfo.setId(gameObjectCursor.getInt(0));
					gameObjectInfo.setName(gameObjectCursor.getString(1));
					gameObjectInfo.setImageName(gameObjectCursor.getString(2));
					gameObjectInfo.setRequiredCoins(gameObjectCursor.getInt(3));
					gameObjectInfo.setRequiredCash(gameObjectCursor.getInt(4));
					gameObjectInfo.setRequiredLevel(gameObjectCursor.getInt(5));
					gameObjectInfo.setRequiredEnergy(gameObjectCursor.getInt(6));
					gameObjectInfo.setRequiredNeighbors(gameObjectCursor.getInt(7));
					gameObjectInfo.setRequiredGoods(gameObjectCursor.getInt(8));
					gameObjectInfo.setAccomodatePopulation(gameObjectCursor.getInt(9));
					gameObjectInfo.setTimeDuration(gameObjectCursor.getInt(10));
					gameObjectInfo.setOccupyMapTileRows(gameObjectCursor.getInt(11));
					gameObjectInfo.setOccupyMapTileCols(gameObjectCursor.getInt(12));
					gameObjectInfo.setPayouts(gameObjectCursor.getInt(13));
					gameObjectInfo.setIsRoadRequired(gameObjectCursor.getInt(14));
					gameObjectInfo.setStorageCapacity(gameObjectCursor.getInt(15));
					gameObjectInfo.setDemolishPercentage(gameObjectCursor.getInt(16));
					gameObjectInfo.setXpReceived(gameObjectCursor.getInt(17));
					gameObjectInfo.setEnergyReceived(gameObjectCursor.getInt(18));
					gameObjectInfo.setCoinsReceived(gameObjectCursor.getInt(19));
					gameObjectInfo.setCollectionId(gameObjectCursor.getInt(20));
					gameObjectInfo.setReceivedCash(gameObjectCursor.getInt(21));
					gameObjectInfo.setReceivedGoods(gameObjectCursor.getInt(22));
					gameObjectInfo.setType(gameObjectCursor.getInt(23));
					gameObjectInfo.setOperationType(gameObjectCursor.getInt(24));
					gameObjectInfo.setVersion(gameObjectCursor.getInt(25));
					gameObjectInfo.setImageTextureRows(gameObjectCursor.getInt(26));
					gameObjectInfo.setImageTextureColumns(gameObjectCursor.getInt(27));
					gameObjectInfo.setAnimationFrame(gameObjectCursor.getInt(28));
					gameObjectInfo.setReAliveCost(gameObjectCursor.getInt(29));
					gameObjectInfo.setIsBreedable(gameObjectCursor.getInt(30));
					gameObjectInfo.setBreedingTimeRequired(gameObjectCursor.getInt(31));
					gameObjectInfo.setBreadingCost(gameObjectCursor.getInt(32));
					gameObjectInfo.setSubType(gameObjectCursor.getInt(33));
					try {
					// Each update sits in its own try, so one failing row does not stop the
					// remaining rows.
					boolean ret = updateEncGameObjectInfo(dbManager, gameObjectInfo);
					SIGLogger.i("update Enc Value in DB " + i + " - " + ret);
					}catch(Exception exc) {
						SIGLogger.e(exc);
					}
					// The cursor advances even after a failed update; without this call the same
					// row would be read on every iteration.
					gameObjectCursor.moveToNext();
				}
			}
		} catch (Exception exc) {
			isSuccess = false;
			
			SIGLogger.e(exc);
		} finally {
			// The cursor is closed before the database manager, and each close has its own try, so
			// a failure closing one still lets the other close.
			if (gameObjectCursor != null) {
				try {
					gameObjectCursor.close();
				} catch (Exception ex) {
					SIGLogger.e(ex);
				}
			}
			if (dbManager != null) {
				try {
					dbManager.close();
				} catch (Exception exc) {
					SIGLogger.e(exc);
				}
			}
		}
		return isSuccess;
	}

	private boolean updateEncGameObjectInfo(SIGDBManager dbManager,
			SIGGameObjectInfo pGameObjectInfo) throws Exception {
		boolean ret = false;
		// Updates the rows where shanakht equals the object's id as text; the boolean comes
		// straight from updateRecordsInDB, and the caller only logs it.
		ret = dbManager.updateRecordsInDB("KhailKiInfradiMaloomat",
				getColumValuesHashMap(pGameObjectInfo),
				"shanakht = ?",
				new String[] { pGameObjectInfo.getId() + "" });
		return ret;
	}

	/**
	 * Gets the column values hash map.
	 * 
	 * @param pGameObjectInfo
	 *            the game object info
	 * @return the column values hash map
	 */
	@SuppressWarnings("deprecation")
	private ContentValues getColumValuesHashMap(
			SIGGameObjectInfo pGameObjectInfo) {
		// Each getter result is turned into a String by the + "" concatenation, so the put(String,
		// String) overload is used and each column stores encrypted hex of decimal text; for
		// example, required coins of 250 become "250", then encrypted bytes, then hex.
		SIGEncryptedContentValues encValues = new SIGEncryptedContentValues();
		// The keys written here must match the enc-prefixed column names of the table; the order
		// of the puts does not matter because ContentValues is keyed by name.
		encValues.put("encShanakht", pGameObjectInfo.getId() + "");
		encValues.put("encNaam", pGameObjectInfo.getName());
		encValues.put("encTasweerKaNaam",
				pGameObjectInfo.getImageName());
		encValues.put("encMatloobaSikkay",
				pGameObjectInfo.getRequiredCoins() + "");
		encValues.put("encMatloobaRakam",
				pGameObjectInfo.getRequiredCash() + "");
		encValues.put("encMatloobaDarja",
				pGameObjectInfo.getRequiredLevel() + "");
		encValues.put("encMatloobaTawanai",
				pGameObjectInfo.getRequiredEnergy() + "");
		encValues.put("encMatloobaParosi",
				pGameObjectInfo.getRequiredNeighbors() + "");
		encValues.put("encMatoobaSamaan",
				pGameObjectInfo.getRequiredGoods() + "");
		encValues.put("encAbadiKiRehaishKiHad",
				pGameObjectInfo.getAccomodatePopulation() + "");
		encValues.put("encDoraniaWakt",
				pGameObjectInfo.getTimeDuration() + "");
		encValues.put("encOmtr",
				pGameObjectInfo.getOccupyMapTileRows() + "");
		encValues.put("encOmtc",
				pGameObjectInfo.getOccupyMapTileCols() + "");

		encValues.put("encAdaigy",
				pGameObjectInfo.getPayouts() + "");
		encValues.put("encSarakMatloobaHai",
				pGameObjectInfo.getIsRoadRequired() + "");
		encValues.put("encMikdareZakhira",
				pGameObjectInfo.getStorageCapacity() + "");

		encValues.put("encTabahFeesad",
				pGameObjectInfo.getDemolishPercentage() + "");
		encValues.put("encMausoolTajurba",
				pGameObjectInfo.getXpReceived() + "");
		encValues.put("encMausoolTawanai",
				pGameObjectInfo.getEnergyReceived() + "");
		encValues.put("encMausoolSikkay",
				pGameObjectInfo.getCoinsReceived() + "");
		encValues.put("encShanakhteMajmooa",
				pGameObjectInfo.getCollectionId() + "");
		encValues.put("encMausoolRakam",
				pGameObjectInfo.getReceivedCash() + "");

		encValues.put("encMausoolSamaan",
				pGameObjectInfo.getReceivedGoods() + "");

		encValues.put("encKism",
				pGameObjectInfo.getType() + "");
		encValues.put("encAmalKiKism",
				pGameObjectInfo.getOperationType() + "");
		encValues.put("encShumara",
				pGameObjectInfo.getVersion() + "");
		encValues.put("encItr",
				pGameObjectInfo.getImageTextureRows() + "");
		encValues.put("encItc",
				pGameObjectInfo.getImageTextureColumns() + "");
		encValues.put("encDoraniaHarktPazeeri",
				pGameObjectInfo.getAnimationFrame() + "");

		encValues.put("encDubaraZindagiKiKeymat",
				pGameObjectInfo.getReAliveCost() + "");
		encValues.put("encMelapKarnayKiSalheyat",
				pGameObjectInfo.getIsBreedable() + "");
		encValues.put("encMatloobaMelapKaWaqat",
				pGameObjectInfo.getBreedingTimeRequired() + "");
		encValues.put("encMelapKiKeymat",
				pGameObjectInfo.getBreadingCost() + "");
		encValues.put("encZalyKism",
				pGameObjectInfo.getSubType() + "");

		return encValues.getEncryptedContentValues();
	}

	private Cursor getGameObjectDTOCursor(SIGDBManager dbManager)
			throws Exception {
		Cursor gameObjectCursor = null;
		// All columns are selected so that the positional reads in encryptAllGameObjectData line
		// up with the table's column order.
		String query = " select * from KhailKiInfradiMaloomat";
		// No selection arguments are passed because the query has no placeholders.
		gameObjectCursor = dbManager.selectRecordsFromDB(query, null);
		return gameObjectCursor;
	}
}
