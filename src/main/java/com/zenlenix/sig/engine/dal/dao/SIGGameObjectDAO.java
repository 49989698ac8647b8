/*
 * Loads game object definitions from one database table through SIGDBManager and turns rows into
 * SIGGameObjectDTO lists or SIGGameObjectInfo objects keyed by id. Each row carries its attributes
 * twice: a plain column at some index n and a counterpart at n + 34 that is read through
 * SIGDecrypterCursor. Each public method compares chosen pairs before copying a row. A public
 * method opens its own SIGDBManager, asks a private helper for a cursor, wraps that cursor, walks
 * the rows, and closes the cursor and manager in its finally block. A pair mismatch logs, shows an
 * error dialog and returns null; any thrown exception is logged and also returns null.
 */
package com.zenlenix.sig.engine.dal.dao;

import android.content.Context;
import android.database.Cursor;

import com.zenlenix.sig.engine.dto.SIGGameObjectBO;
import com.zenlenix.sig.engine.dto.SIGGameObjectDTO;
import com.zenlenix.sig.engine.gameobjects.SIGGameObjectInfo;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGPopUps;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Holds no instance state, so one instance can serve any number of calls; every database handle
 * lives only inside the method that opened it. The public methods differ in which query helper
 * they call, which pairs they compare and what they build. They all share the same open, check,
 * copy and close sequence.
 */
public class SIGGameObjectDAO {

	/**
	 * Name of the single table every query in this class reads. It is concatenated straight into
	 * the SQL text of each helper, so it must stay a valid unquoted identifier.
	 */
	public static final String TABLE_NAME = "KhailKiInfradiMaloomat";

	/**
	 * Each ATTR_ constant names a column, and its _INDEX partner gives that column's position in
	 * the result row. Positions are read by number, not looked up by name, so they hold only
	 * because every query uses select *, which returns columns in table order. Adding, removing or
	 * reordering table columns means renumbering these constants.
	 */
	public static final String ATTR_ID = "shanakht";
	/**
	 * Positions start at 0 for the first column, matching Cursor's zero-based column indexes.
	 */
	public static final int ATTR_ID_INDEX = 0;

	public static final String ATTR_NAME = "naam";
	public static final int ATTR_NAME_INDEX = 1;

	public static final String ATTR_IMAGE_NAME = "tasweerKaNaam";
	public static final int ATTR_IMAGE_NAME_INDEX = 2;

	public static final String ATTR_REQUIRED_COINS = "matloobaSikkay";
	public static final int ATTR_REQUIRED_COINS_INDEX = 3;

	public static final String ATTR_REQUIRED_CASH = "matloobaRakam";
	public static final int ATTR_REQUIRED_CASH_INDEX = 4;

	public static final String ATTR_REQUIRED_LEVEL = "matloobaDarja";
	public static final int ATTR_REQUIRED_LEVEL_INDEX = 5;

	public static final String ATTR_REQUIRED_ENERGY = "matloobaTawanai";
	public static final int ATTR_REQUIRED_ENERGY_INDEX = 6;

	public static final String ATTR_REQUIRED_NEIGHBORS = "matloobaParosi";
	public static final int ATTR_REQUIRED_NEIGHBORS_INDEX = 7;

	public static final String ATTR_REQUIRED_GOODS = "matoobaSamaan";
	public static final int ATTR_REQUIRED_GOODS_INDEX = 8;

	public static final String ATTR_ACCOMODATE_POPULATION = "abadiKiRehaishKiHad";
	public static final int ATTR_ACCOMODATE_POPULATION_INDEX = 9;

	public static final String ATTR_TIME_DURATION = "doraniaWakt";
	public static final int ATTR_TIME_DURATION_INDEX = 10;

	public static final String ATTR_OCCUPY_MAP_TILE_ROWS = "omtr";
	public static final int ATTR_OCCUPY_MAP_TILE_ROWS_INDEX = 11;

	public static final String ATTR_OCCUPY_MAP_TILE_COLS = "omtc";
	public static final int ATTR_OCCUPY_MAP_TILE_COLS_INDEX = 12;

	public static final String ATTR_PAYOUTS = "adaigy";
	public static final int ATTR_PAYOUTS_INDEX = 13;

	public static final String ATTR_IS_ROAD_REQUIRED = "sarakMatloobaHai";
	public static final int ATTR_IS_ROAD_REQUIRED_INDEX = 14;

	public static final String ATTR_STORAGE_CAPACITY = "mikdareZakhira";
	public static final int ATTR_STORAGE_CAPACITY_INDEX = 15;

	public static final String ATTR_DEMOLISH_PERCENTAGE = "tabahFeesad";
	public static final int ATTR_DEMOLISH_PERCENTAGE_INDEX = 16;

	public static final String ATTR_XP_RECEIVED = "mausoolTajurba";
	public static final int ATTR_XP_RECEIVED_INDEX = 17;

	public static final String ATTR_ENERGY_RECEIVED = "mausoolTawanai";
	public static final int ATTR_ENERGY_RECEIVED_INDEX = 18;

	public static final String ATTR_COINS_RECEIVED = "mausoolSikkay";
	public static final int ATTR_COINS_RECEIVED_INDEX = 19;

	public static final String ATTR_COLLECTION_ID = "shanakhteMajmooa";
	public static final int ATTR_COLLECTION_ID_INDEX = 20;

	public static final String ATTR_RECEIVED_CASH = "mausoolRakam";
	public static final int ATTR_RECEIVED_CASH_INDEX = 21;

	public static final String ATTR_RECEIVED_GOODS = "mausoolSamaan";
	public static final int ATTR_RECEIVED_GOODS_INDEX = 22;

	public static final String ATTR_TYPE = "kism";
	public static final int ATTR_TYPE_INDEX = 23;

	public static final String ATTR_OPERATION_TYPE = "amalKiKism";
	public static final int ATTR_OPERATION_TYPE_INDEX = 24;

	public static final String ATTR_VERSION = "shumara";
	public static final int ATTR_VERSION_INDEX = 25;

	public static final String ATTR_IMAGE_TEXTURE_ROWS = "itr";
	public static final int ATTR_IMAGE_TEXTURE_ROWS_INDEX = 26;

	public static final String ATTR_IMAGE_TEXTURE_COLUMNS = "itc";
	public static final int ATTR_IMAGE_TEXTURE_COLUMNS_INDEX = 27;

	public static final String ATTR_ANIMATION_FRAME = "doraniaHarktPazeeri";
	public static final int ATTR_ANIMATION_FRAME_INDEX = 28;

	public static final String ATTR_RE_ALIVE_COST = "dubaraZindagiKiKeymat";
	public static final int ATTR_RE_ALIVE_COST_INDEX = 29;

	public static final String ATTR_CROSS_BREEDABLE = "melapKarnayKiSalheyat";
	public static final int ATTR_CROSS_BREEDABLE_INDEX = 30;

	public static final String ATTR_BREEDING_TIME_REQUIRED = "matloobaMelapKaWaqat";
	public static final int ATTR_BREEDING_TIME_REQUIRED_INDEX = 31;

	public static final String ATTR_BREEDING_COST = "melapKiKeymat";
	public static final int ATTR_BREEDING_COST_INDEX = 32;

	public static final String ATTR_SUBTYPE = "zalyKism";
	public static final int ATTR_SUBTYPE_INDEX = 33;

