/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 32-character lower-case hex digest; abc
 * gives the value CarDriverIdTest checks.
 */
package com.garnozo.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
	/**
	 * Lower-case hex MD5 of the string's UTF-8 bytes.
	 */
	public static String string2MD5(String inStr) {
		try {
			byte[] md5Bytes = MessageDigest.getInstance("MD5").digest(inStr.getBytes(StandardCharsets.UTF_8));
			StringBuilder hexValue = new StringBuilder();
			for (byte b : md5Bytes) {
				// Masking with 0xff turns each signed byte into 0 to 255 so %02x prints exactly
				// two digits; byte -112 becomes 144, printed 90.
				hexValue.append(String.format("%02x", b & 0xff));
			}
			return hexValue.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// The catch yields an empty string instead of a digest.
			return "";
		}
	}
}
