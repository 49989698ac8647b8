/*
 * Reads rows of the Maal table through SIGDBManager and turns them into SIGInventoryInfo or
 * SIGInventoryDTO objects, but only after checking the plain columns against their encrypted
 * copies, which are read through SIGDecrypterCursor. Each public method opens its own
 * SIGDBManager, gets a cursor from one of three private query helpers, wraps it, compares the two
 * column sets, copies the plain values and finally closes the cursor and the manager. Columns are
 * read by fixed position, so the index constants must match the column order that select *
 * returns. On any mismatch the method logs an error, shows an error dialog and returns null.
 */
package com.zenlenix.sig.engine.dal.dao;

import android.content.Context;
import android.database.Cursor;

import com.zenlenix.sig.engine.dto.SIGInventoryDTO;
import com.zenlenix.sig.engine.gameobjects.SIGInventoryInfo;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGPopUps;

import java.util.ArrayList;

public class SIGInventoryDAO {

	/**
	 * Table used by all three query helpers; the ATTR_ name constants appear in their where
	 * clauses, while the _INDEX constants are used to read columns by position.
	 */
	public static final String TABLE_NAME = "Maal";
	
	/**
	 * Plain columns sit at positions 0 to 12, but the constants are not declared in position order
	 * (type is 3, image name is 12), so read columns through the constant rather than by counting
	 * declarations.
	 */
	public static final String ATTR_ID = "shanakht";
	public static final int ATTR_ID_INDEX = 0;
	public static final String ATTR_FACTORY_ID = "factShanakht";
	public static final int ATTR_FACTORY_ID_INDEX = 1;
	public static final String ATTR_NAME = "naam";
	public static final int ATTR_NAME_INDEX = 2;
	public static final String ATTR_BUILD_TIME = "waktTameer";
	public static final int ATTR_BUILD_TIME_INDEX = 4;
	public static final String ATTR_COST = "kimatKharid";
	public static final int ATTR_COST_INDEX = 5;
	public static final String ATTR_IMAGE_NAME = "tasweerKaNaam";
	public static final int ATTR_IMAGE_NAME_INDEX = 12; 
	
	public static final String ATTR_TYPE = "kism";
	public static final int ATTR_TYPE_INDEX = 3;

	public static final String ATTR_SELL_AMOUNT = "kimatFarokht";
	public static final int ATTR_SELL_AMOUNT_INDEX = 6;

	public static final String ATTR_MAX_COUNT = "hadShumar";
	public static final int ATTR_MAX_COUNT_INDEX = 7;

	public static final String ATTR_ATTACK = "hamla";
	public static final int ATTR_ATTACK_INDEX = 8;

	public static final String ATTR_DEFENSE = "difa";
	public static final int ATTR_DEFENSE_INDEX = 9;

	public static final String ATTR_REQUIRED_LEVEL = "matloobaDarga";
	public static final int ATTR_REQUIRED_LEVEL_INDEX = 10;

	public static final String ATTR_MULTIPLY_FACTOR = "adadZarbi";
	public static final int ATTR_MULTIPLY_FACTOR_INDEX = 11;
	
	
	
	
	// Encrypted Column
	
	public static final String ATTR_ENC_ID = "encShanakht";
	/**
	 * Each encrypted copy sits exactly 13 positions after its plain column, for example cost 5
	 * maps to 18 and image name 12 maps to 25; any change to the table's column order must be
	 * mirrored in both sets of constants.
	 */
	public static final int ATTR_ENC_ID_INDEX = 13;
	public static final String ATTR_ENC_FACTORY_ID = "encFactShanakht";
	public static final int ATTR_ENC_FACTORY_ID_INDEX = 14;
	public static final String ATTR_ENC_NAME = "encNaam";
	public static final int ATTR_ENC_NAME_INDEX = 15;
	public static final String ATTR_ENC_BUILD_TIME = "encWaktTameer";
	public static final int ATTR_ENC_BUILD_TIME_INDEX = 17;
	public static final String ATTR_ENC_COST = "encKimatKharid";
	public static final int ATTR_ENC_COST_INDEX = 18;
	public static final String ATTR_ENC_IMAGE_NAME = "encTasweerKaNaam";
	public static final int ATTR_ENC_IMAGE_NAME_INDEX = 25; 
	
	public static final String ATTR_ENC_TYPE = "encKism";
	public static final int ATTR_ENC_TYPE_INDEX = 16;

	public static final String ATTR_ENC_SELL_AMOUNT = "encKimatFarokht";
	public static final int ATTR_ENC_SELL_AMOUNT_INDEX = 19;

