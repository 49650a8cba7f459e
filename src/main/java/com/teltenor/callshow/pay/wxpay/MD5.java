/*
 * Hashes bytes with MessageDigest and returns the 16-byte digest as 32 hex characters, or null if
 * MD5 is unavailable.
 */
package com.teltenor.callshow.pay.wxpay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * the MD5 of the bytes as lower case hex
	 */
	public static String getMessageDigest(byte[] buffer) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
			char str[] = new char[md.length * 2];
			int k = 0;
			for (byte b : md) {
				// b is sign-extended to an int, and the mask keeps just its high four bits: byte
				// 0xA5 gives a, then 5.
				str[k++] = hexDigits[b >>> 4 & 0xf];
				str[k++] = hexDigits[b & 0xf];
			}
			return new String(str);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
