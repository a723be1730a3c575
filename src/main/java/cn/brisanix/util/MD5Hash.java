/*
 * Hashes the UTF-8 bytes of a string with MD5 into 32 uppercase hex characters; any exception is
 * rethrown as IllegalStateException.
 */
package cn.brisanix.util;

import java.security.MessageDigest;

/** 密码以 MD5 的十六进制串（大写）上送 */
public class MD5Hash {

	public String getMD5ofStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The 0xff mask maps each byte to 0–255, so it prints as exactly two digits; -1
				// prints as FF.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
