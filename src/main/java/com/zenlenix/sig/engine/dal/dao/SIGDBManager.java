package com.zenlenix.sig.engine.dal.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zenlenix.sig.engine.utils.SIGLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Owns the local game database. At first start createDataBase builds it from the schema and seed
 * SQL shipped in the assets; afterwards every DAO call opens its own manager, works through it and
 * closes it.
 */
public class SIGDBManager {

	/**
	 * createDataBase checks only this name, so renaming it builds a fresh database and leaves the
	 * old file behind.
	 */
	private static final String DB_NAME = "SIGGameData.db";

	/**
	 * Run in this order: the tables first, then the catalogue rows.
	 */
	private static final String[] SQL_ASSETS = { "db/schema.sql", "db/catalogue.sql" };

	private Context mContext;

	private SQLiteDatabase mDataBase = null;

	public SIGDBManager(Context pContext) {
		mContext = pContext;
	}

	/**
	 * Creates the database when it does not exist yet and does nothing otherwise. A failed build
	 * leaves no database behind, so the next start tries again.
	 */
	public void createDataBase() throws IOException {
		// Only the file's existence is checked; a file built from an older schema is kept as it
		// is.
		if (mContext.getDatabasePath(DB_NAME).exists()) {
			return;
		}
		SQLiteDatabase db = mContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		// Set only after every statement ran. Otherwise the finally block deletes the file, and
		// that includes an IOException thrown while reading an asset.
		boolean built = false;
		db.beginTransaction();
		try {
			for (String asset : SQL_ASSETS) {
				executeSqlAsset(db, asset);
			}
			db.setTransactionSuccessful();
			built = true;
		} catch (SQLException exc) {
			// SQLException is unchecked; wrapping it gives callers a single IOException path.
			throw new IOException(exc);
		} finally {
			// Ending without setTransactionSuccessful rolls every statement back. The database is
			// closed before it is deleted.
			db.endTransaction();
			db.close();
			if (!built) {
				mContext.deleteDatabase(DB_NAME);
			}
		}
	}

	/**
	 * Statements end with a semicolon at the end of a line; lines starting with "--" are comments.
	 */
	private void executeSqlAsset(SQLiteDatabase db, String pAsset) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(pAsset), "UTF-8"));
		try {
			StringBuilder statement = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().startsWith("--")) {
					continue;
				}
				statement.append(line).append('\n');
				// A line like "insert ...; -- note" does not end with ";", so it runs joined to
				// the next statement. Text after the last semicolon never runs.
				if (line.trim().endsWith(";")) {
					db.execSQL(statement.toString());
					statement.setLength(0);
				}
			}
		} finally {
			reader.close();
		}
		SIGLogger.i("Database built from " + pAsset);
	}

	/**
	 * Every record method uses mDataBase, so this must succeed before any of them is called.
	 */
	public void openDataBase() throws SQLException {
		mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	public Cursor selectRecordsFromDB(String pQuery, String[] pSelectionArgs) {
		return mDataBase.rawQuery(pQuery, pSelectionArgs);
	}

	/**
	 * Returns true when at least one row was updated.
	 */
	public boolean updateRecordsInDB(String pTable, ContentValues pValues, String pWhereClause, String[] pWhereArgs) {
		// update returns the row count, which is 0 when nothing matched.
		return mDataBase.update(pTable, pValues, pWhereClause, pWhereArgs) > 0;
	}

	/**
	 * A row with the same key replaces the stored one. Returns true when the row was written.
	 */
	public boolean insertRecordInDB(String pTable, ContentValues pValues) {
		// insertWithOnConflict returns -1 on error.
		return mDataBase.insertWithOnConflict(pTable, null, pValues, SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}

	/**
	 * Returns true when at least one row was deleted.
	 */
	public boolean deleteRecordsFromDB(String pTable, String pWhereClause, String[] pWhereArgs) {
		return mDataBase.delete(pTable, pWhereClause, pWhereArgs) > 0;
	}

	public long countRecordsInDB(String pTable, String pWhereClause, String[] pWhereArgs) {
		return DatabaseUtils.queryNumEntries(mDataBase, pTable, pWhereClause, pWhereArgs);
	}

	/**
	 * Does nothing when the database is not open, so a finally block may call it after a failed
	 * open.
	 */
	public void close() {
		if (mDataBase != null) {
			mDataBase.close();
			mDataBase = null;
		}
	}
}
