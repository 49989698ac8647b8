/*
 * Builds a ContentValues whose entries are encrypted. Each typed put turns the value into its
 * toString text, encrypts those bytes with SIGEncrypterDecrypter and stores the hex string, which
 * SIGDecrypterCursor reverses on read. Byte arrays are stored as given. Callers fill it with put
 * and then pass getEncryptedContentValues to a database call.
 */
package com.zenlenix.sig.engine.dal.dao;

import android.content.ContentValues;

import com.zenlenix.sig.engine.utils.SIGLogger;

public class SIGEncryptedContentValues {
	private ContentValues mEncryptedContentValues = null;
	private SIGEncrypterDecrypter mEncrypterDecrypter = null;

	public SIGEncryptedContentValues() {
		// If creating the cipher helper throws, the error is only logged and mEncrypterDecrypter
		// stays null.
		try {
			mEncryptedContentValues = new ContentValues();
			mEncrypterDecrypter = new SIGEncrypterDecrypter();
		} catch (Exception exc) {
			SIGLogger.e(exc);
		}
	}

	public void put(String key, Integer value) {
		// For example, 7 becomes the text "7", whose encrypted bytes are hex-encoded; the Boolean,
		// Double and Float overloads work the same way and store text such as "true" or "1.5".
		byte[] byteValue = value.toString().getBytes();
		byte[] encValue = mEncrypterDecrypter.encrypteValue(byteValue);
		String encString = SIGHexConversions.bytesToHex(encValue);
		mEncryptedContentValues.put(key, encString);
	}

	public void put(String key, String value) {
		byte[] byteValue = value.toString().getBytes();
		byte[] encValue = mEncrypterDecrypter.encrypteValue(byteValue);
		String encString = SIGHexConversions.bytesToHex(encValue);
		mEncryptedContentValues.put(key, encString);
	}

	public void put(String key, Boolean value) {
		byte[] byteValue = value.toString().getBytes();
		byte[] encValue = mEncrypterDecrypter.encrypteValue(byteValue);
		String encString = SIGHexConversions.bytesToHex(encValue);
		mEncryptedContentValues.put(key, encString);
	}

	public void put(String key, Double value) {
		byte[] byteValue = value.toString().getBytes();
		byte[] encValue = mEncrypterDecrypter.encrypteValue(byteValue);
		String encString = SIGHexConversions.bytesToHex(encValue);
		mEncryptedContentValues.put(key, encString);
	}

	public void put(String key, Float value) {
		byte[] byteValue = value.toString().getBytes();
		byte[] encValue = mEncrypterDecrypter.encrypteValue(byteValue);
		String encString = SIGHexConversions.bytesToHex(encValue);
		mEncryptedContentValues.put(key, encString);
	}

	public void put(String key, byte[] value) {
		// The value is not encrypted, which matches SIGDecrypterCursor.getBlob returning blobs
		// untouched.
		mEncryptedContentValues.put(key, value);
	}

	public ContentValues getEncryptedContentValues() {
		return mEncryptedContentValues;
	}
}
