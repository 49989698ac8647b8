package com.zenlenix.sig.engine.dal.dao;

/**
 * Hex text of the encrypted column copies: two lower-case digits per byte. hexStringToByteArray
 * reads back what bytesToHex writes, and null stays null both ways.
 */
public class SIGHexConversions {

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	public static String bytesToHex(byte[] bytes) {
		if (bytes == null)
			return null;
		char[] hex = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The & 0x0f drops the sign bits the shift brings in; for example byte -1 (0xff) gives
			// "ff".
			hex[2 * i] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
			hex[2 * i + 1] = HEX_DIGITS[bytes[i] & 0x0f];
		}
		return new String(hex);
	}

	public static byte[] hexStringToByteArray(String hex) {
		if (hex == null)
			return null;
		// An odd length drops the last digit, so "abc" gives the single byte 0xab. parseInt also
		// accepts upper case and throws NumberFormatException on a non-hex pair.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