	/**
	 * From here each ENC constant mirrors the plain attribute with the same suffix, and its index
	 * is the plain index plus 34, the count of plain columns 0 through 33. The comparison code
	 * relies on this pairing: it reads the plain value from the raw cursor and the enc value from
	 * SIGDecrypterCursor at the paired index.
	 */
	public static final String ATTR_ENC_ID = "encShanakht";
	/**
	 * The id sits at plain index 0, so its counterpart sits at 0 + 34 = 34.
	 */
	public static final int ATTR_ENC_ID_INDEX = 34;

	public static final String ATTR_ENC_NAME = "encNaam";
	public static final int ATTR_ENC_NAME_INDEX = 35;

	public static final String ATTR_ENC_IMAGE_NAME = "encTasweerKaNaam";
	public static final int ATTR_ENC_IMAGE_NAME_INDEX = 36;

	public static final String ATTR_ENC_REQUIRED_COINS = "encMatloobaSikkay";
	public static final int ATTR_ENC_REQUIRED_COINS_INDEX = 37;

	public static final String ATTR_ENC_REQUIRED_CASH = "encMatloobaRakam";
	public static final int ATTR_ENC_REQUIRED_CASH_INDEX = 38;

	public static final String ATTR_ENC_REQUIRED_LEVEL = "encMatloobaDarja";
	/**
	 * Required level pairs as 5 + 34 = 39; every public method compares these two before it copies
	 * the level.
	 */
	public static final int ATTR_ENC_REQUIRED_LEVEL_INDEX = 39;

	public static final String ATTR_ENC_REQUIRED_ENERGY = "encMatloobaTawanai";
	public static final int ATTR_ENC_REQUIRED_ENERGY_INDEX = 40;

	public static final String ATTR_ENC_REQUIRED_NEIGHBORS = "encMatloobaParosi";
	public static final int ATTR_ENC_REQUIRED_NEIGHBORS_INDEX = 41;

	public static final String ATTR_ENC_REQUIRED_GOODS = "encMatoobaSamaan";
	public static final int ATTR_ENC_REQUIRED_GOODS_INDEX = 42;

	public static final String ATTR_ENC_ACCOMODATE_POPULATION = "encAbadiKiRehaishKiHad";
	public static final int ATTR_ENC_ACCOMODATE_POPULATION_INDEX = 43;

	public static final String ATTR_ENC_TIME_DURATION = "encDoraniaWakt";
	public static final int ATTR_ENC_TIME_DURATION_INDEX = 44;

	public static final String ATTR_ENC_OCCUPY_MAP_TILE_ROWS = "encOmtr";
	public static final int ATTR_ENC_OCCUPY_MAP_TILE_ROWS_INDEX = 45;

	public static final String ATTR_ENC_OCCUPY_MAP_TILE_COLS = "encOmtc";
	public static final int ATTR_ENC_OCCUPY_MAP_TILE_COLS_INDEX = 46;

	public static final String ATTR_ENC_PAYOUTS = "encAdaigy";
	public static final int ATTR_ENC_PAYOUTS_INDEX = 47;

	public static final String ATTR_ENC_IS_ROAD_REQUIRED = "encSarakMatloobaHai";
	public static final int ATTR_ENC_IS_ROAD_REQUIRED_INDEX = 48;

	public static final String ATTR_ENC_STORAGE_CAPACITY = "encMikdareZakhira";
	public static final int ATTR_ENC_STORAGE_CAPACITY_INDEX = 49;

	public static final String ATTR_ENC_DEMOLISH_PERCENTAGE = "encTabahFeesad";
	public static final int ATTR_ENC_DEMOLISH_PERCENTAGE_INDEX = 50;

	public static final String ATTR_ENC_XP_RECEIVED = "encMausoolTajurba";
	public static final int ATTR_ENC_XP_RECEIVED_INDEX = 51;

	public static final String ATTR_ENC_ENERGY_RECEIVED = "encMausoolTawanai";
	public static final int ATTR_ENC_ENERGY_RECEIVED_INDEX = 52;

	public static final String ATTR_ENC_COINS_RECEIVED = "encMausoolSikkay";
	public static final int ATTR_ENC_COINS_RECEIVED_INDEX = 53;

	public static final String ATTR_ENC_COLLECTION_ID = "encShanakhteMajmooa";
	public static final int ATTR_ENC_COLLECTION_ID_INDEX = 54;

	public static final String ATTR_ENC_RECEIVED_CASH = "encMausoolRakam";
	public static final int ATTR_ENC_RECEIVED_CASH_INDEX = 55;

	public static final String ATTR_ENC_RECEIVED_GOODS = "encMausoolSamaan";
	public static final int ATTR_ENC_RECEIVED_GOODS_INDEX = 56;

	public static final String ATTR_ENC_TYPE = "encKism";
	public static final int ATTR_ENC_TYPE_INDEX = 57;

	public static final String ATTR_ENC_OPERATION_TYPE = "encAmalKiKism";
	public static final int ATTR_ENC_OPERATION_TYPE_INDEX = 58;

	public static final String ATTR_ENC_VERSION = "encShumara";
	public static final int ATTR_ENC_VERSION_INDEX = 59;

	public static final String ATTR_ENC_IMAGE_TEXTURE_ROWS = "encItr";
	public static final int ATTR_ENC_IMAGE_TEXTURE_ROWS_INDEX = 60;

	public static final String ATTR_ENC_IMAGE_TEXTURE_COLUMNS = "encItc";
	public static final int ATTR_ENC_IMAGE_TEXTURE_COLUMNS_INDEX = 61;

	public static final String ATTR_ENC_ANIMATION_FRAME = "encDoraniaHarktPazeeri";
	public static final int ATTR_ENC_ANIMATION_FRAME_INDEX = 62;

	public static final String ATTR_ENC_RE_ALIVE_COST = "encDubaraZindagiKiKeymat";
	public static final int ATTR_ENC_RE_ALIVE_COST_INDEX = 63;

	public static final String ATTR_ENC_CROSS_BREEDABLE = "encMelapKarnayKiSalheyat";
	public static final int ATTR_ENC_CROSS_BREEDABLE_INDEX = 64;

	public static final String ATTR_ENC_BREEDING_TIME_REQUIRED = "encMatloobaMelapKaWaqat";
	public static final int ATTR_ENC_BREEDING_TIME_REQUIRED_INDEX = 65;

	public static final String ATTR_ENC_BREEDING_COST = "encMelapKiKeymat";
	public static final int ATTR_ENC_BREEDING_COST_INDEX = 66;

	public static final String ATTR_ENC_SUBTYPE = "encZalyKism";
	/**
	 * Subtype at plain index 33 maps to 33 + 34 = 67, the highest index defined here.
	 */
	public static final int ATTR_ENC_SUBTYPE_INDEX = 67;

	/**
	 * Nothing to set up; each query needs only the Context that the public method receives.
	 */
	public SIGGameObjectDAO() {
	}