	public static final String ATTR_ENC_MAX_COUNT = "encHadShumar";
	public static final int ATTR_ENC_MAX_COUNT_INDEX = 20;

	public static final String ATTR_ENC_ATTACK = "encHamla";
	public static final int ATTR_ENC_ATTACK_INDEX = 21;

	public static final String ATTR_ENC_DEFENSE = "encDifa";
	public static final int ATTR_ENC_DEFENSE_INDEX = 22;

	public static final String ATTR_ENC_REQUIRED_LEVEL = "encMatloobaDarga";
	public static final int ATTR_ENC_REQUIRED_LEVEL_INDEX = 23;

	public static final String ATTR_ENC_MULTIPLY_FACTOR = "encAdadZarbi";
	public static final int ATTR_ENC_MULTIPLY_FACTOR_INDEX = 24;
	
	
	
	
	
	/**
	 * Returns the row whose id column equals id, after all thirteen plain and encrypted column
	 * pairs match, or null when a pair differs or any exception is thrown; mGameObjectInfo is
	 * created only inside the non-null cursor branch, so a null cursor also yields null.
	 */
	public SIGInventoryInfo getGameObjectInfoById(Context pContext, int id) {
		SIGInventoryInfo mGameObjectInfo = null;
		SIGDBManager mDBManager = null;
		Cursor mCursor = null;
		SIGDecrypterCursor mDecryptedCursor = null;
		try {
			mDBManager = new SIGDBManager(pContext);
			mDBManager.openDataBase();
			mCursor = getCursorInventoryById(mDBManager, id);
			mDecryptedCursor = new SIGDecrypterCursor(mCursor);
			if (mCursor != null) {
				mDecryptedCursor.moveToFirst();
				// The object is created before the check, and on a mismatch it is dropped because
				// the method returns null.
				mGameObjectInfo = new SIGInventoryInfo();
				// Every plain column must match its decrypted copy
				if((mDecryptedCursor.getInt(ATTR_ENC_ID_INDEX)==mCursor.getInt(ATTR_ID_INDEX)) && 
					(mDecryptedCursor.getInt(ATTR_ENC_FACTORY_ID_INDEX)==mCursor.getInt(ATTR_FACTORY_ID_INDEX)) &&
					(mDecryptedCursor.getString(ATTR_ENC_NAME_INDEX).equals(mCursor.getString(ATTR_NAME_INDEX))) &&
					(mDecryptedCursor.getInt(ATTR_ENC_TYPE_INDEX)==mCursor.getInt(ATTR_TYPE_INDEX)) &&
					(mDecryptedCursor.getInt(ATTR_ENC_BUILD_TIME_INDEX)==mCursor.getInt(ATTR_BUILD_TIME_INDEX)) &&
					(mDecryptedCursor.getInt(ATTR_ENC_COST_INDEX)==mCursor.getInt(ATTR_COST_INDEX)) &&
					(mDecryptedCursor.getInt(ATTR_ENC_SELL_AMOUNT_INDEX)==mCursor.getInt(ATTR_SELL_AMOUNT_INDEX)) &&
					(mDecryptedCursor.getInt(ATTR_ENC_MAX_COUNT_INDEX)==mCursor.getInt(ATTR_MAX_COUNT_INDEX)) &&
					(mDecryptedCursor.getInt(ATTR_ENC_ATTACK_INDEX)==mCursor.getInt(ATTR_ATTACK_INDEX)) &&
					(mDecryptedCursor.getInt(ATTR_ENC_DEFENSE_INDEX)==mCursor.getInt(ATTR_DEFENSE_INDEX)) &&
					(mDecryptedCursor.getInt(ATTR_ENC_REQUIRED_LEVEL_INDEX)==mCursor.getInt(ATTR_REQUIRED_LEVEL_INDEX)) &&
					(mDecryptedCursor.getInt(ATTR_ENC_MULTIPLY_FACTOR_INDEX)==mCursor.getInt(ATTR_MULTIPLY_FACTOR_INDEX)) &&
					(mDecryptedCursor.getString(ATTR_ENC_IMAGE_NAME_INDEX).equals(mCursor.getString(ATTR_IMAGE_NAME_INDEX)))) 
				{
					// Values are copied from the plain cursor; the decrypted values are used only
					// for the comparison above.
					mGameObjectInfo.setId(mCursor.getInt(ATTR_ID_INDEX));
					mGameObjectInfo.setFactoryId(mCursor.getInt(ATTR_FACTORY_ID_INDEX));
					mGameObjectInfo.setName(mCursor.getString(ATTR_NAME_INDEX));
					mGameObjectInfo.setType(mCursor.getInt(ATTR_TYPE_INDEX));
					mGameObjectInfo.setBuildTime(mCursor.getInt(ATTR_BUILD_TIME_INDEX));
					mGameObjectInfo.setCost(mCursor.getInt(ATTR_COST_INDEX));
					mGameObjectInfo.setSellAmount(mCursor.getInt(ATTR_SELL_AMOUNT_INDEX));
					mGameObjectInfo.setMaxCount(mCursor.getInt(ATTR_MAX_COUNT_INDEX));
					mGameObjectInfo.setAttack(mCursor.getInt(ATTR_ATTACK_INDEX));
					mGameObjectInfo.setDefense(mCursor.getInt(ATTR_DEFENSE_INDEX));
					mGameObjectInfo.setRequiredLevel(mCursor.getInt(ATTR_REQUIRED_LEVEL_INDEX));
					mGameObjectInfo.setMultiplyFactor(mCursor.getInt(ATTR_MULTIPLY_FACTOR_INDEX));
					mGameObjectInfo.setImageName(mCursor.getString(ATTR_IMAGE_NAME_INDEX));
				}
				else
				{
					// The return inside try still runs the finally block, so the cursor and
					// database are closed on this path as well.
					SIGLogger.e("User Database is corrupted");
					SIGPopUps.showErrorDialog(pContext, "Your database is corrupted, please download database again!");
					return null;
				}
			}
		} catch (Exception e) {
			SIGLogger.e(e);
			return null;
		} finally {
			// Each close has its own try, so a failure while closing the cursor still lets the
			// database manager close.
			try {
				if (mCursor != null) {
					mCursor.close();
				}
			} catch (Exception e) {
				SIGLogger.e(e);
			}
			try {
				if (mDBManager != null) {
					mDBManager.close();
				}
			} catch (Exception e) {
				SIGLogger.e(e);
			}
		}
		return mGameObjectInfo;
	}
	
