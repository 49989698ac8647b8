package com.zenlenix.sig.engine.dal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenlenix.sig.engine.dto.SIGMessagesDTO;
import com.zenlenix.sig.engine.utils.SIGLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the messages (call type 0) and news (call type 1) fetched from the server in TABLE_NAME.
 * Rows are kept under the call type current when they were inserted, and chunks are read oldest
 * first, CHUNK_SIZE at a time, so every chunk continues where the previous one stopped.
 */
public class SIGMessagesDAO {

	public static final String TABLE_NAME = "Messages";

	/**
	 * This is also the page size; changing it changes how many rows each call returns.
	 */
	public static final int CHUNK_SIZE = 10;

	private Context mContext;

	/**
	 * 0 for messages, 1 for news; stored with every row inserted.
	 */
	private int mCallType = 0;

	/**
	 * Number of rows of the current call type already handed out by getMessagesChunk.
	 */
	private int mChunkOffset = 0;

	public SIGMessagesDAO(Context pContext) {
		mContext = pContext;
	}

	/**
	 * Switches between messages (0) and news (1); the next chunk starts again from the first row.
	 */
	public void setCallType(int pCallType) {
		mCallType = pCallType;
		mChunkOffset = 0;
	}

	public int getCallType() {
		return mCallType;
	}

	/**
	 * Counts every stored message and news item.
	 */
	public int getMsgCount() {
		SIGDBManager dbManager = new SIGDBManager(mContext);
		try {
			dbManager.openDataBase();
			// An error counts as 0.
			return (int) dbManager.countRecordsInDB(TABLE_NAME, null, null);
		} catch (Exception e) {
			SIGLogger.e(e);
			return 0;
		} finally {
			dbManager.close();
		}
	}

	/**
	 * Deletes every stored message and news item.
	 */
	public boolean deleteAllMessage() {
		SIGDBManager dbManager = new SIGDBManager(mContext);
		try {
			dbManager.openDataBase();
			// The offset is reset before the delete runs, so it stays at 0 even when the delete
			// then fails.
			mChunkOffset = 0;
			return dbManager.deleteRecordsFromDB(TABLE_NAME, null, null);
		} catch (Exception e) {
			SIGLogger.e(e);
			return false;
		} finally {
			dbManager.close();
		}
	}

	/**
	 * Returns the next chunk of the current call type, or an empty list once all were read.
	 */
	public List<SIGMessagesDTO> getMessagesChunk(Context pContext) {
		List<SIGMessagesDTO> messages = new ArrayList<SIGMessagesDTO>();
		SIGDBManager dbManager = new SIGDBManager(pContext);
		Cursor cursor = null;
		try {
			dbManager.openDataBase();
			// Chunks are ordered by id and the offset counts rows. A row with a lower id inserted
			// between calls shifts the rest, so one row repeats.
			cursor = dbManager.selectRecordsFromDB("select id, name, message, time, profileId, messageType, newsType, senderId from "
					+ TABLE_NAME + " where callType = ? order by id limit ? offset ?",
					new String[] { mCallType + "", CHUNK_SIZE + "", mChunkOffset + "" });
			while (cursor.moveToNext()) {
				SIGMessagesDTO message = new SIGMessagesDTO();
				message.setId(cursor.getInt(0));
				message.setName(cursor.getString(1));
				message.setMessage(cursor.getString(2));
				message.setTime(cursor.getLong(3));
				message.setProfileId(cursor.getInt(4));
				message.setMessageType(cursor.getInt(5));
				message.setNewsType(cursor.getInt(6));
				message.setSenderId(cursor.getInt(7));
				messages.add(message);
			}
			// Advanced by the rows actually read, so after a short last chunk later calls return
			// an empty list. An error leaves the offset unchanged.
			mChunkOffset += messages.size();
		} catch (Exception e) {
			SIGLogger.e(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			dbManager.close();
		}
		return messages;
	}

	/**
	 * Returns the highest stored id of the current call type, or 0 when none is stored.
	 */
	public int getLastMessagesId() {
		SIGDBManager dbManager = new SIGDBManager(mContext);
		Cursor cursor = null;
		try {
			dbManager.openDataBase();
			cursor = dbManager.selectRecordsFromDB("select max(id) from " + TABLE_NAME + " where callType = ?",
					new String[] { mCallType + "" });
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

	public boolean deleteMessage(Context pContext, int pId) {
		SIGDBManager dbManager = new SIGDBManager(pContext);
		try {
			dbManager.openDataBase();
			// Only a row of the current call type is deleted.
			boolean deleted = dbManager.deleteRecordsFromDB(TABLE_NAME, "id = ? and callType = ?",
					new String[] { pId + "", mCallType + "" });
			// The rows after it move up by one, so the next chunk starts one row earlier.
			if (deleted && mChunkOffset > 0) {
				mChunkOffset--;
			}
			return deleted;
		} catch (Exception e) {
			SIGLogger.e(e);
			return false;
		} finally {
			dbManager.close();
		}
	}

	/**
	 * Stores the given messages under the current call type; a message already stored is
	 * replaced. Returns true when every message was written.
	 */
	public boolean insertMessages(Context pContext, List<SIGMessagesDTO> pMessages) {
		if (pMessages == null) {
			return false;
		}
		// An empty list writes nothing and returns true.
		boolean allInserted = true;
		SIGDBManager dbManager = new SIGDBManager(pContext);
		try {
			dbManager.openDataBase();
			for (SIGMessagesDTO message : pMessages) {
				ContentValues values = new ContentValues();
				values.put("id", message.getId());
				// Rows take the current call type, not the message's messageType.
				values.put("callType", mCallType);
				values.put("name", message.getName());
				values.put("message", message.getMessage());
				values.put("time", message.getTime());
				values.put("profileId", message.getProfileId());
				values.put("messageType", message.getMessageType());
				values.put("newsType", message.getNewsType());
				values.put("senderId", message.getSenderId());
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
}