	/**
	 * Returns one SIGGameObjectDTO per row whose type column equals pType, in the helper's order
	 * of required level and then required coins. Only eleven attributes are compared and copied:
	 * id, name, image name, received cash, received XP, time duration, required cash, required
	 * coins, required level and the two texture dimensions. An empty result gives an empty list,
	 * not null; null means a pair mismatch or an exception.
	 */
	public ArrayList<SIGGameObjectDTO> getAllGameObjectDTOsByType(Context pContext, int pType) {
		// Collects rows as they pass the check. If a later row fails, the method returns null and
		// this list is dropped, so callers never receive a partial list.
		ArrayList<SIGGameObjectDTO> objectDTos = new ArrayList<SIGGameObjectDTO>();
		SIGDBManager objectDBManager = null;
		Cursor objectCursor = null;
		SIGDecrypterCursor encObjectCursor = null;

		try {
			// The manager is created and opened inside try, so a failure to open is caught, logged
			// and turned into null. The finally block still closes whatever was assigned.
			objectDBManager = new SIGDBManager(pContext);
			objectDBManager.openDataBase();
			// The helper binds pType as a query argument; see getAllGameObjectDTOsCursor for the
			// sort order.
			objectCursor = this.getAllGameObjectDTOsCursor(objectDBManager,
					pType);
			// The wrapper is built over this same cursor, so the plain and enc columns of a row
			// come from one query result rather than from two separate queries.
			encObjectCursor = new SIGDecrypterCursor(objectCursor);

			// When either cursor is null the loop is skipped and the empty list is returned.
			if (objectCursor != null && encObjectCursor != null) {
				// Positions on the first row before reading. With zero rows getCount is 0, so the
				// loop body never runs and no column is read from an empty result.
				encObjectCursor.moveToFirst();
				// The count bounds the number of rows visited; each pass handles the current row
				// and then advances.
				for (int i = 0; i < encObjectCursor.getCount(); i++) {
					// Created before the check, but added to the list only after every compared
					// pair agrees.
					SIGGameObjectDTO gameObjectDTO = new SIGGameObjectDTO();

					// Plain columns must match their decrypted copies, otherwise the data was tampered with
					if (encObjectCursor.getInt(ATTR_ENC_ID_INDEX) != objectCursor
							.getInt(ATTR_ID_INDEX)
							|| encObjectCursor.getInt(ATTR_ENC_RECEIVED_CASH_INDEX) != objectCursor
									.getInt(ATTR_RECEIVED_CASH_INDEX)
							|| encObjectCursor.getInt(ATTR_ENC_XP_RECEIVED_INDEX) != objectCursor
									.getInt(ATTR_XP_RECEIVED_INDEX)
							|| encObjectCursor.getInt(ATTR_ENC_TIME_DURATION_INDEX) != objectCursor
									.getInt(ATTR_TIME_DURATION_INDEX)
							|| !encObjectCursor.getString(ATTR_ENC_NAME_INDEX)
									.equals(objectCursor
											.getString(ATTR_NAME_INDEX))
							|| !encObjectCursor
									.getString(ATTR_ENC_IMAGE_NAME_INDEX)
									.equals(objectCursor
											.getString(ATTR_IMAGE_NAME_INDEX))
							|| encObjectCursor
									.getInt(ATTR_ENC_REQUIRED_CASH_INDEX) != objectCursor
									.getInt(ATTR_REQUIRED_CASH_INDEX)
							|| encObjectCursor
									.getInt(ATTR_ENC_REQUIRED_COINS_INDEX) != objectCursor
									.getInt(ATTR_REQUIRED_COINS_INDEX)
							|| encObjectCursor
									.getInt(ATTR_ENC_IMAGE_TEXTURE_ROWS_INDEX) != objectCursor
									.getInt(ATTR_IMAGE_TEXTURE_ROWS_INDEX)
							|| encObjectCursor
									.getInt(ATTR_ENC_IMAGE_TEXTURE_COLUMNS_INDEX) != objectCursor
									.getInt(ATTR_IMAGE_TEXTURE_COLUMNS_INDEX)
							|| encObjectCursor
									.getInt(ATTR_ENC_REQUIRED_LEVEL_INDEX) != objectCursor
									.getInt(ATTR_REQUIRED_LEVEL_INDEX)) {

						// A mismatch stops the whole read: the error is logged, the user sees a
						// dialog asking for a fresh download, and null replaces any rows gathered
						// so far. The finally block still closes the cursor and manager on this
						// return.
						SIGLogger.e("User Database is corrupted");
						SIGPopUps
								.showErrorDialog(
										pContext,
										"Your database is corrupted, please download database again!");
						return null;
					}

					// Values are copied from the plain cursor; each one is already known to equal
					// its enc counterpart.
					gameObjectDTO.setId(objectCursor.getInt(ATTR_ID_INDEX));
					gameObjectDTO.setName(objectCursor
							.getString(ATTR_NAME_INDEX));
					gameObjectDTO.setImageName(objectCursor
							.getString(ATTR_IMAGE_NAME_INDEX));
					gameObjectDTO.setRecievedCash(objectCursor
							.getInt(ATTR_RECEIVED_CASH_INDEX));
					gameObjectDTO.setRecievedXP(objectCursor
							.getInt(ATTR_XP_RECEIVED_INDEX));
					gameObjectDTO
							.setTimeDuration(objectCursor
									.getInt(ATTR_TIME_DURATION_INDEX));
					gameObjectDTO.setRequiredCash(objectCursor
							.getInt(ATTR_REQUIRED_CASH_INDEX));
					gameObjectDTO.setRequiredCoins(objectCursor
							.getInt(ATTR_REQUIRED_COINS_INDEX));
					gameObjectDTO.setRequiredLevel(objectCursor
							.getInt(ATTR_REQUIRED_LEVEL_INDEX));
					// Rows and columns here are the image texture dimensions at plain indexes 26
					// and 27, not the map tile footprint at 11 and 12.
					gameObjectDTO.setRows(objectCursor
							.getInt(ATTR_IMAGE_TEXTURE_ROWS_INDEX));
					gameObjectDTO.setColumns(objectCursor
							.getInt(ATTR_IMAGE_TEXTURE_COLUMNS_INDEX));

					objectDTos.add(gameObjectDTO);
					// Moves on only after the current row is stored; a failing row returns before
					// reaching this point.
					encObjectCursor.moveToNext();
				}
			}
		} catch (Exception e) {
			// Any exception from opening, querying, reading or comparing ends here and yields null
			// after logging. This includes a null string returned for the enc name or image name,
			// because calling equals on it throws.
			SIGLogger.e(e);
			return null;
		} finally {
			// Closing uses separate try blocks, so a failure while closing the cursor still lets
			// the manager close. Each failure is only logged and does not change the value already
			// being returned.
			if (objectCursor != null) {
				try {
					objectCursor.close();
				} catch (Exception e) {
					SIGLogger.e(e);
				}
			}

			// The manager is closed after the cursor that was read from it.
			if (objectDBManager != null) {
				try {
					objectDBManager.close();
				} catch (Exception e) {
					SIGLogger.e(e);
				}
			}
		}

		// Reached only when every row passed the check; entries are in query order.
		return objectDTos;
	}

