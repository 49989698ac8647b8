/*
 * Obscures strings with a per-character XOR over every character of SIGConstants.CHABI, applied
 * the same way to requests and XML responses, and decrypts a SealedObject stored in the app's
 * assets. readFromFile deserializes it, gets the shared cipher from getCipherObject and unseals a
 * String with ENC_KEY, ENC_SALT and 100 iterations. generateSecretKEY derives a key from
 * ENC_PASSWORD with that same salt and count.
 */
package com.zenlenix.sig.engine.utils;

import android.content.Context;

import com.zenlenix.sig.engine.constants.SIGConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class SIGEncryption {

	/**
	 * Created once by getCipherObject and shared by every readFromFile call; it stays null if
	 * creation fails.
	 */
	public static Cipher dCipher = null;

	public static void getCipherObject() {
		if (dCipher == null) {
			try {
				dCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each char is XORed with every CHABI char. XOR is order-free and undoes itself, so this is
	 * the same mapping as encreptParameters and reverses it. If the key chars fold to 0x03, 'A'
	 * (0x41) becomes 'B' (0x42) and then back. Null input throws before the try.
	 */
	public static String decreptParameters(String xmlResponse) {
		StringBuilder inSb = new StringBuilder(xmlResponse);
		StringBuilder outSb = new StringBuilder(xmlResponse.length());
		char c;

		try {
			for (int i = 0; i < xmlResponse.length(); i++) {
				c = inSb.charAt(i);
				for (int j = SIGConstants.CHABI.length() - 1; j >= 0; j--)
					c = (char) (SIGConstants.CHABI.charAt(j) ^ c);
				outSb.append(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outSb.toString();
	}

	public static String encreptParameters(String request) {
		StringBuilder outSb = new StringBuilder(request.length());
		char c;
		for (int i = 0; i < request.length(); i++) {
			c = request.charAt(i);
			for (int j = 0; j < SIGConstants.CHABI.length(); j++) {
				c = (char) (SIGConstants.CHABI.charAt(j) ^ c);
			}
			outSb.append(c);
		}
		return outSb.toString();
	}

	public String readFromFile(Context context) {

		InputStream in = null;
		ObjectInputStream objIn = null;
		Object obj = null;
		String returnVal = "";
		PBEParameterSpec PBEpSpec = null;

		PBEpSpec = new PBEParameterSpec(SIGConstants.ENC_SALT, 100);
		/**
		 * The SealedObject is loaded from the assets with an
		 * java.io.ObjectInputStream.
		 **/
		try {
			in = context.getAssets().open("data/ChabiData.dat");
			objIn = new ObjectInputStream(in);
			Object temp;
			// Keep the last non-null object read from the stream.
			do {
				// Reading stops on a null object or when available() returns 0. A read failure is
				// caught below, which keeps the last object read, or null.
				temp = objIn.readObject();
				if (temp != null)
					obj = temp;
			} while (temp != null && objIn.available() > 0);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (objIn != null) {
				try {
					objIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// The cast is outside the try, so a last object that is not a SealedObject throws
		// ClassCastException to the caller. A null obj instead fails inside the try, and the empty
		// string is returned.
		SealedObject soObj = (SealedObject) obj;
		try {
			// Decrypt the SealedObject and return the String.
			getCipherObject();
			dCipher.init(Cipher.DECRYPT_MODE, SIGConstants.ENC_KEY, PBEpSpec);
			returnVal = (String) soObj.getObject(dCipher);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnVal;
	}

	/**
	 * Generates a SecretKey using the SecretKeyFactory class
	 */

	public static SecretKey generateSecretKEY() {
		SecretKey SsKey = null;
		PBEParameterSpec PBEpSpec = new PBEParameterSpec(SIGConstants.ENC_SALT, 100);

		PBEParameterSpec PBEpSpec0 = new PBEParameterSpec(SIGConstants.ENC_SALT, 100);

		PBEKeySpec keySpec = null;
		SecretKeyFactory keyFactory = null;
		keySpec = new PBEKeySpec(SIGConstants.ENC_PASSWORD.toCharArray(), SIGConstants.ENC_SALT, 100);
		try {
			keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			SsKey = keyFactory.generateSecret(keySpec);
		} catch (NoSuchAlgorithmException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SsKey;
	}
}
