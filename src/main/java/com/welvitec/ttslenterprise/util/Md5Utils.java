/*
 * Hashes a string's default-charset bytes with MD5 and returns 32 lowercase hex characters, or the
 * empty string if MD5 is unavailable.
 */
package com.welvitec.ttslenterprise.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	/**
	 * Md5加密
	 */
	public static String md5(String byteStr) {
		String md5 = "";
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(byteStr.getBytes());

			byte messageDigest[] = digest.digest();

			StringBuilder hexString = new StringBuilder("");
			for (int i = 0; i < messageDigest.length; i++) {
				int num = messageDigest[i];
				// Digest bytes are signed, so 256 is added to negatives: byte -1 becomes 255,
				// written "ff". Values below 16 get a leading zero, so 10 becomes "0a".
				if (num < 0) {
					num += 256;
				}
				if (num < 16) {
					hexString.append("0");
				}
				hexString.append(Integer.toHexString(num));
			}
			md5 = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5;
	}
	
}