	/**
	 * Reads the row with id pId, compares 29 pairs (plain indexes 0 through 28, id through
	 * animation frame), then copies those same 29 values into a new SIGGameObjectInfo. Only the
	 * first row of the result is used. Because the helper orders by required level, if several
	 * rows share the id, the one with the lowest required level is taken. Returns null on mismatch
	 * or exception, and also when the raw cursor is null.
	 */
	public SIGGameObjectInfo getGameObjectInfoById(Context pContext, int pId) {
		// Stays null unless a row is read, so a null raw cursor leads to a null return.
		SIGGameObjectInfo gameObjectInfo = null;

		SIGDBManager objectDBManager = null;
		Cursor objectCursor = null;
		SIGDecrypterCursor encObjectCursor = null;

		try {
			objectDBManager = new SIGDBManager(pContext);
			objectDBManager.openDataBase();

			objectCursor = this
					.getGameObjectDTOByIdCursor(objectDBManager, pId);
			encObjectCursor = new SIGDecrypterCursor(objectCursor);

			// A null cursor skips all reading and leaves the result null.
			if (objectCursor != null) {
				// Only this first row is examined; any further rows in the result are not read.
				encObjectCursor.moveToFirst();
				// Allocated before the comparison, but on a mismatch the method returns null
				// instead of this still empty instance.
				gameObjectInfo = new SIGGameObjectInfo();
				// Plain columns must match their decrypted copies, otherwise the data was tampered with
				if (encObjectCursor.getInt(ATTR_ENC_ID_INDEX) == objectCursor
						.getInt(ATTR_ID_INDEX)
						&& encObjectCursor.getString(ATTR_ENC_NAME_INDEX)
								.equals(objectCursor.getString(ATTR_NAME_INDEX))
						&& encObjectCursor
								.getString(ATTR_ENC_IMAGE_NAME_INDEX).equals(
										objectCursor
												.getString(ATTR_IMAGE_NAME_INDEX))
						&& encObjectCursor
								.getInt(ATTR_ENC_REQUIRED_COINS_INDEX) == objectCursor
								.getInt(ATTR_REQUIRED_COINS_INDEX)
						&& encObjectCursor
								.getInt(ATTR_ENC_REQUIRED_CASH_INDEX) == objectCursor
								.getInt(ATTR_REQUIRED_CASH_INDEX)
						&& encObjectCursor
								.getInt(ATTR_ENC_REQUIRED_LEVEL_INDEX) == objectCursor
								.getInt(ATTR_REQUIRED_LEVEL_INDEX)
						&& encObjectCursor
								.getInt(ATTR_ENC_REQUIRED_ENERGY_INDEX) == objectCursor
								.getInt(ATTR_REQUIRED_ENERGY_INDEX)
						&& encObjectCursor
								.getInt(ATTR_ENC_REQUIRED_NEIGHBORS_INDEX) == objectCursor
								.getInt(ATTR_REQUIRED_NEIGHBORS_INDEX)
						&& encObjectCursor
								.getInt(ATTR_ENC_REQUIRED_GOODS_INDEX) == objectCursor
								.getInt(ATTR_REQUIRED_GOODS_INDEX)
						&& encObjectCursor
								.getInt(ATTR_ENC_ACCOMODATE_POPULATION_INDEX) == objectCursor
								.getInt(ATTR_ACCOMODATE_POPULATION_INDEX)
						&& encObjectCursor
								.getInt(ATTR_ENC_TIME_DURATION_INDEX) == objectCursor
								.getInt(ATTR_TIME_DURATION_INDEX)
						&& encObjectCursor
								.getInt(ATTR_ENC_OCCUPY_MAP_TILE_ROWS_INDEX) == objectCursor
								.getInt(ATTR_OCCUPY_MAP_TILE_ROWS_INDEX)
						&& encObjectCursor
								.getInt(ATTR_ENC_OCCUPY_MAP_TILE_COLS_INDEX) == objectCursor
								.getInt(ATTR_OCCUPY_MAP_TILE_COLS_INDEX)
						&& encObjectCursor.getInt(ATTR_ENC_PAYOUTS_INDEX) == objectCursor
								.getInt(ATTR_PAYOUTS_INDEX)
						&& encObjectCursor
								.getInt(ATTR_ENC_IS_ROAD_REQUIRED_INDEX) == objectCursor
								.getInt(ATTR_IS_ROAD_REQUIRED_INDEX)
						&& encObjectCursor
								.getInt(ATTR_ENC_STORAGE_CAPACITY_INDEX) == objectCursor
								.getInt(ATTR_STORAGE_CAPACITY_INDEX)
						&& encObjectCursor
								.getInt(ATTR_ENC_DEMOLISH_PERCENTAGE_INDEX) == objectCursor
								.getInt(ATTR_DEMOLISH_PERCENTAGE_INDEX)
						&& encObjectCursor.getInt(ATTR_ENC_XP_RECEIVED_INDEX) == objectCursor
								.getInt(ATTR_XP_RECEIVED_INDEX)
						&& encObjectCursor
								.getInt(ATTR_ENC_ENERGY_RECEIVED_INDEX) == objectCursor
								.getInt(ATTR_ENERGY_RECEIVED_INDEX)
						&& encObjectCursor
								.getInt(ATTR_ENC_COINS_RECEIVED_INDEX) == objectCursor
								.getInt(ATTR_COINS_RECEIVED_INDEX)
						&& encObjectCursor
								.getInt(ATTR_ENC_COLLECTION_ID_INDEX) == objectCursor
								.getInt(ATTR_COLLECTION_ID_INDEX)
						&& encObjectCursor
								.getInt(ATTR_ENC_RECEIVED_CASH_INDEX) == objectCursor
								.getInt(ATTR_RECEIVED_CASH_INDEX)
						&& encObjectCursor
								.getInt(ATTR_ENC_RECEIVED_GOODS_INDEX) == objectCursor
								.getInt(ATTR_RECEIVED_GOODS_INDEX)
						&& encObjectCursor.getInt(ATTR_ENC_TYPE_INDEX) == objectCursor
								.getInt(ATTR_TYPE_INDEX)
						&& encObjectCursor
								.getInt(ATTR_ENC_OPERATION_TYPE_INDEX) == objectCursor
								.getInt(ATTR_OPERATION_TYPE_INDEX)
						&& encObjectCursor.getInt(ATTR_ENC_VERSION_INDEX) == objectCursor
								.getInt(ATTR_VERSION_INDEX)
						&& encObjectCursor
								.getInt(ATTR_ENC_IMAGE_TEXTURE_ROWS_INDEX) == objectCursor
								.getInt(ATTR_IMAGE_TEXTURE_ROWS_INDEX)
						&& encObjectCursor
								.getInt(ATTR_ENC_IMAGE_TEXTURE_COLUMNS_INDEX) == objectCursor
								.getInt(ATTR_IMAGE_TEXTURE_COLUMNS_INDEX)
						&& encObjectCursor
								.getInt(ATTR_ENC_ANIMATION_FRAME_INDEX) == objectCursor
								.getInt(ATTR_ANIMATION_FRAME_INDEX)) {
					// All 29 values come from the plain cursor, each already equal to its enc
					// counterpart. Reading stops at animation frame, plain index 28.
					gameObjectInfo.setId(objectCursor.getInt(ATTR_ID_INDEX));
					gameObjectInfo
							.setName(objectCursor.getString(ATTR_NAME_INDEX));
					gameObjectInfo.setImageName(objectCursor
							.getString(ATTR_IMAGE_NAME_INDEX));
					gameObjectInfo.setRequiredCoins(objectCursor
							.getInt(ATTR_REQUIRED_COINS_INDEX));
					gameObjectInfo.setRequiredCash(objectCursor
							.getInt(ATTR_REQUIRED_CASH_INDEX));
					gameObjectInfo.setRequiredLevel(objectCursor
							.getInt(ATTR_REQUIRED_LEVEL_INDEX));
					gameObjectInfo.setRequiredEnergy(objectCursor
							.getInt(ATTR_REQUIRED_ENERGY_INDEX));
					gameObjectInfo.setRequiredNeighbors(objectCursor
							.getInt(ATTR_REQUIRED_NEIGHBORS_INDEX));
					gameObjectInfo.setRequiredGoods(objectCursor
							.getInt(ATTR_REQUIRED_GOODS_INDEX));
					gameObjectInfo.setAccomodatePopulation(objectCursor
							.getInt(ATTR_ACCOMODATE_POPULATION_INDEX));
					gameObjectInfo.setTimeDuration(objectCursor
							.getInt(ATTR_TIME_DURATION_INDEX));
					gameObjectInfo.setOccupyMapTileRows(objectCursor
							.getInt(ATTR_OCCUPY_MAP_TILE_ROWS_INDEX));
					gameObjectInfo.setOccupyMapTileCols(objectCursor
							.getInt(ATTR_OCCUPY_MAP_TILE_COLS_INDEX));
					gameObjectInfo.setPayouts(objectCursor
							.getInt(ATTR_PAYOUTS_INDEX));
					gameObjectInfo.setIsRoadRequired(objectCursor
							.getInt(ATTR_IS_ROAD_REQUIRED_INDEX));
					gameObjectInfo.setStorageCapacity(objectCursor
							.getInt(ATTR_STORAGE_CAPACITY_INDEX));
					gameObjectInfo.setDemolishPercentage(objectCursor
							.getInt(ATTR_DEMOLISH_PERCENTAGE_INDEX));
					gameObjectInfo.setXpReceived(objectCursor
							.getInt(ATTR_XP_RECEIVED_INDEX));
					gameObjectInfo.setEnergyReceived(objectCursor
							.getInt(ATTR_ENERGY_RECEIVED_INDEX));
					gameObjectInfo.setCoinsReceived(objectCursor
							.getInt(ATTR_COINS_RECEIVED_INDEX));
					gameObjectInfo.setCollectionId(objectCursor
							.getInt(ATTR_COLLECTION_ID_INDEX));
					gameObjectInfo.setReceivedCash(objectCursor
							.getInt(ATTR_RECEIVED_CASH_INDEX));
					gameObjectInfo.setReceivedGoods(objectCursor
							.getInt(ATTR_RECEIVED_GOODS_INDEX));
					gameObjectInfo.setType(objectCursor.getInt(ATTR_TYPE_INDEX));
					gameObjectInfo.setOperationType(objectCursor
							.getInt(ATTR_OPERATION_TYPE_INDEX));
					gameObjectInfo.setVersion(objectCursor
							.getInt(ATTR_VERSION_INDEX));
					gameObjectInfo.setImageTextureRows(objectCursor
							.getInt(ATTR_IMAGE_TEXTURE_ROWS_INDEX));
					gameObjectInfo.setImageTextureColumns(objectCursor
							.getInt(ATTR_IMAGE_TEXTURE_COLUMNS_INDEX));
					gameObjectInfo.setAnimationFrame(objectCursor
							.getInt(ATTR_ANIMATION_FRAME_INDEX));
				} else {
					// Same handling as the list method: log, dialog, null. The finally block still
					// closes the cursor and manager.
					SIGLogger.e("User Database is corrupted");
					SIGPopUps
							.showErrorDialog(
									pContext,
									"Your database is corrupted, please download database again!");
					return null;
				}
			}
		} catch (Exception e) {
			// Exceptions from opening, querying or reading end here as a logged null. This
			// includes equals called on a null enc string.
			SIGLogger.e(e);
			return null;
		} finally {
			// Cursor and manager are closed in separate try blocks, so one failing close does not
			// skip the other.
			if (objectCursor != null) {
				try {
					objectCursor.close();
				} catch (Exception e) {
					SIGLogger.e(e);
				}
			}

			if (objectDBManager != null) {
				try {
					objectDBManager.close();
				} catch (Exception e) {
					SIGLogger.e(e);
				}
			}

		}
		// Non-null only when a row was read and passed every comparison.
		return gameObjectInfo;
	}

