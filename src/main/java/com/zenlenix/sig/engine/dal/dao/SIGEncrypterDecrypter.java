/*
 * Encrypts and decrypts byte arrays with DES in CBC mode, using a key derived by password-based
 * key generation from a fixed password and SIGConstants.SALT. The constructor derives the key and
 * sets up one decrypting and one encrypting Cipher. decryptValue and encrypteValue run doFinal on
 * these ciphers, and getHexId combines encryption with hex encoding.
 */
package com.zenlenix.sig.engine.dal.dao;

import com.zenlenix.sig.engine.constants.SIGConstants;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class SIGEncrypterDecrypter {

	/**
	 * KEY and both ciphers are static, so every construction re-derives the key and replaces the
	 * ciphers that all instances share.
	 */
	public static SecretKey KEY = null;

	private static Cipher dCipher = null;

	private static Cipher eCipher = null;

	private final byte[] SALT = SIGConstants.SALT;

	private final int ITERATIONCOUNT = 100;

	private final String PASSWORD = "misdcofgwibw";

	public SIGEncrypterDecrypter() throws Exception {
		PBEParameterSpec pbeps = new PBEParameterSpec(SALT, ITERATIONCOUNT);
		KEY = generateSecretKEY();

		dCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		dCipher.init(Cipher.DECRYPT_MODE, KEY, pbeps);

		eCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		eCipher.init(Cipher.ENCRYPT_MODE, KEY, pbeps);
	}

	public byte[] decryptValue(byte[] value) {
		byte[] decryptedValue = null;
		try {
			// Any failure is printed and null is returned instead of an exception being thrown.
			decryptedValue = dCipher.doFinal(value);
		} catch (Exception exc) {
			exc.printStackTrace();
		}

		return decryptedValue;
	}

	public byte[] encrypteValue(byte[] value) {
		byte[] encryptedValue = null;

		try {
			encryptedValue = eCipher.doFinal(value);

		} catch (Exception exc) {
			exc.printStackTrace();
		}

		return encryptedValue;

	}

	public String getHexId(Integer id) {
		byte[] byteValue = id.toString().getBytes();
		byte[] encryptedvalue = encrypteValue(byteValue);
		String hexValue = SIGHexConversions.bytesToHex(encryptedvalue);
		return hexValue;

	}

	private SecretKey generateSecretKEY() {
		SecretKey seckey = null;
		PBEKeySpec pbeks = new PBEKeySpec(PASSWORD.toCharArray(),SALT,ITERATIONCOUNT);

		try {
			SecretKeyFactory skf = SecretKeyFactory
					.getInstance("PBEWithMD5AndDES");
			// If the algorithm is unavailable or key generation fails, null is returned.
			seckey = skf.generateSecret(pbeks);
		} catch (NoSuchAlgorithmException nsaexc) {

		} catch (Exception exc) {
			exc.printStackTrace();
		}
		return seckey;
	}

}
