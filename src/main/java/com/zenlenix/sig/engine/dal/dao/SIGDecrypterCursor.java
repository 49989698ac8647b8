/*
 * Wraps a cursor whose columns hold hex text of encrypted values, and turns each read back into a
 * plain int, float, string or boolean. Each typed getter fetches the raw string, hex-decodes it,
 * decrypts it with SIGEncrypterDecrypter and parses the resulting text. Blobs pass through
 * unchanged. Navigation and count calls go to the stored mCursor, which setCursor can replace.
 */
package com.zenlenix.sig.engine.dal.dao;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.zenlenix.sig.engine.utils.SIGLogger;

public class SIGDecrypterCursor extends CursorWrapper {

	/**
	 * The overridden methods read through this reference, not the cursor given to super; after
	 * setCursor, non-overridden methods such as close still act on the original cursor.
	 */
	private Cursor mCursor = null;
	private SIGEncrypterDecrypter mEncrypterDecrypter = null;

	public SIGDecrypterCursor(Cursor cursor) {
		super(cursor);
		try {
			mCursor = cursor;
			mEncrypterDecrypter = new SIGEncrypterDecrypter();
			new SIGEncrypterDecrypter();
		} catch (Exception exc) {
			SIGLogger.e(exc);
			exc.printStackTrace();
		}
	}

	@Override
	public int getInt(int columnIndex) {
		// Parses the decrypted text as a decimal int; for example, decrypted bytes spelling "42"
		// give 42.
		String encryptedString = mCursor.getString(columnIndex);
		byte[] encryptedValue = SIGHexConversions.hexStringToByteArray(encryptedString);
		byte[] decryptedValue = mEncrypterDecrypter.decryptValue(encryptedValue);
		String temp = new String(decryptedValue);
		Integer value = new Integer(temp);
		return value.intValue();
	}

	@Override
	public float getFloat(int columnIndex) {
		String encryptedString = mCursor.getString(columnIndex);
		// A null column yields 0f and is not decrypted.
		float floatValue = 0f;
		if (encryptedString != null) {
			byte[] encryptedValue = SIGHexConversions.hexStringToByteArray(encryptedString);
			byte[] decryptedValue = mEncrypterDecrypter.decryptValue(encryptedValue);
			Float value = new Float(new String(decryptedValue));
			floatValue = value.floatValue();
		}
		return floatValue;
	}

	@Override
	public String getString(int columnIndex) {
		String encryptedString = mCursor.getString(columnIndex);
		// A null column reads as the text "0" rather than null.
		String decryptedValue = "0";
		if (encryptedString != null) {
			byte[] encryptedValue = SIGHexConversions.hexStringToByteArray(encryptedString);
			byte[] data = mEncrypterDecrypter.decryptValue(encryptedValue);
			decryptedValue = new String(data);
		}
		return decryptedValue;
	}

	public boolean getBoolean(int columnIndex) {
		String encryptedString = mCursor.getString(columnIndex);
		byte[] encryptedValue = SIGHexConversions.hexStringToByteArray(encryptedString);
		byte[] decryptedValue = mEncrypterDecrypter.decryptValue(encryptedValue);
		// Boolean(String) gives true only for "true" in any letter case; every other decrypted
		// text gives false.
		Boolean value = new Boolean(new String(decryptedValue));
		return value.booleanValue();
	}

	@Override
	public byte[] getBlob(int columnIndex) {
		byte[] encryptedValue = mCursor.getBlob(columnIndex);
		return encryptedValue;
	}

	/**
	 * This method is distinct from the inherited getColumnIndex by its lowercase c, and it asks
	 * mCursor.
	 */
	public int getcolumnIndex(String columnName) {
		return mCursor.getColumnIndex(columnName);
	}

	@Override
	public boolean moveToFirst() {
		return mCursor.moveToFirst();
	}

	@Override
	public boolean isAfterLast() {
		return mCursor.isAfterLast();
	}

	@Override
	public boolean moveToNext() {
		return mCursor.moveToNext();
	}

	@Override
	public int getCount() {
		return mCursor.getCount();
	}

	public void setCursor(Cursor cursor) {
		mCursor = cursor;
	}

	public Cursor getCursor() {
		return mCursor;
	}

}