	/**
	 * Fetches the rows whose id matches any metaInfoID in infoObjects and returns them in a
	 * Hashtable keyed by id, with the same 29-pair comparison and copy as getGameObjectInfoById.
	 * Ids that have no row are simply absent from the map. An empty infoObjects list yields an
	 * empty map, because the helper's query then matches nothing. A single mismatching row makes
	 * the whole call return null.
	 */
	public Hashtable<Integer, SIGGameObjectInfo> getAllUserGameObjects(
			Context pContext, List<SIGGameObjectBO> infoObjects) {
		SIGDBManager objectDBManager = null;
		Cursor objectCursor = null;
		// Keyed by the copied id, so if two result rows carried the same id, the later row would
		// replace the earlier entry.
		Hashtable<Integer, SIGGameObjectInfo> userGameObjects = new Hashtable<Integer, SIGGameObjectInfo>();

		try {
			objectDBManager = new SIGDBManager(pContext);
			objectDBManager.openDataBase();

			// Resolves to the private overload taking a SIGDBManager and a list, which builds an
			// OR chain of ids.
			objectCursor = this.getAllUserGameObjects(objectDBManager,
					infoObjects);
			// Reads the paired enc columns from the same result set as objectCursor.
			SIGDecrypterCursor encObjectCursor = new SIGDecrypterCursor(objectCursor);

			// Starts at the first row; with no rows the loop below runs zero times and the empty
			// map is returned.
			encObjectCursor.moveToFirst();
			// Runs once per row of the raw result, each pass checking and storing the current row.
			for (int i = 0; i < objectCursor.getCount(); i++) {
				if (objectCursor != null) {
					// A fresh object per row, so each map entry is a distinct instance.
					SIGGameObjectInfo gameObjectInfo = new SIGGameObjectInfo();
					// Plain columns must match their decrypted copies, otherwise the data was tampered with
					if (encObjectCursor.getInt(ATTR_ENC_ID_INDEX) == objectCursor
							.getInt(ATTR_ID_INDEX)
							&& encObjectCursor
									.getString(ATTR_ENC_NAME_INDEX).equals(
											objectCursor
													.getString(ATTR_NAME_INDEX))
							&& encObjectCursor
									.getString(ATTR_ENC_IMAGE_NAME_INDEX).equals(
											objectCursor
													.getString(ATTR_IMAGE_NAME_INDEX))
							&& encObjectCursor
									.getInt(ATTR_ENC_REQUIRED_COINS_INDEX) == objectCursor
									.getInt(ATTR_REQUIRED_COINS_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_REQUIRED_CASH_INDEX) == objectCursor
									.getInt(ATTR_REQUIRED_CASH_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_REQUIRED_LEVEL_INDEX) == objectCursor
									.getInt(ATTR_REQUIRED_LEVEL_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_REQUIRED_ENERGY_INDEX) == objectCursor
									.getInt(ATTR_REQUIRED_ENERGY_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_REQUIRED_NEIGHBORS_INDEX) == objectCursor
									.getInt(ATTR_REQUIRED_NEIGHBORS_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_REQUIRED_GOODS_INDEX) == objectCursor
									.getInt(ATTR_REQUIRED_GOODS_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_ACCOMODATE_POPULATION_INDEX) == objectCursor
									.getInt(ATTR_ACCOMODATE_POPULATION_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_TIME_DURATION_INDEX) == objectCursor
									.getInt(ATTR_TIME_DURATION_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_OCCUPY_MAP_TILE_ROWS_INDEX) == objectCursor
									.getInt(ATTR_OCCUPY_MAP_TILE_ROWS_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_OCCUPY_MAP_TILE_COLS_INDEX) == objectCursor
									.getInt(ATTR_OCCUPY_MAP_TILE_COLS_INDEX)
							&& encObjectCursor.getInt(ATTR_ENC_PAYOUTS_INDEX) == objectCursor
									.getInt(ATTR_PAYOUTS_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_IS_ROAD_REQUIRED_INDEX) == objectCursor
									.getInt(ATTR_IS_ROAD_REQUIRED_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_STORAGE_CAPACITY_INDEX) == objectCursor
									.getInt(ATTR_STORAGE_CAPACITY_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_DEMOLISH_PERCENTAGE_INDEX) == objectCursor
									.getInt(ATTR_DEMOLISH_PERCENTAGE_INDEX)
							&& encObjectCursor.getInt(ATTR_ENC_XP_RECEIVED_INDEX) == objectCursor
									.getInt(ATTR_XP_RECEIVED_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_ENERGY_RECEIVED_INDEX) == objectCursor
									.getInt(ATTR_ENERGY_RECEIVED_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_COINS_RECEIVED_INDEX) == objectCursor
									.getInt(ATTR_COINS_RECEIVED_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_COLLECTION_ID_INDEX) == objectCursor
									.getInt(ATTR_COLLECTION_ID_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_RECEIVED_CASH_INDEX) == objectCursor
									.getInt(ATTR_RECEIVED_CASH_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_RECEIVED_GOODS_INDEX) == objectCursor
									.getInt(ATTR_RECEIVED_GOODS_INDEX)
							&& encObjectCursor.getInt(ATTR_ENC_TYPE_INDEX) == objectCursor
									.getInt(ATTR_TYPE_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_OPERATION_TYPE_INDEX) == objectCursor
									.getInt(ATTR_OPERATION_TYPE_INDEX)
							&& encObjectCursor.getInt(ATTR_ENC_VERSION_INDEX) == objectCursor
									.getInt(ATTR_VERSION_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_IMAGE_TEXTURE_ROWS_INDEX) == objectCursor
									.getInt(ATTR_IMAGE_TEXTURE_ROWS_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_IMAGE_TEXTURE_COLUMNS_INDEX) == objectCursor
									.getInt(ATTR_IMAGE_TEXTURE_COLUMNS_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_ANIMATION_FRAME_INDEX) == objectCursor
									.getInt(ATTR_ANIMATION_FRAME_INDEX)) {
						// Copying happens only after all 29 pairs agree, and uses the plain
						// columns.
						gameObjectInfo.setId(objectCursor
								.getInt(ATTR_ID_INDEX));
						gameObjectInfo.setName(objectCursor
								.getString(ATTR_NAME_INDEX));
						gameObjectInfo.setImageName(objectCursor
								.getString(ATTR_IMAGE_NAME_INDEX));
						gameObjectInfo.setRequiredCoins(objectCursor
								.getInt(ATTR_REQUIRED_COINS_INDEX));
						gameObjectInfo.setRequiredCash(objectCursor
								.getInt(ATTR_REQUIRED_CASH_INDEX));
						gameObjectInfo.setRequiredLevel(objectCursor
								.getInt(ATTR_REQUIRED_LEVEL_INDEX));
						gameObjectInfo.setRequiredEnergy(objectCursor
								.getInt(ATTR_REQUIRED_ENERGY_INDEX));
						gameObjectInfo.setRequiredNeighbors(objectCursor
								.getInt(ATTR_REQUIRED_NEIGHBORS_INDEX));
						gameObjectInfo.setRequiredGoods(objectCursor
								.getInt(ATTR_REQUIRED_GOODS_INDEX));
						gameObjectInfo.setAccomodatePopulation(objectCursor
								.getInt(ATTR_ACCOMODATE_POPULATION_INDEX));
						gameObjectInfo.setTimeDuration(objectCursor
								.getInt(ATTR_TIME_DURATION_INDEX));
						gameObjectInfo.setOccupyMapTileRows(objectCursor
								.getInt(ATTR_OCCUPY_MAP_TILE_ROWS_INDEX));
						gameObjectInfo.setOccupyMapTileCols(objectCursor
								.getInt(ATTR_OCCUPY_MAP_TILE_COLS_INDEX));
						gameObjectInfo.setPayouts(objectCursor
								.getInt(ATTR_PAYOUTS_INDEX));
						gameObjectInfo.setIsRoadRequired(objectCursor
								.getInt(ATTR_IS_ROAD_REQUIRED_INDEX));
						gameObjectInfo.setStorageCapacity(objectCursor
								.getInt(ATTR_STORAGE_CAPACITY_INDEX));
						gameObjectInfo.setDemolishPercentage(objectCursor
								.getInt(ATTR_DEMOLISH_PERCENTAGE_INDEX));
						gameObjectInfo.setXpReceived(objectCursor
								.getInt(ATTR_XP_RECEIVED_INDEX));
						gameObjectInfo.setEnergyReceived(objectCursor
								.getInt(ATTR_ENERGY_RECEIVED_INDEX));
						gameObjectInfo.setCoinsReceived(objectCursor
								.getInt(ATTR_COINS_RECEIVED_INDEX));
						gameObjectInfo.setCollectionId(objectCursor
								.getInt(ATTR_COLLECTION_ID_INDEX));
						gameObjectInfo.setReceivedCash(objectCursor
								.getInt(ATTR_RECEIVED_CASH_INDEX));
						gameObjectInfo.setReceivedGoods(objectCursor
								.getInt(ATTR_RECEIVED_GOODS_INDEX));
						gameObjectInfo.setType(objectCursor
								.getInt(ATTR_TYPE_INDEX));
						gameObjectInfo.setOperationType(objectCursor
								.getInt(ATTR_OPERATION_TYPE_INDEX));
						gameObjectInfo.setVersion(objectCursor
								.getInt(ATTR_VERSION_INDEX));
						gameObjectInfo.setImageTextureRows(objectCursor
								.getInt(ATTR_IMAGE_TEXTURE_ROWS_INDEX));
						gameObjectInfo.setImageTextureColumns(objectCursor
								.getInt(ATTR_IMAGE_TEXTURE_COLUMNS_INDEX));
						gameObjectInfo.setAnimationFrame(objectCursor
								.getInt(ATTR_ANIMATION_FRAME_INDEX));

						// Stored under its own id; autoboxing the int supplies the non-null key
						// that Hashtable requires.
						userGameObjects.put(gameObjectInfo.getId(),
								gameObjectInfo);
						// Advances after storing; a failing row returns before this line.
						objectCursor.moveToNext();
					} else {
						// The map built so far is dropped and null returned, so callers get either
						// every returned row or nothing.
						SIGLogger.e("User Database is corrupted");
						SIGPopUps
								.showErrorDialog(
										pContext,
										"Your database is corrupted, please download database again!");
						return null;
					}
				}
			}
		} catch (Exception e) {
			// Logged and turned into null, as in the other public methods; the finally block still
			// closes the cursor and manager.
			SIGLogger.e(e);
			return null;
		} finally {
			if (objectCursor != null) {
				try {
					objectCursor.close();
				} catch (Exception e) {
					SIGLogger.e(e);
				}
			}

			// The manager closes last, after the cursor it produced, and each close is guarded on
			// its own.
			if (objectDBManager != null) {
				try {
					objectDBManager.close();
				} catch (Exception e) {
					SIGLogger.e(e);
				}
			}

		}
		// One entry per distinct id in the query result.
		return userGameObjects;
	}

