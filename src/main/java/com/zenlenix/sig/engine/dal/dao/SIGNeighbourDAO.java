package com.zenlenix.sig.engine.dal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenlenix.sig.engine.dto.SIGNeighbourData;
import com.zenlenix.sig.engine.utils.SIGLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the neighbours fetched from the server in TABLE_NAME, under the category that was current
 * when they were inserted. Chunks are read in user id order, CHUNK_SIZE at a time, and each
 * category continues where its previous chunk stopped.
 */
public class SIGNeighbourDAO {

	public static final String TABLE_NAME = "Neighbours";

	public static final int CHUNK_SIZE = 10;

	/**
	 * 1 for neighbours, 2 for invitations; also sent to the server as the list type.
	 */
	public int neighbors_Category = 1;

	private Context mContext;

	/**
	 * Rows already handed out by getNeighbourChunk, per category.
	 */
	private HashMap<Integer, Integer> mChunkOffsets = new HashMap<Integer, Integer>();

	public SIGNeighbourDAO(Context pContext) {
		mContext = pContext;
	}

	/**
	 * Returns the highest stored user id of the current category, or 0 when none is stored.
	 */
	public int getLastUserId() {
		SIGDBManager dbManager = new SIGDBManager(mContext);
		Cursor cursor = null;
		try {
			dbManager.openDataBase();
			cursor = dbManager.selectRecordsFromDB("select max(userId) from " + TABLE_NAME + " where category = ?",
					new String[] { neighbors_Category + "" });
			// An aggregate always yields one row; with no rows max is NULL, which getInt reads as
			// 0.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} catch (Exception e) {
			SIGLogger.e(e);
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			dbManager.close();
		}
	}

	/**
	 * Returns the next chunk of the current category, or an empty list once all were read.
	 */
	public ArrayList<SIGNeighbourData> getNeighbourChunk(Context pContext) {
		ArrayList<SIGNeighbourData> neighbours = new ArrayList<SIGNeighbourData>();
		// A category not read yet starts at row 0.
		Integer offset = mChunkOffsets.get(neighbors_Category);
		if (offset == null) {
			offset = 0;
		}
		SIGDBManager dbManager = new SIGDBManager(pContext);
		Cursor cursor = null;
		try {
			dbManager.openDataBase();
			cursor = dbManager.selectRecordsFromDB("select userId, name, profileId, status from " + TABLE_NAME
					+ " where category = ? order by userId limit ? offset ?",
					new String[] { neighbors_Category + "", CHUNK_SIZE + "", offset + "" });
			while (cursor.moveToNext()) {
				SIGNeighbourData neighbour = new SIGNeighbourData();
				neighbour.setUserId(cursor.getInt(0));
				neighbour.setName(cursor.getString(1));
				neighbour.setProfileId(cursor.getInt(2));
				neighbour.setStatus(cursor.getInt(3));
				neighbours.add(neighbour);
			}
			// Only this category's offset moves; the other category keeps its own.
			mChunkOffsets.put(neighbors_Category, offset + neighbours.size());
		} catch (Exception e) {
			SIGLogger.e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			dbManager.close();
		}
		return neighbours;
	}

	/**
	 * Stores the given neighbours under the current category; one already stored is replaced.
	 * Returns true when every neighbour was written.
	 */
	public boolean insertNeighbours(Context pContext, List<SIGNeighbourData> pNeighbours) {
		if (pNeighbours == null) {
			return false;
		}
		// An empty list writes nothing and returns true.
		boolean allInserted = true;
		SIGDBManager dbManager = new SIGDBManager(pContext);
		try {
			dbManager.openDataBase();
			for (SIGNeighbourData neighbour : pNeighbours) {
				ContentValues values = getValues(neighbour);
				// userId and category are written only on insert; getValues holds just the columns
				// updateNeighbour may change.
				values.put("userId", neighbour.getUserId());
				values.put("category", neighbors_Category);
				// The &= keeps going after a failed row, so the remaining rows are still written.
				allInserted &= dbManager.insertRecordInDB(TABLE_NAME, values);
			}
		} catch (Exception e) {
			SIGLogger.e(e);
			// There is no transaction, so rows written before the failure stay stored.
			allInserted = false;
		} finally {
			dbManager.close();
		}
		return allInserted;
	}

	/**
	 * Writes the neighbour's name, profile and status to every stored row of that user.
	 */
	public boolean updateNeighbour(Context pContext, SIGNeighbourData pNeighbour) {
		SIGDBManager dbManager = new SIGDBManager(pContext);
		try {
			dbManager.openDataBase();
			return dbManager.updateRecordsInDB(TABLE_NAME, getValues(pNeighbour), "userId = ?",
					new String[] { pNeighbour.getUserId() + "" });
		} catch (Exception e) {
			SIGLogger.e(e);
			return false;
		} finally {
			dbManager.close();
		}
	}

	public boolean deleteNeighbour(Context pContext, int pUserId) {
		SIGDBManager dbManager = new SIGDBManager(pContext);
		try {
			dbManager.openDataBase();
			// This deletes the user from every category, but only the current category's offset
			// moves back.
			boolean deleted = dbManager.deleteRecordsFromDB(TABLE_NAME, "userId = ?", new String[] { pUserId + "" });
			// The rows after it move up by one, so the next chunk starts one row earlier.
			Integer offset = mChunkOffsets.get(neighbors_Category);
			if (deleted && offset != null && offset > 0) {
				mChunkOffsets.put(neighbors_Category, offset - 1);
			}
			return deleted;
		} catch (Exception e) {
			SIGLogger.e(e);
			return false;
		} finally {
			dbManager.close();
		}
	}

	private ContentValues getValues(SIGNeighbourData pNeighbour) {
		ContentValues values = new ContentValues();
		values.put("name", pNeighbour.getName());
		values.put("profileId", pNeighbour.getProfileId());
		values.put("status", pNeighbour.getStatus());
		return values;
	}
}
