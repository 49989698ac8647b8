/*
 * Walks every row of the Maal table, rebuilds each into a SIGInventoryInfo by column position, and
 * writes the same values back into that row's enc columns through SIGEncryptedContentValues.
 * encryptAllInventoryTableData opens one SIGDBManager and one cursor for the whole pass and closes
 * both in its finally block. The private helpers only take that already opened manager, so they
 * must run between openDataBase and close. A failure on one row is logged and the loop moves on to
 * the next row.
 */
package com.zenlenix.sig.engine.dal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenlenix.sig.engine.gameobjects.SIGInventoryInfo;
import com.zenlenix.sig.engine.utils.SIGLogger;

public class SIGInventoryEncDAO {

	/**
	 * This method is used to encrypt the Inventory data present in DB.
	 * 
	 * @param pContext
	 */
	public boolean encryptAllInventoryTableData(Context pContext) {
		// Stays true unless opening, querying or reading the cursor throws; a per-row exception or
		// a false update result is only logged, so true does not mean every row was updated.
		boolean encSuccess = true;
		SIGDBManager dbManager = null;
		Cursor cursor = null;
		try {
			dbManager = new SIGDBManager(pContext);
			dbManager.openDataBase();
			// A null cursor is treated like an empty table, and the method then returns true.
			cursor = getInvenotryDTOCursor(dbManager);
			if (cursor != null) {
				// For an empty result getCount is 0, so the loop body never runs even though
				// moveToFirst had no row to move to.
				cursor.moveToFirst();
				for (int count = 0; count < cursor.getCount(); count++, cursor
						.moveToNext()) {
					
					SIGInventoryInfo siginventoryinfo;
					siginventoryinfo = new SIGInventoryInfo();
					// The indexes follow the column order returned by select *, from 0 for the id
					// to 12 for the image name, so reordering the table's columns would put values
					// in the wrong fields.
					siginventoryinfo.setId(cursor.getInt(0));
					siginventoryinfo.setFactoryId(cursor.getInt(1));
					siginventoryinfo.setName(cursor.getString(2));
					siginventoryinfo.setType(cursor.getInt(3));
					siginventoryinfo.setBuildTime(cursor.getInt(4));
					siginventoryinfo.setCost(cursor.getInt(5));
					siginventoryinfo.setSellAmount(cursor.getInt(6));
					siginventoryinfo.setMaxCount(cursor.getInt(7));
					siginventoryinfo.setAttack(cursor.getInt(8));
					siginventoryinfo.setDefense(cursor.getInt(9));
					siginventoryinfo.setRequiredLevel(cursor.getInt(10));
					siginventoryinfo.setMultiplyFactor(cursor.getInt(11));
					siginventoryinfo.setImageName(cursor.getString(12));
					
					// This inner try keeps one failing row from stopping the rows after it.
					try {
						boolean st = updateEncInventoryInfo(dbManager, siginventoryinfo);
						SIGLogger.i("update Invenotry Enc Value in DB " + count + " - "+ st );
					} catch (Exception e) {
						SIGLogger.e(e);
					}
				}
			}
		} catch (Exception e) {
			SIGLogger.e(e);
			encSuccess = false;
		} finally {
			// The cursor is closed before the manager it was read from, and each close has its own
			// try so a failure in one still lets the other run.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					SIGLogger.e(e);
				}
			}
			if (dbManager != null) {
				try {
					dbManager.close();
				} catch (Exception e) {
					SIGLogger.e(e);
				}
			}
		}
		return encSuccess;
	}

	/**
	 * Method used to update an Inventory record in DB.
	 * 
	 * @param dbManager
	 * @param pInventoryInfo
	 * @return boolean
	 * @throws Exception
	 */
	private boolean updateEncInventoryInfo(SIGDBManager dbManager,
			SIGInventoryInfo pInventoryInfo) throws Exception {
		// The id is bound as a string, so an info with id 7 updates only the Maal row whose
		// shanakht is "7", and only the columns in the returned content values change.
		boolean ret = dbManager.updateRecordsInDB("Maal",
				getColumValuesHashMap(pInventoryInfo), "shanakht = ?",
				new String[] { pInventoryInfo.getId() + "" });
		return ret;
	}

	/**
	 * Method to get content values to be inserted into DB.
	 * 
	 * @param pInventoryInfo
	 * @return
	 */
	private ContentValues getColumValuesHashMap(
			SIGInventoryInfo pInventoryInfo) {
		// Each value is turned into text with + "", so a null name or image name is stored as the
		// text "null".
		SIGEncryptedContentValues encValues = new SIGEncryptedContentValues();

		encValues.put("encShanakht", pInventoryInfo.getId() + "");
		encValues.put("encFactShanakht", pInventoryInfo.getFactoryId() + "");
		encValues.put("encNaam", pInventoryInfo.getName() + "");
		encValues.put("encKism", pInventoryInfo.getType() + "");
		encValues.put("encWaktTameer", pInventoryInfo.getBuildTime() + "");
		encValues.put("encKimatKharid", pInventoryInfo.getCost() + "");
		encValues.put("encKimatFarokht", pInventoryInfo.getSellAmount() + "");
		encValues.put("encHadShumar", pInventoryInfo.getMaxCount() + "");
		encValues.put("encHamla", pInventoryInfo.getAttack() + "");
		encValues.put("encDifa", pInventoryInfo.getDefense() + "");
		encValues.put("encMatloobaDarga", pInventoryInfo.getRequiredLevel() + "");
		encValues.put("encAdadZarbi", pInventoryInfo.getMultiplyFactor() + "");
		encValues.put("encTasweerKaNaam", pInventoryInfo.getImageName() + "");

		// The update receives the map that getEncryptedContentValues returns, not the values put
		// above.
		return encValues.getEncryptedContentValues();
	}

	/**
	 * Method to get SIGInventoryInfo data Cursor from DB.
	 * 
	 * @param dbManager
	 * @return cursor
	 * @throws Exception
	 */
	private Cursor getInvenotryDTOCursor(SIGDBManager dbManager)
			throws Exception {
		// There is no where clause, so the cursor covers every row of the table.
		String query = " select * from " + "Maal";
		Cursor cursor = dbManager.selectRecordsFromDB(query, null);
		return cursor;
	}

}