	/**
	 * Loads every row of the table into a Hashtable keyed by id, with the same 29-pair comparison
	 * and copy as getGameObjectInfoById and the same all-or-nothing result. The query has no WHERE
	 * or ORDER BY, so the database decides row order. That order matters only when two rows share
	 * an id: the row read last keeps the slot.
	 */
	public Hashtable<Integer, SIGGameObjectInfo> getAllGameObjects(
			Context pContext) {
		SIGDBManager objectDBManager = null;
		Cursor objectCursor = null;
		// Despite the name, this map receives every object in the table, not a user's subset.
		Hashtable<Integer, SIGGameObjectInfo> userGameObjects = new Hashtable<Integer, SIGGameObjectInfo>();

		try {
			objectDBManager = new SIGDBManager(pContext);
			objectDBManager.openDataBase();

			// Resolves to the private one-argument overload, which selects all rows without a
			// filter.
			objectCursor = this.getAllGameObjects(objectDBManager);
			SIGDecrypterCursor encObjectCursor = new SIGDecrypterCursor(objectCursor);

			// Starts at the first row; with an empty table the loop runs zero times and an empty
			// map is returned.
			encObjectCursor.moveToFirst();
			// Bounded by the raw cursor's row count; each pass checks one row and, if it passes,
			// stores it and advances.
			for (int i = 0; i < objectCursor.getCount(); i++) {
				if (objectCursor != null) {
					// A new instance per row, filled only if the row passes.
					SIGGameObjectInfo gameObjectInfo = new SIGGameObjectInfo();
					// Plain columns must match their decrypted copies, otherwise the data was tampered with
					if (encObjectCursor.getInt(ATTR_ENC_ID_INDEX) == objectCursor
							.getInt(ATTR_ID_INDEX)
							&& encObjectCursor
									.getString(ATTR_ENC_NAME_INDEX).equals(
											objectCursor
													.getString(ATTR_NAME_INDEX))
							&& encObjectCursor
									.getString(ATTR_ENC_IMAGE_NAME_INDEX).equals(
											objectCursor
													.getString(ATTR_IMAGE_NAME_INDEX))
							&& encObjectCursor
									.getInt(ATTR_ENC_REQUIRED_COINS_INDEX) == objectCursor
									.getInt(ATTR_REQUIRED_COINS_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_REQUIRED_CASH_INDEX) == objectCursor
									.getInt(ATTR_REQUIRED_CASH_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_REQUIRED_LEVEL_INDEX) == objectCursor
									.getInt(ATTR_REQUIRED_LEVEL_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_REQUIRED_ENERGY_INDEX) == objectCursor
									.getInt(ATTR_REQUIRED_ENERGY_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_REQUIRED_NEIGHBORS_INDEX) == objectCursor
									.getInt(ATTR_REQUIRED_NEIGHBORS_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_REQUIRED_GOODS_INDEX) == objectCursor
									.getInt(ATTR_REQUIRED_GOODS_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_ACCOMODATE_POPULATION_INDEX) == objectCursor
									.getInt(ATTR_ACCOMODATE_POPULATION_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_TIME_DURATION_INDEX) == objectCursor
									.getInt(ATTR_TIME_DURATION_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_OCCUPY_MAP_TILE_ROWS_INDEX) == objectCursor
									.getInt(ATTR_OCCUPY_MAP_TILE_ROWS_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_OCCUPY_MAP_TILE_COLS_INDEX) == objectCursor
									.getInt(ATTR_OCCUPY_MAP_TILE_COLS_INDEX)
							&& encObjectCursor.getInt(ATTR_ENC_PAYOUTS_INDEX) == objectCursor
									.getInt(ATTR_PAYOUTS_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_IS_ROAD_REQUIRED_INDEX) == objectCursor
									.getInt(ATTR_IS_ROAD_REQUIRED_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_STORAGE_CAPACITY_INDEX) == objectCursor
									.getInt(ATTR_STORAGE_CAPACITY_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_DEMOLISH_PERCENTAGE_INDEX) == objectCursor
									.getInt(ATTR_DEMOLISH_PERCENTAGE_INDEX)
							&& encObjectCursor.getInt(ATTR_ENC_XP_RECEIVED_INDEX) == objectCursor
									.getInt(ATTR_XP_RECEIVED_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_ENERGY_RECEIVED_INDEX) == objectCursor
									.getInt(ATTR_ENERGY_RECEIVED_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_COINS_RECEIVED_INDEX) == objectCursor
									.getInt(ATTR_COINS_RECEIVED_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_COLLECTION_ID_INDEX) == objectCursor
									.getInt(ATTR_COLLECTION_ID_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_RECEIVED_CASH_INDEX) == objectCursor
									.getInt(ATTR_RECEIVED_CASH_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_RECEIVED_GOODS_INDEX) == objectCursor
									.getInt(ATTR_RECEIVED_GOODS_INDEX)
							&& encObjectCursor.getInt(ATTR_ENC_TYPE_INDEX) == objectCursor
									.getInt(ATTR_TYPE_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_OPERATION_TYPE_INDEX) == objectCursor
									.getInt(ATTR_OPERATION_TYPE_INDEX)
							&& encObjectCursor.getInt(ATTR_ENC_VERSION_INDEX) == objectCursor
									.getInt(ATTR_VERSION_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_IMAGE_TEXTURE_ROWS_INDEX) == objectCursor
									.getInt(ATTR_IMAGE_TEXTURE_ROWS_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_IMAGE_TEXTURE_COLUMNS_INDEX) == objectCursor
									.getInt(ATTR_IMAGE_TEXTURE_COLUMNS_INDEX)
							&& encObjectCursor
									.getInt(ATTR_ENC_ANIMATION_FRAME_INDEX) == objectCursor
									.getInt(ATTR_ANIMATION_FRAME_INDEX)) {
						// Copied from plain columns after all 29 pairs were found equal.
						gameObjectInfo.setId(objectCursor
								.getInt(ATTR_ID_INDEX));
						gameObjectInfo.setName(objectCursor
								.getString(ATTR_NAME_INDEX));
						gameObjectInfo.setImageName(objectCursor
								.getString(ATTR_IMAGE_NAME_INDEX));
						gameObjectInfo.setRequiredCoins(objectCursor
								.getInt(ATTR_REQUIRED_COINS_INDEX));
						gameObjectInfo.setRequiredCash(objectCursor
								.getInt(ATTR_REQUIRED_CASH_INDEX));
						gameObjectInfo.setRequiredLevel(objectCursor
								.getInt(ATTR_REQUIRED_LEVEL_INDEX));
						gameObjectInfo.setRequiredEnergy(objectCursor
								.getInt(ATTR_REQUIRED_ENERGY_INDEX));
						gameObjectInfo.setRequiredNeighbors(objectCursor
								.getInt(ATTR_REQUIRED_NEIGHBORS_INDEX));
						gameObjectInfo.setRequiredGoods(objectCursor
								.getInt(ATTR_REQUIRED_GOODS_INDEX));
						gameObjectInfo.setAccomodatePopulation(objectCursor
								.getInt(ATTR_ACCOMODATE_POPULATION_INDEX));
						gameObjectInfo.setTimeDuration(objectCursor
								.getInt(ATTR_TIME_DURATION_INDEX));
						gameObjectInfo.setOccupyMapTileRows(objectCursor
								.getInt(ATTR_OCCUPY_MAP_TILE_ROWS_INDEX));
						gameObjectInfo.setOccupyMapTileCols(objectCursor
								.getInt(ATTR_OCCUPY_MAP_TILE_COLS_INDEX));
						gameObjectInfo.setPayouts(objectCursor
								.getInt(ATTR_PAYOUTS_INDEX));
						gameObjectInfo.setIsRoadRequired(objectCursor
								.getInt(ATTR_IS_ROAD_REQUIRED_INDEX));
						gameObjectInfo.setStorageCapacity(objectCursor
								.getInt(ATTR_STORAGE_CAPACITY_INDEX));
						gameObjectInfo.setDemolishPercentage(objectCursor
								.getInt(ATTR_DEMOLISH_PERCENTAGE_INDEX));
						gameObjectInfo.setXpReceived(objectCursor
								.getInt(ATTR_XP_RECEIVED_INDEX));
						gameObjectInfo.setEnergyReceived(objectCursor
								.getInt(ATTR_ENERGY_RECEIVED_INDEX));
						gameObjectInfo.setCoinsReceived(objectCursor
								.getInt(ATTR_COINS_RECEIVED_INDEX));
						gameObjectInfo.setCollectionId(objectCursor
								.getInt(ATTR_COLLECTION_ID_INDEX));
						gameObjectInfo.setReceivedCash(objectCursor
								.getInt(ATTR_RECEIVED_CASH_INDEX));
						gameObjectInfo.setReceivedGoods(objectCursor
								.getInt(ATTR_RECEIVED_GOODS_INDEX));
						gameObjectInfo.setType(objectCursor
								.getInt(ATTR_TYPE_INDEX));
						gameObjectInfo.setOperationType(objectCursor
								.getInt(ATTR_OPERATION_TYPE_INDEX));
						gameObjectInfo.setVersion(objectCursor
								.getInt(ATTR_VERSION_INDEX));
						gameObjectInfo.setImageTextureRows(objectCursor
								.getInt(ATTR_IMAGE_TEXTURE_ROWS_INDEX));
						gameObjectInfo.setImageTextureColumns(objectCursor
								.getInt(ATTR_IMAGE_TEXTURE_COLUMNS_INDEX));
						gameObjectInfo.setAnimationFrame(objectCursor
								.getInt(ATTR_ANIMATION_FRAME_INDEX));

						// The key is the id just copied; a repeated id overwrites the earlier
						// entry.
						userGameObjects.put(gameObjectInfo.getId(),
								gameObjectInfo);
						// Advances only after a successful store; a failing row exits the method
						// first.
						objectCursor.moveToNext();
					} else {
						// Any failing row discards the whole map and returns null after logging
						// and the dialog.
						SIGLogger.e("User Database is corrupted");
						SIGPopUps
								.showErrorDialog(
										pContext,
										"Your database is corrupted, please download database again!");
						return null;
					}
				}
			}
		} catch (Exception e) {
			// Any exception is logged and returned as null; cleanup still runs in finally.
			SIGLogger.e(e);
			return null;
		} finally {
			if (objectCursor != null) {
				try {
					objectCursor.close();
				} catch (Exception e) {
					SIGLogger.e(e);
				}
			}

			if (objectDBManager != null) {
				try {
					objectDBManager.close();
				} catch (Exception e) {
					SIGLogger.e(e);
				}
			}

		}
		// Holds every row of the table, keyed by id, once all rows have passed.
		return userGameObjects;
	}