	/**
	 * Builds one DTO per row whose factory id column equals pFactoryId. An empty list means the
	 * query gave a null cursor or no rows, because the loop then never runs. Null means an
	 * exception was thrown or some row failed the check, so a single bad row discards the whole
	 * result.
	 */
	public ArrayList<SIGInventoryDTO> getAllInventoryDTOsByFactoryId(
			Context pContext, int pFactoryId) {
		ArrayList<SIGInventoryDTO> mLista = null;
		SIGDBManager mDBManager = null;
		Cursor mCursor = null;
		SIGDecrypterCursor mDecryptedCursor = null;
		try {
			// The list is created before the database is opened, so the null-cursor and zero-row
			// cases return an empty list instead of null.
			mLista =new ArrayList<SIGInventoryDTO>();
			mDBManager = new SIGDBManager(pContext);
			mDBManager.openDataBase();
			mCursor = getCursorAllInventoryByFactoryId(mDBManager, pFactoryId);
			mDecryptedCursor = new SIGDecrypterCursor(mCursor);
			if (mCursor != null && mDecryptedCursor != null) {
				mDecryptedCursor.moveToFirst();
				// The loop is bounded by getCount rather than by the result of moveToNext, so each
				// pass must end with exactly one moveToNext call to step to the next row.
				for(int i = 0;i< mDecryptedCursor.getCount();i++)
				{
					SIGInventoryDTO mInventoryDTO = new SIGInventoryDTO();
					// Ten pairs are compared here: id, factory id, name, build time, cost, attack,
					// defense, required level, image name and type. Sell amount, max count and
					// multiply factor are neither compared nor copied into the DTO.
					if( (mDecryptedCursor.getInt(ATTR_ENC_ID_INDEX) != mCursor.getInt(ATTR_ID_INDEX)) ||
							(mDecryptedCursor.getInt(ATTR_ENC_FACTORY_ID_INDEX) != mCursor.getInt(ATTR_FACTORY_ID_INDEX)) ||
							(!(mDecryptedCursor.getString(ATTR_ENC_NAME_INDEX).equals(mCursor.getString(ATTR_NAME_INDEX)))) ||
							(mDecryptedCursor.getInt(ATTR_ENC_BUILD_TIME_INDEX) != mCursor.getInt(ATTR_BUILD_TIME_INDEX)) ||
							(mDecryptedCursor.getInt(ATTR_ENC_COST_INDEX) != mCursor.getInt(ATTR_COST_INDEX)) ||
							(mDecryptedCursor.getInt(ATTR_ENC_ATTACK_INDEX) != mCursor.getInt(ATTR_ATTACK_INDEX)) ||
							(mDecryptedCursor.getInt(ATTR_ENC_DEFENSE_INDEX) != mCursor.getInt(ATTR_DEFENSE_INDEX)) ||
							(mDecryptedCursor.getInt(ATTR_ENC_REQUIRED_LEVEL_INDEX) != mCursor.getInt(ATTR_REQUIRED_LEVEL_INDEX)) ||
							(!(mDecryptedCursor.getString(ATTR_ENC_IMAGE_NAME_INDEX).equals(mCursor.getString(ATTR_IMAGE_NAME_INDEX)))) ||
							(mDecryptedCursor.getInt(ATTR_ENC_TYPE_INDEX) != mCursor.getInt(ATTR_TYPE_INDEX)))
					{
						SIGLogger.e("User Database is corrupted");
						SIGPopUps.showErrorDialog(pContext, "Your database is corrupted, please download database again!");
						return null;
					}
					
					mInventoryDTO.setId(mCursor.getInt(ATTR_ID_INDEX));
					mInventoryDTO.setFactoryId(mCursor.getInt(ATTR_FACTORY_ID_INDEX));
					mInventoryDTO.setName(mCursor.getString(ATTR_NAME_INDEX));
					mInventoryDTO.setBuildTime(mCursor.getInt(ATTR_BUILD_TIME_INDEX));
					mInventoryDTO.setCost(mCursor.getInt(ATTR_COST_INDEX));
					mInventoryDTO.setAttack(mCursor.getInt(ATTR_ATTACK_INDEX));
					mInventoryDTO.setDefense(mCursor.getInt(ATTR_DEFENSE_INDEX));
					mInventoryDTO.setRequiredLevel(mCursor.getInt(ATTR_REQUIRED_LEVEL_INDEX));
					mInventoryDTO.setImageName(mCursor.getString(ATTR_IMAGE_NAME_INDEX));
					mInventoryDTO.setType(mCursor.getInt(ATTR_TYPE_INDEX));
					// A DTO is added only after its row has passed the check, but a later failing
					// row still makes the method return null instead of this list.
					mLista.add(mInventoryDTO);
					mDecryptedCursor.moveToNext();
				}
			}
		} catch (Exception e) {
			SIGLogger.e(e);
			return null;
		} finally {
			try {
				if (mCursor != null) {
					mCursor.close();
				}
			} catch (Exception e) {
				SIGLogger.e(e);
			}
			try {
				if (mDBManager != null) {
					mDBManager.close();
				}
			} catch (Exception e) {
				SIGLogger.e(e);
			}
		}
		return mLista;
	}
	
	
	/**
	 * Follows the same flow as getAllInventoryDTOsByFactoryId, including the empty-list and null
	 * results, but selects rows whose type column equals pFactoryTypeId.
	 */
	public ArrayList<SIGInventoryDTO> getAllInventoryDTOsByFactoryTypeId(
			Context pContext, int pFactoryTypeId) {
		ArrayList<SIGInventoryDTO> mLista = null;
		SIGDBManager mDBManager = null;
		Cursor mCursor = null;
		SIGDecrypterCursor mDecryptedCursor = null;
		try {
			mLista =new ArrayList<SIGInventoryDTO>();
			mDBManager = new SIGDBManager(pContext);
			mDBManager.openDataBase();
			mCursor = getCursorAllInventoryByFactoryTypeId(mDBManager, pFactoryTypeId);
			mDecryptedCursor = new SIGDecrypterCursor(mCursor);
			if (mCursor != null && mDecryptedCursor != null) {
				mDecryptedCursor.moveToFirst();
				for(int i = 0;i< mDecryptedCursor.getCount();i++)
				{
					SIGInventoryDTO mInventoryDTO = new SIGInventoryDTO();
					
					
					// Nine pairs are compared: the same set as the factory-id lookup minus type.
					// The plain type of every row already equals pFactoryTypeId through the where
					// clause. Type is also not copied into the DTO.
					if( (mDecryptedCursor.getInt(ATTR_ENC_ID_INDEX) != mCursor.getInt(ATTR_ID_INDEX)) ||
							(mDecryptedCursor.getInt(ATTR_ENC_FACTORY_ID_INDEX) != mCursor.getInt(ATTR_FACTORY_ID_INDEX)) ||
							(!(mDecryptedCursor.getString(ATTR_ENC_NAME_INDEX).equals(mCursor.getString(ATTR_NAME_INDEX)))) ||
							(mDecryptedCursor.getInt(ATTR_ENC_BUILD_TIME_INDEX) != mCursor.getInt(ATTR_BUILD_TIME_INDEX)) ||
							(mDecryptedCursor.getInt(ATTR_ENC_COST_INDEX) != mCursor.getInt(ATTR_COST_INDEX)) ||
							(mDecryptedCursor.getInt(ATTR_ENC_ATTACK_INDEX) != mCursor.getInt(ATTR_ATTACK_INDEX)) ||
							(mDecryptedCursor.getInt(ATTR_ENC_DEFENSE_INDEX) != mCursor.getInt(ATTR_DEFENSE_INDEX)) ||
							(mDecryptedCursor.getInt(ATTR_ENC_REQUIRED_LEVEL_INDEX) != mCursor.getInt(ATTR_REQUIRED_LEVEL_INDEX)) ||
							(!(mDecryptedCursor.getString(ATTR_ENC_IMAGE_NAME_INDEX).equals(mCursor.getString(ATTR_IMAGE_NAME_INDEX)))))
					{
						SIGLogger.e("User Database is corrupted");
						SIGPopUps.showErrorDialog(pContext, "Your database is corrupted, please download database again!");
						return null;
					}
					
					mInventoryDTO.setId(mCursor.getInt(ATTR_ID_INDEX));
					mInventoryDTO.setFactoryId(mCursor.getInt(ATTR_FACTORY_ID_INDEX));
					mInventoryDTO.setName(mCursor.getString(ATTR_NAME_INDEX));
					mInventoryDTO.setBuildTime(mCursor.getInt(ATTR_BUILD_TIME_INDEX));
					mInventoryDTO.setCost(mCursor.getInt(ATTR_COST_INDEX));
					mInventoryDTO.setAttack(mCursor.getInt(ATTR_ATTACK_INDEX));
					mInventoryDTO.setDefense(mCursor.getInt(ATTR_DEFENSE_INDEX));
					mInventoryDTO.setRequiredLevel(mCursor.getInt(ATTR_REQUIRED_LEVEL_INDEX));
					mInventoryDTO.setImageName(mCursor.getString(ATTR_IMAGE_NAME_INDEX));
					mLista.add(mInventoryDTO);
					mDecryptedCursor.moveToNext();
				}
			}
		} catch (Exception e) {
			SIGLogger.e(e);
			return null;
		} finally {
			try {
				if (mCursor != null) {
					mCursor.close();
				}
			} catch (Exception e) {
				SIGLogger.e(e);
			}
			try {
				if (mDBManager != null) {
					mDBManager.close();
				}
			} catch (Exception e) {
				SIGLogger.e(e);
			}
		}
		return mLista;
	}
	
	
	/**
	 * Binds id as a string argument, for example 7 becomes "7", to the ? placeholder. Using select
	 * * is what makes the positional _INDEX constants line up with the returned columns.
	 */
	private Cursor getCursorInventoryById(SIGDBManager pDBManager, int id) throws Exception {
		String sql = " select * from " + TABLE_NAME +" where " + ATTR_ID + " = ? ";
		String selectionArgs[] = new String[1];
		selectionArgs[0] = id + "";
		Cursor c = pDBManager.selectRecordsFromDB(sql, selectionArgs);
		return c;
	}
	
	/**
	 * Uses the same pattern with the factory id column. The cursor is returned open, and the
	 * public caller closes it in its finally block.
	 */
	private Cursor getCursorAllInventoryByFactoryId(SIGDBManager pDBManager, int pFactoryId) throws Exception {
		String sql = " select * from " + TABLE_NAME +" where " + ATTR_FACTORY_ID + " = ? ";
		String selectionArgs[] = new String[1];
		selectionArgs[0] = pFactoryId + "";
		Cursor c = pDBManager.selectRecordsFromDB(sql, selectionArgs);
		return c;
	}
	
	/**
	 * Filters on the type column, despite the parameter being called a factory type id. The value
	 * is bound as a string, the same way as in the other two helpers.
	 */
	private Cursor getCursorAllInventoryByFactoryTypeId(SIGDBManager pDBManager, int pFactoryTypeId) throws Exception {
		String sql = " select * from " + TABLE_NAME +" where " + ATTR_TYPE + " = ? ";
		String selectionArgs[] = new String[1];
		selectionArgs[0] = pFactoryTypeId + "";
		Cursor c = pDBManager.selectRecordsFromDB(sql, selectionArgs);
		return c;
	}
	
}