	/**
	 * Builds the by-type query: rows whose type column equals the bound value, sorted ascending by
	 * required level and then by required coins. Within one level, objects with fewer required
	 * coins come first.
	 */
	private Cursor getAllGameObjectDTOsCursor(SIGDBManager dbManager, int pType)
			throws Exception {
		String query = " select * from " + TABLE_NAME + " where " + ATTR_TYPE
				+ " = ? " + " order by " + ATTR_REQUIRED_LEVEL + ","
				+ ATTR_REQUIRED_COINS;
		// The int becomes its decimal string for binding; for example type 3 binds as "3".
		String[] selectionArgs = { pType + "" };
		// Passing the value through selectionArgs keeps it out of the SQL text. The cursor is
		// returned open, and the calling method closes it in its finally block.
		return dbManager.selectRecordsFromDB(query, selectionArgs);
	}

	/**
	 * Same shape as the by-type query but filtered on the id column and ordered by required level.
	 * If ids are unique this returns at most one row.
	 */
	private Cursor getGameObjectDTOByIdCursor(SIGDBManager dbManager, int pId)
			throws Exception {
		String query = " select * from " + TABLE_NAME + " where " + ATTR_ID
				+ " = ? " + " order by " + ATTR_REQUIRED_LEVEL;
		// Bound as text; for example id 42 binds as "42".
		String[] selectionArgs = { pId + "" };
		return dbManager.selectRecordsFromDB(query, selectionArgs);
	}

	/**
	 * Builds the id filter as literal text instead of bound arguments. For metaInfoID values 12
	 * and 40 the clause becomes " where shanakht = 12 or shanakht = 40". Each value comes from
	 * Integer.toString, so only digits and an optional minus sign enter the SQL.
	 */
	private Cursor getAllUserGameObjects(SIGDBManager dbManager,
			List<SIGGameObjectBO> infoObjects) throws Exception {
		// With an empty list the clause is " where 0", a constant false condition, so the query
		// returns no rows instead of ending in a bare " where ", which would be invalid SQL.
		String whereClause = infoObjects.isEmpty() ? " where 0" : " where ";
		String[] selectionArgs = new String[infoObjects.size()];
		// Appends one equality per entry. A repeated metaInfoID only adds a redundant OR term and
		// does not duplicate rows in the result.
		for (int i = 0; i < infoObjects.size(); i++) {
			whereClause += ATTR_ID + " = "
					+ Integer.toString(infoObjects.get(i).metaInfoID);
			// The separator follows every term except the last, so n entries produce n - 1 ORs.
			if (i < infoObjects.size() - 1) {
				whereClause += " or ";
			}
		}
		// Has no ORDER BY; the caller places rows in a Hashtable, so order matters only if an id
		// repeats.
		String query = " select * from " + TABLE_NAME + whereClause;
		// The ids are already inline in the query, so no arguments are passed.
		return dbManager.selectRecordsFromDB(query, null);
	}

	/**
	 * Full-table read with no filter or ordering; the caller owns and closes the returned cursor.
	 */
	private Cursor getAllGameObjects(SIGDBManager dbManager) throws Exception {
		String query = " select * from " + TABLE_NAME;
		return dbManager.selectRecordsFromDB(query, null);
	}

}
